/*
 * Sends the game-centre SDK's warnings to the Android log, always under one fixed tag.
 */
package com.doodlemobile.gamecenter.utils;

import android.util.Log;

/**
 * The game-centre SDK's log.
 */
public class Debug {
	private static final String TAG = "DoodleMobile";

	public static void warn(String msg) {
		Log.w(TAG, msg);
	}
}
