/*
 * Plays the part of the Android system for one start of the app: it builds the launcher from the
 * package's launch intent, prepares the OBB and push server the launcher and its services depend
 * on, then follows each activity the app starts in turn. The loop in start pulls started
 * activities off the application's queue one at a time, pausing the launcher and giving video and
 * game activities a surface as a device would. runServices, giveSurface and writeObb are helpers
 * that start reuses at fixed points in that order, and activityClass is also used by StoreCase.
 */
package com.android.Game11Bits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import pushserver.PushServer;

/**
 * Starts the store program of this surefire execution as Android would: its launcher, then each
 * activity and service the app asks for, until the store's game activity is resumed. Robolectric's
 * log goes to standard output, the engine stand-in's lines to standard error.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		ShadowLog.stream = System.out;
		// Every media source reports a 1500 ms duration and no preparation delay, which is why the
		// idle at 1600 ms below reaches the end of playback.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		PushServer pushServer = new PushServer();
		// The URL must be set before runServices, because the app's GCM service only runs there
		// and reads this static field.
		GCMIntentService11BitBase.serverUrl = pushServer.url();
		
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("Start: " + app.getPackageName() + " launches " + launch.getComponent().getClassName());
		// Only created, not started: the OBB is written and the services the launcher asked for
		// are run first, and only then are start and resume called.
		ActivityController<? extends Activity> launcher = Robolectric.buildActivity(activityClass(launch), launch).create();
		if (BaseActivity.getMainOBBPath() != null)
		{
			writeObb(new File(BaseActivity.getMainOBBPath()));
		}
		// Remembered so that the token wait below only happens when some service actually ran.
		boolean services = runServices(app);
		launcher.start().resume();
		
		Intent next;
		// Each pass takes the next activity the app started; the loop ends when none is queued or
		// when the game activity is reached.
		while ((next = shadowOf(app).getNextStartedActivity()) != null)
		{
			System.out.println("Start: starting " + next.getComponent().getClassName());
			// The launcher is paused and stopped as if the child covered it.
			launcher.pause().stop();
			ActivityController<? extends Activity> child = Robolectric.buildActivity(activityClass(next), next).setup();
			if (child.get() instanceof GameActivity)
			{
				giveSurface(((GameActivity) child.get()).mView);
				// Waits at most 50 × 100 ms = 5 s for the push server to receive a token, stopping
				// as soon as one is in its list.
				for (int i = 0; services && i < 50 && pushServer.tokens.isEmpty(); i++) Thread.sleep(100);
				System.out.println("Start: " + next.getComponent().getClassName() + " resumed");
				break;
			}
			if (child.get() instanceof VideoActivity)
			{
				giveSurface(((VideoActivity) child.get()).videoView);
				// 1600 ms is just past the 1500 ms duration set above, so the video's completion
				// is delivered within this idle.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			}
			if (child.get().isFinishing())
			{
				// A finished child is torn down and the launcher restarted, as when returning to
				// it; the loop then picks up whatever the launcher starts next.
				child.pause().stop().destroy();
				launcher.restart().resume();
			}
		}
		pushServer.stop();
	}
	
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException
	{
		return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
	}
	
	/** Runs the services the app started, as the system would; true when there were any. */
	@SuppressWarnings("unchecked")
	static boolean runServices(Application app) throws ClassNotFoundException
	{
		boolean any = false;
		Intent service;
		// Services started while earlier ones are created join the same queue, so this loop runs
		// them too.
		while ((service = shadowOf(app).getNextStartedService()) != null)
		{
			any = true;
			// startCommand passes flags 0 and start id 1.
			Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()), service).create().startCommand(0, 1);
		}
		return any;
	}
	
	/** A landscape surface, through the view's holder callbacks. */
	static void giveSurface(SurfaceView view)
	{
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			// Every callback gets surfaceCreated before the size change, the order Android uses.
			callback.surfaceCreated(holder);
		}
		// 1280 wide by 720 high, so the surface is landscape.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 1280, 720);
	}
	
	/** An OBB: a zip holding the intro, stored (not compressed). */
	static void writeObb(File obb) throws Exception
	{
		// The path is relative to the working directory, so the test must run from the module
		// root.
		byte[] video = Files.readAllBytes(Paths.get("src/main/assets/Start.mp4"));
		// FileOutputStream fails when the parent directory is missing.
		obb.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb)))
		{
			ZipEntry entry = new ZipEntry("Start.mp4");
			CRC32 crc = new CRC32();
			crc.update(video);
			// A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
			// throws a ZipException.
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(video.length);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(video);
		}
	}
}
