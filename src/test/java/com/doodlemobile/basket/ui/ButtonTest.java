/*
 * Drives the coin store's back button with touches on the game view and checks what its click and
 * touch handlers hear. startCoinStore sets UITestActivity.layout before it builds the activity,
 * then lets 200 ms of main-looper time pass so that ui exists. It installs handlers that append to
 * log, and each test then touches in game units and compares the log.
 */
package com.doodlemobile.basket.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.MotionEvent;

import com.a1.game.vszombies.R;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {
	final List<String> log = new ArrayList<String>();

	UITestActivity startCoinStore() {
		UITestActivity.layout = R.xml.ui_coins;
		UITestActivity activity = Robolectric.setupActivity(UITestActivity.class);
		// Idling first gives the activity time to inflate ui, which findViewById then searches.
		idle(200);
		Button back = (Button) activity.ui.findViewById(R.id.coinbtn_back);
		back.setHandler(new Button.IButtonClickHandler() {
			public void onButtonClick(Button b) {
				// The logged flag records whether the handler was given the back button itself.
				log.add("click " + (b.getId() == R.id.coinbtn_back));
			}
		});
		back.setTouchHandler(new Button.IButtonTouchEventHandler() {
			public void onButtonTouchDown(Button b) {
				log.add("down");
			}

			public void onButtonTouchMove(Button b) {
				log.add("move");
			}

			public void onButtonTouchUp(Button b) {
				log.add("up");
			}
		});
		return activity;
	}

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** coinbtn_back is 120x60 at (-330, 200). */
	@Test
	public void aPressAndReleaseOnTheGameViewCallsDownUpThenClick() {
		UITestActivity activity = startCoinStore();
		// Down at the centre, then a move of 10 across and 5 down that stays inside the button
		// (half width 60, half height 30). Up inside then calls onButtonTouchUp before the click.
		activity.touch(MotionEvent.ACTION_DOWN, -330, 200);
		activity.touch(MotionEvent.ACTION_MOVE, -320, 195);
		activity.touch(MotionEvent.ACTION_UP, -320, 195);
		assertEquals("[down, move, up, click true]", log.toString());
	}

	@Test
	public void aDisabledButtonTakesNoTouches() {
		UITestActivity activity = startCoinStore();
		((Button) activity.ui.findViewById(R.id.coinbtn_back)).setEnabled(false);
		activity.touch(MotionEvent.ACTION_DOWN, -330, 200);
		activity.touch(MotionEvent.ACTION_UP, -330, 200);
		assertEquals("[]", log.toString());
	}

	@Test
	public void aPressBesideTheButtonMissesIt() {
		UITestActivity activity = startCoinStore();
		// x -250 is 80 from the centre, past the half width of 60, so neither handler hears
		// anything.
		activity.touch(MotionEvent.ACTION_DOWN, -250, 200);
		activity.touch(MotionEvent.ACTION_UP, -250, 200);
		assertEquals("[]", log.toString());
	}
}
