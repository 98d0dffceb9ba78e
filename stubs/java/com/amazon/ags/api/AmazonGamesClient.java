// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: initialize answers onServiceReady on the main
// looper; the clients keep achievements and scores in memory.
package com.amazon.ags.api;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

import java.util.EnumSet;

public class AmazonGamesClient implements AmazonGames
{
	private final AchievementsClient achievements = new AchievementsClient();
	private final LeaderboardsClient leaderboards = new LeaderboardsClient();

	public static AmazonGamesClient initialize(Application application, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features)
	{
		Log.i("GameCircle", "initialize " + application.getPackageName() + " with " + features);
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				callback.onServiceReady();
			}
		});
		return new AmazonGamesClient();
	}

	public AchievementsClient getAchievementsClient()
	{
		return achievements;
	}

	public LeaderboardsClient getLeaderboardsClient()
	{
		return leaderboards;
	}
}
