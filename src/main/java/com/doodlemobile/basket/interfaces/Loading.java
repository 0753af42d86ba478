/*
 * Covers the loading screen's steps: activating and loading its resources, resizing, updating and
 * committing to a RenderQueue.
 */
package com.doodlemobile.basket.interfaces;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * The screen shown while HWResourceManager.isLoading().
 */
public interface Loading {
	void activeResources();

	void onSurfaceChanged(int w, int h);

	void update(long timespan);

	void commit(RenderQueue rqm);

	void load(GLCommon gl);
}
