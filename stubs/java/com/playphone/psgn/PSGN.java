// Stand-in for the PSGN game network SDK (with billing): keeps its properties, the billing callbacks, the
// icon's state, the achievements added and the scores per leaderboard, and logs each action. No
// purchase is ever made, so the billing callbacks are never called.
package com.playphone.psgn;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class PSGN
{
	private static final Map<String, String> properties = new HashMap<String, String>();
	private static final Set<Object> achievements = new LinkedHashSet<Object>();
	private static final Map<Object, Object> scores = new HashMap<Object, Object>();
	private static PSGNBillingInterface billing;
	private static boolean iconShown;

	public static void setProperty(String key, String value, Context context)
	{
		properties.put(key, value);
		Log.i("PSGNSdk", "setProperty " + key);
	}

	public static void setBilling(PSGNBillingInterface billingInterface)
	{
		billing = billingInterface;
		Log.i("PSGNSdk", "setBilling " + billingInterface.getClass().getName());
	}

	public static void init(final Activity activity, final PSGNHandler handler)
	{
		Log.i("PSGNSdk", "init with " + properties.keySet());
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				HashMap values = new HashMap();
				values.put(PSGNConst.HASH_VALUES_ACTIVITY, activity);
				handler.onComplete(values);
			}
		});
	}

	public static void doAction(String action)
	{
		doAction(action, new HashMap());
	}

	public static void doAction(String action, HashMap values)
	{
		if (PSGNConst.PSGN_SHOW_ICON.equals(action) || PSGNConst.PSGN_HIDE_ICON.equals(action))
		{
			iconShown = PSGNConst.PSGN_SHOW_ICON.equals(action);
			Log.i("PSGNSdk", iconShown ? "icon shown" : "icon hidden");
		}
		else if (PSGNConst.PSGN_ADD_ACHIEVEMENT.equals(action))
		{
			Object id = values.get(PSGNConst.HASH_VALUES_ACHIEVEMENT_ID);
			if (id == null)
			{
				Log.i("PSGNSdk", "achievement refused: no id");
				return;
			}
			achievements.add(id);
			Log.i("PSGNSdk", "achievement " + id + " added, " + achievements.size() + " in all");
		}
		else if (PSGNConst.PSGN_ADD_LEADERBOARD_SCORE.equals(action))
		{
			Object id = values.get(PSGNConst.HASH_VALUES_LEADERBOARD_ID);
			if (id == null)
			{
				Log.i("PSGNSdk", "score refused: no leaderboard id");
				return;
			}
			scores.put(id, values.get(PSGNConst.HASH_VALUES_LEADERBOARD_SCORE));
			Log.i("PSGNSdk", "score " + scores.get(id) + " on leaderboard " + id);
		}
		else
		{
			Log.i("PSGNSdk", "unknown action " + action);
		}
	}
}
