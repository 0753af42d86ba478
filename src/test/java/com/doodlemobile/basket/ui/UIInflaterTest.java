/*
 * Tests UIInflater with UITestActivity's factory, which makes a MaskPanel for that tag and leaves
 * every other tag to the inflater. On ui_game the pause menu comes out as a hidden MaskPanel, and
 * its children still inflate as Buttons. While the menu is shown, it takes the touches meant for
 * the fire button beneath it. An inflater with no factory throws InflateException on ui_game.
 */
package com.doodlemobile.basket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.InflateException;
import android.view.MotionEvent;

import com.a1.game.dialog.MaskPanel;
import com.a1.game.vszombies.R;

@RunWith(RobolectricTestRunner.class)
public class UIInflaterTest {
	int clicks;

	/** ui_game: gameui_fire (120x120 at (320, 160)) lies under the full-screen pause menu. */
	@Test
	public void theFactorysMaskPanelBlocksTheViewsBeneathWhileShown() {
		UITestActivity.layout = R.xml.ui_game;
		UITestActivity activity = Robolectric.setupActivity(UITestActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		UIView pause = activity.ui.findViewById(R.id.gameui_pausemenu);
		assertTrue(pause instanceof MaskPanel && !pause.isVisible());
		assertTrue(activity.ui.findViewById(R.id.pausemenu_resume) instanceof Button);
		((Button) activity.ui.findViewById(R.id.gameui_fire)).setHandler(new Button.IButtonClickHandler() {
			public void onButtonClick(Button b) {
				clicks++;
			}
		});
		// A press and release on the fire button's centre while the menu is hidden gives the one
		// click counted.
		activity.touch(MotionEvent.ACTION_DOWN, 320, 160);
		activity.touch(MotionEvent.ACTION_UP, 320, 160);
		pause.setVisible(true);
		// The same touch with the menu shown reaches the MaskPanel instead, so clicks stays at 1.
		activity.touch(MotionEvent.ACTION_DOWN, 320, 160);
		activity.touch(MotionEvent.ACTION_UP, 320, 160);
		assertEquals(1, clicks);
	}

	@Test(expected = InflateException.class)
	public void aTagNoFactoryKnowsFails() {
		// The activity's own layout does not matter here; only its context is used to read
		// ui_game.
		UITestActivity.layout = R.xml.ui_coins;
		UITestActivity activity = Robolectric.setupActivity(UITestActivity.class);
		new UIInflater(activity.context(), null)
				.inflate(activity.context().getXmlResource(R.xml.ui_game));
	}
}
