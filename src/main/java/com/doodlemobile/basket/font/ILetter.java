/*
 * An immutable glyph record: every field is final and package-private, set once by a constructor
 * that only this package can call.
 */
package com.doodlemobile.basket.font;

/**
 * One glyph of an IFont: its advance and size in pixels and its place in the font's atlas, as
 * fractions of the atlas size.
 */
public class ILetter {
	final char mCharacter;
	final int mAdvance;
	final int mWidth;
	final int mHeight;
	/**
	 * Fractions of the atlas, so a 32-pixel-wide glyph in a 256-pixel atlas has mTextureWidth
	 * 0.125.
	 */
	final float mTextureX;
	final float mTextureY;
	final float mTextureWidth;
	final float mTextureHeight;

	ILetter(char character, int advance, int width, int height, float textureX, float textureY,
			float textureWidth, float textureHeight) {
		mCharacter = character;
		mAdvance = advance;
		mWidth = width;
		mHeight = height;
		mTextureX = textureX;
		mTextureY = textureY;
		mTextureWidth = textureWidth;
		mTextureHeight = textureHeight;
	}
}
