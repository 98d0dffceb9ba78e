/*
 * Amazon variant of the main activity that starts in the Video state, routes the Game state to the
 * GameCircle-enabled activity, and leaves every other state to the base class.
 */
package com.android.Game11Bits;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AKAmazonMainActivity extends MainActivity {
 
	@Override
	protected void onCreate(Bundle icicle) {
		initialState=BaseActivityState.Video;
		Log.w("AKAmazonMainActivity","onCreate");
		super.onCreate(icicle);
		
	}

	@Override
	protected Intent getActivityForState(BaseActivityState state)
	{
		Intent ret;
		switch(state)
		{
		case Game:
			ret=new Intent(this,AKAmazonGameActivity.class);
			break;	
		default:
			ret = super.getActivityForState(state);
			break;
		}
		return ret;
	}
	
	
	
}
