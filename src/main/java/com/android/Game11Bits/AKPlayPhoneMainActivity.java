/*
 * Launcher activity that starts in the video state and configures PSGN with billing callbacks
 * before initialising it. It swaps in the PSGN-aware game activity when the shared state reaches
 * Game.
 */
package com.android.Game11Bits;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;
import com.playphone.psgn.PSGNHandler;

import java.util.HashMap;

public class AKPlayPhoneMainActivity extends MainActivity
{	
	protected void onCreate(Bundle savedInstanceState)
	{		
		// Set before super.onCreate so that BaseActivity's onResume falls back to the video state
		// while no state is set yet.
		initialState = BaseActivityState.Video;
		
		Log.w("AKPlayPhoneMainActivity", "onCreate");
		super.onCreate(savedInstanceState);

		// Setup PLAYPHONE
		PSGN.setProperty(PSGNConst.PROPERTY_SECRET_KEY, "YOUR_PSGN_SECRET_KEY", this);
		PSGN.setProperty(PSGNConst.PROPERTY_PLAY_MARKET_PUB_KEY, "YOUR_PLAY_MARKET_PUBLIC_KEY", this);   
		PSGN.setBilling( new ExampleBilling() );
		// The gravity flags are OR-ed into one int and passed to PSGN as its decimal string.
		PSGN.setProperty(PSGNConst.PROPERTY_ICON_GRAVITY, String.valueOf(Gravity.TOP | Gravity.LEFT), this);
		PSGN.init(this, new PSGNHandler() {
			public void onComplete( HashMap values )
		        {
			  Log.w("PSGN", "PSGN initialized");
			  // The icon is hidden right after a successful init; a failed init only logs.
			  PSGN.doAction(PSGNConst.PSGN_HIDE_ICON);
			}
			public void onFail( HashMap values )
		        {
			  Log.w("PSGN", "PSGN failed to initialize");
			}
		    } );		
	}
	
	@Override
	protected Intent getActivityForState(BaseActivityState state)
	{
		Intent intent = null;
		switch (state)
		{			
		case Game:
			intent = new Intent(this, AKPlayPhoneGameActivity.class);				
			break;
		default:
			// All other states use MainActivity's mapping.
			intent = super.getActivityForState(state);
			break;
		}
		
		return intent;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
};
