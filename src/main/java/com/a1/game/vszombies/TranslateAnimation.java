/*
 * Moves an animated position toward a target on each axis. Every call to applyTransformation adds
 * a step to the current position and clamps it at the target, and the animation ends once both
 * axes reach their targets.
 */
package com.a1.game.vszombies;

import com.a1.game.act.ActAnimation;

public class TranslateAnimation extends ActAnimation {

   public TranslateAnimation(float fromXDelta, float fromYDelta,
			float toXDelta, float toYDelta) {
		super(fromXDelta, toXDelta, fromYDelta, toYDelta);
	}
	@Override
	protected void applyTransformation(float interpolatedTime) {
		super.applyTransformation(interpolatedTime);
		if (mFromXDelta != mToXDelta) {
			// The step is the whole span times interpolatedTime. For example, going from 0 to 100
			// with a time of 0.25 adds 25 per call. The two checks below stop it from passing the
			// target in either direction.
			currentPx += (mToXDelta - mFromXDelta) * interpolatedTime;
			if (mToXDelta - mFromXDelta < 0 && currentPx < mToXDelta) {
				currentPx = mToXDelta;
			}
			if (mToXDelta - mFromXDelta > 0 && currentPx > mToXDelta) {
				currentPx = mToXDelta;
			}
		}
		if (mFromYDelta != mToYDelta) {
			currentPy += (mToYDelta - mFromYDelta) * interpolatedTime;
			if (mToYDelta - mFromYDelta < 0 && currentPy < mToYDelta) {
				currentPy = mToYDelta;
			}
			if (mToYDelta - mFromYDelta > 0 && currentPy > mToYDelta) {
				currentPy = mToYDelta;
			}
		}
	}
	@Override
	public boolean shouldEnded() {
		if (currentPx == mToXDelta && currentPy == mToYDelta)
			return true;
		return super.shouldEnded();
	}
}
