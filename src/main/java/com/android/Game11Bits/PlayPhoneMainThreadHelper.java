/*
 * Wraps a single PSGN call as a Runnable, so a caller can queue it on whatever thread must run it.
 * The task type fixed at construction selects the action in run(). Score and achievement tasks
 * pass the map from the two-argument constructor straight to PSGN, and read it again only to log
 * the ids and the score.
 */
package com.android.Game11Bits;

import android.util.Log;

import com.playphone.psgn.PSGN;
import com.playphone.psgn.PSGNConst;

import java.util.HashMap;

public class PlayPhoneMainThreadHelper implements Runnable
{
	public enum PlayPhoneTaskType
	{
		UPDATE_ACHIEVEMENT,
		SEND_SCORE,
		SHOW_PSGN_ICON,
		HIDE_PSGN_ICON
	}

	private PlayPhoneTaskType TaskToPerform;
	/**
	 * Keyed by PSGNConst HASH_VALUES constants, and left null by the one-argument constructor,
	 * which suits only the two icon tasks.
	 */
	private HashMap<String, Object> Values;

	public PlayPhoneMainThreadHelper(PlayPhoneTaskType taskType)
	{
		TaskToPerform = taskType;
	}

	public PlayPhoneMainThreadHelper(PlayPhoneTaskType taskType, HashMap<String, Object> values)
	{
		TaskToPerform = taskType;
		Values = values;
	}

	@Override
	public void run()
	{
		Log.d("PlayPhone", "Performing PlayPhone task.");

		switch (TaskToPerform)
		{
			case HIDE_PSGN_ICON:
				PSGN.doAction(PSGNConst.PSGN_HIDE_ICON);
				Log.d("PlayPhone", "Hide icon.");
				break;

			case SHOW_PSGN_ICON:
				PSGN.doAction(PSGNConst.PSGN_SHOW_ICON);
				Log.d("PlayPhone", "Show icon.");
				break;

			case SEND_SCORE:
				PSGN.doAction(PSGNConst.PSGN_ADD_LEADERBOARD_SCORE, Values);
				Log.d("PlayPhone", "Updating leaderboard. " + Values.get(PSGNConst.HASH_VALUES_LEADERBOARD_ID) + " " + Values.get(PSGNConst.HASH_VALUES_LEADERBOARD_SCORE));
				break;

			case UPDATE_ACHIEVEMENT:
				PSGN.doAction(PSGNConst.PSGN_ADD_ACHIEVEMENT, Values);
				Log.d("PlayPhone", "Updating achievement ." + Values.get(PSGNConst.HASH_VALUES_ACHIEVEMENT_ID));
				break;
		}
	}
}
