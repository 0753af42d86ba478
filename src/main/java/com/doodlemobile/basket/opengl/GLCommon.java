/*
 * Texture, Animation and ImageView draw through this GL subset. It covers texture names made and
 * deleted one at a time, texture binding and parameters, viewport, clearing and capability and
 * scissor state.
 */
package com.doodlemobile.basket.opengl;

/**
 * The GL calls the game makes. The renderer behind it is not part of this program; see
 * stubs/ for the stand-in used here.
 */
public interface GLCommon {
	int glGenTexture();

	void glDeleteTexture(int texture);

	void glBindTexture(int target, int texture);

	void glTexParameterf(int target, int pname, float param);

	void glViewport(int x, int y, int width, int height);

	void glClearColor(float red, float green, float blue, float alpha);

	void glClear(int mask);

	void glEnable(int cap);

	void glDisable(int cap);

	void glScissor(int x, int y, int width, int height);
}
