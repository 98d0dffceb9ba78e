/*
 * Full-screen activity that plays one intro movie through VideoView and closes when the movie ends
 * or is tapped. Both lifecycle and window focus drive VideoView's pause and resume, so playback
 * runs only while the activity is resumed and focused. Closing goes through onVideoClick, which
 * reports to BaseActivity and finishes at most once.
 */
package com.android.Game11Bits;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class VideoActivity extends Activity
{
	/**
	 * Starts true so that the first onResume is not held back before any focus event arrives.
	 */
	protected boolean mHasFocus;
	VideoView videoView;
	Boolean closing;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.w("VideoActivity", "VideoActivity::onCreate!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");

		super.onCreate(savedInstanceState);
		
		mHasFocus = true;
		
		String filePath = "";
		
		if (getIntent().hasExtra("SourcePath"))
		{
			filePath = getIntent().getExtras().getString("SourcePath");
		}
        
        videoView = new VideoView(getApplication(), this, filePath);
        hideStatusBar();
        setContentView(videoView);
        closing = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	protected void hideStatusBar()
	{
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		Log.w("VideoActivity", "VideoActivity::onDestroy!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		videoView.stop();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		Log.w("VideoActivity", "VideoActivity::onPause!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		super.onPause();
		videoView.onPause();
	}

	@Override
	protected void onResume()
	{
		Log.w("VideoActivity", String.format("VideoActivity::onResume: %d !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!", mHasFocus ? 1 : 0 ));
		super.onResume();
		
		// Without focus, resuming is left to onWindowFocusChanged(true).
		if (mHasFocus)
		{
			videoView.onResume();
		}
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	mHasFocus = hasFocus;
    	
        if (mHasFocus)
        {
    		Log.w("VideoActivity", "VideoActivity::onWindowFocusChanged(true)!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    		videoView.onResume();
    		hideStatusBar();
        }
        else
        {
    		Log.w("VideoActivity", "VideoActivity::onWindowFocusChanged(false)!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        	videoView.onPause();
        }
    	
    	super.onWindowFocusChanged(hasFocus);
    }
	
	public void onVideoClick()
	{
		// A touch and the player's completion both call here, so this flag keeps BaseActivity from
		// being told twice and finish from running twice.
		if (!closing)
		{
			closing = true;
			videoView.stop();
			BaseActivity.OnChildActivityFinished(true);
			finish();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// For every package except the one named, Back only sends the task to the background,
		// which leaves this activity alive with the movie paused. For that one package, false is
		// reported to BaseActivity and the activity finishes.
		if (!getPackageName().equalsIgnoreCase("com.landevel.samsung.AnomalyKorea"))
		{
			moveTaskToBack(true);
		}
		else
		{
			BaseActivity.OnChildActivityFinished(false);
			finish();
		}
	}
}
