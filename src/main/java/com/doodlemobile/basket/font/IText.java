/*
 * Holds a font and a string that is never null. setTextSize swaps in the factory's font for a new
 * size. render makes sure each character has a letter in the font's atlas before binding that
 * atlas texture.
 */
package com.doodlemobile.basket.font;

import android.opengl.GLES10;

import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * A string drawn with an IFont, for ITextSprite and the UI's TextView. Their owners change it
 * only from their render messages.
 */
public class IText {
	IFont font;
	String text;

	public IText(String text, IFont font) {
		this.font = font;
		setText(text);
	}

	void setFont(IFont font) {
		this.font = font;
	}

	public void setText(String text) {
		// Null becomes empty, so render's length check never meets null.
		this.text = text == null ? "" : text;
	}

	/** Takes the shared font of that size, keeping the typeface and style. */
	void setTextSize(int size) {
		if (font == null)
			font = IFontFactory.loadResource(size);
		else if (font.textSize != size)
			font = IFontFactory.loadResource(font.mTypeface, size, font.isBold, font.isItalic,
					font.path);
	}

	/**
	 * Puts the text's letters in the font's atlas and binds it. The letter quads, in the given
	 * premultiplied colour, are the renderer's to draw.
	 */
	public void render(GLCommon gl, MatrixStack ms, Object snapshot, float red, float green, float blue,
			float alpha) {
		// A missing font or an empty string binds nothing.
		if (font == null || text.length() == 0)
			return;
		for (int i = 0; i < text.length(); i++)
			font.getLetter(text.charAt(i));
		gl.glBindTexture(GLES10.GL_TEXTURE_2D, font.getTextureId());
	}
}
