/*
 * Each post method copies its arguments into final locals and posts a Runnable to the handler
 * given at construction. The matching abstract callback therefore runs later, on that handler's
 * looper thread and in posting order, and never on the thread that reported. ResponseHandler calls
 * the post methods, and a subclass supplies the callbacks. The handler is the only state and is
 * fixed once the object is built.
 */
package com.doodlemobile.inapp;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives what the billing service reports. ResponseHandler hands every report to the
 * registered observer, which runs it on its handler's thread.
 */
public abstract class PurchaseObserver {
	/**
	 * Every post method queues onto this handler, so a null handler makes each post throw a
	 * NullPointerException.
	 */
	private final Handler mHandler;

	// The activity is where a market would start its buy page; nothing here needs it.
	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
			String orderId, long purchaseTime, String developerPayload);

	abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/**
	 * The callback runs only after this returns and the handler's looper reaches it, so a caller
	 * never sees its effect at once.
	 */
	void postBillingSupported(final boolean supported) {
		mHandler.post(new Runnable() {
			public void run() {
				onBillingSupported(supported);
			}
		});
	}

	void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String itemId,
			final String orderId, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, orderId, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final BillingService.RequestPurchase request,
			final Consts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}
}
