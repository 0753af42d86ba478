/*
 * Camera that either stays where lookAt put it or follows an actor. When following, it aims a
 * quarter of the scene width to the right of the actor and clamps the target inside configurable
 * bounds. focusActor moves there at once, while update recomputes the target each tick and passes
 * it to updateCameraTo before committing the change.
 */
package com.a1.game.act;

import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.interfaces.IContext;

public class ActCamera extends Camera {
	public static final int CAMERA_STATE_STATIC = 0;
	public static final int CAMERA_STATE_FOCUS_ACTOR = 1;

	/**
	 * Bounds start at the int extremes, so no clamping takes effect until a setter narrows them.
	 */
	int bound_left = Integer.MIN_VALUE;
	int bound_right = Integer.MAX_VALUE;
	int bound_top = Integer.MIN_VALUE;
	int bound_bottom = Integer.MAX_VALUE;

	int state;

	Actor focusTarget;

	protected ActScene scene;
	public ActCamera(IContext context, ActScene scene) {
		super(context);
		this.scene = scene;
	}

	public int getBoundLeft() {
		return bound_left;
	}

	public int getBoundRight() {
		return bound_right;
	}

	public int getBoundTop() {
		return bound_top;
	}

	public int getBoundBottom() {
		return bound_bottom;
	}

	public void setBound(int left, int right, int top, int bottom) {
		bound_left = left;
		bound_right = right;
		bound_top = top;
		bound_bottom = bottom;
	}

	public void setVertBound(int top, int bottom) {
		bound_top = top;
		bound_bottom = bottom;
	}

	public void setHorzBound(int left, int right) {
		bound_left = left;
		bound_right = right;
	}

	public void lookAt(int x, int y) {
		// Any lookAt call stops actor following, so later update calls return without moving the
		// camera.
		state = CAMERA_STATE_STATIC;
		super.lookAt(x, y);
	}

	@Override
	public void lookAt(float x, float y) {
		state = CAMERA_STATE_STATIC;
		super.lookAt(x, y);
	}

	public void focusActor(Actor actor) {
		if (actor != null) {
			state = CAMERA_STATE_FOCUS_ACTOR;
			focusTarget = actor;
			// Example: an actor at x 100 in a scene 800 wide gives target x 300; with bound_right
			// 250, the target is clamped to 250.
			int tarx = (int)focusTarget.getX() + (int)(scene.getWidth()/4.0f);
			int tary = (int)focusTarget.getY();

			if (tarx < bound_left)
				tarx = bound_left;
			if (tarx >= bound_right)
				tarx = bound_right;

			if (tary < bound_top)
				tary = bound_top;
			if (tary >= bound_bottom)
				tary = bound_bottom;

			super.lookAt(tarx, tary);
		} else {
			state = CAMERA_STATE_STATIC;
		}
	}

	// Hook for moving the camera toward a target; does nothing by default
	public void updateCameraTo(int tarx, int tary, long timeSpan) {
	}

	// Updates the camera for the current state
	@Override
	public void update(long timeSpan) {
		int tarx = 0, tary = 0;
		switch (state) {
		case CAMERA_STATE_STATIC:
			return;
		// Falls through into the clamping below; a state other than the two constants clamps a
		// target of 0,0.
		case CAMERA_STATE_FOCUS_ACTOR:
			// now just look at actor
			tarx = (int)focusTarget.getX() + (int)(scene.getWidth()/4.0f);
			tary = (int)focusTarget.getY();
		default:
			if (tarx < bound_left)
				tarx = bound_left;
			if (tarx >= bound_right)
				tarx = bound_right;

			if (tary < bound_top)
				tary = bound_top;
			if (tary >= bound_bottom)
				tary = bound_bottom;

			updateCameraTo(tarx, tary, timeSpan);
			commitCameraChange();
			break;
		}
	}
}
