/*
 * Launcher activity that starts an Apsalar analytics session, requests rendering features from the
 * native library, and sets up BaseActivity's state fields before calling BaseActivity.onCreate.
 * getActivityForState maps each state to the activity class to launch for it.
 */
package com.android.Game11Bits;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.apsalar.sdk.Apsalar;

public class MainActivity extends BaseActivity 
{
	@Override
    protected void onCreate(Bundle icicle)
    {	
		Log.w("MainActivity", "onCreate"); 
		
		//apsalar is used for analytics
		Apsalar.startSession(this, "demo.account", "APSALAR_SECRET_PLACEHOLDER");
		
		// Asks for no multisampling but with a depth buffer and a stencil buffer.
		GameLib.requestRenderingFeatures(false, true, true);
		
		// Only two package names, compared without regard to case, get an OBB path and the Loading
		// start state; any other package keeps BaseActivity's defaults. The path has the form
		// <external storage>/Android/obb/<package>/main.<version>.<package>.obb.
		if(getPackageName().equalsIgnoreCase("com.landevel.anomalykorea"))
		{
			mainOBBPath = Environment.getExternalStorageDirectory() 
					+ "/Android/obb/com.landevel.AnomalyKorea/main." 
					+ getVersion() + ".com.landevel.AnomalyKorea.obb";
			initialState = BaseActivityState.Loading;
			
			// Push-messaging settings are set only for this first package.
			GCMSenderId = "GCM_SENDER_ID_PLACEHOLDER";
			GCMGameTag = "ak";
			GCMGameVersion = "0";				
		}
		else if(getPackageName().equalsIgnoreCase("com.landevel.samsung.anomalykorea"))
		{
			mainOBBPath = Environment.getExternalStorageDirectory() 
					+ "/Android/obb/com.landevel.samsung.AnomalyKorea/main." 
					+ getVersion() + ".com.landevel.AnomalyKorea.obb";
			initialState = BaseActivityState.Loading;
		}
		
		super.onCreate(icicle);   	
    }
    
    
    
    @Override
    protected Intent getActivityForState(BaseActivityState state) 
    {    	
    	Log.i("MainActivity", "getActivityForState...");
    	Intent ret = null;
    	// States with no case here give a null intent.
    	switch (state) 
    	{
    	case Loading:
    		Log.i("MainActivity", "getActivityForState - Loading");
    		ret = new Intent(this, LoaderActivity.class);
    		break;
    	case Game:
    		Log.i("MainActivity", "getActivityForState - Game");
    		ret = new Intent(this, AKGameActivity.class);
    		break;
    	case Video:
    		Log.i("MainActivity", "getActivityForState - Video");
    		ret = new Intent(this, VideoActivity.class);
    		break;
    	default:
    		break;
    	}
    	Log.i("MainActivity", "getActivityForState - null");
    	return ret;
    }
}
