// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: the answer to submitScore.
package com.amazon.ags.api.leaderboards;

import com.amazon.ags.api.RequestResponse;

public class SubmitScoreResponse extends RequestResponse
{
	public SubmitScoreResponse(boolean error, Object[] userData)
	{
		super(error, userData);
	}
}
