package com.android.Game11Bits;

/**
 * In-app purchases for the engine, called through GLHelper and GameActivity's lifecycle.
 */
public interface PurchaseDelegate
{
	boolean requestPurchase(String productId);
	String getProductPrice(String productId);
	String getDefaultCurrency();
	void downloadProductInfo(String[] productIds);
	boolean isProductInfoReady();
	boolean areInAppPurchasesAvailable();
	void restoreTransactions();
	void confirmPurchase(String purchaseId);
	
	void onStart();
	void onResume();
	void onStop();
	void onDestroy();
}
