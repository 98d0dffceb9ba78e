// Stand-in for the PSGN game network SDK (with billing): told how a purchase ended.
package com.playphone.psgn;

import java.util.HashMap;

@SuppressWarnings("rawtypes")
public interface PSGNBillingInterface
{
	void onSuccess(HashMap values);

	void onFail(HashMap values);

	void onCancel(HashMap values);

	void onRestore(HashMap values);
}
