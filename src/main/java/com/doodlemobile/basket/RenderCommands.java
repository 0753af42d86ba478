/*
 * The two commit methods add Scope snapshots to the queue. Because the queue renders in insertion
 * order, a caller commits enter, then its children, then leave. At render time each Scope calls
 * the view's enterScope or leaveScope with the frame's GL and matrix stack.
 */
package com.doodlemobile.basket;

import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.UIView;

/**
 * Queue entries that bracket a view's drawing: entering its scope (its transform, its clip)
 * before its children render and leaving it after.
 */
public class RenderCommands {
	public static void commitEnterScope(RenderQueue rqm, UIView view) {
		rqm.add(new Scope(view, true));
	}

	public static void commitLeaveScope(RenderQueue rqm, UIView view) {
		rqm.add(new Scope(view, false));
	}

	static class Scope implements Snapshot {
		final UIView view;
		final boolean enter;

		Scope(UIView view, boolean enter) {
			this.view = view;
			this.enter = enter;
		}

		@Override
		public void render(GLCommon gl, MatrixStack ms) {
			if (enter)
				view.enterScope(gl, ms);
			else
				view.leaveScope(gl, ms);
		}

		/**
		 * A Scope holds only the view and a flag, so there is nothing to give back.
		 */
		@Override
		public void release() {
		}
	}
}
