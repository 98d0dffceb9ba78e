// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: keeps each leaderboard's scores in memory; an
// empty or null id is an error.
package com.amazon.ags.api.leaderboards;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient
{
	private final Map<String, List<Long>> scores = new HashMap<String, List<Long>>();

	public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score, Object... userData)
	{
		boolean error = (leaderboardId == null || leaderboardId.isEmpty());
		if (!error)
		{
			if (!scores.containsKey(leaderboardId))
			{
				scores.put(leaderboardId, new ArrayList<Long>());
			}
			scores.get(leaderboardId).add(score);
		}
		Log.i("GameCircle", "submitScore " + leaderboardId + " " + score + (error ? " refused" : " kept: " + scores.get(leaderboardId)));
		return new AGResponseHandle<SubmitScoreResponse>(new SubmitScoreResponse(error, userData));
	}
}
