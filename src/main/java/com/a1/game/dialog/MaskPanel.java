/*
 * Implements a panel that marks every touch as handled and, while visible, queues itself to draw a
 * rectangle across its laid-out bounds through Util.nativeRenderRect. Layout runs apart from
 * rendering, so new bounds travel as posted messages, each carrying a float's bits in an int.
 * handleRenderMessage turns them back into the left, top, right and bottom fields that render
 * reads.
 */
package com.a1.game.dialog;

import android.util.AttributeSet;

import com.a1.game.vszombies.MainGame;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.Panel;
import com.doodlemobile.basket.util.MotionHelper;
import com.doodlemobile.basket.util.Util;

public class MaskPanel extends Panel implements Snapshot{
	float left, top, right, bottom;
	MainGame main;
	
	public MaskPanel(IContext context, AttributeSet attrs, MainGame main) {
		super(context, attrs);
		this.main = main;
	}
	
	@Override
	public boolean onTouchEvent(MotionHelper motion) {
		return true;
	}
	

	@Override
	public void commit(RenderQueue rqm) {
		// The panel is queued ahead of anything super.commit adds; a hidden panel still passes the
		// queue on to super.
		if(mVisible){
			rqm.add(this);
		}
		super.commit(rqm);
	}

	@Override
	protected void onLayout(boolean changed, float left, float top,
			float right, float bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// hand the new bounds to the render thread: 16 left, 17 top, 18 right, 19 bottom
		if(changed){
			mContext.postMessage(this, 16, Float.floatToIntBits(left), null);
			mContext.postMessage(this, 17, Float.floatToIntBits(top), null);
			mContext.postMessage(this, 18, Float.floatToIntBits(right), null);
			mContext.postMessage(this, 19, Float.floatToIntBits(bottom), null);
		}
	}

	@Override
	public void render(GLCommon gl, MatrixStack ms) {
		Util.nativeRenderRect(ms.getNativeObj(), left, top, right, bottom, 0, 0, 0, 0.4f);
	}
	
	@Override
	public void release() {
		
	}

	/**
	 * Codes other than 16 to 19 go to Panel's own handler.
	 */
	public void handleRenderMessage(int what, int arg1, Object obj) {
		switch(what){
			case 19:
				bottom = Float.intBitsToFloat(arg1);
				break;
			case 16:
				left = Float.intBitsToFloat(arg1);
				break;
			case 18:
				right = Float.intBitsToFloat(arg1);
				break;
			case 17:
				top = Float.intBitsToFloat(arg1);
				break;
			default:
				super.handleRenderMessage(what, arg1, obj);
				break;
		}
	}
}
