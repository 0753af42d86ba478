/*
 * Robolectric tests of GameActivity's frame loop: loading, message order, touches and keys.
 * TestActivity records the surface size, the ready callback and game updates; LogScene logs the
 * order of its posted message and renders and keeps its touches; CountingLoading counts loading
 * updates and commits. Time passes only through idle, which advances the main looper the frames
 * run on.
 */
package com.doodlemobile.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.a1.game.vszombies.R;
import com.doodlemobile.basket.game2d.GameScene;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.interfaces.Loading;
import com.doodlemobile.basket.interfaces.Snapshot;
import com.doodlemobile.basket.math.MatrixStack;
import com.doodlemobile.basket.opengl.GLCommon;
import com.doodlemobile.basket.util.MotionHelper;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	public static class TestActivity extends GameActivity {
		int surfaceW, surfaceH, readyCalls, updates;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
			super.onCreate(savedInstanceState);
			createGLSurfaceView(true);
		}

		@Override
		protected void onSurfaceChanged(GLCommon gl, int w, int h) {
			super.onSurfaceChanged(gl, w, h);
			surfaceW = w;
			surfaceH = h;
		}

		@Override
		protected void onLogicThreadReady() {
			readyCalls++;
		}

		@Override
		protected void update(long timespan) {
			super.update(timespan);
			updates++;
		}
	}

	/** Logs its update's one message, the message's arrival, its renders and its touches. */
	static class LogScene extends GameScene implements RenderQueue.RenderMessageHandler, Snapshot {
		final List<String> log = new ArrayList<String>();
		final List<MotionHelper> touches = new ArrayList<MotionHelper>();

		LogScene(IContext context) {
			super(context);
		}

		@Override
		public void update(long timespan) {
			// Only the first update posts, message 7 with arg 42 and "x" to itself, so the log's
			// first entries come from one frame.
			if (log.isEmpty()) {
				log.add("post");
				mContext.postMessage(this, 7, 42, "x");
			}
		}

		@Override
		public void commit(RenderQueue rqm) {
			// Adding itself to the render queue is what makes render and the render message
			// handler get called.
			rqm.add(this);
		}

		@Override
		public boolean onTouchEvent(MotionHelper event) {
			touches.add(event);
			return true;
		}

		@Override
		public void handleRenderMessage(int what, int arg1, Object obj) {
			log.add("message " + what + " " + arg1 + " " + obj);
		}

		@Override
		public void render(GLCommon gl, MatrixStack ms) {
			log.add("render");
		}

		@Override
		public void release() {
		}
	}

	static class CountingLoading implements Loading {
		int updates, commits;

		public void activeResources() {
		}

		public void onSurfaceChanged(int w, int h) {
		}

		public void update(long timespan) {
			updates++;
		}

		public void commit(RenderQueue rqm) {
			commits++;
		}

		public void load(GLCommon gl) {
		}
	}

	static void idle(long ms) {
		// Advances Robolectric's main looper clock by ms, running every frame due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void theLoadingScreenShowsUntilTheMinimumLoadingTimeHasPassed() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		CountingLoading loading = new CountingLoading();
		activity.setLoading(loading);
		Texture wire = Texture.loadResource(activity.context, R.drawable.wire);
		wire.active();
		// Holds the loading screen for at least 500 ms.
		HWResourceManager.setMinumLoadingTime(500);

		idle(300);
		// The test surface is 800 × 480 once frames run.
		assertEquals(800, activity.surfaceW);
		assertEquals(480, activity.surfaceH);
		assertEquals(1, activity.readyCalls);
		assertTrue(loading.updates > 0);
		// Every loading update is followed by a commit, and the activity's own update does not run
		// while loading shows.
		assertEquals(loading.updates, loading.commits);
		assertEquals(0, activity.updates);
		// The texture was loaded at once, yet the minimum time holds the Loading screen.
		assertTrue(wire.isLoaded());
		assertEquals(16, wire.getWidth());

		// By 600 ms the minimum has passed, so game updates run and the loading screen gets no
		// more updates.
		idle(300);
		int loadingUpdates = loading.updates;
		assertTrue(activity.updates > 0);
		idle(100);
		assertEquals(loadingUpdates, loading.updates);
		assertEquals(1, activity.readyCalls);
	}

	@Test
	public void aMessagePostedInAFrameReachesItsHandlerBeforeThatFrameRenders() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		LogScene scene = new LogScene(activity.context);
		activity.switchCurrentUI(null, scene);

		idle(50);
		// The message posted in update is handled before that frame's render.
		assertEquals(Arrays.asList("post", "message 7 42 x", "render", "render"),
				scene.log.subList(0, 4));
	}

	@Test
	public void aTouchOnTheGameViewReachesTheSceneInGameUnitsAndBackReachesTheKeyHandler() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		LogScene scene = new LogScene(activity.context);
		activity.switchCurrentUI(null, scene);
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// With the 800 × 480 centre as origin, 600, 360 becomes 600 − 400 = 200 and 360 − 240 =
		// 120.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 360, 0);
		// Before the first frame the game is not ready and takes no touches.
		view.dispatchTouchEvent(down);
		assertTrue(scene.touches.isEmpty());

		idle(50);
		view.dispatchTouchEvent(down);
		assertEquals(1, scene.touches.size());
		MotionHelper touch = scene.touches.get(0);
		assertEquals(MotionEvent.ACTION_DOWN, touch.getAction());
		assertEquals(200f, touch.getX(), 0.01f);
		assertEquals(120f, touch.getY(), 0.01f);

		final List<KeyEvent> keys = new ArrayList<KeyEvent>();
		activity.input_manager.setKeyHandler(new InputManager.IKeydownHandler() {
			public void onKeyEvent(KeyEvent event) {
				keys.add(event);
			}
		});
		// Both the down and the up of back reach the key handler.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2, keys.size());
		assertEquals(KeyEvent.KEYCODE_BACK, keys.get(0).getKeyCode());
		// The handler decides what back does; the activity does not finish by itself.
		assertFalse(activity.isFinishing());
	}
}
