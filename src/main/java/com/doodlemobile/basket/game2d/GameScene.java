/*
 * Owns a camera and the layer array, and passes its width and height to the camera, so a replaced
 * camera takes the scene's size. update, commit, activeResources and loadNeededResource each walk
 * the layers in array order, so the first layer's snapshots render first.
 */
package com.doodlemobile.basket.game2d;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

/**
 * A scene of layers seen through a camera. The activity updates it each frame (camera first,
 * then each layer) and commits its layers in order.
 */
public class GameScene {
	protected IContext mContext;
	protected Camera camera;
	Layer[] layers = new Layer[0];
	float width = 800f, height = 480f;

	protected GameScene(IContext context) {
		mContext = context;
		// The new camera's default 800x480 matches the scene's own default.
		camera = new Camera(context);
	}

	public Camera getCamera() {
		return camera;
	}

	protected void setCamera(Camera camera) {
		this.camera = camera;
		// A new camera takes the scene's size at once, replacing whatever size it had.
		camera.setSize(width, height);
	}

	protected void setLayers(Layer[] layers) {
		// Stored as given, so later changes to the array show up in the scene.
		this.layers = layers;
	}

	/** The size of the view the camera shows, in game units. */
	protected void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		camera.setSize(width, height);
	}

	public float getWidth() {
		return width;
	}

	public void update(long timeSpan) {
		camera.update(timeSpan);
		for (int i = 0; i < layers.length; i++)
			layers[i].update(timeSpan, camera);
	}

	public void commit(RenderQueue rqm) {
		for (int i = 0; i < layers.length; i++)
			layers[i].commitSprites(rqm);
	}

	public void activeResources() {
		for (int i = 0; i < layers.length; i++)
			layers[i].activeResources();
	}

	public void loadNeededResource(GLCommon gl) {
		for (int i = 0; i < layers.length; i++)
			layers[i].loadNeededResource(gl);
	}

	/** A touch the UI did not take; true when the scene used it. */
	public boolean onTouchEvent(MotionHelper event) {
		// The base scene takes no touches.
		return false;
	}
}
