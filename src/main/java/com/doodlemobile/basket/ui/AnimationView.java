/*
 * Shows a frame-based animation in the UI tree, keeping layout-side and render-side copies of its
 * state. Setters and update() store values on this side (lred to lalpha, layout params,
 * lastframeId) and post them as numbered messages, with floats packed through
 * Float.floatToIntBits. handleRenderMessage unpacks them into red to alpha, sx, sy and frameId,
 * which render() reads. update() ticks the animation state and posts a frame id only when it
 * changes. commit() queues the view for drawing only once a frame id other than -1 has been seen.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderCommands;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Animation;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.trailer.TweenColor;

public class AnimationView extends UIView implements Snapshot, TweenColor.Target{
	
	/**
	 * Last frame id seen by update(); -1 means none yet, so commit() queues nothing until the
	 * first real frame.
	 */
	protected int lastframeId = -1;
	protected Animation animation;
	protected Animation.State anistate;
	/**
	 * Layout-side colour mask returned by the getters; red to alpha below are the render-side
	 * copies, which change through messages and attribute init.
	 */
	float lred = 1f, lgreen = 1f, lblue = 1f,lalpha = 1f;
	float red = 1f, green = 1f, blue = 1f, alpha = 1f;
	float sx = 1.0f, sy = 1.0f;
	/**
	 * Render-side frame index passed to Animation.render, set from message 10.
	 */
	int frameId;
	
	public AnimationView(IContext context, int resid) {
		this(context, Animation.loadResource(context, resid));
	}
	
	public AnimationView(IContext context, Animation animation) {
		super(context);
		this.animation = animation;
		anistate = animation.createState();
	}

	/**
	 * Without an animation attribute, animation and anistate stay null, and the methods here check
	 * for that before using them.
	 */
	public AnimationView(IContext context, AttributeSet attrs) {
		super(context, attrs);

		initFromAttributes(context, attrs);
	}
	
	private void initFromAttributes(IContext context, AttributeSet attrs) {
    	int animationid = attrs.getAttributeResourceValue(null, "animation", -1);
    	if (animationid != -1) {
    		animation = Animation.loadResource(context, animationid); 
    		anistate = animation.createState();
    		
    		// A missing action attribute passes -1 to changeAction.
    		int actionid = attrs.getAttributeResourceValue(null, "action", -1);
    		anistate.changeAction(actionid);
    	}
    	
    	// Both copies are set directly because nothing has rendered yet; each channel defaults to
    	// 1.
    	lred = red = attrs.getAttributeFloatValue(null, "red", 1f); 
    	lgreen = green = attrs.getAttributeFloatValue(null, "green", 1f); 
    	lblue = blue = attrs.getAttributeFloatValue(null, "blue", 1f); 
    	lalpha = alpha = attrs.getAttributeFloatValue(null, "alpha", 1f); 
    }

	@Override
	public void activeResources() {
		if (animation != null)
			animation.activeResources();
	}
	
	public int getAction() {
		return anistate == null ? -1 : anistate.getAction();
	}
	
	public void changeAction(int actionid) {
		if (anistate != null)
			anistate.changeAction(actionid);
	}
	
	@Override
	public void commit(RenderQueue rqm) {
		if  (!mVisible)
			return;
		RenderCommands.commitEnterScope(rqm, this);
		super.commit(rqm);
		if (anistate != null && lastframeId != -1) {
			rqm.add(this);
		}
		RenderCommands.commitLeaveScope(rqm, this);
	}
	
	/**
	 * Example: frames 0, 0, 1 over three ticks post one message for 0 and one for 1. A change to
	 * -1 posts nothing, so the render side keeps the old frame id while commit() stops queueing.
	 */
	public void update(long timeSpan) {		
		if (anistate != null) {
			anistate.tick(timeSpan);
			int newFrameId = anistate.getFrameId();
			if (newFrameId != lastframeId) {
				lastframeId = newFrameId;
				if (newFrameId != -1)
					mContext.postMessage(this, 10, newFrameId, null); // frame id
			}
		}
		super.update(timeSpan);
	}
	
	/**
	 * Layout params change at once, and each axis goes out as its own message (8 for x, 9 for y)
	 * so the render side gets the same values.
	 */
	public void setScale(float scale) {
		mLayoutParams.sx = scale;
		mLayoutParams.sy = scale;
		mContext.postMessage(this, 8, Float.floatToIntBits(scale), null);
		mContext.postMessage(this, 9, Float.floatToIntBits(scale), null);
	}
	
	public void setScale(float scalex, float scaley) {
		mLayoutParams.sx = scalex;
		mLayoutParams.sy = scaley;
		mContext.postMessage(this, 8, Float.floatToIntBits(scalex), null);
		mContext.postMessage(this, 9, Float.floatToIntBits(scaley), null);
	}
	
	public void setScaleX(float scalex) {
		mLayoutParams.sx = scalex;
		mContext.postMessage(this, 8, Float.floatToIntBits(scalex), null);
	}
	
	public void setScaleY(float scaley) {
		mLayoutParams.sy = scaley;
		mContext.postMessage(this, 9, Float.floatToIntBits(scaley), null);
	}
	
	/**
	 * Re-sends the scale after each layout, so the render side matches mLayoutParams even when the
	 * params changed without a setter.
	 */
	@Override
	protected void onLayout(boolean changed, float l, float t, float r, float b) {
		super.onLayout(changed, l, t, r, b);
		
		if (mLayoutParams != null) {			
			mContext.postMessage(this, 8, Float.floatToIntBits(mLayoutParams.sx), null);
			mContext.postMessage(this, 9, Float.floatToIntBits(mLayoutParams.sy), null);
		}
	}
	
	
	public void setColorMask(float red, float green, float blue, float alpha) {
		lred = red; lgreen = green; lblue = blue; lalpha = alpha;
		mContext.postMessage(this, 4, Float.floatToIntBits(red), null);
		mContext.postMessage(this, 5, Float.floatToIntBits(green), null);
		mContext.postMessage(this, 6, Float.floatToIntBits(blue), null);
		mContext.postMessage(this, 7, Float.floatToIntBits(alpha), null);
	}
	
	/**
	 * Alpha is left as it was on both sides.
	 */
	public void setColorMask(float red, float green, float blue) {
		lred = red; lgreen = green; lblue = blue; 
		mContext.postMessage(this, 4, Float.floatToIntBits(red), null);
		mContext.postMessage(this, 5, Float.floatToIntBits(green), null);
		mContext.postMessage(this, 6, Float.floatToIntBits(blue), null);
	}
	
	public void setAlpha(float alpha) {
		lalpha = alpha;
		mContext.postMessage(this, 7, Float.floatToIntBits(alpha), null);
	}
	
	public int getFrameId() { 
		return anistate == null ? -1 : anistate.getFrameId();
	}
	
	/**
	 * The getters report the last values requested, which can run ahead of what the render side
	 * has drawn.
	 */
	public float getRed() { return lred; }
	
	public float getGreen() { return lgreen; }
	
	public float getBlue() { return lblue; }
	
	public float getAlpha() { return lalpha; }
	
	@Override
	public void release() {
		
	}

	@Override
	public void handleRenderMessage(int what, int arg1, Object obj) {
		// 3: animation, 4-7: color mask, 8/9: scale, 10: frame id
		switch(what) {
		case 4:
			// Each float was packed by floatToIntBits, so intBitsToFloat restores it bit for bit.
			red = Float.intBitsToFloat(arg1);
			break;
		case 5:
			green = Float.intBitsToFloat(arg1);
			break;
		case 6:
			blue = Float.intBitsToFloat(arg1);
			break;
		case 7:
			alpha = Float.intBitsToFloat(arg1);
			break;
		case 3:
			animation = (Animation) obj;
			break;
		case 8:
			sx = Float.intBitsToFloat(arg1);
			break;
		case 9:
			sy = Float.intBitsToFloat(arg1);
			break;
		case 10:
			frameId = arg1;
			break;
		default:
			super.handleRenderMessage(what, arg1, obj);
		}
	}

	/**
	 * Draws with the local matrix scaled by sx and sy, tinted by the render-side colour mask.
	 */
	@Override
	public void render(GLCommon gl, MatrixStack curms) {
		if (animation != null) {
			curms.push();
			curms.push_scale(sx, sy);
			animation.render(gl, curms, frameId, red, green, blue, alpha);
			curms.pop();
		}
	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		if (animation != null) animation.loadNeededResource(gl);
	}	

}
