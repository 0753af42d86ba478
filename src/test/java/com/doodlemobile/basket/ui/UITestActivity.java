/*
 * When the logic thread is ready, the layout named by the static layout field is inflated and made
 * the current UI. onSurfaceChanged pins the surface to 800x480 with a motion scale of 1 and no
 * offset. Because of that, touch can turn game units into view pixels just by adding (400, 240).
 * Trailers start through play, and onTrailerEnd appends each one that ends to ended.
 */
package com.doodlemobile.basket.ui;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.a1.game.dialog.MaskPanel;
import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.util.MotionHelper;

/**
 * A GameActivity showing one of the game's layouts (set layout before building it); its factory
 * makes the MaskPanels, as MainGame's does.
 */
public class UITestActivity extends GameActivity {
	/**
	 * This field is static, so each test must set it before building the activity, and the value
	 * carries over to later tests.
	 */
	public static int layout;
	public UIView ui;
	public final List<Trailer> ended = new ArrayList<Trailer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createGLSurfaceView(true);
	}

	@Override
	protected void onSurfaceChanged(GLCommon gl, int w, int h) {
		// touches in game units are view pixels - (400, 240)
		MotionHelper.globalMotionFactoryX = MotionHelper.globalMotionFactoryY = 1f;
		MotionHelper.globalMotionAdjustX = MotionHelper.globalMotionAdjustY = 0f;
		// The width and height the system passes in are ignored, and 800x480 goes on in their
		// place.
		super.onSurfaceChanged(gl, 800, 480);
	}

	@Override
	protected void onLogicThreadReady() {
		ui = new UIInflater(context, new UIInflater.Factory() {
			@Override
			public UIView onCreateView(String name, IContext context, AttributeSet attrs) {
				// Returning null for any other name lets UIInflater build that tag itself.
				return name.equals("MaskPanel") ? new MaskPanel(context, attrs, null) : null;
			}
		}).inflate(context.getXmlResource(layout));
		switchCurrentUI(ui, null);
	}

	@Override
	protected void onTrailerEnd(Trailer trailer) {
		ended.add(trailer);
	}

	public IContext context() {
		return context;
	}

	public void play(Trailer trailer) {
		currentTrailer = trailer;
		trailer.reset();
		trailer.start();
	}

	/** A touch on the game view at (x, y) in game units. */
	public void touch(int action, float x, float y) {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		// The game view is the content frame's first child. Both event times are now, and (x, y)
		// is shifted by half of 800x480, so game (0, 0) is the view's centre.
		content.getChildAt(0).dispatchTouchEvent(
				MotionEvent.obtain(now, now, action, x + 400, y + 240, 0));
	}
}
