/*
 * Keeps one settings instance bound to an application context, giving static access to the SDK's
 * private preferences and to the server address. getInstance must run before getPreferences can
 * return anything.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game-centre SDK's settings: the application it runs in and the address of the game and
 * feature servers. The address comes from the system property doodlemobile.server
 * ("host:port"), by default 127.0.0.1:8710; the hosts the API classes name are never used.
 */
public class DoodleMobileSettings {
	public static final String SERVER_PROPERTY = "doodlemobile.server";
	public static final String DEFAULT_SERVER = "127.0.0.1:8710";
	private static final String PREFS_NAME = "doodlemobile";

	private static DoodleMobileSettings sInstance;
	private final Context mContext;

	private DoodleMobileSettings(Context context) {
		mContext = context;
	}

	public static synchronized DoodleMobileSettings getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Callers pass through getApplicationContext, so all the activities of one app share the
		// instance; a different application context replaces it.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new DoodleMobileSettings(app);
		}
		return sInstance;
	}

	/** The SDK's own preferences, or null before getInstance was first called. */
	public static synchronized SharedPreferences getPreferences() {
		if (sInstance == null)
			return null;
		return sInstance.mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getServer() {
		// Read on every call, so a property set at run time applies to the next request.
		return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
	}
}
