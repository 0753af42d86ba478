package com.doodlemobile.inapp;

import android.content.Context;

/**
 * Stand-in for the market's in-app billing service (the Play Store app behind it). Billing is
 * supported, and every purchase request is answered as not paid. Only a test's own call to
 * reportPurchased reports a PURCHASED order.
 */
public class BillingService {
	/** A purchase request as it was sent. */
	public static class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	/** A restore request; the stand-in never restores. */
	public static class RestoreTransactions {
	}

	private Context mContext;

	public BillingService() {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	// The request is sent, and the user does not pay.
	public boolean requestPurchase(String productId, String developerPayload) {
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId, developerPayload),
				Consts.ResponseCode.RESULT_USER_CANCELED);
		ResponseHandler.purchaseResponse(Consts.PurchaseState.CANCELED, productId, null,
				System.currentTimeMillis(), developerPayload);
		return true;
	}

	public void unbind() {
		mContext = null;
	}

	/** For tests only: the market reports a paid order. Nothing in the game calls it. */
	public static void reportPurchased(String productId, String orderId, long purchaseTime) {
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, productId, orderId,
				purchaseTime, null);
	}
}
