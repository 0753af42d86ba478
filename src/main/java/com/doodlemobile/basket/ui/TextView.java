/*
 * Shows one line of text in a font shared by its size. The game side keeps the text string and
 * posts changes as messages. On the render side, handleRenderMessage updates itext and the tint
 * before the next frame renders. Colour changes, from TweenColor, come as four messages, one per
 * channel.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderCommands;
import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.font.IFont;
import com.doodlemobile.basket.font.IFontFactory;
import com.doodlemobile.basket.font.IText;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.trailer.TweenColor;

/**
 * A line of text ("text" and "textSize" attributes) in the shared font of its size, drawn at the
 * view's centre. Messages: 24 text, 25-28 colour.
 */
public class TextView extends UIView implements Snapshot, TweenColor.Target {
	String text;
	final IFont font;
	/** Render side. */
	final IText itext;
	float red = 1f, green = 1f, blue = 1f, alpha = 1f;

	public TextView(IContext context, AttributeSet attrs) {
		super(context, attrs);
		// A missing text attribute shows an empty line.
		text = attrs.getAttributeValue(null, "text");
		if (text == null)
			text = "";
		// A missing textSize means 18.
		font = IFontFactory.loadResource(attrs.getAttributeIntValue(null, "textSize", 18));
		// The render-side text object, built from the starting text; later it changes only through
		// message 24.
		itext = new IText(text, font);
	}

	/** Posts only a changed text, so it can be called every frame. */
	public void setText(CharSequence s) {
		String t = s.toString();
		// Compared with the game-side copy, so the same text posts nothing.
		if (!t.equals(text)) {
			text = t;
			mContext.postMessage(this, 24, 0, t);
		}
	}

	@Override
	public void setColorMask(float red, float green, float blue, float alpha) {
		// Each channel goes as raw float bits in the int argument, since a message carries only
		// one int.
		mContext.postMessage(this, 25, Float.floatToIntBits(red), null);
		mContext.postMessage(this, 26, Float.floatToIntBits(green), null);
		mContext.postMessage(this, 27, Float.floatToIntBits(blue), null);
		mContext.postMessage(this, 28, Float.floatToIntBits(alpha), null);
	}

	@Override
	public void activeResources() {
		font.active();
	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		if (!font.isLoaded())
			font.load(gl);
	}

	@Override
	public void commit(RenderQueue rqm) {
		// A hidden view queues nothing and keeps its resources.
		if (!mVisible)
			return;
		RenderCommands.commitEnterScope(rqm, this);
		rqm.add(this);
		RenderCommands.commitLeaveScope(rqm, this);
	}

	@Override
	public void render(GLCommon gl, MatrixStack ms) {
		// premultiplied colour, as ITextSprite passes it
		itext.render(gl, ms, null, red * alpha, green * alpha, blue * alpha, alpha);
	}

	@Override
	public void release() {
	}

	@Override
	public void handleRenderMessage(int what, int arg1, Object obj) {
		switch (what) {
		case 24:
			// Runs on the render side before the frame, so itext never changes while it is drawn.
			itext.setText((String) obj);
			break;
		case 25:
			red = Float.intBitsToFloat(arg1);
			break;
		case 26:
			green = Float.intBitsToFloat(arg1);
			break;
		case 27:
			blue = Float.intBitsToFloat(arg1);
			break;
		case 28:
			alpha = Float.intBitsToFloat(arg1);
			break;
		default:
			super.handleRenderMessage(what, arg1, obj);
		}
	}
}
