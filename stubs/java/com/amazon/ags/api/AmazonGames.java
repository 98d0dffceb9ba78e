// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: the service's clients.
package com.amazon.ags.api;

import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;

public interface AmazonGames
{
	AchievementsClient getAchievementsClient();

	LeaderboardsClient getLeaderboardsClient();
}
