/*
 * Saves and loads one game in its own private preferences file; each save overwrites the last.
 */
package com.doodlemobile.gamecenter.featurescreen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last feature screen game the server named.
 */
public class FeatureScreenPrefercence {
	private static final String PREFS_NAME = "featurescreen";
	private static final String MARKET_URI = "marketuri";
	private static final String FEATURE_URI = "featureuri";
	private static final String TIME = "time";

	static void setFeatureScreenGame(Context context, FeatureScreenGame game) {
		// All three keys go through one editor, so they are written together; commit writes
		// synchronously.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(MARKET_URI, game.marketUri)
				.putString(FEATURE_URI, game.featureUri)
				.putLong(TIME, game.time).commit();
	}

	/** The stored game, or null when none was stored. */
	static FeatureScreenGame getFeatureScreenGame(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Only the market key decides; if it exists, a missing feature key reads null and a
		// missing time reads 0.
		if (!prefs.contains(MARKET_URI))
			return null;
		return new FeatureScreenGame(prefs.getString(MARKET_URI, null),
				prefs.getString(FEATURE_URI, null), prefs.getLong(TIME, 0));
	}
}
