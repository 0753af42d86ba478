/*
 * Keeps six floats per level in one array, with top as the current level. Push copies the current
 * level up one; pop drops it. The push_* calls change the current level in place, so they must be
 * wrapped in push and pop to be undone.
 */
package com.doodlemobile.basket.math;

/**
 * A stack of 2D affine transforms (a, b, c, d, tx, ty: x' = a*x + c*y + tx, y' = b*x + d*y + ty).
 * push() saves the current transform, pop() returns to it; the push_* calls change the current one.
 */
public class MatrixStack {
	float[] stack = new float[6 * 32];
	int top = 0;

	public MatrixStack() {
		// Level 0 starts as the identity: a = 1, d = 1, everything else 0.
		stack[0] = 1f;
		stack[3] = 1f;
	}

	public void push() {
		// Room for 32 levels at first; the array doubles when the next level would not fit.
		if (stack.length < (top + 2) * 6) {
			float[] grown = new float[stack.length * 2];
			System.arraycopy(stack, 0, grown, 0, stack.length);
			stack = grown;
		}
		System.arraycopy(stack, top * 6, stack, (top + 1) * 6, 6);
		top++;
	}

	public void pop() {
		// Popping at level 0 is ignored, so the base transform always remains.
		if (top > 0)
			top--;
	}

	public void push_translate(float x, float y) {
		int o = top * 6;
		// Moves in local coordinates: after a scale of 2, translate(3, 0) moves tx by 6.
		stack[o + 4] += stack[o] * x + stack[o + 2] * y;
		stack[o + 5] += stack[o + 1] * x + stack[o + 3] * y;
	}

	public void push_scale(float sx, float sy) {
		int o = top * 6;
		stack[o] *= sx;
		stack[o + 1] *= sx;
		stack[o + 2] *= sy;
		stack[o + 3] *= sy;
	}

	public void push_rotate(float radians) {
		int o = top * 6;
		float cos = (float) Math.cos(radians), sin = (float) Math.sin(radians);
		float a = stack[o], b = stack[o + 1], c = stack[o + 2], d = stack[o + 3];
		// Rotating the identity by pi/2 gives a 0, b 1, c -1, d 0, which maps (1, 0) to (0, 1).
		stack[o] = a * cos + c * sin;
		stack[o + 1] = b * cos + d * sin;
		stack[o + 2] = -a * sin + c * cos;
		stack[o + 3] = -b * sin + d * cos;
	}

	/** Where the current transform puts the local point (x, y). */
	public float mapX(float x, float y) {
		int o = top * 6;
		return stack[o] * x + stack[o + 2] * y + stack[o + 4];
	}

	public float mapY(float x, float y) {
		int o = top * 6;
		return stack[o + 1] * x + stack[o + 3] * y + stack[o + 5];
	}

	/** The handle that native render calls take: the depth of the current transform. */
	public int getNativeObj() {
		// Its value changes with every push and pop.
		return top;
	}
}
