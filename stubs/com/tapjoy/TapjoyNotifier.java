/*
 * TapjoyConnect here calls only getUpdatePoints, never the failure method.
 */
package com.tapjoy;

/** Stand-in for the Tapjoy SDK's notifier of the point balance. */
public interface TapjoyNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
