/*
 * Runs a group of tweens on one shared clock. The inflater adds controllers, which can stretch the
 * duration; prepare binds each to a view, reset puts them at their start values, and start sets
 * the trailer running. Each update then adds to the elapsed time and hands the total to every
 * controller. On the first update at which that total reaches the duration, the trailer stops and
 * reports ended.
 */
package com.doodlemobile.basket.ui.trailer;

import java.util.ArrayList;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

/**
 * A timed group of tweens ("id"). Its duration is the "duration" attribute or, if longer, the
 * end of its last tween. The frame loop calls update while it is current and onTrailerEnd once
 * isEnded.
 */
public class Trailer {
	final int id;
	long duration;
	final ArrayList<TrailerController> controllers = new ArrayList<TrailerController>();
	long elapsed;
	boolean running, ended;

	public Trailer(IContext context, AttributeSet attrs) {
		id = attrs.getAttributeResourceValue(null, "id", -1);
		duration = attrs.getAttributeIntValue(null, "duration", 0);
	}

	void addController(TrailerController controller) {
		controllers.add(controller);
		// Example: a duration attribute of 500 and a controller with delay 200 and duration 600
		// give 800.
		duration = Math.max(duration, controller.getEnd());
	}

	void prepare(UIView root) {
		for (int i = 0; i < controllers.size(); i++)
			controllers.get(i).prepare(root);
	}

	public int getId() {
		return id;
	}

	/** Back to the beginning: the views take the tweens' start values; not running. */
	public void reset() {
		elapsed = 0;
		running = false;
		ended = false;
		for (int i = 0; i < controllers.size(); i++)
			controllers.get(i).reset();
	}

	public void start() {
		running = true;
		ended = false;
	}

	/** Advances a started trailer by timespan ms; it ends once its duration has passed. */
	public void update(long timespan) {
		if (!running)
			return;
		// elapsed is the total since start, not the frame's step; controllers derive their
		// progress from it.
		elapsed += timespan;
		for (int i = 0; i < controllers.size(); i++)
			controllers.get(i).update(elapsed);
		// Example: duration 800 with steps of 300 reaches 300, 600 and 900, so it ends on the
		// third update; a duration of 0 ends on the first.
		if (elapsed >= duration) {
			running = false;
			ended = true;
		}
	}

	public boolean isEnded() {
		return ended;
	}
}
