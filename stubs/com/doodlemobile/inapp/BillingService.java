/*
 * Each call answers through ResponseHandler before it returns, while the market's billing service
 * replies later and asynchronously.
 */
package com.doodlemobile.inapp;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the market's in-app billing service (the Play Store app behind it). Billing is
 * supported, and every purchase request is answered as not paid. Only a test's own call to
 * reportPurchased reports a PURCHASED order. The requested product ids are kept, so they can be
 * checked.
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

	private static final List<String> sRequests = new ArrayList<String>();
	private Context mContext;

	public BillingService() {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Always reports billing as supported without asking the market, which may report it as
	 * unsupported.
	 */
	public boolean checkBillingSupported() {
		ResponseHandler.checkBillingSupportedResponse(true);
		return true;
	}

	// The request is sent, and the user does not pay.
	public boolean requestPurchase(String productId, String developerPayload) {
		sRequests.add(productId);
		ResponseHandler.responseCodeReceived(new RequestPurchase(productId, developerPayload),
				Consts.ResponseCode.RESULT_USER_CANCELED);
		ResponseHandler.purchaseResponse(Consts.PurchaseState.CANCELED, productId, null,
				System.currentTimeMillis(), developerPayload);
		return true;
	}

	public void unbind() {
		mContext = null;
	}

	/** The product ids requested so far, oldest first; clear it to start over. */
	public static List<String> getRequests() {
		return sRequests;
	}

	/** For tests only: the market reports a paid order. Nothing in the game calls it. */
	public static void reportPurchased(String productId, String orderId, long purchaseTime) {
		ResponseHandler.purchaseResponse(Consts.PurchaseState.PURCHASED, productId, orderId,
				purchaseTime, null);
	}
}
