/*
 * Keeps one static observer slot guarded by the class lock. Each report method checks the slot
 * and, when an observer is set, forwards the report to that observer's post method. The post
 * method queues the callback on the observer's handler. Register replaces whatever observer was
 * there before.
 */
package com.doodlemobile.inapp;

/**
 * Passes what the billing service reports to the one registered PurchaseObserver. Reports that
 * arrive while no observer is registered are dropped.
 */
public class ResponseHandler {
	/**
	 * Holds at most one observer, and a second register overwrites the first.
	 */
	private static PurchaseObserver sPurchaseObserver;

	static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	// DoodleInAppPurchase nulls its own field before calling this, so any registered observer goes.
	static synchronized void unregister(PurchaseObserver observer) {
		sPurchaseObserver = null;
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		// The check and the post run under the same lock as register and unregister, so the
		// observer cannot be cleared between them.
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported);
		}
	}

	static synchronized void purchaseResponse(Consts.PurchaseState purchaseState, String itemId,
			String orderId, long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(purchaseState, itemId, orderId,
					purchaseTime, developerPayload);
		}
	}

	static synchronized void responseCodeReceived(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}
}
