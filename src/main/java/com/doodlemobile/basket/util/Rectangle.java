/*
 * Holds a plain mutable rectangle with public fields; nothing keeps width or height non-negative.
 */
package com.doodlemobile.basket.util;

/**
 * An integer rectangle in surface pixels: x, y is its lower-left corner, as GL's scissor takes it.
 */
public class Rectangle {
	public int x, y, width, height;

	public Rectangle() {
	}
}
