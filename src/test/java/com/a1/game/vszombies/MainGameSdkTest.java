package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;

import com.doodlemobile.basket.ui.Button;
import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;

@RunWith(RobolectricTestRunner.class)
public class MainGameSdkTest {
	MainGame game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(MainGame.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
	}

	void click(int id) {
		game.onButtonClick((Button) game.menu_game.findViewById(id));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rateSendsTheMarketIntent() {
		click(R.id.gamemenu_rate);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.a1.game.vszombies", intent.getDataString());
	}

	@Test
	public void rateWithoutAMarketShowsTheToast() {
		shadowOf(game.getApplication()).checkActivities(true);
		click(R.id.gamemenu_rate);
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreGamesStartsItsActivity() {
		click(R.id.gamemenu_more);
		assertEquals(MoreGamesActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}
}
