/*
 * Places a tree of views and moves their positions to the render side. A parent calls layout with
 * a frame in its own coordinates; onLayout takes that frame's centre as the local origin and posts
 * it as two render messages. handleRenderMessage copies those values into the fields that
 * enterScope pushes as a translation. A root has no parent, so update lays it out over the whole
 * surface until a layout has run. Touches enter in the parent's coordinates and
 * translateLocalEvent moves them into this view's; getScreenX/Y go the other way, adding centres
 * up to the root.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MathUtil;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.basket.util.Util;

/**
 * Base of every UI element. Units are game units; a view's frame (mLeft..mBottom) is in its
 * parent's local coordinates, and its own local origin is the centre of that frame. The root
 * takes the whole surface, so its local coordinates are the screen's, centred, y down.
 * Render-side state changes only through posted messages (0/1: relative x/y).
 */
public class UIView implements RenderQueue.RenderMessageHandler {
	protected IContext mContext;
	protected boolean mVisible = true;
	UIView mParent;
	/**
	 * Never null: both constructors create one, and the measurements and layout read it without
	 * checks.
	 */
	LayoutParams mLayoutParams;
	/**
	 * -1 means no id; findViewById(-1) therefore matches a view that has none.
	 */
	int mId = -1;
	float mLeft, mTop, mRight, mBottom;
	/** Logic-side position of the local origin in the parent; rotation in radians (none here). */
	float l_relativex, l_relativey, lrotation;
	/** Set when the next layout must run even if the frame did not change. */
	boolean bForceLayout = true;
	/** Render-side copies of l_relativex/y. */
	float relativex, relativey;

	public UIView(IContext context) {
		mContext = context;
		mLayoutParams = new LayoutParams();
	}

	public UIView(IContext context, AttributeSet attrs) {
		mContext = context;
		mLayoutParams = new LayoutParams(attrs);
		mId = attrs.getAttributeResourceValue(null, "id", -1);
		mVisible = attrs.getAttributeBooleanValue(null, "visible", true);
	}

	public int getId() {
		return mId;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public UIView findViewById(int id) {
		// Only this view is tested here.
		return id == mId ? this : null;
	}

	LayoutParams getLayoutParams() {
		return mLayoutParams;
	}

	float getTop() {
		return mTop;
	}

	/** A negative size in the layout params means the parent's size. */
	float getMeasuredWidth() {
		if (mLayoutParams.width >= 0)
			return mLayoutParams.width;
		// Example: a width of -1 under a parent whose frame runs from -400 to 400 measures 800;
		// with no parent it is the surface width.
		return mParent != null ? mParent.mRight - mParent.mLeft : mContext.getSurfaceWidth();
	}

	float getMeasuredHeight() {
		if (mLayoutParams.height >= 0)
			return mLayoutParams.height;
		return mParent != null ? mParent.mBottom - mParent.mTop : mContext.getSurfaceHeight();
	}

	/** Places this view at (l, t, r, b) in its parent's coordinates. */
	void layout(float l, float t, float r, float b) {
		// Exact float comparison, so laying out on the same frame gives changed false, and
		// onLayout then posts nothing unless bForceLayout is set.
		boolean changed = l != mLeft || t != mTop || r != mRight || b != mBottom;
		mLeft = l;
		mTop = t;
		mRight = r;
		mBottom = b;
		onLayout(changed, l, t, r, b);
		// Cleared only after onLayout has read it, so the first layout, and any layout after
		// onSurfaceChanged, always posts the origin.
		bForceLayout = false;
	}

	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		if (!(changed || bForceLayout))
			return;
		// The origin is the frame's centre: a frame of (10, 20, 30, 60) gives (20, 40); the root's
		// (-400, -240, 400, 240) gives (0, 0).
		l_relativex = (l + r) / 2f;
		l_relativey = (t + b) / 2f;
		// The message argument is an int, so the float travels as its raw bits and
		// handleRenderMessage restores it exactly with intBitsToFloat; what 0 is x and 1 is y.
		mContext.postMessage(this, 0, Float.floatToIntBits(l_relativex), null);
		mContext.postMessage(this, 1, Float.floatToIntBits(l_relativey), null);
	}

	/** The root view takes the whole surface, centred on the origin. */
	public void onSurfaceChanged(int w, int h) {
		bForceLayout = true;
		// Example: w 800 and h 480 give the frame (-400, -240, 400, 240). Setting the flag first
		// makes the origin post even if the frame did not change.
		layout(-w / 2f, -h / 2f, w / 2f, h / 2f);
	}

	/**
	 * A root that has not been laid out yet (or must be again) lays itself out on the surface.
	 */
	public void update(long timespan) {
		// Until the surface has a width this does nothing and is tried again on the next update.
		if (mParent == null && bForceLayout && mContext.getSurfaceWidth() > 0)
			onSurfaceChanged(mContext.getSurfaceWidth(), mContext.getSurfaceHeight());
	}

	public void commit(RenderQueue rqm) {
	}

	public void activeResources() {
	}

	public void loadNeededResource(GLCommon gl) {
	}

	/** Screen x of the local point (vx, vy), as a fraction of the surface width (-0.5..0.5). */
	float getScreenX(float vx, float vy) {
		// Adding the frame's centre turns a local point into the parent's coordinates; each parent
		// repeats this up to the root.
		vx += (mLeft + mRight) / 2f;
		vy += (mTop + mBottom) / 2f;
		if (mParent != null)
			return mParent.getScreenX(vx, vy);
		// Example: at the root vx 200 on a surface 800 wide gives 0.25.
		return vx / mContext.getSurfaceWidth();
	}

	/** Screen y of the local point, as a fraction of the surface height, upwards (GL's way). */
	float getScreenY(float vx, float vy) {
		vx += (mLeft + mRight) / 2f;
		vy += (mTop + mBottom) / 2f;
		if (mParent != null)
			return mParent.getScreenY(vx, vy);
		// Negated because y grows downward in these coordinates: vy 120 with a height of 480 gives
		// -0.25.
		return -vy / mContext.getSurfaceHeight();
	}

	/** Local x of the point (xf, yf) given in the parent's coordinates. */
	protected float calcLocalXf(float xf, float yf) {
		float xx = xf - (mLeft + mRight) / 2f;
		float yy = yf - (mTop + mBottom) / 2f;
		// Subtracts the frame's centre, then turns the offset by -lrotation; with lrotation 0, a
		// frame of x 10..30 and xf 25 give 5.
		return xx * MathUtil.cos(lrotation) + yy * MathUtil.sin(lrotation);
	}

	protected float calcLocalYf(float xf, float yf) {
		float xx = xf - (mLeft + mRight) / 2f;
		float yy = yf - (mTop + mBottom) / 2f;
		return -xx * MathUtil.sin(lrotation) + yy * MathUtil.cos(lrotation);
	}

	/** Moves an event from the parent's coordinates into this view's, for its children. */
	protected void translateLocalEvent(MotionHelper ev) {
		float xf = ev.getX();
		float yf = ev.getY();
		ev.setLocation(calcLocalXf(xf, yf), calcLocalYf(xf, yf));
	}

	/** (xf, yf) in the parent's coordinates. */
	public boolean isInside(float xf, float yf) {
		// The edges count as inside; an invisible view never contains a point.
		return mVisible && xf >= mLeft && xf <= mRight && yf >= mTop && yf <= mBottom;
	}

	/** The event is in the parent's coordinates (the root's: the screen's, centred). */
	public boolean dispatchTouchEvent(MotionHelper ev) {
		return onTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionHelper ev) {
		return false;
	}

	public void enterScope(GLCommon gl, MatrixStack curms) {
		curms.push();
		// Uses the render-side relativex/relativey, so drawing sees only the values delivered
		// through handleRenderMessage.
		curms.push_translate(relativex, relativey);
	}

	public void leaveScope(GLCommon gl, MatrixStack curms) {
		curms.pop();
	}

	@Override
	public void handleRenderMessage(int what, int arg1, Object obj) {
		// Any other what is ignored.
		switch (what) {
		case 0:
			relativex = Float.intBitsToFloat(arg1);
			break;
		case 1:
			relativey = Float.intBitsToFloat(arg1);
			break;
		}
	}

	/**
	 * Where a view sits in its parent: its size (negative: the parent's), the point of the parent
	 * it hangs from (parentanchor, -0.5..0.5 of the parent's size from its centre, plus x/y), the
	 * point of the view at that place (anchor, -0.5..0.5 of its own size, 0 the centre), and the
	 * scale an AnimationView renders with.
	 */
	public static class LayoutParams {
		/**
		 * -1 stands for the parent's size in getMeasuredWidth/Height; sx and sy start at 1, no
		 * scaling.
		 */
		float width = -1, height = -1;
		float x, y;
		float anchorx, anchory;
		float parentanchorx, parentanchory;
		float sx = 1f, sy = 1f;

		LayoutParams() {
		}

		LayoutParams(AttributeSet attrs) {
			// Read as text through Util.getFloatAttribute, so "100" and "100.5" both work.
			width = Util.getFloatAttribute(attrs, "layout_width", -1);
			height = Util.getFloatAttribute(attrs, "layout_height", -1);
			x = Util.getFloatAttribute(attrs, "layout_x", 0);
			y = Util.getFloatAttribute(attrs, "layout_y", 0);
			anchorx = Util.getFloatAttribute(attrs, "layout_anchorx", 0);
			anchory = Util.getFloatAttribute(attrs, "layout_anchory", 0);
			parentanchorx = Util.getFloatAttribute(attrs, "layout_parentanchorx", 0);
			parentanchory = Util.getFloatAttribute(attrs, "layout_parentanchory", 0);
		}
	}
}
