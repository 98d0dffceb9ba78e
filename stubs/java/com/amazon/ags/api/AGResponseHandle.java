// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: the handle of a request that has been answered;
// setCallback hands the answer to the callback.
package com.amazon.ags.api;

public class AGResponseHandle<T extends RequestResponse>
{
	private final T response;

	public AGResponseHandle(T response)
	{
		this.response = response;
	}

	public void setCallback(AGResponseCallback<T> callback)
	{
		callback.onComplete(response);
	}
}
