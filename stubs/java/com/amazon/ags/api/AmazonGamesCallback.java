// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: told whether the service is ready.
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
	void onServiceNotReady(AmazonGamesStatus reason);

	void onServiceReady();
}
