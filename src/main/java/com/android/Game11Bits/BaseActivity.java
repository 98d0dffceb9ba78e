/*
 * Launcher base activity that drives a small static state machine deciding which child activity to
 * start each time it resumes. onCreate detects the GCM client library and initialises analytics.
 * When a sender id is set, it either registers the device or sends the existing registration id.
 * onResume moves the state out of None (through the OBB file or initialState), clears any push
 * notification, shows a waiting push alert if there is one, then calls StartCurrentActivity.
 * Children report back through OnChildActivityFinished, and the next resume acts on the result.
 */
package com.android.Game11Bits;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

public class BaseActivity extends Activity
{
	/**
	 * Set only when a child fails; once it is true, the next StartCurrentActivity ends the process
	 * instead of launching anything.
	 */
	private static boolean QuitRequest;
	
	/**
	 * Static so the value survives across activity instances; children change it through
	 * OnChildActivityFinished.
	 */
	protected static BaseActivityState state;
	/**
	 * Subclasses may set this before super.onCreate to choose the first state used while state is
	 * None.
	 */
	protected static BaseActivityState initialState;
	public static String mainOBBPath;
	
	/**
	 * Empty by default, which turns off GCM registration and notification cleanup below.
	 */
	protected static String GCMSenderId;
	protected static String GCMGameTag;
	protected static String GCMGameVersion;
	protected static boolean GCMAvailable;
	
	public int getVersion()
	{
		int version = 0;
		try
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    version = pInfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// impossible
		}
		
		return version;
	}
	
	static
	{
		QuitRequest = false;
		state = BaseActivityState.None;
		initialState = BaseActivityState.Video;
		mainOBBPath = null;
		GCMSenderId = "";
		GCMGameTag = "";
		GCMGameVersion = "";
	}
	
	protected void onCreate(Bundle savedInstanceState)
	{		
		Log.w("BaseActivity", "BaseActivity::onCreate");
		
		super.onCreate(savedInstanceState);
		
		// Check whether GCM is available on this device
		GCMAvailable = true;
		
		try 
		{			
			// Class.forName throws rather than returning null when the class is missing, so the
			// catch is what sets the flag to false.
			GCMAvailable = (Class.forName("com.google.android.gcm.GCMRegistrar") != null);
		} 
		catch (Exception e) 
		{ 
			Log.w("BaseActivity", Log.getStackTraceString(e));	
			GCMAvailable = false;
		}
		
		if (GCMAvailable) Log.w("BaseActivity", "[][][] GCM AVAILABLE!");
		else Log.w("BaseActivity", "[][][] GCM UNAVAILABLE! :("); 
		GameLib.initAnalytics();
		
		if (GCMAvailable && !GCMSenderId.equals(""))
		{	
			GCMIntentService11BitBase.gameTag = GCMGameTag;
			GCMIntentService11BitBase.gameVersion = GCMGameVersion;
			
	        // Make sure the device has the proper dependencies.
			Log.w("BaseActivity", "[][][] Checking device...");
	        GCMRegistrar.checkDevice(this);
	        // Make sure the manifest was properly set.
	        Log.w("BaseActivity", "[][][] Checking manifest...");
	        GCMRegistrar.checkManifest(this);
	        // Get GCM registration id
	        Log.w("BaseActivity", "[][][] Getting registration id...");
	        final String regId = GCMRegistrar.getRegistrationId(this);
	        // Check if regid already presents
	        if (regId.equals(""))
	        {
		        // Registration is not present, register now with GCM
	        	Log.w("BaseActivity", "[][][] Registration id is empty - register for new id... com.google.android.c2dm.intent.REGISTER");
	        	// An empty id means nothing is stored yet, so a new registration is requested.
	        	GCMRegistrar.register(this, GCMSenderId);
	        }
	        else 
	        {
	            // Device is already registered on GCM, send the token to the server
	            Log.v("BaseActivity", "[][][] already registered - regid=" + regId);
	            // When already registered, only the existing id is sent on, with no new
	            // registration.
	            GCMIntentService11BitBase.asyncSendTokenToServer(regId);
	        }   
		}
	}
	
	protected void onResume()
	{
		Log.w("BaseActivity", "BaseActivity::onResume");
		
		super.onResume();
		
		// The OBB is tried only while the state is None or Loading. Success jumps straight to
		// Video; failure leaves the state for the next check.
		if ((state == BaseActivityState.None || state == BaseActivityState.Loading) && mainOBBPath != null)
			if (GameLib.initOBBFile(mainOBBPath, GLHelper.getIntResource(this, "obb_size")))
				state = BaseActivityState.Video;
		
		// Example: with no OBB path and state None, the state becomes initialState, which is Video
		// by default.
		if (state == BaseActivityState.None)
			state = initialState;
		
		// Remove notification from the bar
		if (GCMAvailable && !GCMSenderId.equals("") && GCMIntentService11BitBase.notificationId > 0)
		{
			// The notification is cancelled only for a positive id.
			NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
			if (notificationManager != null) notificationManager.cancel(GCMIntentService11BitBase.notificationId);	
		}
		
		Log.v("BaseActivity", "[][][] checking alert...");
		// Showing the alert needs both the pending flag and non-empty text.
		if (GCMAvailable && GCMIntentService11BitBase.alertPending && !GCMIntentService11BitBase.alertText.equals(""))
	    {
			Log.v("BaseActivity", "[][][] pending alert found! (" + GCMIntentService11BitBase.alertText + ")");
			
			String message = GCMIntentService11BitBase.alertText;
			// The text is cleared at once, so a later resume does not show the same message again,
			// even before a button is pressed.
			GCMIntentService11BitBase.alertText = "";
	        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(message).setCancelable(false).setPositiveButton("OK!", new DialogInterface.OnClickListener() 
	        {
	            public void onClick(final DialogInterface dialog, final int id) 
	            {
	            	GCMIntentService11BitBase.alertPending = false;
	                dialog.cancel();
	                // With a URL, OK opens it in a browser instead of starting the next activity.
	                // The URL is cleared so it opens only once.
	                if (!GCMIntentService11BitBase.alertUrl.equals(""))	                	
	                {
	                	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(GCMIntentService11BitBase.alertUrl));
	                	GCMIntentService11BitBase.alertUrl = "";
	                	browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                	startActivity(browserIntent);
	                }
	                else StartCurrentActivity();
	            }
	        })
	        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
	        {
	            public void onClick(final DialogInterface dialog, final int id) 
	            {
	            	GCMIntentService11BitBase.alertPending = false;
	                dialog.cancel();
	                StartCurrentActivity();
	            }
	        });
	        final AlertDialog alert = builder.create();
	        alert.show();
	    }
		else
		{
			StartCurrentActivity();
		}
	}
	
	public void StartCurrentActivity()
	{		
		if (QuitRequest)
		{
			finish();
			
			// Killing the process after finish ends the whole app rather than just this activity.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		else
		{
			final String packageName = getPackageName();
			final PackageManager packageManager = getApplication().getPackageManager();

			ApplicationInfo applicationInfo;
			try
			{
				applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			}
			catch (final PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
				// Without package info there is no source path to pass to the child, so startup
				// stops with an exception.
				throw new RuntimeException("Unable to locate assets, aborting...");
			}
			
			// States without a mapping give null, and then nothing is launched.
			Intent intent = getActivityForState(state);
			if (intent != null)
			{
				intent.putExtra("SourcePath", applicationInfo.sourceDir);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Subclasses override this to swap in their own activities; None and Loading map to null here.
	 */
	protected Intent getActivityForState(BaseActivityState state)
	{
		Intent intent = null;
		switch (state)
		{			
		case Game:
			Log.w("BaseActivity", "Starting GameActivity");
			intent = new Intent(this, GameActivity.class);				
			break;
		case Video:				
			Log.w("BaseActivity", "Starting VideoActivity");
			intent = new Intent(this, VideoActivity.class);				
			break;
		default:
			break;
		}
		
		return intent;
	}
	
	public static void OnChildActivityFinished(boolean _bEndedOk)
	{
		Log.w("BaseActivity", "OnChildActivityFinished");
		
		// Only Video advances, to Game; a successful Game finish leaves the state unchanged.
		if (_bEndedOk)
		{
			switch (state)
			{
			case Video:
				state = BaseActivityState.Game;
				break;
			default:
				break;
			}
		}
		else
		{
			// The next StartCurrentActivity call then finishes the activity and kills the process.
			QuitRequest = true;
		}
	}
	
	public static String getMainOBBPath()
	{
		return mainOBBPath;
	}
	public boolean requestPurchase(String productIn)
	{
		// TODO: Game develoeprs: implement purchase code.
		return false;
	}
};
