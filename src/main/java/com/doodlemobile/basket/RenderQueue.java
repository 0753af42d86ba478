/*
 * Collects snapshots while the game commits and plays them back in render; RenderMessageHandler is
 * the callback that the activity's posted messages reach.
 */
package com.doodlemobile.basket;

import java.util.ArrayList;

import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * The snapshots committed for one frame, rendered in the order they were added.
 */
public class RenderQueue {
	public interface RenderMessageHandler {
		void handleRenderMessage(int what, int arg1, Object obj);
	}

	final ArrayList<Snapshot> snapshots = new ArrayList<Snapshot>();

	public void add(Snapshot snapshot) {
		snapshots.add(snapshot);
	}

	/**
	 * Renders every snapshot, then releases them and empties the queue for the next frame.
	 */
	public void render(GLCommon gl, MatrixStack ms) {
		for (int i = 0; i < snapshots.size(); i++)
			snapshots.get(i).render(gl, ms);
		// Releases start only after every snapshot has rendered, so none is released while later
		// ones still draw.
		for (int i = 0; i < snapshots.size(); i++)
			snapshots.get(i).release();
		snapshots.clear();
	}
}
