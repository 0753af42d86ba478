/*
 * Stores a centre point and a view size, and derives the edges from them in commitCameraChange,
 * which lookAt and setSize call after each change. getX and getY with a factor and base give the
 * offset that a layer moving at its own rate draws against.
 */
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.interfaces.IContext;

/**
 * The point of the scene shown at the centre of the screen, and the view around it (the scene
 * size, 800x480 game units until the scene sets its own).
 */
public class Camera {
	/**
	 * Code that writes x, y, width or height directly must then call commitCameraChange, or the
	 * edges go stale.
	 */
	float x, y;
	float width = 800f, height = 480f;
	float left, right, top, bottom;

	protected Camera(IContext context) {
		// Edges for the default centre (0,0) at 800x480: left -400, right 400, top -240, bottom
		// 240.
		commitCameraChange();
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	/** The camera x for a layer that moves factor times as fast, shifted by base. */
	public float getX(float factor, float base) {
		return x * factor + base;
	}

	public float getY(float factor, float base) {
		return y * factor + base;
	}

	public void lookAt(float x, float y) {
		this.x = x;
		this.y = y;
		commitCameraChange();
	}

	void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		commitCameraChange();
	}

	/** Works out the view from the position and size; call it after either changes. */
	protected void commitCameraChange() {
		// Top is the smaller y and bottom the larger.
		left = x - width / 2;
		right = x + width / 2;
		top = y - height / 2;
		bottom = y + height / 2;
	}

	/** A plain camera stays where lookAt put it. */
	public void update(long timeSpan) {
	}
}
