/*
 * Keeps a scene object's world position, scale, rotation and tint, plus the layer that holds it.
 * Each frame a drawing subclass fills a snapshot with what to draw; the base commit queues
 * nothing. Snapshots come from a static pool: allocSnapshot takes one, the render queue draws it,
 * and its release resets it and puts it back. So a snapshot belongs to the frame that queued it
 * and must not be touched after release.
 */
package com.doodlemobile.basket.game2d;

import java.util.ArrayList;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Drawable;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * Something placed in the scene: position, scale, rotation and tint, and the layer that holds it.
 * A sprite commits a SnapshotImpl with what to draw, placed relative to the camera.
 */
public class Sprite {
	protected IContext context;
	/**
	 * World coordinates; diffX and diffY give the offset from the camera centre.
	 */
	float x, y;
	/** Scale, rotation in radians (a and angle add up) and tint. */
	public float sx = 1f, sy = 1f;
	public float a, angle;
	public float red = 1f, green = 1f, blue = 1f, alpha = 1f;
	boolean visible = true;
	boolean updateble = true;
	Layer layer;

	protected Sprite(IContext context) {
		this.context = context;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setScale(float scale) {
		sx = sy = scale;
	}

	public void setScale(float sx, float sy) {
		this.sx = sx;
		this.sy = sy;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** A sprite that is not updateble stays on its layer but its layer skips its update. */
	public void setUpdateble(boolean updateble) {
		this.updateble = updateble;
	}

	public Layer getLayer() {
		return layer;
	}

	/** Takes the sprite off its layer; getLayer() is null afterwards. */
	public void remove() {
		// Only a DynamicLayer keeps a list to remove from; for any other layer only the back
		// reference is cleared.
		if (layer instanceof DynamicLayer)
			((DynamicLayer) layer).sprites.remove(this);
		layer = null;
	}

	/** Called when the layer holding the sprite is cleared. */
	public void release() {
	}

	protected void update(long timeSpan) {
	}

	/** True when the sprite's position lies within the camera's view. */
	public boolean isOnScreen(Camera camera) {
		return isOnScreen(camera, 0f, 0f);
	}

	/** True when any part of a width by height box centred on the sprite lies within the view. */
	protected boolean isOnScreen(Camera camera, float width, float height) {
		// Partial overlap counts: with camera.left 0 and a box 20 wide at x = -5, x + 10 = 5 >= 0,
		// so it is on screen.
		return x + width / 2 >= camera.left && x - width / 2 <= camera.right
				&& y + height / 2 >= camera.top && y - height / 2 <= camera.bottom;
	}

	protected float diffX(Camera camera) {
		return x - camera.getX();
	}

	protected float diffY(Camera camera) {
		return y - camera.getY();
	}

	/** A plain sprite has nothing to draw; the sprites that draw queue their own snapshot. */
	protected void commit(RenderQueue rqm, Camera camera) {
	}

	/**
	 * Shared by every sprite; release adds to it and allocSnapshot takes from its end, so it grows
	 * to the largest number of snapshots ever live at once.
	 */
	static final ArrayList<SnapshotImpl> freeSnapshots = new ArrayList<SnapshotImpl>();

	/** A snapshot from the pool; it goes back when the frame that rendered it releases it. */
	public static SnapshotImpl allocSnapshot() {
		int n = freeSnapshots.size();
		// Removing the last element avoids shifting the list.
		return n > 0 ? freeSnapshots.remove(n - 1) : new SnapshotImpl();
	}

	/**
	 * What one sprite looks like in one frame: its drawable at (x, y) from the screen centre,
	 * rotated by a, scaled and tinted.
	 */
	public static class SnapshotImpl implements Snapshot {
		public Drawable drawable;
		public float x, y, a;
		public float sx = 1f, sy = 1f;
		public float red = 1f, green = 1f, blue = 1f, alpha = 1f;
		/** The animation frame an AnimationSprite showed when it committed. */
		int frameId;

		@Override
		public void render(GLCommon gl, MatrixStack ms) {
			if (drawable == null)
				return;
			// Saves the caller's transform so translate, rotate and scale change only a copy,
			// undone by the pop below.
			ms.push();
			// Applied in this order, a local point is scaled first, then rotated, then moved to
			// (x, y).
			ms.push_translate(x, y);
			ms.push_rotate(a);
			ms.push_scale(sx, sy);
			drawable.render(gl, ms, this);
			ms.pop();
		}

		@Override
		public void release() {
			// Resets to the defaults a new SnapshotImpl has, so a reused one draws like a fresh
			// one unless its fields are set again.
			drawable = null;
			x = y = a = 0f;
			sx = sy = 1f;
			red = green = blue = alpha = 1f;
			freeSnapshots.add(this);
		}
	}
}
