/*
 * Base game activity that may run an update check at creation, then sets up the native interface
 * and keeps a static reference to itself. The achievement and score hooks here do nothing, so
 * subclasses override them to reach a real service.
 */
package com.android.Game11Bits;

import android.os.Bundle;
import android.util.Log;

import com.humblebundle.update.HumbleBundleUpdater;

public class AKGameActivity extends GameActivity
{
	private static AKGameActivity mActivity;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.w("AKGameActivity", "onCreate");
		
		// The update check runs only for this exact package name, compared ignoring case, and it
		// happens before the parent activity's setup.
		if(getPackageName().equalsIgnoreCase("com.landevel.humblebundle.AnomalyKorea"))
		{
			HumbleBundleUpdater updater = new HumbleBundleUpdater(this);
			updater.checkForUpdate();	
		}
		
		super.onCreate(savedInstanceState);
		
		mActivity = this;		
		initNativeInterface();
	}
	
	@Override
	 protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	public void updateAchievement(String achievementID, float percentComplete)
	{	
		// For Platform Services
	}

	public void showAchievements()
	{	
		// For Platform Services
	}
	
	public void reportScore(int Score, String Category)
	{
		// For Platform Services
	}
	
	public native void initNativeInterface();
	public native void setPSGNEnabled(boolean enabled);
	public native void setAmazonGameCircleEnabled(boolean enabled);	
}
