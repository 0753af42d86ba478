/*
 * Keeps a static stack of scissor rectangles on the GL held by GLHelper. Each push stores the
 * intersection with the rectangle below it and applies it. Each pop applies the one below, or
 * disables the scissor test when none remain. Pushes and pops must pair up within a frame.
 */
package com.doodlemobile.basket.graphics;

import java.util.ArrayList;

import android.opengl.GLES10;

import com.doodlemobile.basket.GLHelper;
import com.doodlemobile.basket.util.Rectangle;

/**
 * Nested clip rectangles for rendering. Each push clips to its rectangle inside the one before;
 * the last pop turns clipping off.
 */
public class ScissorStack {
	static final ArrayList<Rectangle> stack = new ArrayList<Rectangle>();

	public static void pushScissor(Rectangle r) {
		// A copy, so the caller may change its rectangle after pushing.
		Rectangle clip = new Rectangle();
		clip.x = r.x;
		clip.y = r.y;
		clip.width = r.width;
		clip.height = r.height;
		if (stack.isEmpty()) {
			GLHelper.gl.glEnable(GLES10.GL_SCISSOR_TEST);
		} else {
			Rectangle outer = stack.get(stack.size() - 1);
			// Intersection with the outer clip: outer (0,0,100,100) and new (50,50,100,100) give
			// right 100, top 100 and a clip of (50,50,50,50).
			int right = Math.min(clip.x + clip.width, outer.x + outer.width);
			int top = Math.min(clip.y + clip.height, outer.y + outer.height);
			clip.x = Math.max(clip.x, outer.x);
			clip.y = Math.max(clip.y, outer.y);
			// Rectangles that do not overlap give zero width or height, which clips everything.
			clip.width = Math.max(right - clip.x, 0);
			clip.height = Math.max(top - clip.y, 0);
		}
		stack.add(clip);
		apply(clip);
	}

	public static void popSicssor() {
		// An extra pop is ignored rather than failing.
		if (stack.isEmpty())
			return;
		stack.remove(stack.size() - 1);
		if (stack.isEmpty())
			GLHelper.gl.glDisable(GLES10.GL_SCISSOR_TEST);
		else
			apply(stack.get(stack.size() - 1));
	}

	static void apply(Rectangle clip) {
		GLHelper.gl.glScissor(clip.x, clip.y, clip.width, clip.height);
	}
}
