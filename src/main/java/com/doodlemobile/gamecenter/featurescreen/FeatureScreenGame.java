/*
 * Holds one promoted game as an immutable record, stored and read back by the preference class in
 * this package.
 */
package com.doodlemobile.gamecenter.featurescreen;

/**
 * The game the feature screen promotes: its market page, its picture and when it was fetched
 * (SystemClock.uptimeMillis).
 */
public class FeatureScreenGame {
	final String marketUri;
	final String featureUri;
	final long time;

	FeatureScreenGame(String marketUri, String featureUri, long time) {
		this.marketUri = marketUri;
		this.featureUri = featureUri;
		this.time = time;
	}
}
