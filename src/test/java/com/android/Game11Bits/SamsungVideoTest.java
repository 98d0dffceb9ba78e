/*
 * Tests VideoActivity in this build with Robolectric's MediaPlayer shadow. Playback starts only
 * once a landscape surface exists, pauses with the activity or its window focus, and the clip's
 * end finishes the activity and sets the launcher state to Game. An asset that cannot play falls
 * back to the OBB's entry, a tap ends the video, and with no playable source the activity finishes
 * at once. Another test checks how the view scales a video to fit the surface.
 */
package com.android.Game11Bits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

public class SamsungVideoTest extends StoreCase
{
	/**
	 * A one-element array lets the lambda store the shadow of each new player.
	 */
	private final ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
	
	private ActivityController<VideoActivity> video()
	{
		// The listener runs for each MediaPlayer created, so player[0] always holds the newest.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
		return Robolectric.buildActivity(VideoActivity.class).setup();
	}
	
	/**
	 * Sends a surface size through the shadow's fake holder, as a real surface change would.
	 */
	private static void surface(VideoView view, int width, int height)
	{
		((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, width, height);
	}
	
	/** The asset plays on a landscape surface only; pause and focus hold it; its end moves on. */
	@Test
	public void introPlaysToItsEnd()
	{
		BaseActivity.state = BaseActivityState.Video;
		ActivityController<VideoActivity> video = video();
		// A portrait 720x1280 surface creates no player; the landscape surface given next starts
		// it.
		surface(video.get().videoView, 720, 1280);
		assertNull(player[0]);
		Start.giveSurface(video.get().videoView);
		assertEquals(State.STARTED, player[0].getState());
		video.pause();
		assertEquals(State.PAUSED, player[0].getState());
		video.resume();
		assertEquals(State.STARTED, player[0].getState());
		video.get().onWindowFocusChanged(false);
		assertEquals(State.PAUSED, player[0].getState());
		video.get().onWindowFocusChanged(true);
		// 1.6 seconds of main-looper time lets the clip reach its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(video.get().isFinishing());
		assertEquals(BaseActivityState.Game, BaseActivity.state);
	}
	
	/** An unplayable asset falls back to the OBB's entry; a tap, or no source at all, moves on. */
	@Test
	public void sourceOrder() throws Exception
	{
		// Each file data source becomes "at <offset>", so the asset's source can be made to fail
		// by its offset.
		DataSource.setFileDescriptorTransform((fd, offset) -> "at " + offset);
		ShadowMediaPlayer.addException(DataSource.toDataSource("at " + app.getAssets().openFd("Start.mp4").getStartOffset()), new IOException("unplayable"));
		BaseActivity.mainOBBPath = new File(app.getFilesDir(), "main.obb").getPath();
		Start.writeObb(new File(BaseActivity.mainOBBPath));
		// Registers the written OBB so the video can fall back to its entry.
		GameLib.initOBBFile(BaseActivity.mainOBBPath, 1);
		
		VideoActivity video = video().get();
		Start.giveSurface(video.videoView);
		assertEquals(DataSource.toDataSource("at 39"), player[0].getDataSource());
		assertEquals(State.STARTED, player[0].getState());
		// A tap on the video ends it and finishes the activity.
		video.videoView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(video.isFinishing());
		
		// With the OBB pointed at a missing file and the asset failing, nothing can play and the
		// activity finishes at once.
		GameLib.initOBBFile(BaseActivity.mainOBBPath + ".missing", 1);
		video = video().get();
		Start.giveSurface(video.videoView);
		assertTrue(video.isFinishing());
	}
	
	/** The video fits inside the surface, keeping its aspect. */
	@Test
	public void aspectFit()
	{
		VideoView view = video().get().videoView;
		// Scale is the smaller ratio: for 1280x720 in 1920x1200 it is min(1.5, 1.67) = 1.5, giving
		// 1920x1080; for 640x480 min(3, 2.5) = 2.5 gives 1600x1200.
		surface(view, 1920, 1200);
		view.onVideoSizeChanged(null, 1280, 720);
		view.onPrepared(null);
		ViewGroup.LayoutParams wide = view.getLayoutParams();
		assertEquals("1920x1080", wide.width + "x" + wide.height);
		view.onVideoSizeChanged(null, 640, 480);
		view.onPrepared(null);
		ViewGroup.LayoutParams narrow = view.getLayoutParams();
		assertEquals("1600x1200", narrow.width + "x" + narrow.height);
	}
}
