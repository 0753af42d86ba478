/*
 * Reads its placement, tile size, repeat flags and camera factors from attributes into a
 * StaticImageSprite and its fields. setTexture wraps the texture in a TextureImage drawable.
 * commitSprites adds one snapshot per frame, with the image offset by the camera position scaled
 * for this layer. activeResources and loadNeededResource pass on to the texture, and TextureImage
 * binds it only once it has loaded.
 */
package com.doodlemobile.basket.game2d;

import javax.microedition.khronos.opengles.GL10;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.graphics.Drawable;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.Util;

/**
 * A layer showing one image that follows the camera at its own rate: it is drawn against the
 * camera position times camera_factory plus camera_base, so factor 0 pins it to the screen and
 * factor 1 moves it with the scene. Attributes: x, y (the image position), width and height
 * (the size of one tile, psx/psy), repeatX, repeatY, camera_factoryx/y, camera_basex/y. It shows
 * nothing until setTexture.
 */
public class BackgroundLayer extends Layer {
	public float camera_factoryx;
	protected float camera_factoryy;
	protected float camera_basex, camera_basey;
	protected StaticImageSprite image;
	protected float psx, psy;
	protected boolean repeatX, repeatY;
	/** The area the layer must cover: the whole screen, in game units. */
	protected float sceneWidth = 800f, sceneHeight = 480f;
	Texture texture;

	protected BackgroundLayer(IContext context, AttributeSet attrs) {
		super(context, attrs);
		image = new StaticImageSprite(context);
		image.setPosition(Util.getFloatAttribute(attrs, "x", 0f), Util.getFloatAttribute(attrs, "y", 0f));
		// Field initialisers run before this constructor body, so sceneWidth and sceneHeight
		// already hold 800 and 480 as the defaults here.
		psx = Util.getFloatAttribute(attrs, "width", sceneWidth);
		psy = Util.getFloatAttribute(attrs, "height", sceneHeight);
		repeatX = attrs.getAttributeBooleanValue(null, "repeatX", false);
		repeatY = attrs.getAttributeBooleanValue(null, "repeatY", false);
		// Defaults of 1 move the layer with the scene.
		camera_factoryx = Util.getFloatAttribute(attrs, "camera_factoryx", 1f);
		camera_factoryy = Util.getFloatAttribute(attrs, "camera_factoryy", 1f);
		camera_basex = Util.getFloatAttribute(attrs, "camera_basex", 0f);
		camera_basey = Util.getFloatAttribute(attrs, "camera_basey", 0f);
	}

	/** Shows the texture; null shows nothing. */
	public void setTexture(Texture texture) {
		this.texture = texture;
		// A new wrapper is made on each call; null clears the drawable, so commitSprites adds
		// nothing.
		image.drawable = texture == null ? null : new TextureImage(texture);
	}

	@Override
	public void commitSprites(RenderQueue rqm) {
		if (image.drawable == null)
			return;
		Sprite.SnapshotImpl s = Sprite.allocSnapshot();
		s.drawable = image.drawable;
		s.x = image.getX();
		s.y = image.getY();
		// Before the first update there is no camera, and the image is placed at its raw position.
		if (logic_camera != null) {
			// For example, camera x 400 with factor 0.5 and base 100 gives 300, so an image at x 0
			// is placed at -300.
			s.x -= logic_camera.getX(camera_factoryx, camera_basex);
			s.y -= logic_camera.getY(camera_factoryy, camera_basey);
		}
		s.sx = image.sx;
		s.sy = image.sy;
		s.red = image.red;
		s.green = image.green;
		s.blue = image.blue;
		s.alpha = image.alpha;
		rqm.add(s);
	}

	@Override
	protected void activeResources() {
		if (texture != null)
			texture.active();
	}

	@Override
	protected void loadNeededResource(GLCommon gl) {
		if (texture != null)
			texture.load(gl);
	}

	/** Draws a texture: binds it (the GL behind GLCommon draws nothing more). */
	static class TextureImage implements Drawable {
		final Texture texture;

		TextureImage(Texture texture) {
			this.texture = texture;
		}

		@Override
		public void render(GLCommon gl, MatrixStack ms, Object snapshot) {
			// An unloaded texture binds nothing, so the layer shows nothing until the load
			// finishes.
			if (texture.isLoaded())
				gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureId());
		}
	}
}
