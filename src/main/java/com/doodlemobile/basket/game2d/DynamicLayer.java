/*
 * Keeps its sprites in a list and sets each sprite's layer field back to this layer, so a sprite
 * sits on one layer at a time. update walks a reused array copy of the list. commitSprites hands
 * every sprite the camera from the last update, and clearAll releases all sprites and detaches
 * them.
 */
package com.doodlemobile.basket.game2d;

import java.util.ArrayList;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * A layer of sprites that are added and removed while the game runs.
 */
public class DynamicLayer extends Layer {
	final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	Sprite[] updating = new Sprite[0];

	protected DynamicLayer(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the sprite on this layer, taking it off the layer it was on. */
	protected void addSprite(Sprite sprite) {
		// A sprite already on any layer, this one included, is removed first.
		if (sprite.layer != null)
			sprite.remove();
		sprite.layer = this;
		sprites.add(sprite);
	}

	/** Releases every sprite (an actor goes back to its pool) and takes it off the layer. */
	protected void clearAll() {
		// Works on a copy and empties the list first, so whatever release does to the layer's list
		// cannot disturb the walk.
		Sprite[] all = sprites.toArray(new Sprite[sprites.size()]);
		sprites.clear();
		for (int i = 0; i < all.length; i++) {
			all[i].release();
			all[i].layer = null;
		}
	}

	/**
	 * Updates the sprites the layer held when the update began. Sprites added meanwhile wait for
	 * the next update; sprites taken off meanwhile are skipped.
	 */
	@Override
	protected void update(long timeSpan, Camera camera) {
		super.update(timeSpan, camera);
		// toArray reuses the array when it is big enough: after 5 sprites and then 3, the 5-slot
		// array is kept, with a null after the third.
		updating = sprites.toArray(updating);
		int n = sprites.size();
		for (int i = 0; i < n; i++) {
			Sprite s = updating[i];
			// Cleared as it goes, so the array keeps no sprite reachable after the update.
			updating[i] = null;
			// The layer check skips sprites that an earlier sprite's update removed or moved; a
			// sprite whose updateble is false is skipped here but is still committed.
			if (s.layer == this && s.updateble)
				s.update(timeSpan);
		}
	}

	@Override
	public void commitSprites(RenderQueue rqm) {
		// Nothing is placed before the first update has given the layer a camera.
		if (logic_camera == null)
			return;
		for (int i = 0; i < sprites.size(); i++)
			sprites.get(i).commit(rqm, logic_camera);
	}
}
