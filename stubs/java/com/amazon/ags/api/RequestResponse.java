// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: a request's answer, with the caller's user data.
package com.amazon.ags.api;

public class RequestResponse
{
	private final boolean error;
	private final Object[] userData;

	public RequestResponse(boolean error, Object[] userData)
	{
		this.error = error;
		this.userData = userData;
	}

	public boolean isError()
	{
		return error;
	}

	public Object[] getUserData()
	{
		return userData;
	}
}
