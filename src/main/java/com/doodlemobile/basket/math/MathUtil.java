/*
 * Float versions of Math.sin and Math.cos; angles are in radians.
 */
package com.doodlemobile.basket.math;

public class MathUtil {
	public static float sin(float radians) {
		return (float) Math.sin(radians);
	}

	public static float cos(float radians) {
		return (float) Math.cos(radians);
	}
}
