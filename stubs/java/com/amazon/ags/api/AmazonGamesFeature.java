// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: the features a client asks for.
package com.amazon.ags.api;

public enum AmazonGamesFeature
{
	Achievements,
	Leaderboards
}
