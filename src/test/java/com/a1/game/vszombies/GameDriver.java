/*
 * Builds MainGame through Robolectric. Before the build it clears GamePreference's cached instance
 * and gives the media-player shadow a length for every raw sound. It then idles the main looper
 * for 6 s so the start sequence finishes. Tests act on the game through tap, touch and back, each
 * of which idles the looper afterwards. They read the current screen through the base activity's
 * private view field. Time moves only through idle, so an action's effect shows only after a call
 * that advances the looper.
 */
package com.a1.game.vszombies;

import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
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
		// Clearing the static singleton makes this launch read the stored preferences afresh, as a
		// new process would.
		Field instance = GamePreference.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		giveMediaInfo();
		// setup runs create, start and resume in turn.
		controller = Robolectric.buildActivity(MainGame.class).setup();
		game = controller.get();
		// 6 s covers the 5 s minimum of the first loading screen.
		idle(6000);
	}

	/**
	 * The host's part for music: Robolectric's media player takes a data source only when told its
	 * media info, so each of the game's raw sounds gets its length from its WAV header.
	 */
	static void giveMediaInfo() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		final Map<DataSource, MediaInfo> info = new HashMap<DataSource, MediaInfo>();
		for (Field raw : R.raw.class.getFields()) {
			int id = raw.getInt(null);
			// 44 bytes is the length of a canonical WAV header.
			ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
			try (InputStream in = app.getResources().openRawResource(id)) {
				header.put(in.readNBytes(44));
			}
			// Offset 40 holds the data chunk's byte count and offset 28 the byte rate, so the
			// length in ms is bytes × 1000 / rate. For example, 88200 data bytes at 44100 bytes/s
			// give 2000 ms. The long multiply keeps large files from overflowing an int.
			int ms = (int) (header.getInt(40) * 1000L / header.getInt(28));
			MediaInfo media = new MediaInfo(ms, 0);
			// Drops the default events, so only endOfMedia fires at the end.
			media.events.clear();
			media.scheduleEventAtOffset(ms, GameDriver::endOfMedia);
			// The key is the android.resource URI of the raw id, so only data sources given in
			// exactly that form find their info.
			info.put(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id), media);
		}
		// The provider is static, so every player created after this point looks its length up in
		// this map.
		ShadowMediaPlayer.setMediaInfoProvider(info::get);
	}

	/**
	 * Robolectric's own end-of-media event restarts a looping player and then schedules its next
	 * event once more, so the events double with each loop; this one restarts it once.
	 */
	static void endOfMedia(MediaPlayer player, final ShadowMediaPlayer shadow) {
		shadow.doStop();
		// A player that isn't looping stops and reports completion, as it would at a real end.
		if (!player.isLooping()) {
			shadow.invokeCompletionListener();
			return;
		}
		// Rewinds, then restarts on a later looper turn only if the player is still started, so a
		// player paused in the meantime stays paused.
		shadow.setCurrentPosition(0);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (shadow.getState() == ShadowMediaPlayer.State.STARTED)
				shadow.doStart();
		});
	}

	public static void idle(long ms) {
		// Advances the shadow clock by ms and runs everything that falls due, including frames and
		// delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public UIView screen() throws Exception {
		// mView is the base activity's current screen, read by reflection.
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
		// Adds 400 and 240 to turn centred units into view pixels, so (0, 0) lands on pixel (400,
		// 240).
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x + 400, y + 240, 0));
	}

	/** Presses and releases the view with this id on the current screen, then lets a frame run. */
	public void tap(int id) throws Exception {
		UIView v = find(id);
		// Press and release land on the same point, taken from the view's position through
		// UIProbe.
		touch(MotionEvent.ACTION_DOWN, UIProbe.x(v), UIProbe.y(v));
		touch(MotionEvent.ACTION_UP, UIProbe.x(v), UIProbe.y(v));
		// The 50 ms lets the game's frames handle the touches before the caller checks anything.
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
