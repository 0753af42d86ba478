/*
 * Wraps a UIView as the engine's loading screen. It forwards resource activation, loading,
 * resizing, commit and update to the view whenever the view is not null. Its own render only
 * clears the colour buffer to a fixed opaque colour, and release does nothing.
 */
package com.a1.game.vszombies;

import javax.microedition.khronos.opengles.GL10;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.UIView;

public class Loading implements
		com.doodlemobile.basket.interfaces.Loading, Snapshot {
	
	UIView loading_view;
	
	public Loading (UIView loadingview) {
		loading_view  = loadingview;
	}
	
	@Override
	public void activeResources () {
		if (loading_view != null) {
			loading_view.activeResources();
		}
	}

	@Override
	public void commit(RenderQueue rqm) {
		// Adds itself to the queue before the view commits, so this object's clearing render is
		// queued ahead of the view's entries.
		rqm.add(this);
		if (loading_view != null) {
			loading_view.commit(rqm);
		}

	}

	@Override
	public void load(GLCommon gl) {
		if (loading_view != null) {
			loading_view.loadNeededResource(gl);
		}
	}

	@Override
	public void onSurfaceChanged(int w, int h) {

		if (loading_view != null) {
			loading_view.onSurfaceChanged(w, h);
		}

	}

	@Override
	public void release() {

	}

	@Override
	public void render(GLCommon gl, MatrixStack ms) {

		// Fixed RGB with alpha 1, cleared before anything else is drawn; the matrix stack is not
		// used.
		gl.glClearColor(0.43137255f, 0.03529412f, 0.07450981f,1f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);		
		
	}
	
	@Override
	public void update(long timespan) {
		
		if (loading_view != null) {
			loading_view.update(timespan);
		}
	}

}
