/*
 * Only TapjoyConnect.awardTapPoints calls this here, with the amount added.
 */
package com.tapjoy;

/** Stand-in for the Tapjoy SDK's notifier of newly earned points. */
public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
