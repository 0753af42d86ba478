/*
 * Drives one tween from its trailer's elapsed time. prepare finds the target under the root and
 * must run before update. update ignores times before the delay; on its first later call it shows
 * the view and starts the action. Each call then turns the time into a progress from 0 to 1 for
 * the subclass's apply. reset applies 0 and clears begun, so the next run shows the view again.
 */
package com.doodlemobile.basket.ui.trailer;

import android.util.AttributeSet;
import android.view.InflateException;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.UIView;

/**
 * One tween of a trailer: it works on the view whose id is its "target", from "delay" ms after
 * the trailer starts, for "duration" ms. When it begins it shows its view and, given an
 * "action", starts that action on it (an AnimationView).
 */
public abstract class TrailerController {
	final int targetId;
	final long delay, duration;
	final int action;
	protected UIView target;
	boolean begun;

	protected TrailerController(IContext context, AttributeSet attrs) {
		targetId = attrs.getAttributeResourceValue(null, "target", -1);
		delay = attrs.getAttributeIntValue(null, "delay", 0);
		duration = attrs.getAttributeIntValue(null, "duration", 0);
		action = attrs.getAttributeResourceValue(null, "action", -1);
	}

	void prepare(UIView root) {
		// Failing here, at prepare, means update never works on a missing view.
		target = root.findViewById(targetId);
		if (target == null)
			throw new InflateException("Trailer target not found: " + targetId);
	}

	long getEnd() {
		return delay + duration;
	}

	/** Back to the start values, not yet begun. */
	void reset() {
		begun = false;
		apply(0f);
	}

	/** elapsed: ms since the trailer started. */
	void update(long elapsed) {
		if (elapsed < delay)
			return;
		if (!begun) {
			begun = true;
			target.setVisible(true);
			if (action != -1 && target instanceof AnimationView)
				((AnimationView) target).changeAction(action);
		}
		// Example: delay 200, duration 400 and elapsed 400 give 0.5; elapsed 700 is clamped to 1.
		// A duration of 0 or less jumps straight to 1.
		apply(duration <= 0 ? 1f : Math.min(1f, (elapsed - delay) / (float) duration));
	}

	/** Sets the target to the tween's state at progress (0..1). */
	protected abstract void apply(float progress);
}
