/*
 * An empty class with only a no-argument constructor and no state.
 */
package com.doodlemobile.basket.graphics;

/**
 * A body's rectangle. Actor.createBodyRect only creates it; nothing reads it.
 */
public class Rect {
	public Rect() {
	}
}
