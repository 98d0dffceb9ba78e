// Stand-in for the store's update check: no update is ever offered here.
package com.humblebundle.update;

import android.content.Context;
import android.util.Log;

public class HumbleBundleUpdater
{
	private final Context context;

	public HumbleBundleUpdater(Context context)
	{
		this.context = context;
	}

	public void checkForUpdate()
	{
		Log.i("HumbleBundleUpdater", "checkForUpdate: no update is offered for " + context.getPackageName());
	}
}
