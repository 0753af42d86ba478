/*
 * A vertically scrolling panel whose first child is a scroll bar and whose other children are
 * stacked top to bottom. Dragging moves the content, releasing it flings with deceleration, and
 * overscroll eases back. scrolly is the shared offset: the touch handlers and update() change it,
 * forceScrollBound() clamps it, moves the bar and posts the new content top, and calcLocalYf and
 * translateLocalEvent add it back when mapping touches. Each layout and update posts the view's
 * screen bounds as messages 3-6. handleRenderMessage turns these into a pixel scissor rectangle,
 * which enterScope pushes and leaveScope pops around the children.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.doodlemobile.basket.graphics.ScissorStack;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MathUtil;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.basket.util.Rectangle;

public class ScrollViewBar extends Panel {
   private final String tag = "ScrollViewBar" ;  
   /**
    * Content offset: 0 shows the first row at the top and maxscrolly shows the end, while values
    * past either end are overscroll.
    */
   float scrolly = 0f;
   /**
    * Velocity in units per millisecond, smoothed while dragging and decayed by update() during a
    * fling.
    */
   float scrollv = 0f;
   /**
    * Holds scrolly plus the finger y at touch-down, so scroll_base - y makes the content follow
    * the finger.
    */
   float scroll_base = 0f;
   boolean running = false;
   boolean restoring = false;
   public float maxscrolly = 0f;
   long lasttimestamp;
   protected float downx, downy;
   /**
    * Overscroll allowed past each end, read from layout_so; with 0, scrolly stays within 0 to
    * maxscrolly.
    */
   private float scroll_offset = 0f;
   /**
    * Gap kept at each end of the bar's track.
    */
   private float bar_offset = 0;
   private float bar_l,bar_r,bar_h;
   private UIView bar;
   private float panel_height;
   /**
    * A move this far from the touch-down point on either axis takes the gesture away from a child.
    */
   protected float xeps = 10f, yeps = 10f;
	public ScrollViewBar(IContext context, AttributeSet attrs) {
		super(context, attrs);
		scroll_offset = attrs.getAttributeFloatValue(null,"layout_so",0f);
	}
	
	public Rectangle scissorRect = new Rectangle();
	
	/**
	 * Adds scrolly so local y is in content coordinates, then rotates by lrotation about the
	 * horizontal centre.
	 */
	@Override
	protected float calcLocalYf(float xf, float yf) {
		float xx = xf - (mLeft + mRight) / 2f;
		float yy = yf - mTop+scrolly;
		return -xx * MathUtil.sin(lrotation) + yy * MathUtil.cos(lrotation);
	}
	
	/**
	 * Clamps the point into this view's bounds before asking the parent, so a point scrolled out
	 * of view maps to the visible edge.
	 */
	public float getScreenY(float vx, float vy) {
		vx += (mLeft + mRight)/2f;
		if (vx < mLeft) vx = mLeft;
		if (vx > mRight) vx = mRight;
		vy += (mTop-scrolly);
		if (vy < mTop) vy = mTop;
		if (vy > mBottom) vy = mBottom;
		float retx = vx;
		if (mParent != null)
			retx = mParent.getScreenY(vx, vy);
		return retx;
	}
	
	
	@Override
	protected void translateLocalEvent(MotionHelper ev) {
		ev.offsetLocation(-(mLeft + mRight) / 2f,
				-mTop+scrolly);
	}

	@Override
	public boolean dispatchTouchEvent(MotionHelper ev) {
		float xf = ev.getX();
		float yf = ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downx = xf;
			downy = yf;
		}
		
		boolean handled = false;
		// Past the threshold, the child gets a CANCEL and the gesture restarts as this view's DOWN
		// at the current point, so scrolly does not jump.
		if (mMotionTarget != null && ev.getAction() == MotionEvent.ACTION_MOVE
				&& (Math.abs(xf - downx) > xeps || Math.abs(yf - downy) > yeps)) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(ev);
			ev.setLocation(xf, yf);
			ev.setAction(MotionEvent.ACTION_DOWN);
			handled = onTouchEvent(ev);
		} else if (mMotionTarget != null && ev.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
			ev.setAction(MotionEvent.ACTION_CANCEL);
			super.dispatchTouchEvent(ev);
			ev.setLocation(xf, yf);
			ev.setAction(MotionEvent.ACTION_DOWN);
			onTouchEvent(ev);
			ev.setAction(MotionEvent.ACTION_POINTER_DOWN);
			onTouchEvent(ev);
			handled = true;
		} else {
			handled = super.dispatchTouchEvent(ev);
		}
		
		return handled;
	}

	/**
	 * Consumes every action, so once the gesture belongs to this view no touch falls through.
	 */
	@Override
	public boolean onTouchEvent(MotionHelper event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			updateDrag(event);
			break;
		case MotionEvent.ACTION_DOWN:
			startDrag(event);
			break;
		case MotionEvent.ACTION_UP:
			updateDrag(event);
			onDragOver(event);
			break;
		}
		return true;
	}
	
	public void update(long timespan) {
		if (running) {
			// Deceleration is 3 per second against the sign of scrollv. Example: scrollv 0.5 and
			// 16 ms give newv 0.452 and move scrolly by about 7.2.
			float t = timespan * 0.001f;
			float a = scrollv < 0 ? 3.0f : -3.0f;

			float newv = scrollv + a * t;
			// A sign change or zero ends the fling, but this tick still moves by newv.
			if (scrollv * newv <= 0) { // just stop
				running = false;
			}
			
			scrolly += timespan * newv;
			scrollv = newv;		
			// Leaving the range hands over to the restoring branch below.
			if (scrolly < 0 || scrolly > maxscrolly) {
				running = false;
				restoring = true;
			}
			forceScrollBound();
		}
		
		if (restoring) {
			// Eases back a fifth of the overshoot per update: -10 becomes -8, then -6.4, and with
			// maxscrolly 50, 60 becomes 58. The 0.01 margin ends the easing.
			if (scrolly < -0.01f) {
				scrolly = scrolly * 4.0f / 5.0f;
				forceScrollBound();
			} else if (scrolly > maxscrolly + 0.01f) {
				Log.w("tag", "maxscrollyscrolly " + scrolly);
				scrolly = scrolly - (scrolly - maxscrolly) * 1.0f / 5.0f;
				forceScrollBound();
			}else {
				restoring = false;
			}
		}
		
		// Needs a parent; the scissor bounds are re-sent every update so they follow the parent's
		// current mapping.
		float sl = mParent.getScreenX(mLeft, mTop);
		float st = mParent.getScreenY(mLeft, mTop);
		float sr = mParent.getScreenX(mRight, mBottom);
		float sb = mParent.getScreenY(mRight, mBottom);

		// 3-6: scissor left, bottom, width, height
		mContext.postMessage(this, 3, Float.floatToIntBits(sl), null);
		mContext.postMessage(this, 4, Float.floatToIntBits(sb), null);
		mContext.postMessage(this, 5, Float.floatToIntBits(sr - sl), null);
		mContext.postMessage(this, 6, Float.floatToIntBits(st - sb), null);
		
		super.update(timespan);
	}
	
	@Override
	public boolean isInside(float xf, float yf) {
		return mVisible && xf >= mLeft && xf <= mRight && yf >= mTop
				&& yf <= mBottom;
	}

	/**
	 * Stops any fling or easing so the finger takes over from the current offset.
	 */
	private void startDrag(MotionHelper event) {
		running = false;
		restoring = false;
		scroll_base = scrolly + event.getY();
		lasttimestamp = event.getEventTime();
	}

	private void updateDrag(MotionHelper event) {
		// scrolled is this move's change in scrolly, and the velocity blends 60% old with 40% of
		// this move's rate. Example: 12 units in 20 ms from scrollv 0 gives 0.24.
		float scrolled = scroll_base - event.getY() - scrolly;
		scrolly = scroll_base - event.getY();
		long timespan = event.getEventTime() - lasttimestamp;
		if (timespan != 0) 
			scrollv = scrollv * 0.6f + scrolled / timespan * 0.4f;
		lasttimestamp = event.getEventTime();
		forceScrollBound();	
	}

	/**
	 * Release only starts the fling; update() then decays the velocity the drag left in scrollv.
	 */
	private void onDragOver(MotionHelper event) {
		running = true;
	}

	@Override
	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		// Skips unless the bounds changed or a relayout is forced, since this re-posts the offsets
		// and scissor bounds.
		if (!(changed || bForceLayout))
			return ;
		// Content origin: the horizontal centre, with the top shifted up by the current scroll.
		l_relativex = (l + r) / 2f;
		l_relativey = t - scrolly;
		// 0/1: relative x/y
		mContext.postMessage(this, 0, Float.floatToIntBits(l_relativex), null);
		mContext.postMessage(this, 1, Float.floatToIntBits(l_relativey), null);
		float sl = mParent.getScreenX(l, t);
		float st = mParent.getScreenY(l, t);
		float sr = mParent.getScreenX(r, b);
		float sb = mParent.getScreenY(r, b);
		
		mContext.postMessage(this, 3, Float.floatToIntBits(sl), null);
		mContext.postMessage(this, 4, Float.floatToIntBits(sb), null);
		mContext.postMessage(this, 5, Float.floatToIntBits(sr - sl), null);
		mContext.postMessage(this, 6, Float.floatToIntBits(st - sb), null);
	
		Log.w("tag","--------scrollview----------- "+sl+" "+st+" "+(sr-sl)+" "+(st-sb));
		UIView[] children = mChildren;
		float ct = 0f;
		int len = mChildrenCount;
		float width = r - l;
		// first child is the scroll bar, the rest are stacked vertically
		bar = children[0];
		LayoutParams bar_lp = bar.getLayoutParams();
		float bar_x = bar_lp.parentanchorx * width;
		float bar_w = bar.getMeasuredWidth();
		bar_h = bar.getMeasuredHeight();
		float bar_cl = bar_x + (-0.5f - bar_lp.anchorx) * bar_w;
		float bar_cr = bar_cl + bar_w;
		float bar_ct;
		// On relayout the bar keeps its current top unless that top is at or above bar_offset.
		if (bar.getTop() <= bar_offset)
			bar_ct = bar_offset;
		else
			bar_ct = bar.getTop();
		float bar_cb = bar_ct + bar_h;
		bar_l = bar_cl;
		bar_r = bar_cr;
		bar.layout(bar_cl, bar_ct, bar_cr, bar_cb);
		
		this.panel_height = this.getMeasuredHeight();
		// Rows are placed and summed by lp.height, not measured height, and centred by their
		// anchors like the bar.
		for (int i = 1; i <= len - 1; i++) {
			UIView child = children[i];
			LayoutParams lp = child.getLayoutParams();
			float cl = lp.parentanchorx * width
					+ (-0.5f - lp.anchorx) * child.getMeasuredWidth();
			float cr = cl + child.getMeasuredWidth();
			float cb = ct + lp.height;
			child.layout(cl, ct, cr, cb);
			
			ct += lp.height;
		}
		
		// Example: rows of 100, 100 and 50 in a panel 200 high give maxscrolly 50, and content
		// shorter than the panel gives 0.
		if (len > 0){
			maxscrolly =  Math.max(ct - getLayoutParams().height, 0.0f);
		}
	}

	/**
	 * Clamps scrolly to the range -scroll_offset to maxscrolly + scroll_offset, moves the bar to
	 * match, and posts the content top as message 1. It needs onLayout to have run first, since
	 * that sets bar and its sizes.
	 */
	public void forceScrollBound() {
		if (scrolly > maxscrolly + scroll_offset)
			scrolly = maxscrolly + scroll_offset;
		if (scrolly < -scroll_offset)
			scrolly = -scroll_offset;	
		float bar_ct;
		float bar_cb;
		
		// Overscroll at the top lifts the bar above its start by the same amount.
		if (scrolly < 0){	
			bar_ct = bar_offset + scrolly;
			bar_cb = bar_ct + bar_h;
			bar.layout(bar_l,bar_ct,bar_r,bar_cb);
	
		} else if(scrolly > maxscrolly){
			// Overscroll at the bottom pushes the bar's bottom past panel_height - bar_offset by
			// the overshoot.
			bar_cb = maxscrolly + panel_height - bar_offset + scrolly - maxscrolly;
			bar_ct = bar_cb - bar_h;
			bar.layout(bar_l, bar_ct, bar_r, bar_cb);
		} else {
			// Between the ends, the bar moves in proportion. With bar_offset 0, maxscrolly 50,
			// panel_height 250, bar_h 50 and scrolly 25, bar_ct = 250 * 25 / 50 = 125. Content
			// that fits (maxscrolly 0) keeps the bar at the top.
			bar_ct = bar_offset + (maxscrolly + panel_height - bar_h -2*bar_offset)*(maxscrolly == 0 ? 0 : scrolly/maxscrolly);
			bar_cb = bar_ct + bar_h;
			bar.layout(bar_l,bar_ct,bar_r,bar_cb);
		}
		l_relativey = mTop - scrolly;
		mContext.postMessage(this, 1, Float.floatToIntBits(mTop-scrolly), null);
	}
	
	@Override
	public void handleRenderMessage(int what, int arg1, Object obj) {
		switch (what) {
		case 3:
			// Adding 0.5 maps a centred coordinate, -0.5 to 0.5 across the surface, onto 0 to the
			// surface size. The global motion adjust and factor then give whole pixels, with
			// fractions truncated.
			scissorRect.x = (int) ((-MotionHelper.globalMotionAdjustX  + (Float.intBitsToFloat(arg1) + 0.5f) * mContext.getSurfaceWidth()) / MotionHelper.globalMotionFactoryX);
			break;
		case 4:
			scissorRect.y = (int) ((-MotionHelper.globalMotionAdjustY + (Float.intBitsToFloat(arg1) + 0.5f) * mContext.getSurfaceHeight()) / MotionHelper.globalMotionFactoryY);
			break;
		case 5:
			scissorRect.width = (int) (Float.intBitsToFloat(arg1) * mContext.getSurfaceWidth() / MotionHelper.globalMotionFactoryX);
			break;
		case 6:
			scissorRect.height = (int) (Float.intBitsToFloat(arg1) * mContext.getSurfaceHeight() / MotionHelper.globalMotionFactoryY);
			break;
		default:
			super.handleRenderMessage(what, arg1, obj);
		}
	}
	
	@Override
	public void enterScope(GLCommon gl, MatrixStack curms) {
		// The scissor is pushed before the panel's own scope, so the children are clipped to the
		// visible area; leaveScope pops it first.
		ScissorStack.pushScissor(scissorRect);
		super.enterScope(gl, curms);
	}
	
	@Override
	public void leaveScope(GLCommon gl, MatrixStack curms) {
		ScissorStack.popSicssor();
		super.leaveScope(gl, curms);
	}
}
