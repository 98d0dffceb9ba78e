package com.android.Game11Bits;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

/**
 * Shown in the Loading state while the expansion (OBB) file is missing or not valid. It finishes
 * once the file is valid, and the launcher's next onResume moves on to the video.
 */
public class LoaderActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.w("LoaderActivity", "onCreate");
		super.onCreate(savedInstanceState);
		
		TextView text = new TextView(this);
		text.setText(String.format(GLHelper.getStringResource(this, "obb_missing"), BaseActivity.getMainOBBPath()));
		setContentView(text);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The same check as BaseActivity.onResume.
		if (GameLib.initOBBFile(BaseActivity.getMainOBBPath(), GLHelper.getIntResource(this, "obb_size")))
		{
			Log.w("LoaderActivity", "OBB file found");
			finish();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		BaseActivity.OnChildActivityFinished(false);
		finish();
	}
}
