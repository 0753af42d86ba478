/*
 * Keeps an Animation.State made from the animation; changeAction, getAction and getFrameId go
 * through it and give -1 when there is no animation. update advances the state after Sprite's own
 * update. commit copies the current frame, the transform relative to the camera and the colour
 * into a snapshot. render draws from that snapshot, so later state changes do not alter what was
 * committed.
 */
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.graphics.Drawable;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * A sprite that plays the actions of an Animation; each update advances the action by the time
 * passed.
 */
public class AnimationSprite extends Sprite implements Drawable {
	protected Animation animation;
	Animation.State state;

	protected AnimationSprite(IContext context, Animation animation) {
		super(context);
		this.animation = animation;
		if (animation != null)
			state = animation.createState();
	}

	public void changeAction(int action) {
		if (state != null)
			state.changeAction(action);
	}

	public int getAction() {
		return state == null ? -1 : state.getAction();
	}

	public int getFrameId() {
		return state == null ? -1 : state.getFrameId();
	}

	/** True while any part of the current frame, as scaled, lies within the camera's view. */
	@Override
	public boolean isOnScreen(Camera camera) {
		int frame = getFrameId();
		// With no frame, Sprite's own on-screen test decides.
		if (frame < 0)
			return super.isOnScreen(camera);
		// The absolute value is taken because a negative scale mirrors but covers the same size: a
		// 64-wide frame at sx -2 counts as 128 wide.
		return isOnScreen(camera, animation.getFrameWidth(frame) * Math.abs(sx),
				animation.getFrameHeight(frame) * Math.abs(sy));
	}

	@Override
	protected void update(long timeSpan) {
		super.update(timeSpan);
		if (state != null)
			state.tick(timeSpan);
	}

	@Override
	protected void commit(RenderQueue rqm, Camera camera) {
		int frame = getFrameId();
		// An invisible sprite, or one with no current frame, adds no snapshot.
		if (!visible || frame < 0)
			return;
		SnapshotImpl s = allocSnapshot();
		s.drawable = this;
		s.frameId = frame;
		s.x = diffX(camera);
		s.y = diffY(camera);
		// Both a and angle add into the drawn rotation.
		s.a = a + angle;
		s.sx = sx;
		s.sy = sy;
		s.red = red;
		s.green = green;
		s.blue = blue;
		s.alpha = alpha;
		rqm.add(s);
	}

	@Override
	public void render(GLCommon gl, MatrixStack ms, Object snapshot) {
		SnapshotImpl s = (SnapshotImpl) snapshot;
		// Uses the frame and colour saved at commit, not the live state.
		animation.render(gl, ms, s.frameId, s.red, s.green, s.blue, s.alpha);
	}
}
