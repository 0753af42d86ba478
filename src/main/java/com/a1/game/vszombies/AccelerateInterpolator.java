/*
 * Implements ActAnimation's interpolator with a fixed result of 0.04. The constructors record a
 * factor, 1 if none is given, and double that factor.
 */
package com.a1.game.vszombies;

import com.a1.game.act.ActAnimation;

public class AccelerateInterpolator implements ActAnimation.Interpolator {
	private final float mFactor;
	private final double mDoubleFactor;

	public AccelerateInterpolator(float factor) {
		mFactor = factor;
		mDoubleFactor = 2 * mFactor;
	}
	public AccelerateInterpolator() {
		mFactor = 1;
		mDoubleFactor = 2;
	}
	
	// constant step, the factor is not used
	public float getInterpolation(float input) {
		return 0.04f;
	}
}
