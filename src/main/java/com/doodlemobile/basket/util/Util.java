package com.doodlemobile.basket.util;

import java.util.Arrays;

public class Util {
	public static <T> T[] copyOf(T[] original, int newLength) {
		return Arrays.copyOf(original, newLength);
	}

	/**
	 * Fills the rectangle l, t, r, b under the transform with the handle ms in the given colour.
	 * Drawing is the renderer's, which is not part of this program, so nothing happens here.
	 */
	public static void nativeRenderRect(int ms, float l, float t, float r, float b, float red,
			float green, float blue, float alpha) {
	}
}
