// Stand-in for the PSGN game network SDK (with billing): told how init ended.
package com.playphone.psgn;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public abstract class PSGNHandler
{
	public abstract void onComplete(HashMap values);

	public abstract void onFail(HashMap values);
}
