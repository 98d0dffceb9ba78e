/*
 * Tests this build's launch gate and game view. With no valid OBB the launcher starts
 * LoaderActivity, which finishes once the file is valid, so the next launcher resume starts the
 * video. Back in the loader, video or game finishes that child and makes the launcher quit. The
 * game view's surface, touch, pause, resume and Back calls are checked in order against the engine
 * trace.
 */
package com.android.Game11Bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class SamsungTest extends StoreCase
{
	/** Without a valid OBB the launcher shows LoaderActivity, which leaves once it is valid. */
	@Test
	public void expansionFileGatesTheVideo() throws Exception
	{
		ActivityController<? extends Activity> launcher = launch();
		// Peeking leaves the intent queued for the get on the next line.
		assertEquals(LoaderActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
		ActivityController<? extends Activity> loader = start(shadowOf(app).getNextStartedActivity());
		String path = BaseActivity.getMainOBBPath();
		// The OBB sits in the app's obb directory under the standard main.<version>.<package>.obb
		// name.
		assertTrue(path.endsWith("/Android/obb/com.landevel.samsung.AnomalyKorea/main.1.com.landevel.AnomalyKorea.obb"));
		assertTrue(((TextView) shadowOf(loader.get()).getContentView()).getText().toString().contains(path));
		// A resume without the file leaves the loader open.
		loader.pause().resume();
		assertFalse(loader.get().isFinishing());
		
		// After writing a file the check accepts, the next resume finishes the loader.
		Start.writeObb(new File(path));
		loader.pause().resume();
		assertTrue(loader.get().isFinishing());
		launcher.pause().resume();
		assertEquals(VideoActivity.class.getName(), next());
	}
	
	/** Back on LoaderActivity, in the video or in the game quits at the launcher's next resume. */
	@Test
	public void backQuits() throws Exception
	{
		ActivityController<? extends Activity> launcher = launch();
		Activity loader = start(shadowOf(app).getNextStartedActivity()).get();
		// Back in the loader reports a failure; the launcher's next resume finishes it, kills the
		// process and starts no child.
		loader.onBackPressed();
		assertTrue(loader.isFinishing());
		launcher.pause().resume();
		assertTrue(launcher.get().isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(next());
		
		for (Class<? extends Activity> child : new Class[] { VideoActivity.class, AKGameActivity.class })
		{
			// Each child starts from a reset launcher; in this build Back finishes the child, and
			// the next launch quits at once.
			resetLauncher();
			Activity activity = Robolectric.buildActivity(child).setup().get();
			activity.onBackPressed();
			assertTrue(activity.isFinishing());
			assertTrue(launch().get().isFinishing());
		}
	}
	
	/** The game view hands the surface, touches, pause, resume and Back to the engine. */
	@Test
	public void gameViewFeedsTheEngine()
	{
		// SourcePath becomes the APK path passed to GameLib.init.
		Intent intent = new Intent(app, AKGameActivity.class).putExtra("SourcePath", "/data/app/game.apk");
		ActivityController<AKGameActivity> game = Robolectric.buildActivity(AKGameActivity.class, intent).setup();
		GLMainView view = game.get().mView;
		// A surface sized 1280x720 fires the first surfaceChanged, which starts the engine.
		Start.giveSurface(view);
		GLHelper.InitGLContext();
		GLHelper.InitGLSurface();
		GLHelper.SwapBuffers();
		GLHelper.DestroyGLSurface();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 15, 25, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 15, 25, 0));
		game.pause();
		game.get().onWindowFocusChanged(false);
		game.resume();
		game.get().onWindowFocusChanged(true);
		game.get().onBackPressed();
		
		// The init line has two spaces because the OBB path is empty; rotation is 0.
		String[] calls = { "setLanguage", "init " + app.getFilesDir() + "  /data/app/game.apk 1280 720 0",
			"touchDown 0 10.0 20.0", "touchMove 0 15.0 25.0", "touchUp 0 15.0 25.0", "pause true", "resume", "onBackPressed -> false" };
		int at = 0;
		// Each call is searched from the last match, so the order must hold while other calls may
		// come in between.
		for (String call : calls)
		{
			at = engine().indexOf(call, at);
			assertTrue(call + " in " + engine(), at >= 0);
		}
		// The engine's false answer to Back finishes the game.
		assertTrue(game.get().isFinishing());
		// This build runs no update check.
		assertTrue(logs("HumbleBundleUpdater").isEmpty());
	}
}
