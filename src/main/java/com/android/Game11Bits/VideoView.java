/*
 * Plays the intro movie on a surface with a MediaPlayer, and routes every exit to the owning
 * activity's onVideoClick: a touch, the end of playback, or a failed load. The player is built on
 * the first landscape surfaceChanged, which tries the asset Start.mp4, then Start.mp4.jet, then a
 * region of the main OBB file. Once the video size is known, the view is laid out centred at the
 * video's aspect ratio.
 */
package com.android.Game11Bits;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;

class VideoView extends SurfaceView implements
	SurfaceHolder.Callback,
	MediaPlayer.OnCompletionListener,
	MediaPlayer.OnVideoSizeChangedListener,
	MediaPlayer.OnPreparedListener
{
	/**
	 * Set by onVideoSizeChanged, and until then onPrepared leaves the layout alone.
	 */
	private boolean mIsVideoSizeKnown;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	private MediaPlayer mediaPlayer;
	private SurfaceHolder holder;
	private String filePath;

	/**
	 * paused records what the activity asked for, and surfaceOk records whether a landscape
	 * surface exists. Both start false, so the first landscape surface starts playback.
	 */
	private Boolean paused;
	private Boolean surfaceOk;
	
	private VideoActivity ownerActivity;

	
	public VideoView(Context context, VideoActivity activity, String file)
	{
		super(context);
		
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setFormat(PixelFormat.TRANSLUCENT);  
		
		filePath = file;
		
		paused = surfaceOk = false;
		
		ownerActivity = activity;
		
		mIsVideoSizeKnown = false;
	}

	/**
	 * Releases the player and clears the field, so repeated calls, and any later pause or resume,
	 * do nothing.
	 */
	public void stop()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch ends the movie, and returning true consumes the whole gesture.
		ownerActivity.onVideoClick();
		return true;
	}
	
	public void onCompletion(MediaPlayer mp)
	{
		Log.w("----------------------------------------VideoView", "onCompletion");
		if (mediaPlayer == mp)
		{
			ownerActivity.onVideoClick();
		}
	}
	
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
    {
		Log.v("----------------------------------------VideoView", "onVideoSizeChanged called");
		Log.v("----------------------------------------VideoView", "Surface Width: " + width + " Surface Height: " + height);

		mIsVideoSizeKnown = true;
		mVideoWidth = width;
		mVideoHeight = height;
    }

    public void onPrepared(MediaPlayer mediaPlayer)
    {
		if (mIsVideoSizeKnown)
		{
			// Example: a 1280x720 video (aspect 1.78) on a 1920x1200 surface (1.6) takes the else
			// branch and gets 1920x1080. On a 2400x1080 surface (2.22) it fills the height and
			// also gets 1920x1080.
			float videoAspect = (float) mVideoWidth/(float) mVideoHeight;
			float viewAspect = (float) mSurfaceWidth/(float) mSurfaceHeight;
			float newWidth, newHeight;
			
			// Fit the video inside the surface while keeping its aspect ratio
			if (videoAspect < viewAspect)
			{
				newHeight = mSurfaceHeight;
				newWidth = newHeight * videoAspect;
			}
			else
			{
				newWidth = mSurfaceWidth;
				newHeight = newWidth / videoAspect;
			}
			
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) newWidth, (int) newHeight, android.view.Gravity.CENTER);
			this.setLayoutParams(lp);
			Log.w("----------------------------------------VideoView", "onPrepared");
		}
    }

	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.w("----------------------------------------VideoView", "surfaceCreated");
	}

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.w("----------------------------------------VideoView", "surfaceDestroyed");
		// Pauses the player without setting paused, so the next landscape surfaceChanged starts it
		// again unless the activity paused in the meantime.
		if (!paused)
		{
			performPause();
		}
		surfaceOk = false;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		Log.w("----------------------------------------VideoView", String.format("surfaceChanged: %dx%d", width, height));
		mSurfaceWidth = width;
		mSurfaceHeight = height;
		// Portrait sizes are recorded but otherwise ignored: no player is created and nothing
		// starts until the surface is wider than it is tall.
		if (width > height)
		{
			if (mediaPlayer == null)
			{
				Log.w("----------------------------------------VideoView", "Starting movie playback");
				
				Boolean success = false;
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDisplay(holder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		        mediaPlayer.setOnCompletionListener(this);
		        mediaPlayer.setOnVideoSizeChangedListener(this);
		        mediaPlayer.setOnPreparedListener(this);
				
				try
				{
					AssetFileDescriptor afd = ownerActivity.getAssets().openFd("Start.mp4");
					// Offset and length are passed because openFd can return a slice of the packed
					// APK rather than a standalone file.
					mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
			        mediaPlayer.prepare();
					success = true;
				} 
				catch (Exception e)
				{
					Log.w("VideoView", String.format("Cannot start movie from asset directory. Reason: %s. Trying another file...", e.getMessage()));
					// Only an idle player takes the next source.
					mediaPlayer.reset();
				}
				
				if (!success)
				{
					// Fall back to the ".jet" copy of the movie asset
					try
					{
						AssetFileDescriptor afd = ownerActivity.getAssets().openFd("Start.mp4.jet");
						mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
						afd.close();
						mediaPlayer.prepare();
						success = true;
					}
					catch (Exception e)
					{
						Log.w("VideoView", String.format("Cannot start movie from asset directory. Reason: %s.", e.getMessage()));
						mediaPlayer.reset();
					}
				}
				
				if (!success)
				{
					// Only a non-negative index is tried, and the offset and size from GameLib
					// select the movie's bytes inside the main OBB file.
					int obbIndex = GameLib.getOBBIndex("Start.mp4");
					if (obbIndex >= 0)
					{
						try
						{
							String obbPath = BaseActivity.getMainOBBPath();
							Log.w("VideoView", String.format("Trying to play %s", obbPath));
							File obbFile = new File(obbPath);
							FileInputStream inputStream = new FileInputStream(obbFile);
							FileDescriptor inputFileDescriptor = inputStream.getFD();
							mediaPlayer.setDataSource(inputFileDescriptor, GameLib.getOBBOffset(obbIndex), GameLib.getOBBSize(obbIndex));
							inputStream.close();
							mediaPlayer.prepare();
							success = true;
						}
						catch (Exception e)
						{
						}
					}
				}
				
				// With all three sources failed, the player is released and the activity closes
				// through the same path as a tap.
				if (!success)
				{
					Log.w("----------------------------------------VideoView", "Cannot start movie playback");
					if (mediaPlayer != null)
					{
						mediaPlayer.release();
						mediaPlayer = null;
					}
					ownerActivity.onVideoClick();
				}
			}
			else
			{
				// A surface recreated while a player exists, as after surfaceDestroyed, re-points
				// the existing player at the new holder instead of reloading it.
				mediaPlayer.setDisplay(holder);
			}
			
			surfaceOk = true;
			
			if (!paused)
			{
				performResume();
			}
		}
	}
	
	public void onPause()
	{
		Log.w("----------------------------------------VideoView", "onPause");
		// A second onPause does nothing, since both lifecycle and focus loss call this.
		if (!paused)
		{
			paused = true;
			performPause();
		}
	}
	
	public void onResume()
	{
		Log.w("----------------------------------------VideoView", "onResume");
		if (paused)
		{
			paused = false;
			// Without a surface, start waits for the next landscape surfaceChanged.
			if (surfaceOk)
			{
				performResume();
			}
		}
	}
	
	private void performPause()
	{
		if (mediaPlayer != null)
		{
			// Errors from pausing or starting a player in the wrong state are ignored here and in
			// performResume.
			try
			{
				mediaPlayer.pause();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	private void performResume()
	{
		if (mediaPlayer != null)
		{
			try
			{
				mediaPlayer.start();
			}
			catch (Exception e)
			{
			}
		}		
	}
}
