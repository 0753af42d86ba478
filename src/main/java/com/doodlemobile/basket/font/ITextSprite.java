/*
 * A sprite that draws an IText and changes it only on the render side. Setters post messages
 * through the context, and handleRenderMessage applies them to the IText later. commit queues a
 * snapshot with the camera-relative position, angle and scale. render draws the text with each
 * color channel multiplied by alpha.
 */
package com.doodlemobile.basket.font;

import android.graphics.Typeface;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.game2d.Camera;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.graphics.Drawable;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

public class ITextSprite extends Sprite  implements Drawable, RenderQueue.RenderMessageHandler{
	protected IText drawable;
	
	protected int textSize = 18;
	protected String text;
	protected float red = 1;
	protected float green = 1;
	protected float alpha = 1;
	protected float blue = 1;

	public ITextSprite(IContext context) {
		super(context);
	}

	public ITextSprite(IContext context, IText drawable) {
		super(context);
		this.drawable = drawable;
	}
	
	/**
	 * Builds its own IFont from the asset font file rather than a shared one from IFontFactory; a
	 * null text becomes an empty string.
	 */
	public ITextSprite(IContext context, String text, String fontFile, int size, int color) {		
		super(context);		
		if(text == null) text = "" ;
		this.textSize = size;
		Typeface font = Typeface.createFromAsset(context.getAssets(), fontFile);
		IFont mFont = new IFont(font, size);
		this.drawable = new IText(text, mFont);
	}
	
	public ITextSprite(IContext context, String text) {
		this(context, text, 18);
	}
	
	public ITextSprite(IContext context, String text, int size) {
		super(context);
		if(text == null) text = "";
		this.textSize = size;
		IFont mFont = new IFont(size);		
		this.drawable = new IText(text, mFont);	
		
	}
	
	public void setFont(IFont mFont) {
		context.postMessage(this, ITextSprite.RENDER_MESSAGE_SET_FONT, 0, mFont);
	}
	/**
	 * @param text
	 * set text for draw
	 */
	public void setText(String text) {
			// The check compares references, so an equal string held in a different object still
			// posts a message. The value posted is the one just stored on this sprite.
			if ((this.text != text)){
				this.text = text;
				context.postMessage(this, ITextSprite.RENDER_MESSAGE_SET_TEXT, 0, this.text);
			}
	}
	/**
	 * @param size
	 *  set size for text
	 */
	public void setTextSize(int size) {	 
		if (textSize != size){
			textSize = size;
			// Only the size is posted, as the int argument, and setting the current size again
			// posts nothing.
			context.postMessage(this, ITextSprite.RENDER_MESSAGE_SET_TEXTSIZE, textSize, null); 			
		}
	}
	
	@Override
	public void commit(RenderQueue rqm, Camera camera) {
		if (drawable!= null) {
			Sprite.SnapshotImpl s = allocSnapshot();
			s.drawable = this;
			s.x = diffX(camera);
			s.y = diffY(camera);
			s.a = a;  		
			s.sx = sx;
			s.sy = sy;
			rqm.add(s);
			}
	}

	@Override
	public void render(GLCommon gl, MatrixStack ms, Object snapshotImpl) {
		if (drawable != null) {
			// Color is premultiplied: with alpha 0.5 and red 1, red is passed as 0.5.
			drawable.render(gl, ms, null, red * alpha, green * alpha, blue * alpha, alpha);
		}		
	}

	/**
	 * Message codes read by handleRenderMessage. Font and text travel in the object argument, and
	 * size travels in the int argument.
	 */
	protected static final int RENDER_MESSAGE_SET_FONT = 0;
	protected static final int RENDER_MESSAGE_SET_TEXT = 1;
	protected static final int RENDER_MESSAGE_SET_TEXTSIZE = 3;
	protected String render_text;
	@Override
	public void handleRenderMessage(int messageCode, int arg, Object object) {
		// As in commit and render, nothing happens while there is no drawable.
		if (drawable == null) return;
		switch(messageCode) {
		case RENDER_MESSAGE_SET_FONT:
			drawable.setFont((IFont)object);
			break;
		case RENDER_MESSAGE_SET_TEXT:
			render_text = (String)object;
			drawable.setText(render_text);
			break;		
		case RENDER_MESSAGE_SET_TEXTSIZE:
			drawable.setTextSize(arg);
			break;
		}
	}
}
