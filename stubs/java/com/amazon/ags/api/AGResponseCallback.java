// Stand-in for the GameCircle (sign-in, achievements and leaderboards) SDK: the answer to one request.
package com.amazon.ags.api;

public interface AGResponseCallback<T extends RequestResponse>
{
	void onComplete(T result);
}
