/*
 * Renders under the current MatrixStack transform; SnapshotImpl passes itself as the snapshot
 * argument.
 */
package com.doodlemobile.basket.graphics;

import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

public interface Drawable {
	void render(GLCommon gl, MatrixStack ms, Object snapshot);
}
