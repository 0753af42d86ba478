/*
 * Caches IFont instances in one static list, so fonts with the same size, style and font path are
 * shared rather than rebuilt. Each loadResource searches the list from newest to oldest under a
 * static lock. It creates and appends a font only when the search finds none. clear empties the
 * cache without unloading any font.
 */
package com.doodlemobile.basket.font;

import android.graphics.Typeface;

import com.doodlemobile.basket.interfaces.IContext;

import java.util.ArrayList;

public class IFontFactory {

	private static byte[] lock = new byte[0];

	private static ArrayList<IFont> managedFontLibrary = new ArrayList<IFont>();
	
	public static IFont loadResource(int textSize){
		synchronized(lock){
			IFont result = null, mFont;
			final ArrayList<IFont> managedFontLibrary = IFontFactory.managedFontLibrary;
			int librarySize = managedFontLibrary.size();

			for (int i = librarySize - 1; i >= 0; i--) {
				mFont = managedFontLibrary.get(i);
				// Only default-style fonts match here: not bold, not italic and with no font path.
				if (mFont.textSize == textSize && !mFont.isBold && !mFont.isItalic && mFont.path == null) {
					result = mFont;
					break;
				}
			}
			
			if (result == null) {
				result = new IFont(Typeface.DEFAULT, textSize, false, false, null);
				managedFontLibrary.add(result);
			}
			
			return result;
		}		
	}
	
	public static IFont loadResource(Typeface pFont, int textSize, boolean isBold, boolean isItalic, String path){
		synchronized(lock){
			IFont result = null, mFont;
			final ArrayList<IFont> managedFontLibrary = IFontFactory.managedFontLibrary;
			int librarySize = managedFontLibrary.size();

			for (int i = librarySize - 1; i >= 0; i--) {
				mFont = managedFontLibrary.get(i);
				// The Typeface argument is not part of the key, so a hit returns the cached font
				// with its own typeface, whatever typeface was passed.
				if (mFont.textSize == textSize && mFont.isBold == isBold && mFont.isItalic==isItalic && mFont.path == path) {
					result = mFont;
					break;
				}
			}
			
			if (result == null) {
				result = new IFont(pFont, textSize, isBold, isItalic, path);
				managedFontLibrary.add(result);
			}
			
			return result;
		}
	}
	
	public static IFont loadResource(IContext context, int textSize, boolean isBold, boolean isItalic, String path){
		synchronized(lock){
			IFont result = null, mFont;
			final ArrayList<IFont> managedFontLibrary = IFontFactory.managedFontLibrary;
			int librarySize = managedFontLibrary.size();

			for (int i = librarySize - 1; i >= 0; i--) {
				mFont = managedFontLibrary.get(i);
				if (mFont.textSize == textSize && mFont.isBold==isBold && mFont.isItalic==isItalic && mFont.path == path) {
					result = mFont;
					break;
				}
			}
			
			if (result == null) {
				// With a path, the typeface is loaded from the app assets at that path; without
				// one, the default typeface is used.
				if(path == null){
					result = new IFont(Typeface.DEFAULT, textSize, isBold, isItalic, path);
				}else{
					Typeface pFont = Typeface.createFromAsset(context.getAssets(), path);
					result = new IFont(pFont, textSize, isBold, isItalic, path);	
				}
				managedFontLibrary.add(result);
			}
			
			return result;
		}
	}
	
	public static void clear(){
		synchronized(lock){
			managedFontLibrary.clear();
		}
	}
}
