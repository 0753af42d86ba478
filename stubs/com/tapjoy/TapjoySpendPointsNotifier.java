/*
 * TapjoyConnect here fails only on a negative or too large amount.
 */
package com.tapjoy;

/** Stand-in for the Tapjoy SDK's notifier of a spend of points. */
public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
