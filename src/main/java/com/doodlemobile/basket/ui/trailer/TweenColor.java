/*
 * Blends the four channels linearly by the progress its base class computes and hands them to the
 * target's setColorMask.
 */
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.Util;

/**
 * Tweens a view's colour mask from (fromred, fromgreen, fromblue, fromalpha) to (tored, ...);
 * each value defaults to 1. A target that is not a Target is only shown.
 */
public class TweenColor extends TrailerController {
	public interface Target {
		void setColorMask(float red, float green, float blue, float alpha);
	}

	static final String[] NAMES = { "red", "green", "blue", "alpha" };
	final float[] from = new float[4], to = new float[4];

	public TweenColor(IContext context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 4; i++) {
			// The attribute names join from/to with the channel, e.g. "fromalpha" and "toalpha".
			from[i] = Util.getFloatAttribute(attrs, "from" + NAMES[i], 1f);
			to[i] = Util.getFloatAttribute(attrs, "to" + NAMES[i], 1f);
		}
	}

	@Override
	protected void apply(float p) {
		// Each channel is from + (to - from) * p: fromalpha 0, toalpha 1 and p 0.25 give 0.25.
		if (target instanceof Target)
			((Target) target).setColorMask(from[0] + (to[0] - from[0]) * p,
					from[1] + (to[1] - from[1]) * p, from[2] + (to[2] - from[2]) * p,
					from[3] + (to[3] - from[3]) * p);
	}
}
