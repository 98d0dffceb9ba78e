/*
 * Hosts GLMainView as the full-screen content view, registers itself, the view and the resources
 * with GLHelper, and passes lifecycle events on to the view and to the optional purchase delegate.
 * Resuming the view waits until the window has focus. If focus is missing, onResume or resume set
 * mWaitingToResume, and onWindowFocusChanged carries out the pending resume once focus arrives. A
 * subclass can override initInAppDelegate to install a PurchaseDelegate; this base version
 * installs none.
 */
package com.android.Game11Bits;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class GameActivity extends Activity 
{		
	/**
	 * onCreate sets mHasFocus to true, so the first onResume resumes the view at once, before any
	 * focus callback arrives.
	 */
	protected boolean				mHasFocus;
	protected boolean 				mWaitingToResume;
	protected GLMainView 			mView;
	protected PurchaseDelegate		mPurchaseDelegate = null;
	
	
	@Override protected void onCreate(Bundle icicle) 
	{
		// Registered before anything else in onCreate, so GLHelper asset lookups already have
		// resources while the view is being created.
		GLHelper.SetResources( getResources() );
			  
		super.onCreate(icicle);
		
		
		// The SourcePath extra is optional; without it the view gets an empty string.
		String sourcePath = "";
		if(getIntent().hasExtra("SourcePath")){
			sourcePath = getIntent().getExtras().getString("SourcePath");
		}
		mView = new GLMainView(getApplication(), sourcePath);
		// hideStatusBar uses mView, so it has to come after the view is constructed.
		hideStatusBar();
		setContentView(mView);
		mHasFocus = true;
		mWaitingToResume = false; 
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		GLHelper.setGameActivity(this);	
		GLHelper.setMainView(mView);
		
		// Called last, so an overriding subclass already finds mView and the GLHelper
		// registrations in place.
		initInAppDelegate();
	}
	
	
	/**
	 * Method used to init in app purchase delegate class
	 */
	protected void initInAppDelegate()
	{
		mPurchaseDelegate = null;
		GLHelper.setInAppDelegate(mPurchaseDelegate);
	}
	

	/**
	 * On API 14 and later this only dims the system bars with LOW_PROFILE; on older versions it
	 * does nothing. It is applied again after each resume and each focus gain.
	 */
	protected void hideStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mView.setSystemUiVisibility(HIDE_STATUS_BAR_FLAGS);
		}
	}
	
	private static final int HIDE_STATUS_BAR_FLAGS = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	
	
	
	public boolean isFinalBuild() 
	{
		return GameLib.isFinalBuild();		
	}
	
	

	public void pause() 
	{
		mView.onPause();
	}

	/**
	 * Manual counterpart of onResume. Unlike onResume, it does not notify the purchase delegate.
	 */
	public void resume() 
	{	
		if (mHasFocus) 
		{
			mView.onResume();
			hideStatusBar();
			mWaitingToResume = false;
		}
		else {
			mWaitingToResume = true;
		}
	}	
	


	@Override 
	protected void onPause() 
	{
		Log.w("GameActivity", "onPause");		
		super.onPause();
		mView.onPause();
	}
	

	@Override 
	protected void onResume() 
	{
		Log.w("GameActivity", "onResume: mHasFocus="+mHasFocus+", mWaitingToResume="+mWaitingToResume);		
		super.onResume();			
		
		if (mHasFocus) {
			mView.onResume();
			hideStatusBar();
			
			if(mPurchaseDelegate != null)
			{
				mPurchaseDelegate.onResume();
			}
			
			mWaitingToResume = false;
		}
		else {
			mWaitingToResume = true;
		}		
	}



	@Override 
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		Log.w("GameActivity", "onWindowFocusChanged: hasFocus="+hasFocus+", mWaitingToResume="+mWaitingToResume);
		
		// Carries out the resume that onResume or resume put off, before mHasFocus is updated.
		if (mWaitingToResume && hasFocus) 
		{
			mView.onResume();			
			mWaitingToResume = false;
		}	
		
		mHasFocus = hasFocus;		
		if (hasFocus) {
			hideStatusBar();
		}
	}
	

	
	@Override
	public void onBackPressed() 
	{
		// The view gets the first chance to handle Back. If it doesn't, one specific package name
		// finishes the activity and tells BaseActivity, while every other package moves the task
		// to the background and keeps the game running.
		boolean handled = mView.onBackPressed();
		boolean samsung = getPackageName().equalsIgnoreCase("com.landevel.samsung.AnomalyKorea");
		
		if(!handled)
		{		
			if(samsung)
			{
				Log.w("GameActivity", "Back button pressed - finishing the activity");
				BaseActivity.OnChildActivityFinished(false);
				finish();
			}
			else
			{
				moveTaskToBack(true);
			}
		}
	}
	
	@Override
	protected void onStart()
	{
	    Log.w("GameActivity", "onStart");

	    super.onStart();
	    
	    // Delegate callbacks run after the super call and are skipped when no delegate was
	    // installed.
	    if(mPurchaseDelegate != null)
	    {
	    	mPurchaseDelegate.onStart();
	    }
	}

	@Override
	protected void onStop()
	{
	    Log.w("GameActivity", "onStop");

	    super.onStop();
	    
	    if(mPurchaseDelegate != null)
	    {
	    	mPurchaseDelegate.onStop();
	    }	    
	}
	
	@Override
	protected void onDestroy()
	{
	    Log.w("GameActivity", "onDestroy");

	    super.onDestroy();
	    
	    if(mPurchaseDelegate != null)
	    {
	    	mPurchaseDelegate.onDestroy();
	    }
	}	
	
	
	/**
	 * These do nothing here; GLHelper.showPSGNIcon and hidePSGNIcon call them, so a subclass can
	 * override them.
	 */
	public void showPSGNIcon()
	{
	}

	public void hidePSGNIcon()
	{
	}
}
