/*
 * Gathers static helpers for reading numeric layout attributes and copying arrays, used by the
 * view and trailer classes.
 */
package com.doodlemobile.basket.util;

import java.util.Arrays;

import android.util.AttributeSet;

public class Util {
	/**
	 * A number attribute, written with or without a decimal point: aapt stores "1" as an int,
	 * which getAttributeFloatValue refuses, so the text is read.
	 */
	public static float getFloatAttribute(AttributeSet attrs, String name, float def) {
		String value = attrs.getAttributeValue(null, name);
		// A missing attribute gives def; text that is not a number makes parseFloat throw
		// NumberFormatException.
		return value == null ? def : Float.parseFloat(value);
	}

	public static <T> T[] copyOf(T[] original, int newLength) {
		// Shorter lengths truncate and longer ones pad with nulls, as Arrays.copyOf does.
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
