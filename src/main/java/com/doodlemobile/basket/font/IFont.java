/*
 * Rasterizes characters of one typeface, size and style into a shared 512 by 512 OpenGL texture
 * atlas, on demand. getLetter creates an ILetter the first time a character is seen, reserves a
 * cell by advancing a cursor along atlas rows, and queues the letter for drawing. getTextureId
 * registers the font with HWResourceManager. When no texture exists or letters are queued, load
 * creates a blank texture if needed and then draws each queued letter's bitmap into its cell. One
 * lock guards the map and the lists, and a recreated texture gets every letter made so far
 * redrawn.
 */
package com.doodlemobile.basket.font;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.util.FloatMath;
import android.util.SparseArray;

import com.doodlemobile.basket.GLHelper;
import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.interfaces.HWResource;
import com.doodlemobile.basket.opengl.GLCommon;

import java.util.ArrayList;

public class IFont implements HWResource{	
	protected final Canvas mCanvas;
	/**
	 * Atlas cursor in pixels: the left edge of the next free cell and the top of the current row.
	 */
	protected float mCurrentTextureX = 0;
	protected float mCurrentTextureY = 0;
	private final Paint mBackgroundPaint;
	protected Paint mPaint;
	/**
	 * Maps each character to its letter for lookup. The backup list keeps every letter in creation
	 * order for a full redraw into a new texture, and the pending list holds letters not yet drawn
	 * into the current one.
	 */
	private final SparseArray<ILetter> mManagedCharacterToLetterMap = new SparseArray<ILetter>();
	private final ArrayList<ILetter> mManagedCharacterToLetterMapBackup = new ArrayList<ILetter>();
	private final ArrayList<ILetter> mLetterPendingToBeDrawnToTexture = new ArrayList<ILetter>();
	protected Paint.FontMetrics mFontMetrics;
	protected boolean mNewCharacterIn = false;
	protected static final int PADDING = 1;
	protected static final int LETTER_EXTRA_WIDTH = 10;
	protected static final float LETTER_LEFT_OFFSET = 0;
	
	private Rect mGetLetterBitmapTemporaryRect = new Rect(); 
	/**
	 * Monitor for the map and both lists; the empty array serves only as a lock object.
	 */
	private byte[] lock = new byte[0];
	private Rect mGetLetterBoundsTemporaryRect = new Rect();
	private int mLineGap;
	private int mLineHeight;
	private float[] mTemporaryTextWidthFetchers = new float[1];
	public Bitmap bigBitmap = null;
	public static int DEFAULT_WIDTH = 512;
	public static int DEFAULT_HEIGHT = 512;
	private int textureId = 0;
	public final Typeface mTypeface;
	public final int textSize;
	public final boolean isBold, isItalic;
	public final String path;

	public IFont(int pFontSize) {
		this(Typeface.DEFAULT, pFontSize);
	}

	public IFont(final Typeface pTypeface, int pFontSize) {
		this(pTypeface, pFontSize, false, false, null);
	}	
	
	public IFont(final Typeface pTypeface, int pFontSize, boolean pBold, boolean pItalic, String pFontPath) {
		this.mCanvas = new Canvas();
		this.mTypeface = pTypeface;
		this.textSize = pFontSize;
		this.isBold = pBold;
		this.isItalic = pItalic;
		this.path = pFontPath;
		this.mPaint = new Paint();
		this.mPaint.setTypeface(this.mTypeface);
		this.mPaint.setTextSize(this.textSize);
		if(this.isBold){
			this.mPaint.setFakeBoldText(true);
		}
		this.mPaint.setAntiAlias(true);
		this.mPaint.setColor(Color.WHITE);			
		this.mBackgroundPaint = new Paint();
		this.mBackgroundPaint.setColor(Color.TRANSPARENT);
		this.mBackgroundPaint.setStyle(Paint.Style.FILL);
		initLineHeightAndGap();
	}
	
	
	public void initLineHeightAndGap() {
		this.mFontMetrics = this.mPaint.getFontMetrics();
		// Height is ascent plus descent rounded up, plus PADDING; for example, ascent -14.8 and
		// descent 3.9 give ceil(18.7) + 1 = 20. The gap is leading rounded up plus PADDING, so
		// zero leading gives 1.
		mLineHeight = (int) FloatMath.ceil(Math.abs(this.mFontMetrics.ascent) + Math.abs(this.mFontMetrics.descent)) + PADDING;
		mLineGap = (int) (FloatMath.ceil(this.mFontMetrics.leading) + PADDING);
	}
	
	public int getLineGap() {
		return this.mLineGap;
	}
	
	public int getLineHeight() {
		return this.mLineHeight;
	}
	
	protected Bitmap getLetterBitmap(final char pCharacter) {
		final Rect textBounds = mGetLetterBitmapTemporaryRect;
		final String text = String.valueOf(pCharacter);
		this.mPaint.getTextBounds(text, 0, 1, textBounds);
		final int letterWidth;
		// A glyph with empty bounds, such as a space, gets a 1 pixel wide bitmap; any other glyph
		// gets its bounds width plus LETTER_EXTRA_WIDTH.
		if(textBounds.width() != 0){
			letterWidth = textBounds.width() + LETTER_EXTRA_WIDTH;
		}else{
			letterWidth = 1;
		}
		final int letterHeight = this.getLineHeight();
		Bitmap bitmap = Bitmap.createBitmap(letterWidth, letterHeight, Bitmap.Config.ARGB_8888);

		bitmap.eraseColor(Color.TRANSPARENT);
		
		this.mCanvas.setBitmap(bitmap);
		this.mCanvas.drawRect(0, 0, textBounds.width() + LETTER_EXTRA_WIDTH, letterHeight, this.mBackgroundPaint);
		this.drawCharacterString(text);

		return bitmap;
	}
	
	protected void drawCharacterString(final String pCharacterAsString) {
		// The baseline sits at -ascent + PADDING, so the tallest glyph starts one pixel below the
		// top, and text starts PADDING pixels from the left edge.
		this.mCanvas.drawText(pCharacterAsString, LETTER_LEFT_OFFSET + PADDING, - this.mFontMetrics.ascent + PADDING, this.mPaint);
	}
	
	/**
	 * Lookup and creation run under lock. A new letter is queued for upload and sets
	 * mNewCharacterIn. That makes isLoaded false, so the next getTextureId uploads it.
	 */
	public ILetter getLetter(final char pCharacter) {
		
		final SparseArray<ILetter> managedCharacterToLetterMap = this.mManagedCharacterToLetterMap;
		
		synchronized(lock){
			ILetter letter = managedCharacterToLetterMap.get(pCharacter); 
			if(letter == null) {
				letter = this.createLetter(pCharacter);
				managedCharacterToLetterMap.put(pCharacter, letter);
				this.mLetterPendingToBeDrawnToTexture.add(letter);
				this.mManagedCharacterToLetterMapBackup.add(letter);
				this.mNewCharacterIn = true;
			}
			return letter;
		}
	}
	
	public void getLetterBounds(final char pCharacter){
		this.mPaint.getTextBounds(String.valueOf(pCharacter), 0, 1, this.mGetLetterBoundsTemporaryRect);	
	}
	
	/**
	 * The advance used for layout is the Paint's width for the character, rounded up, and is
	 * separate from the atlas cell width.
	 */
	private int getLetterAdvance(final char pCharacter){
		this.mPaint.getTextWidths(String.valueOf(pCharacter), mTemporaryTextWidthFetchers);
		return (int) FloatMath.ceil(mTemporaryTextWidthFetchers[0]);
	}
	
	public ILetter createLetter(final char pCharacter) {
		final float fontWidth = DEFAULT_WIDTH;
		final float fontHeight = DEFAULT_HEIGHT;
		this.getLetterBounds(pCharacter);
		final float letterWidth = this.mGetLetterBoundsTemporaryRect.width() + LETTER_EXTRA_WIDTH;
		final float letterHeight = this.getLineHeight();
		
		// Wrap to the next row of the texture atlas when the current row is full
		if(this.mCurrentTextureX + letterWidth >= fontWidth) {
			// For example, a cursor at 500 with a 20 pixel cell gives 520 >= 512, so the cell
			// moves to x 0 and one gap plus one line lower, such as 1 + 20 = 21 pixels.
			this.mCurrentTextureX = 0;
			this.mCurrentTextureY += this.getLineGap() + this.getLineHeight();
			if(this.mCurrentTextureY>DEFAULT_HEIGHT) new RuntimeException(""+this).printStackTrace();
		}
		
		
		// Texture coordinates are pixels divided by the atlas size, so x 256 becomes 0.5.
		final float letterTextureX = this.mCurrentTextureX / fontWidth;
		final float letterTextureY = this.mCurrentTextureY / fontHeight;
		final float letterTextureWidth = letterWidth / fontWidth;
		final float letterTextureHeight = letterHeight / fontHeight;
			
		final ILetter letter = new ILetter(pCharacter, this.getLetterAdvance(pCharacter), (int)letterWidth, (int)letterHeight, letterTextureX, letterTextureY, letterTextureWidth, letterTextureHeight);
				
		this.mCurrentTextureX += letterWidth;
			
		return letter;
	}
	
	@Override
	public void load(GLCommon gl) {
		if(!isLoaded()){
			// A texture is created only when none exists. The blank bitmap is uploaded only to
			// allocate a transparent 512 by 512 texture, and is recycled right after.
			if(textureId == 0){
				gl.glDeleteTexture(textureId);
				textureId = gl.glGenTexture();
				gl.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
				gl.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
				gl.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
				gl.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_S, GLES10.GL_CLAMP_TO_EDGE);
				gl.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_WRAP_T, GLES10.GL_CLAMP_TO_EDGE);
				if(bigBitmap == null){
					bigBitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
				}else{
					if(bigBitmap.isRecycled()){
						bigBitmap.recycle();
						bigBitmap = null;
						bigBitmap = Bitmap.createBitmap(DEFAULT_WIDTH, DEFAULT_HEIGHT, Bitmap.Config.ARGB_8888);
					}
				}
				bigBitmap.eraseColor(Color.TRANSPARENT);
				GLUtils.texImage2D(GLES10.GL_TEXTURE_2D, 0, bigBitmap, 0);
				bigBitmap.recycle();
				bigBitmap = null;
				HWResourceManager.registerLoadedResource(this);
				// A new texture is blank, so every letter made so far is drawn into it again.
				synchronized(lock){
					this.mLetterPendingToBeDrawnToTexture.clear();
					this.mLetterPendingToBeDrawnToTexture.addAll(this.mManagedCharacterToLetterMapBackup);
				}
			}
			gl.glBindTexture(GLES10.GL_TEXTURE_2D, textureId);
			
			ILetter letter_temp;		
			Bitmap bitmap_temp;
			synchronized(lock){
				if(mLetterPendingToBeDrawnToTexture.size() != 0){
					// Each queued letter is rendered to its own bitmap and copied into the texture
					// at its cell's pixel origin, which is recovered by multiplying the stored
					// coordinates by the atlas size.
					for(int i = this.mLetterPendingToBeDrawnToTexture.size() - 1; i >= 0; i--) {
						letter_temp= this.mLetterPendingToBeDrawnToTexture.get(i);
						bitmap_temp = this.getLetterBitmap(letter_temp.mCharacter);
						GLUtils.texSubImage2D(GLES10.GL_TEXTURE_2D, 0, (int)(letter_temp.mTextureX * DEFAULT_WIDTH), (int)(letter_temp.mTextureY * DEFAULT_HEIGHT), bitmap_temp);
						bitmap_temp.recycle();
					}
					this.mLetterPendingToBeDrawnToTexture.clear();
				}				
				// Cleared inside the lock that getLetter also holds, so no letter queued there is
				// dropped between the draw loop and this reset.
				this.mNewCharacterIn = false;
			}			
		}
	}
	@Override
	public boolean isLoaded() {
		// Needs both a texture and no letters waiting to be drawn.
		return textureId != 0 && !this.mNewCharacterIn;
	}
	@Override
	public void unload(GLCommon gl) {
		unloadSoftwareResource();

		if(textureId != 0){
			gl.glDeleteTexture(textureId);
			textureId = 0;
		}
	}
	@Override
	public boolean isSoftwareLoaded() {
		return false;
	}
	@Override
	public void setUnloaded() {
		// Forgets the id without a GL call, so the next load creates a new texture and redraws
		// every letter.
		textureId = 0;
	}
	
	boolean isActived = false;
	
	@Override
	public void active() {
		// Registers with HWResourceManager only once, until onDeactive clears the flag.
		if(!isActived){
			HWResourceManager.activeResource(this);
			isActived = true;
		}
	}
	@Override
	public boolean isActived() {
		return isActived;
	}
	@Override
	public void onDeactive() {
		isActived = false;		
	}
	@Override
	public void loadSoftwareResource() {
		
	}
	@Override
	public void unloadSoftwareResource() {

	}
	
	public int getImageWidth(){
		return DEFAULT_WIDTH;
	}
	
	public int getImageHeight(){
		return DEFAULT_HEIGHT;
	}
	
	public int getTextureId(){
		// Loads through the shared GLHelper.gl, so a call can upload a new texture or newly queued
		// letters before it returns the id.
		if(!isActived)
			active();
		if(!isLoaded()){
			load(GLHelper.gl);
		}
		return textureId;
	}
}
