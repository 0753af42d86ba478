package com.doodlemobile.gamecenter;

import android.content.Context;

/**
 * Stand-in for the DoodleMobile SDK's usage analysis. Sends nothing; it keeps whether it is
 * running (from onCreate until onStop).
 */
public class DoodleMobileAnaylise {
	private static boolean sRunning;

	public static void onCreate(Context context) {
		sRunning = true;
	}

	public static void onStop(Context context) {
		sRunning = false;
	}

	public static boolean isRunning() {
		return sRunning;
	}
}
