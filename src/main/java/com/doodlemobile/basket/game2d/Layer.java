/*
 * Base of the scene layers: holds the context, remembers the camera that each update passes and
 * keeps the id read from the element. Commit, activation and loading do nothing here. Only update
 * sets logic_camera, so a subclass that overrides update must call super.update.
 */
package com.doodlemobile.basket.game2d;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * One plane of a scene, drawn in the order the map lists them. The map finds a layer by the id
 * attribute of its element.
 */
public class Layer {
	protected IContext context;
	/** The scene's camera, as the last update passed it. */
	protected Camera logic_camera;
	/**
	 * Stays -1 when the element has no id; findLayerById compares against this value.
	 */
	int id = -1;

	protected Layer(IContext context, AttributeSet attrs) {
		this.context = context;
	}

	/**
	 * Reads the layer's element, where the parser stands. Its children and end tag are left to
	 * the subclass that reads them; the map skips what is left.
	 */
	protected void rInflate(XmlPullParser parser, IContext context, AttributeSet attrs)
			throws IOException, XmlPullParserException {
		// Reads the id attribute as a resource id, with -1 when it is absent.
		id = attrs.getIdAttributeResourceValue(-1);
	}

	protected void update(long timeSpan, Camera camera) {
		logic_camera = camera;
	}

	public void commitSprites(RenderQueue rqm) {
	}

	protected void activeResources() {
	}

	protected void loadNeededResource(GLCommon gl) {
	}
}
