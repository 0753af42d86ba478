/*
 * A view holding others in a growable array, in the order they were added. Layout places each
 * child by anchors relative to this panel's centre. update, commit and resource calls go down to
 * every child in order. Touch dispatch gives a down to the topmost child that takes it and sends
 * the rest of that gesture to the same child.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.doodlemobile.basket.RenderCommands;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

/**
 * A view holding others. Children are drawn in order and hit from the last (topmost) down.
 */
public class Panel extends UIView {
	/**
	 * Starts with room for four children and doubles when full.
	 */
	UIView[] mChildren = new UIView[4];
	int mChildrenCount;
	/** The child that took the current gesture's down; it gets the rest of the gesture. */
	UIView mMotionTarget;

	public Panel(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	void addView(UIView child) {
		if (mChildrenCount == mChildren.length) {
			UIView[] grown = new UIView[mChildren.length * 2];
			System.arraycopy(mChildren, 0, grown, 0, mChildrenCount);
			mChildren = grown;
		}
		mChildren[mChildrenCount++] = child;
		child.mParent = this;
	}

	@Override
	public UIView findViewById(int id) {
		// This view is tested first, then each child's subtree depth first in insertion order, so
		// the first match wins.
		if (id == mId)
			return this;
		for (int i = 0; i < mChildrenCount; i++) {
			UIView found = mChildren[i].findViewById(id);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Each child hangs its anchor point on the parent's anchor point (local origin at the centre).
	 * For example parentanchorx 0.5 and anchorx 0.5 put the child's right edge on this panel's.
	 */
	@Override
	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		// Child positions are recomputed only on a size change or when bForceLayout is set.
		if (!(changed || bForceLayout))
			return;
		super.onLayout(changed, l, t, r, b);
		float width = r - l, height = b - t;
		for (int i = 0; i < mChildrenCount; i++) {
			UIView child = mChildren[i];
			LayoutParams lp = child.getLayoutParams();
			float cw = child.getMeasuredWidth();
			float ch = child.getMeasuredHeight();
			// For width 200, child width 40, parentanchorx 0 and anchorx 0: cl = 0 + 0 - 0.5 * 40
			// = -20, so the child spans -20 to 20, centred on the panel.
			float cl = lp.parentanchorx * width + lp.x + (-0.5f - lp.anchorx) * cw;
			float ct = lp.parentanchory * height + lp.y + (-0.5f - lp.anchory) * ch;
			child.layout(cl, ct, cl + cw, ct + ch);
		}
	}

	@Override
	public void update(long timespan) {
		super.update(timespan);
		for (int i = 0; i < mChildrenCount; i++) {
			// Hidden children are not updated.
			if (mChildren[i].mVisible)
				mChildren[i].update(timespan);
		}
	}

	@Override
	public void commit(RenderQueue rqm) {
		if (!mVisible)
			return;
		RenderCommands.commitEnterScope(rqm, this);
		for (int i = 0; i < mChildrenCount; i++)
			mChildren[i].commit(rqm);
		RenderCommands.commitLeaveScope(rqm, this);
	}

	@Override
	public void activeResources() {
		for (int i = 0; i < mChildrenCount; i++)
			mChildren[i].activeResources();
	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		for (int i = 0; i < mChildrenCount; i++)
			mChildren[i].loadNeededResource(gl);
	}

	/**
	 * The event comes in the parent's coordinates and is made local for the children. A down goes
	 * to the topmost visible child under it that takes it; that child then gets the gesture's
	 * moves and up. Otherwise this panel's onTouchEvent has it, in the coordinates it came in,
	 * and the event leaves with them too.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionHelper ev) {
		float xf = ev.getX();
		float yf = ev.getY();
		int action = ev.getAction();
		boolean handled = false;
		if (action == MotionEvent.ACTION_DOWN) {
			// Each down starts a new gesture, so a target from an unfinished earlier gesture is
			// dropped.
			mMotionTarget = null;
			translateLocalEvent(ev);
			float lx = ev.getX();
			float ly = ev.getY();
			// From last to first, so later children, drawn on top, are hit first; the loop stops
			// at the first child that takes the event.
			for (int i = mChildrenCount - 1; i >= 0 && !handled; i--) {
				UIView child = mChildren[i];
				if (child.isInside(lx, ly) && child.dispatchTouchEvent(ev)) {
					mMotionTarget = child;
					handled = true;
				}
				// A child may translate the event further, so the local coordinates are restored
				// before the next child sees it.
				ev.setLocation(lx, ly);
			}
			ev.setLocation(xf, yf);
			// The panel's own handler runs only if no child took the down.
			return handled || onTouchEvent(ev);
		}
		UIView target = mMotionTarget;
		// With no child target, moves and the up go to this panel's own handler.
		if (target == null)
			return onTouchEvent(ev);
		// up and cancel end the gesture
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			mMotionTarget = null;
		translateLocalEvent(ev);
		handled = target.dispatchTouchEvent(ev);
		// Restored so the caller sees its own coordinates again.
		ev.setLocation(xf, yf);
		return handled;
	}
}
