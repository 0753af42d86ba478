/*
 * Keeps game-side state in texture and render-side state in rtexture and scale. The setters post
 * messages 20 and 21, and handleRenderMessage applies them before the next frame renders. So
 * render reads only render-side fields, while commit and resource loading use the game-side
 * texture.
 */
package com.doodlemobile.basket.ui;

import javax.microedition.khronos.opengles.GL10;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderCommands;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * One texture ("texture" attribute) filling the view, scaled about its centre. Messages: 20
 * texture, 21 scale.
 */
public class ImageView extends UIView implements Snapshot {
	Texture texture;
	/** Render side. */
	Texture rtexture;
	float scale = 1f;

	public ImageView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		int resid = attrs.getAttributeResourceValue(null, "texture", -1);
		// Both sides start with the same texture; without the attribute, nothing is queued or
		// drawn.
		if (resid != -1)
			rtexture = texture = Texture.loadResource(context, resid);
	}

	/** The new texture is activated, so it loads before it is drawn. */
	public void setTexture(Texture texture) {
		this.texture = texture;
		// Activated on the game side before the message is posted, so the texture is registered
		// for loading before the render side starts using it.
		texture.active();
		mContext.postMessage(this, 20, 0, texture);
	}

	public void setScale(float scale) {
		// The message carries only an int, so the float travels as its raw bits and is rebuilt
		// with intBitsToFloat.
		mContext.postMessage(this, 21, Float.floatToIntBits(scale), null);
	}

	@Override
	public void activeResources() {
		if (texture != null)
			texture.active();
	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		if (texture != null && !texture.isLoaded())
			texture.load(gl);
	}

	@Override
	public void commit(RenderQueue rqm) {
		if (!mVisible)
			return;
		RenderCommands.commitEnterScope(rqm, this);
		// Queued only when the game side has a texture; render still checks that rtexture is set
		// and loaded.
		if (texture != null)
			rqm.add(this);
		RenderCommands.commitLeaveScope(rqm, this);
	}

	/** Only the texture is bound: the GL behind GLCommon draws nothing more. */
	@Override
	public void render(GLCommon gl, MatrixStack ms) {
		if (rtexture == null || !rtexture.isLoaded())
			return;
		ms.push();
		// The scale goes on a saved copy of the transform, so it does not reach later queue
		// entries.
		ms.push_scale(scale, scale);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, rtexture.getTextureId());
		ms.pop();
	}

	@Override
	public void release() {
	}

	@Override
	public void handleRenderMessage(int what, int arg1, Object obj) {
		switch (what) {
		case 20:
			rtexture = (Texture) obj;
			break;
		case 21:
			scale = Float.intBitsToFloat(arg1);
			break;
		default:
			// Other message codes go to UIView.
			super.handleRenderMessage(what, arg1, obj);
		}
	}
}
