package com.a1.game.vszombies;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.ui.UIProbe;
import com.doodlemobile.basket.ui.UIView;

/** Starts MainGame as the launcher does and plays it by frames, taps and keys. */
public class GameDriver {
	public final ActivityController<MainGame> controller;
	public final MainGame game;

	public GameDriver() throws Exception {
		Field instance = GamePreference.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
		idle(6000);
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public UIView screen() throws Exception {
		Field view = GameActivity.class.getDeclaredField("mView");
		view.setAccessible(true);
		return (UIView) view.get(game);
	}

	public UIView find(int id) throws Exception {
		return screen().findViewById(id);
	}

	/** A touch on the game view at (x, y) in centred game units. */
	public void touch(int action, float x, float y) {
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x + 400, y + 240, 0));
	}

	/** Presses and releases the view with this id on the current screen, then lets a frame run. */
	public void tap(int id) throws Exception {
		UIView v = find(id);
		touch(MotionEvent.ACTION_DOWN, UIProbe.x(v), UIProbe.y(v));
		touch(MotionEvent.ACTION_UP, UIProbe.x(v), UIProbe.y(v));
		idle(50);
	}

	public void back() {
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(50);
	}

	public String text(int id) throws Exception {
		return UIProbe.text(find(id));
	}
}
