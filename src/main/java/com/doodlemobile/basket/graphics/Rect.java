package com.doodlemobile.basket.graphics;

/**
 * A body's rectangle. The sources only create it; nothing is read from it.
 */
public class Rect {
	public Rect() {
	}
}
