/*
 * Draws one background image tiled over the visible scene, with optional self-driven horizontal
 * scrolling and a fade-in or fade-out, and holds extra textures that can be swapped in as the
 * background. Inflation fills the texture list from a Textures element, activeResources and
 * loadNeededResource prepare those textures after the base layer's own resources, and
 * commitSprites queues one sprite per tile each frame while advancing the scroll and fade
 * counters.
 */
package com.a1.game.act;

import android.util.AttributeSet;

import com.doodlemobile.basket.RenderQueue;
import com.doodlemobile.basket.game2d.BackgroundLayer;
import com.doodlemobile.basket.game2d.Sprite;
import com.doodlemobile.basket.game2d.StaticImageSprite;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ActBackgroundLayer extends BackgroundLayer {

	/**
	 * Alpha modes set through startAppear and applied by commitSprites to every tile.
	 */
	public static final int APPEAR_NONE = 0;
	public static final int APPEAR_FADEIN = 1;
	public static final int APPEAR_FADEOUT = 2;

	int num = 0;

	public boolean flag_image = false;
	public boolean flag_animation = false;
	public boolean flag_over = false;
	/**
	 * Scroll position used in place of the camera while flag_animation is set; lx drops by 15 on
	 * each commitSprites call.
	 */
	float lx = 100;
	float ly = 0;

	public ActBackgroundLayer(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected StaticImageSprite image1;

	@Override
	protected void rInflate(XmlPullParser parser, IContext context,
			AttributeSet attrs) throws IOException, XmlPullParserException {
		super.rInflate(parser, context, attrs);

		int depth = parser.getDepth();
		int type;
		String name;
		// Ends at the end tag at the starting depth or at end of document, and acts only on start
		// tags exactly one level down, so grandchildren are skipped.
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser
				.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {

			if (type != XmlPullParser.START_TAG || parser.getDepth() > depth + 1)
				continue;

			name = parser.getName();
			rInflateChild(parser, attrs, name);
		}
	}

	protected void rInflateChild(XmlPullParser parser, AttributeSet attrs,
			String name) throws IOException, XmlPullParserException {
		if (name.equals("Textures")) {
			parseTexture(parser, context, attrs);
		}
	}

	protected void parseTexture(XmlPullParser parser, IContext context,
			AttributeSet attrs) throws XmlPullParserException, IOException {
		int depth = parser.getDepth();
		int type;
		while (((type = parser.next()) != XmlPullParser.END_TAG || parser
				.getDepth() > depth)
				&& type != XmlPullParser.END_DOCUMENT) {

			if (type != XmlPullParser.START_TAG || parser.getDepth() > depth + 1)
				continue;

			String name = parser.getName();
			if ("texture".compareToIgnoreCase(name) == 0) {
				// Each texture tag's res attribute is read through attrs and loaded; when res is
				// missing, the -1 default is passed to Texture.loadResource unchanged.
				int resid = attrs.getAttributeResourceValue(null, "res", -1);
				Texture texture = Texture.loadResource(context, resid);
				texture_list.add(texture);
			}
		}
	}

	@Override
	public void commitSprites(RenderQueue rqm) {

		float cix = 0;
		float ciy = 0;
		if (logic_camera != null) {
			cix = logic_camera.getX(camera_factoryx, camera_basex);
			ciy = logic_camera.getY(camera_factoryy, camera_basey);
		}

		if (flag_animation) {
			cix = lx * camera_factoryx + camera_basex;
			ciy = ly * camera_factoryy + camera_basey;
			lx -= 15;
		}

		float surw = sceneWidth;
		float surh = sceneHeight;
		float ix = image.getX();
		float iy = image.getY();
		int x0 = 0, x1 = 0, y0 = 0, y1 = 0;
		if (repeatX) {
			// Starting at the tile nearest the camera, x0 steps left until its tile's left edge is
			// left of the view's left edge, and x1 steps right until its tile's right edge passes
			// the view's right edge. With psx 100, image x 0, camera x 0 and scene width 200, x0
			// ends at -1 and x1 at 1, so three tiles cover -150 to 150.
			x0 = Math.round(cix / psx);
			x1 = x0;
			while (psx * x0 + ix - psx / 2 >= cix - surw / 2)
				x0--;
			while (psx * x1 + ix + psx / 2 <= surw / 2 + cix)
				x1++;
		}

		if (repeatY) {
			y0 = Math.round(ciy / psy);
			y1 = y0;
			while (psy * y0 + iy - psy / 2 >= ciy - surh / 2)
				y0--;
			while (psy * y1 + iy + psy / 2 <= surh / 2 + ciy)
				y1++;
		}

		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				Sprite.SnapshotImpl s = Sprite.allocSnapshot();
				s.drawable = image.drawable;
				// Each column or row after the first is pulled one unit back toward the first, so
				// neighbouring tiles overlap by one unit.
				s.x = psx * x + ix - cix - (x - x0);
				s.y = psy * y + iy - ciy - (y - y0);
				s.sx = image.sx;
				s.sy = image.sy;
				s.red = image.red;
				s.blue = image.blue;
				s.green = image.green;

				switch (mAppearType) {
				case APPEAR_NONE:
					s.alpha = image.alpha;
					break;

				// Fade-in starts at half alpha, and the delta grows by 0.03 per call. Alpha first
				// passes 1.0 on the eighteenth call after startAppear, which sets flag_over;
				// startAppear does not clear flag_over.
				case APPEAR_FADEIN:
					s.alpha = 0.5f;
					s.alpha += deltaFadeinAlpha;
					if (s.alpha > 1.0f)
						flag_over = true;
					break;

				case APPEAR_FADEOUT:
					s.alpha = 1.0f;
					s.alpha -= deltaFadeoutAlpha;
					if (s.alpha < 0.0f)
						flag_over = true;
					break;

				default:
					s.alpha = image.alpha;
					break;
				}

				rqm.add(s);
			}
		}

		// Both counters grow on every call, whatever the appear type; only startAppear resets
		// them.
		deltaFadeoutAlpha += 0.008f;
		deltaFadeinAlpha += 0.03f;

	}

	float deltaFadeinAlpha = 0.0f;
	float deltaFadeoutAlpha = 0.0f;

	public int mAppearType = APPEAR_NONE;
	protected ArrayList<Texture> texture_list = new ArrayList<Texture>();

	@Override
	public void activeResources() {
		super.activeResources();
		for (int i = 0; i < texture_list.size(); i++)
			texture_list.get(i).active();

	}

	@Override
	public void loadNeededResource(GLCommon gl) {
		super.loadNeededResource(gl);
		for (int i = 0; i < texture_list.size(); i++)
			texture_list.get(i).load(gl);

	}

	public void switchBackground(int index) {
		// An index at or past the list size is ignored.
		if (texture_list.size() > index)
			this.setTexture(texture_list.get(index));
	}

	public void startAnimation(boolean anim) {
		flag_animation = anim;
	}

	public void startAppear(int appearType) {
		mAppearType = appearType;

		deltaFadeinAlpha = 0.0f;
		deltaFadeoutAlpha = 0.0f;
	}

}
