/*
 * Reads and writes two values in the SDK's shared preferences, reached through the settings
 * singleton.
 */
package com.doodlemobile.gamecenter.model;

import android.content.SharedPreferences;

import com.doodlemobile.gamecenter.DoodleMobileSettings;

/**
 * What the game centre remembers between runs, in the SDK's preferences: whether it was opened
 * before, and when the promote dialog was last shown. Needs DoodleMobileSettings.getInstance
 * first; before that nothing is stored and defaults are answered.
 */
public class GameCenterPrefences {
	private static final String FIRST_OPEN = "gamecenter_first_open";
	private static final String LAST_PROMOTE = "gamecenter_last_promote";
	/** The promote dialog shows at most once a day. */
	private static final long PROMOTE_INTERVAL = 24L * 60 * 60 * 1000;

	/** True only the first time the game centre opens; later calls answer false. */
	public static boolean getIsFirstOpen() {
		SharedPreferences prefs = DoodleMobileSettings.getPreferences();
		// With no preferences to record the first open, every call answers true.
		if (prefs == null)
			return true;
		boolean first = prefs.getBoolean(FIRST_OPEN, true);
		// The flag is cleared on the first read, so only that call in the life of the stored
		// preferences answers true.
		if (first)
			prefs.edit().putBoolean(FIRST_OPEN, false).commit();
		return first;
	}

	public static void setLastPromoteDialog(long time) {
		SharedPreferences prefs = DoodleMobileSettings.getPreferences();
		if (prefs != null)
			prefs.edit().putLong(LAST_PROMOTE, time).commit();
	}

	public static boolean shouldPopPromoteDialog(long now, boolean disabled) {
		if (disabled)
			return false;
		SharedPreferences prefs = DoodleMobileSettings.getPreferences();
		long last = prefs == null ? 0 : prefs.getLong(LAST_PROMOTE, 0);
		// Example: last shown at 1000 ms and now 1000 + 86,400,000 is exactly a day, so true;
		// never shown means last is 0, true once now reaches a day. now and the stored time must
		// come from the same clock.
		return now - last >= PROMOTE_INTERVAL;
	}
}
