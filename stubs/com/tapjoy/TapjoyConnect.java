/*
 * The app id and secret key are ignored, and the only failure ever reported is spendTapPoints with
 * a negative or too large amount.
 */
package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK (legacy TapjoyConnect API). Contacts nothing: it keeps a point
 * balance that starts at 0 and that only a test's own awardTapPoints call raises, and answers
 * the notifiers at once. The offer wall is not shown; the stand-in counts its openings.
 */
public class TapjoyConnect {
	public static final String CURRENCY_NAME = "Points";

	private static TapjoyConnect sInstance;

	private int mPoints;
	private int mOfferWallOpenings;
	private TapjoyEarnedPointsNotifier mEarnedPointsNotifier;

	private TapjoyConnect() {
	}

	/** Each connect starts a new session with an empty balance. */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		sInstance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return sInstance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
		mEarnedPointsNotifier = notifier;
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, mPoints);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount < 0 || amount > mPoints) {
			notifier.getSpendPointsResponseFailed("Balance too low");
			return;
		}
		mPoints -= amount;
		notifier.getSpendPointsResponse(CURRENCY_NAME, mPoints);
	}

	public void showOffersWithCurrencyID(String currencyId, boolean enableCurrencySelector) {
		mOfferWallOpenings++;
	}

	/** For tests only: the user earned points on the offer wall. */
	public void awardTapPoints(int amount) {
		mPoints += amount;
		if (mEarnedPointsNotifier != null) {
			mEarnedPointsNotifier.earnedTapPoints(amount);
		}
	}

	public int getPoints() {
		return mPoints;
	}

	public int getOfferWallOpenings() {
		return mOfferWallOpenings;
	}
}
