/*
 * Handles PSGN results: a successful completion asks PSGN to show its icon, and a failure is
 * ignored.
 */
package com.android.Game11Bits;

import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;
import com.playphone.psgn.PSGNHandler;

import java.util.HashMap;

class PsgnHandler extends PSGNHandler
{
	final GameActivity outerActivity;
	
	PsgnHandler(GameActivity activity)
	{
		super();
		outerActivity = activity;
	}

    @SuppressWarnings("rawtypes")
	public void onComplete( HashMap params )
    {    	
    	PSGN.doAction(PSGNConst.PSGN_SHOW_ICON);
    }

    @SuppressWarnings("rawtypes")
	public void onFail( HashMap params )
    {    	
    	
    }
}
