/*
 * An item a frame's queue renders. SnapshotImpl uses release to go back to its pool.
 */
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * One entry of a frame's RenderQueue.
 */
public interface Snapshot {
	void render(GLCommon gl, MatrixStack ms);

	/** Called once the frame that held this entry has been rendered. */
	void release();
}
