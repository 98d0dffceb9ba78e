// Stand-in for the Apsalar analytics SDK: logs each session and event with its values.
package com.apsalar.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Apsalar
{
	public static void startSession(Context context, String apiKey, String secret)
	{
		Log.i("Apsalar", "startSession " + apiKey + " for " + context.getPackageName());
	}

	public static void event(String name)
	{
		Log.i("Apsalar", "event " + name);
	}

	public static void event(String name, String param)
	{
		Log.i("Apsalar", "event " + name + " " + param);
	}

	public static void eventJSON(String name, JSONObject json)
	{
		Log.i("Apsalar", "eventJSON " + name + " " + json);
	}
}
