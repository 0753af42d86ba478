/*
 * The context and API key are ignored, while the Flurry SDK reports under that key.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flurry Analytics SDK (old API). Sends nothing: it keeps the session state and
 * the events it is given, so they can be checked.
 */
public class FlurryAgent {
	private static final List<String> sEvents = new ArrayList<String>();
	private static boolean sSessionOpen;

	public static void onStartSession(Context context, String apiKey) {
		sSessionOpen = true;
	}

	public static void onEndSession(Context context) {
		sSessionOpen = false;
	}

	public static void onEvent(String eventId) {
		sEvents.add(eventId);
	}

	/** The events sent so far, oldest first; clear it to start over. */
	public static List<String> getEvents() {
		return sEvents;
	}

	public static boolean isSessionOpen() {
		return sSessionOpen;
	}
}
