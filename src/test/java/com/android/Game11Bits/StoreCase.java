package com.android.Game11Bits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The launcher's static state outlives each test in one JVM, so every test starts it anew; the
 * engine stand-in's lines (System.err) are kept for the test to read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreCase
{
	Application app;
	private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
	private PrintStream err;
	
	@Before
	public void setUp() throws Exception
	{
		app = RuntimeEnvironment.getApplication();
		// In the app the launcher has loaded the engine before any child activity starts.
		Class.forName(GameLib.class.getName());
		resetLauncher();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		err = System.err;
		System.setErr(new PrintStream(engine, true));
	}
	
	/** The launcher's static state as at the app's first start. */
	static void resetLauncher() throws Exception
	{
		BaseActivity.state = BaseActivityState.None;
		BaseActivity.initialState = BaseActivityState.Video;
		BaseActivity.mainOBBPath = null;
		BaseActivity.GCMSenderId = "";
		Field quit = BaseActivity.class.getDeclaredField("QuitRequest");
		quit.setAccessible(true);
		quit.set(null, false);
	}
	
	@After
	public void restoreErr()
	{
		System.setErr(err);
	}
	
	/** The engine stand-in's lines so far. */
	String engine()
	{
		return engine.toString();
	}
	
	static List<String> logs(String tag)
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
		return messages;
	}
	
	/** The store's launcher, from the package manager's launch intent, created and resumed. */
	ActivityController<? extends Activity> launch() throws Exception
	{
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}
	
	ActivityController<? extends Activity> start(Intent intent) throws Exception
	{
		return Robolectric.buildActivity(Start.activityClass(intent), intent).setup();
	}
	
	/** The class name of the next activity the app started, or null. */
	String next()
	{
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
