/*
 * Robolectric tests for the store build whose launcher is AKAmazonMainActivity. They follow the
 * launch from video to game, show how a child's result changes BaseActivity.state, check that Back
 * only moves the task back, and drive the game activity's achievement and score calls. Results are
 * read from the started intents, the engine trace and the tagged log lines the test base collects;
 * tests write the static BaseActivity.state directly.
 */
package com.android.Game11Bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesStatus;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AmazonTest extends StoreCase
{
	/** The launcher starts the video with the APK path; the video's end moves on to the game. */
	@Test
	public void launchStartsVideoThenGame() throws Exception
	{
		// In this build the launcher's first child is the video, not LoaderActivity.
		ActivityController<? extends Activity> launcher = launch();
		assertEquals(AKAmazonMainActivity.class, launcher.get().getClass());
		Intent video = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		// The video gets the installed APK's path in its SourcePath extra.
		assertEquals(app.getApplicationInfo().sourceDir, video.getStringExtra("SourcePath"));
		((VideoActivity) start(video).get()).onVideoClick();
		launcher.pause().resume();
		assertEquals(AKAmazonGameActivity.class.getName(), next());
	}
	
	/** Success moves only Video on; a failed child quits at the next resume. */
	@Test
	public void childResults() throws Exception
	{
		// Success in Loading leaves the state as it is; only a successful video moves it on.
		BaseActivity.state = BaseActivityState.Loading;
		BaseActivity.OnChildActivityFinished(true);
		assertEquals(BaseActivityState.Loading, BaseActivity.state);
		BaseActivity.state = BaseActivityState.Video;
		// A failure leaves the state unchanged but makes the next launcher finish without starting
		// any child.
		BaseActivity.OnChildActivityFinished(false);
		assertEquals(BaseActivityState.Video, BaseActivity.state);
		assertTrue(launch().get().isFinishing());
		assertNull(next());
	}
	
	/** Outside samsung, Back in the video or the game moves the task to the back. */
	@Test
	public void backBackgrounds()
	{
		// A fresh activity for each child, so one child's Back cannot affect the other.
		for (Class<? extends Activity> child : new Class[] { VideoActivity.class, AKAmazonGameActivity.class })
		{
			Activity activity = Robolectric.buildActivity(child).setup().get();
			activity.onBackPressed();
			// The activity stays alive behind other apps rather than finishing.
			assertTrue(shadowOf(activity).isTaskMovedToBack());
			assertFalse(activity.isFinishing());
		}
	}
	
	/** GameCircle gets achievements and scores; an empty id is an error; NOT_AUTHENTICATED turns it off. */
	@Test
	public void gameCircle() throws Exception
	{
		AKAmazonGameActivity game = Robolectric.buildActivity(AKAmazonGameActivity.class).setup().get();
		// Creating the game activity turns the service on in the engine.
		assertTrue(engine().contains("setAmazonGameCircleEnabled true"));
		game.updateAchievement("first_blood", 50);
		game.showAchievements();
		game.reportScore(1200, "campaign");
		// An empty achievement id and an empty board name take the error paths; the value is
		// logged with six decimals, so 50 appears as 50.000000.
		game.updateAchievement("", 10);
		game.reportScore(5, "");
		assertEquals(Arrays.asList("Success while updating achievement: first_blood with value: 50.000000 !!!",
			"Error while updating achievement:  with value: 10.000000 !!!"), logs("AKGameActivity::GAMECIRCLE"));
		// One ready line, then one successful and one failed score report, in that order.
		assertEquals(Arrays.asList("onServiceReady", "reportScore - success", "reportScore - failoore"), logs("AKAmazonGameActivity::GAMECIRCLE"));
		assertTrue(logs("GameCircle").contains("showAchievementsOverlay {first_blood=50.0}"));
		
		// The nested class $1 is the games callback; it is not accessible, so the test builds it
		// by reflection with the game as its enclosing instance.
		Constructor<?> callback = Class.forName(AKAmazonGameActivity.class.getName() + "$1").getDeclaredConstructors()[0];
		callback.setAccessible(true);
		((AmazonGamesCallback) callback.newInstance(game)).onServiceNotReady(AmazonGamesStatus.NOT_AUTHENTICATED);
		// A NOT_AUTHENTICATED answer switches the service off in the engine.
		assertTrue(engine().contains("setAmazonGameCircleEnabled false"));
	}
}
