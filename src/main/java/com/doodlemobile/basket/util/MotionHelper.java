/*
 * Takes a copy of a MotionEvent when it is built: the action, the action index, the time and every
 * pointer's position mapped through the static factors and adjusts. Later changes to those statics
 * or to the event do not affect the copy. Views then shift the copied positions in place as the
 * event moves down the tree.
 */
package com.doodlemobile.basket.util;

import android.view.MotionEvent;

/**
 * A touch in game units: 800x480 with the origin at the screen centre, x right and y down. A
 * view pixel px becomes px * globalMotionFactoryX + globalMotionAdjustX - 400 (y likewise with
 * 240); the activity sets the factors and adjusts for its surface.
 */
public class MotionHelper {
	public static float globalMotionFactoryX = 1f;
	public static float globalMotionFactoryY = 1f;
	public static float globalMotionAdjustX = 0f;
	public static float globalMotionAdjustY = 0f;

	int action;
	int actionPointer;
	long eventTime;
	float[] xs, ys;

	public MotionHelper(MotionEvent event) {
		action = event.getActionMasked();
		actionPointer = event.getActionIndex();
		eventTime = event.getEventTime();
		int n = event.getPointerCount();
		xs = new float[n];
		ys = new float[n];
		for (int i = 0; i < n; i++) {
			// Example: with factor 1 and adjust 0, pixel x 400 maps to 0 and pixel 0 to -400.
			xs[i] = event.getX(i) * globalMotionFactoryX + globalMotionAdjustX - 400f;
			ys[i] = event.getY(i) * globalMotionFactoryY + globalMotionAdjustY - 240f;
		}
	}

	/** The masked action: MotionEvent.ACTION_DOWN, ACTION_MOVE, ACTION_POINTER_UP and so on. */
	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	/** The index of the pointer that went down or up. */
	public int getActionPointer() {
		return actionPointer;
	}

	public long getEventTime() {
		return eventTime;
	}

	public float getX() {
		// The single-pointer getters read pointer 0.
		return xs[0];
	}

	public float getY() {
		return ys[0];
	}

	public float getX(int pointer) {
		return xs[pointer];
	}

	public float getY(int pointer) {
		return ys[pointer];
	}

	/** Moves every pointer, as a view does to make the touch local to it. */
	public void offsetLocation(float dx, float dy) {
		for (int i = 0; i < xs.length; i++) {
			xs[i] += dx;
			ys[i] += dy;
		}
	}

	/** Moves the first pointer to x, y and the others with it. */
	public void setLocation(float x, float y) {
		// Example: first pointer at (10, 5) and a second at (30, 5); setLocation(0, 0) offsets by
		// (-10, -5), leaving the second at (20, 0), so the spacing is kept.
		offsetLocation(x - xs[0], y - ys[0]);
	}
}
