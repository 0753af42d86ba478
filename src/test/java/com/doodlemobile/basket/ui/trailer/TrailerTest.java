/*
 * Plays trailers from trailer_menuui over the menu_game layout. startMenu builds UITestActivity,
 * inflates the trailer set with no factory, and prepares it against the activity's ui before any
 * trailer is fetched. One test follows gamemenu_store's alpha through a trailer and checks that
 * its end is reported once. The other checks that getTrailer gives only the set's own trailers.
 */
package com.doodlemobile.basket.ui.trailer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.a1.game.vszombies.R;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.UITestActivity;

@RunWith(RobolectricTestRunner.class)
public class TrailerTest {
	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	UITestActivity activity;
	TrailerSet set;

	void startMenu() {
		UITestActivity.layout = R.xml.menu_game;
		activity = Robolectric.setupActivity(UITestActivity.class);
		idle(100);
		set = new TrailerInflater(activity.context(), null)
				.inflate(activity.context().getXmlResource(R.xml.trailer_menuui));
		set.prepare(activity.ui);
	}

	/** trailer_menu_body fades gamemenu_store in from 150 ms to 350 ms; it lasts 500 ms. */
	@Test
	public void aStartedTrailerTweensItsViewsAndEndsAfterItsDuration() {
		startMenu();
		Trailer body = set.getTrailer(R.id.trailer_menu_body);
		AnimationView store = (AnimationView) activity.ui.findViewById(R.id.gamemenu_store);
		activity.play(body);
		assertEquals(0f, store.getAlpha(), 0f);
		// At 250 ms the fade, which runs from 150 to 350 ms, is half done, so alpha lies strictly
		// between 0 and 1.
		idle(250);
		assertTrue(store.getAlpha() > 0f && store.getAlpha() < 1f);
		assertTrue(activity.ended.isEmpty());
		// 300 ms more makes 550 ms, past both the fade's end and the 500 ms duration, so alpha is
		// 1 and exactly one end was reported.
		idle(300);
		assertEquals(1f, store.getAlpha(), 0f);
		assertEquals(1, activity.ended.size());
		assertEquals(R.id.trailer_menu_body, activity.ended.get(0).getId());
	}

	@Test
	public void aSetHandsOutOnlyItsOwnTrailers() {
		startMenu();
		assertEquals(R.id.trailer_menu_history, set.getTrailer(R.id.trailer_menu_history).getId());
		// The set has no trailer for trailer_gameover, so getTrailer gives null.
		assertNull(set.getTrailer(R.id.trailer_gameover));
	}
}
