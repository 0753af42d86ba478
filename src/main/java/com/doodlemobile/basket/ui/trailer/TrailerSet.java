/*
 * Keeps the trailers from one document in order; prepare binds all their tweens to one view tree,
 * and getTrailer finds one by id.
 */
package com.doodlemobile.basket.ui.trailer;

import java.util.ArrayList;

import android.util.AttributeSet;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.UIView;

/**
 * The trailers of one screen (res/xml/trailer_*.xml). prepare binds their tweens to the views
 * of that screen's tree.
 */
public class TrailerSet {
	final ArrayList<Trailer> trailers = new ArrayList<Trailer>();

	public TrailerSet(IContext context, AttributeSet attrs) {
	}

	void addTrailer(Trailer trailer) {
		trailers.add(trailer);
	}

	public void prepare(UIView root) {
		for (int i = 0; i < trailers.size(); i++)
			trailers.get(i).prepare(root);
	}

	/** The trailer with that id, or null. */
	public Trailer getTrailer(int id) {
		// A linear scan in which the first match wins when ids repeat; -1, the id of a trailer
		// with no id attribute, can be found too.
		for (int i = 0; i < trailers.size(); i++) {
			if (trailers.get(i).getId() == id)
				return trailers.get(i);
		}
		return null;
	}
}
