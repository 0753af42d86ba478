/*
 * Holds one static GL handle, set when the activity creates its view.
 */
package com.doodlemobile.basket;

import com.doodlemobile.basket.opengl.GLCommon;

/**
 * The GL of the running surface, for code that loads outside a render call.
 */
public class GLHelper {
	public static GLCommon gl;
}
