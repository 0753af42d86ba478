/*
 * Drives the game from the main thread's Handler: createGLSurfaceView and onResume start a frame
 * runnable that posts itself again, and onPause removes it. Each frame measures the time since the
 * previous frame and sizes the game on the first frame. It then either feeds the Loading screen or
 * updates the view, scene and trailer. Both paths deliver queued render messages, commit snapshots
 * to one RenderQueue and render that queue through the shared MatrixStack. Subclasses plug in
 * through switchCurrentUI, setLoading and the empty hooks. The IContext given to game code reads
 * the activity's resources and size and queues render messages.
 */
package com.doodlemobile.basket;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.doodlemobile.basket.game2d.GameScene;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Loading;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.opengl.StandInGL;
import com.doodlemobile.basket.ui.UIView;
import com.doodlemobile.basket.ui.trailer.Trailer;
import com.doodlemobile.basket.util.MotionHelper;

/**
 * The game's activity. Its content is one view standing in for the GL surface; a frame runs on
 * the main thread every FRAME_MS while the activity is resumed: the Loading screen while
 * HWResourceManager.isLoading(), else the game's update, then the posted render messages, the
 * commit of the scene and the current UI view, and the render.
 */
public class GameActivity extends Activity {
	/**
	 * The delay runs from the end of one frame to the next, so a frame period is 16 ms plus the
	 * frame's own work.
	 */
	static final long FRAME_MS = 16;

	/** Only the single-thread loop exists here: logic and render share the main thread. */
	protected boolean bSingleThreadMode = true;
	protected IContext context = new ContextImpl();
	protected InputManager input_manager = new InputManager();
	protected UIView mView;
	protected Trailer currentTrailer;
	/** Set by setDebugMode(true). */
	protected RenderTimer render_timer;

	GameScene mScene;
	Loading mLoading;
	GLCommon gl;
	View surfaceView;
	final MatrixStack matrixStack = new MatrixStack();
	final RenderQueue renderQueue = new RenderQueue();
	/**
	 * Posting always appends here; deliverMessages swaps this list with delivering, so the two
	 * lists take turns.
	 */
	ArrayList<RenderMessage> messages = new ArrayList<RenderMessage>();
	ArrayList<RenderMessage> delivering = new ArrayList<RenderMessage>();
	/**
	 * Zero until the first frame calls onSurfaceChanged; switchCurrentUI and setLoading pass the
	 * size on only once it is above zero.
	 */
	int surfaceWidth, surfaceHeight;
	/**
	 * False until the first frame has sized the game; touches are dropped until then.
	 */
	boolean logicReady = false;
	boolean resumed = false;
	/**
	 * A negative value makes the next frame's timespan 0.
	 */
	long lastFrameTime = -1;
	final Handler handler = new Handler(Looper.getMainLooper());
	final Runnable frameRunnable = new Runnable() {
		@Override
		public void run() {
			frame();
			// Reposts only while resumed, so a pause that lands during a frame ends the loop.
			if (resumed)
				handler.postDelayed(this, FRAME_MS);
		}
	};

	protected GameActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A new surface: nothing is loaded on it yet.
		HWResourceManager.reset();
	}

	/**
	 * Makes the game's view the content and lets frames run while resumed. The flag chooses the
	 * GL surface's configuration, which the stand-in has none of.
	 */
	protected void createGLSurfaceView(boolean flag) {
		gl = new StandInGL();
		// Code outside a render call reaches this same GL through GLHelper.
		GLHelper.gl = gl;
		surfaceView = new View(this);
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dispatchGameTouch(new MotionHelper(event));
				// Returning true keeps the rest of the gesture coming to this view.
				return true;
			}
		});
		setContentView(surfaceView);
		// If onResume ran before the view existed it could not start frames, so they start here.
		if (resumed)
			startFrames();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// Without a view, frame() would read the size of a null surfaceView.
		if (surfaceView != null)
			startFrames();
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Removes the pending post, so no frame runs while paused.
		handler.removeCallbacks(frameRunnable);
	}

	void startFrames() {
		// Removed first so that createGLSurfaceView and onResume together leave one loop, not two.
		handler.removeCallbacks(frameRunnable);
		// A pause is not game time.
		lastFrameTime = -1;
		handler.postDelayed(frameRunnable, FRAME_MS);
	}

	void frame() {
		long now = SystemClock.uptimeMillis();
		// Frames at 1000 and 1020 ms give a timespan of 20; the first frame after startFrames
		// gives 0.
		long timespan = lastFrameTime < 0 ? 0 : now - lastFrameTime;
		lastFrameTime = now;
		if (!logicReady) {
			int w = surfaceView.getWidth(), h = surfaceView.getHeight();
			// The view may not be laid out by the first frame; then the display size is used, for
			// example 1280x720.
			if (w == 0 || h == 0) {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				w = dm.widthPixels;
				h = dm.heightPixels;
			}
			onSurfaceChanged(gl, w, h);
			logicReady = true;
			onLogicThreadReady();
		}
		// While loading, the game's update is skipped, so the scene, view and trailer do not
		// advance.
		if (HWResourceManager.isLoading()) {
			if (mLoading != null) {
				mLoading.update(timespan);
				mLoading.load(gl);
			}
			loadResources();
			deliverMessages();
			if (mLoading != null)
				mLoading.commit(renderQueue);
		} else {
			update(timespan);
			onLogicFrame();
			deliverMessages();
			if (mScene != null)
				mScene.commit(renderQueue);
			if (mView != null)
				mView.commit(renderQueue);
			// Loading comes after commit here, so resources activated by a switch during update
			// can load before this frame's render and, with no minimum time, the next frame need
			// not show the Loading screen.
			loadResources();
		}
		// The queue empties itself after rendering, so each frame commits afresh.
		renderQueue.render(gl, matrixStack);
		if (render_timer != null)
			render_timer.frame(now);
	}

	void loadResources() {
		if (mView != null)
			mView.loadNeededResource(gl);
		if (mScene != null)
			mScene.loadNeededResource(gl);
		HWResourceManager.loadActivedResources(gl);
	}

	/** Hands the messages posted so far to their handlers; ones posted meanwhile wait a frame. */
	void deliverMessages() {
		// Swapping instead of walking messages itself means a handler that posts while being
		// called cannot grow the list being walked.
		ArrayList<RenderMessage> list = messages;
		messages = delivering;
		delivering = list;
		for (int i = 0; i < list.size(); i++) {
			RenderMessage m = list.get(i);
			m.handler.handleRenderMessage(m.what, m.arg1, m.obj);
		}
		// The emptied list is the one the next swap takes for posting.
		list.clear();
	}

	/**
	 * A touch goes to the current UI view, then, unless a view took it, to onTouchEvent. Touches
	 * before the game is ready or while it loads are dropped.
	 */
	void dispatchGameTouch(MotionHelper event) {
		if (!logicReady || HWResourceManager.isLoading())
			return;
		if (mView == null || !mView.dispatchTouchEvent(event))
			onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The game's handler decides what back does.
		if (input_manager.onKeyEvent(event) && keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		// Other keys, and back when no handler is set, also get the platform's default handling,
		// which for back finishes the activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (input_manager.onKeyEvent(event) && keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyUp(keyCode, event);
	}

	/** The size the game lays out for; IContext answers it. */
	protected void onSurfaceChanged(GLCommon gl, int w, int h) {
		// In this class only the first frame calls this, so the size is fixed from then on.
		surfaceWidth = w;
		surfaceHeight = h;
		if (mLoading != null)
			mLoading.onSurfaceChanged(w, h);
		if (mView != null)
			mView.onSurfaceChanged(w, h);
	}

	/** Called once, in the first frame, after onSurfaceChanged. */
	protected void onLogicThreadReady() {
	}

	/** Called each frame after update, outside the Loading screen. */
	protected void onLogicFrame() {
	}

	protected void update(long timespan) {
		if (mView != null)
			mView.update(timespan);
		if (mScene != null)
			mScene.update(timespan);
		if (currentTrailer != null) {
			// Held locally so that the ended trailer is the one reported, even after the field is
			// cleared.
			Trailer t = currentTrailer;
			t.update(timespan);
			if (t.isEnded()) {
				// Cleared first: onTrailerEnd sets the next one, if any.
				currentTrailer = null;
				onTrailerEnd(t);
			}
		}
	}

	protected void onTrailerEnd(Trailer trailer) {
	}

	/** The touches the UI view did not take go to the scene. */
	protected void onTouchEvent(MotionHelper event) {
		if (mScene != null)
			mScene.onTouchEvent(event);
	}

	/**
	 * Shows ui with scene beneath (either may be null), activates their resources and starts
	 * the minimum loading time again.
	 */
	protected void switchCurrentUI(UIView ui, GameScene scene) {
		mView = ui;
		mScene = scene;
		if (ui != null) {
			ui.activeResources();
			// Before the first frame the size is unknown; that frame's onSurfaceChanged sizes the
			// view instead.
			if (surfaceWidth > 0)
				ui.onSurfaceChanged(surfaceWidth, surfaceHeight);
		}
		if (scene != null)
			scene.activeResources();
		// With a minimum time still set, for example 2000 ms, a switch at 5000 ms keeps the
		// Loading screen until at least 7000 ms; once it is 0, only unloaded resources keep it up.
		HWResourceManager.restartLoading();
	}

	/** The screen shown while HWResourceManager.isLoading(). */
	protected void setLoading(Loading loading) {
		mLoading = loading;
		if (loading != null) {
			loading.activeResources();
			if (surfaceWidth > 0)
				loading.onSurfaceChanged(surfaceWidth, surfaceHeight);
		}
	}

	/** Debug mode counts the frames per second in render_timer. */
	protected void setDebugMode(boolean debug) {
		// Turning debug on again starts a fresh count.
		render_timer = debug ? new RenderTimer() : null;
	}

	/** Frames per second, over the last whole second. */
	public static class RenderTimer {
		/**
		 * Negative until the first frame starts the count.
		 */
		long start = -1;
		int frames;
		float fps;

		void frame(long now) {
			if (start < 0)
				start = now;
			frames++;
			if (now - start >= 1000) {
				// For example, 61 frames over 1016 ms give 60.04; fps stays 0 until the first
				// whole second has passed.
				fps = frames * 1000f / (now - start);
				frames = 0;
				start = now;
			}
		}

		public float getFPS() {
			return fps;
		}
	}

	static class RenderMessage {
		final RenderQueue.RenderMessageHandler handler;
		final int what, arg1;
		final Object obj;

		RenderMessage(RenderQueue.RenderMessageHandler handler, int what, int arg1, Object obj) {
			this.handler = handler;
			this.what = what;
			this.arg1 = arg1;
			this.obj = obj;
		}
	}

	class ContextImpl implements IContext {
		@Override
		public AssetManager getAssets() {
			return GameActivity.this.getAssets();
		}

		@Override
		public Resources getResources() {
			return GameActivity.this.getResources();
		}

		@Override
		public int getSurfaceWidth() {
			return surfaceWidth;
		}

		@Override
		public int getSurfaceHeight() {
			return surfaceHeight;
		}

		@Override
		public XmlPullParser getXmlResource(int resid) {
			return getResources().getXml(resid);
		}

		@Override
		public void postMessage(RenderQueue.RenderMessageHandler handler, int what, int arg1,
				Object obj) {
			// The message is handed over at the next deliverMessages call, in posting order.
			messages.add(new RenderMessage(handler, what, arg1, obj));
		}
	}
}
