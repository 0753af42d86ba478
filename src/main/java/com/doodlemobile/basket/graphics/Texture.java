/*
 * A texture resource per drawable id, cached in a static map and replaced when the context
 * differs. Activation registers it with HWResourceManager once until onDeactive clears the flag.
 * load decodes only the image bounds, takes a texture name from GL and registers the loaded
 * resource; unload deletes that name. A textureId of -1 means not loaded, and a width above 0
 * means the bounds have been read.
 */
package com.doodlemobile.basket.graphics;

import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.doodlemobile.basket.HWResourceManager;
import com.doodlemobile.basket.interfaces.HWResource;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;

/**
 * An image resource on the graphics side. One Texture per drawable id; loading decodes the
 * image's size and takes a texture name from GL.
 */
public class Texture implements HWResource {
	static final SparseArray<Texture> textures = new SparseArray<Texture>();

	final IContext context;
	final int resid;
	int width, height;
	int textureId = -1;
	/**
	 * Keeps active from registering the same texture again before onDeactive.
	 */
	boolean actived = false;

	Texture(IContext context, int resid) {
		this.context = context;
		this.resid = resid;
	}

	public static Texture loadResource(IContext context, int resid) {
		Texture t = textures.get(resid);
		if (t == null || t.context != context) {
			t = new Texture(context, resid);
			textures.put(resid, t);
		}
		return t;
	}

	public int getResourceId() {
		return resid;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTextureId() {
		return textureId;
	}

	@Override
	public void active() {
		if (!actived) {
			actived = true;
			HWResourceManager.activeResource(this);
		}
	}

	@Override
	public boolean isActived() {
		return actived;
	}

	@Override
	public void onDeactive() {
		actived = false;
	}

	@Override
	public boolean isLoaded() {
		return textureId != -1;
	}

	@Override
	public void load(GLCommon gl) {
		// Repeated loads are ignored, so callers may call load every frame.
		if (isLoaded())
			return;
		// Runs on every real load, even when the bounds were read before.
		loadSoftwareResource();
		textureId = gl.glGenTexture();
		HWResourceManager.registerLoadedResource(this);
	}

	@Override
	public void unload(GLCommon gl) {
		if (isLoaded())
			gl.glDeleteTexture(textureId);
		// Resets the id even when nothing was loaded, leaving the texture in its unloaded state.
		setUnloaded();
	}

	@Override
	public void setUnloaded() {
		textureId = -1;
	}

	@Override
	public boolean isSoftwareLoaded() {
		return width > 0;
	}

	@Override
	public void loadSoftwareResource() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the image size is read; no pixel data is decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resid, options);
		width = options.outWidth;
		height = options.outHeight;
	}

	@Override
	public void unloadSoftwareResource() {
	}
}
