package com.doodlemobile.gamecenter;

import android.content.Context;

/**
 * Stand-in for the DoodleMobile SDK's analytics sessions. Sends nothing; it keeps whether a
 * session is open.
 */
public class DoodleMobile {
	private static boolean sSessionOpen;

	public static void onStartSession(Context context, String appId) {
		sSessionOpen = true;
	}

	public static void onEndSession(Context context) {
		sSessionOpen = false;
	}

	public static boolean isSessionOpen() {
		return sSessionOpen;
	}
}
