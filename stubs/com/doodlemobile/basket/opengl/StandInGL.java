// Stand-in: replaces the game's OpenGL ES renderer (the GL surface and its GL context), which is
// not part of this program. It hands out texture names and does nothing else.
package com.doodlemobile.basket.opengl;

public class StandInGL implements GLCommon {
	int lastTexture = 0;

	@Override
	public int glGenTexture() {
		return ++lastTexture;
	}

	@Override
	public void glDeleteTexture(int texture) {
	}

	@Override
	public void glBindTexture(int target, int texture) {
	}

	@Override
	public void glTexParameterf(int target, int pname, float param) {
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
	}

	@Override
	public void glClearColor(float red, float green, float blue, float alpha) {
	}

	@Override
	public void glClear(int mask) {
	}

	@Override
	public void glEnable(int cap) {
	}

	@Override
	public void glDisable(int cap) {
	}

	@Override
	public void glScissor(int x, int y, int width, int height) {
	}
}
