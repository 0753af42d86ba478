/*
 * Two static lists, shared by the whole process, hold activated and loaded resources; both add
 * methods skip duplicates by equals. isLoading combines a timer started by restartLoading with a
 * scan of the activated resources. Activated resources stay listed until reset, so isLoading also
 * waits on resources of screens no longer shown. reset, called from a new activity's onCreate,
 * empties both lists.
 */
package com.doodlemobile.basket;

import java.util.ArrayList;

import android.os.SystemClock;

import com.doodlemobile.basket.interfaces.HWResource;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * Keeps the resources the current screens need. The frame loop loads the activated ones; until
 * they are loaded and the minimum loading time has passed, the game shows its Loading screen.
 */
public class HWResourceManager {
	static final ArrayList<HWResource> actived = new ArrayList<HWResource>();
	static final ArrayList<HWResource> loaded = new ArrayList<HWResource>();
	static long minLoadingTime = 0;
	static long loadingStart = 0;

	public static void activeResource(HWResource resource) {
		if (!actived.contains(resource))
			actived.add(resource);
	}

	public static void registerLoadedResource(HWResource resource) {
		if (!loaded.contains(resource))
			loaded.add(resource);
	}

	/**
	 * Sets the minimum time the next Loading screen shows and starts it from now; once that
	 * screen has ended, later ones last only while activated resources load.
	 */
	public static void setMinumLoadingTime(long time) {
		minLoadingTime = time;
		restartLoading();
	}

	/** Starts the minimum loading time again, as a switch of screens does. */
	public static void restartLoading() {
		loadingStart = SystemClock.uptimeMillis();
	}

	public static boolean isLoading() {
		if (SystemClock.uptimeMillis() - loadingStart < minLoadingTime)
			return true;
		for (int i = 0; i < actived.size(); i++)
			if (!actived.get(i).isLoaded())
				return true;
		// Cleared once the first Loading screen is done; for example, setMinumLoadingTime(3000) at
		// 0 ms keeps loading until 3000 ms and every resource has loaded, after which only loading
		// time counts.
		minLoadingTime = 0;
		return false;
	}

	/** Loads every activated resource that is not loaded yet. */
	public static void loadActivedResources(GLCommon gl) {
		for (int i = 0; i < actived.size(); i++) {
			HWResource r = actived.get(i);
			if (!r.isLoaded())
				r.load(gl);
		}
	}

	/** Forgets every resource, as a new surface does. */
	public static void reset() {
		actived.clear();
		loaded.clear();
		minLoadingTime = 0;
	}
}
