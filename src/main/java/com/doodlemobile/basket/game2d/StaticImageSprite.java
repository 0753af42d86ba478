/*
 * A Sprite that only adds a public drawable field naming the image it shows.
 */
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.graphics.Drawable;
import com.doodlemobile.basket.interfaces.IContext;

/**
 * A sprite showing one still image; null shows nothing.
 */
public class StaticImageSprite extends Sprite {
	public Drawable drawable;

	protected StaticImageSprite(IContext context) {
		super(context);
	}
}
