// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: keeps each achievement's progress in memory; an
// empty or null id is an error.
package com.amazon.ags.api.achievements;

import android.util.Log;

import com.amazon.ags.api.AGResponseHandle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AchievementsClient
{
	private final Map<String, Float> progress = new LinkedHashMap<String, Float>();

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percentComplete, Object... userData)
	{
		boolean error = (achievementId == null || achievementId.isEmpty());
		if (!error)
		{
			progress.put(achievementId, percentComplete);
		}
		Log.i("GameCircle", "updateProgress " + achievementId + " " + percentComplete + (error ? " refused" : ""));
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(error, userData));
	}

	public void showAchievementsOverlay(Object... userData)
	{
		Log.i("GameCircle", "showAchievementsOverlay " + progress);
	}
}
