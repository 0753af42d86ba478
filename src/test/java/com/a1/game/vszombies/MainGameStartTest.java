/*
 * Checks what a launch shows: the main menu, with the best score padded to six digits. That gives
 * 000000 when nothing is stored and 004321 after 4321 is saved. It also pauses and resumes the
 * game right after setup, while it is still loading, and checks that the scene still gets built.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainGameStartTest {
	@Test
	public void aFreshInstallOpensOnTheMainMenuWithNoBestScore() throws Exception {
		GameDriver driver = new GameDriver();
		assertSame(driver.game.menu_game, driver.screen());
		assertEquals("000000", driver.text(R.id.gamemenu_bestscore));
	}

	@Test
	public void theMainMenuShowsTheStoredBestScore() throws Exception {
		GamePreferenceTest.freshLoad().saveGameScore(4321);
		assertEquals("004321", new GameDriver().text(R.id.gamemenu_bestscore));
	}

	@Test
	public void goingToTheBackgroundWhileItLoadsLetsItLoadOnReturn() throws Exception {
		// Built directly rather than through GameDriver, so the pause comes before any idling.
		ActivityController<MainGame> controller = Robolectric.buildActivity(MainGame.class).setup();
		controller.pause().resume();
		GameDriver.idle(6000);
		assertNotNull(controller.get().scene);
	}
}
