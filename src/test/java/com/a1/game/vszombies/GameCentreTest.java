/*
 * Drives the main menu's game-centre, rate and more-games buttons in a full MainGame. A
 * LocalServer on a free port receives the score submissions, and its address is put in the server
 * system property before the game starts. Each test starts with a stored best score of 1234 and a
 * new GameDriver. submit() taps the game centre and polls the main looper until an activity is
 * started for result or a toast appears. Tests then check the scores the server received and which
 * activity or toast followed.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;

import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.moregames.MoreGamesActivity;
import com.doodlemobile.gamecenter.net.LocalServer;

/** The main menu's game centre, rate and more games buttons, tapped. */
@RunWith(RobolectricTestRunner.class)
public class GameCentreTest {
	LocalServer server;
	GameDriver driver;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system choose a free port.
		server = new LocalServer(0);
		// This must be set before GameDriver builds the game, so the launch sees this server's
		// address.
		System.setProperty(DoodleMobileSettings.SERVER_PROPERTY, server.getAddress());
		// The score is stored before launch, so the menu has 1234 to submit.
		GamePreferenceTest.freshLoad().saveGameScore(1234);
		driver = new GameDriver();
	}

	@After
	public void stop() {
		server.stop();
		// The property is cleared so that later tests in the same run do not inherit this stopped
		// server's address.
		System.clearProperty(DoodleMobileSettings.SERVER_PROPERTY);
	}

	/** Taps the game centre and runs the main looper until the submission in the background is answered. */
	ShadowActivity.IntentForResult submit() throws Exception {
		driver.tap(R.id.gamemenu_gamecenter);
		ShadowActivity shadow = shadowOf(driver.game);
		// Runs up to 500 rounds of idling plus a 10 ms real sleep, about 5 s of wall time, because
		// the reply arrives on a background thread that the looper cannot advance.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			if (started != null || ShadowToast.getLatestToast() != null)
				return started;
			Thread.sleep(10);
		}
		// Null means that neither an activity nor a toast came in time.
		return null;
	}

	@Test
	public void theBestScoreArrivesAndOpensTheProfileThenTheLeaderboard() throws Exception {
		ShadowActivity.IntentForResult first = submit();
		// The first tap sends the score once and opens the profile page with request code 100001.
		assertEquals(Arrays.asList(1234), server.getScores());
		assertEquals(GameCenterActivity.class.getName(), first.intent.getComponent().getClassName());
		assertEquals("com.doodlemobile.gamecenter.ProfileActivity", first.intent.getStringExtra("classname"));
		assertEquals(100001, first.requestCode);

		// A second tap sends the same score again and this time opens the leaderboard with request
		// code 100002.
		ShadowActivity.IntentForResult next = submit();
		assertEquals(Arrays.asList(1234, 1234), server.getScores());
		assertEquals("com.doodlemobile.gamecenter.LeaderBoardActivity", next.intent.getStringExtra("classname"));
		assertEquals(100002, next.requestCode);
	}

	@Test
	public void anUnreachableServerGivesTheNetworkToast() throws Exception {
		// With the server stopped before the tap, nothing is started and the network toast is the
		// only result.
		server.stop();
		assertNull(submit());
		assertEquals("Submit Score Failed(Not Available Network)", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getScores().isEmpty());
	}

	@Test
	public void rateOnTheMenuAndAtGameOverSendsTheMarketIntent() throws Exception {
		driver.tap(R.id.gamemenu_rate);
		assertMarketIntent();
		RunTest run = new RunTest();
		run.play(driver, false);
		// Ends the run so that the game-over menu, with its own rate button, is on screen.
		run.loseTheLastLife();
		driver.tap(R.id.overmenu_rate);
		assertMarketIntent();
	}

	void assertMarketIntent() {
		Intent intent = shadowOf(driver.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.a1.game.vszombies", intent.getDataString());
	}

	@Test
	public void rateWithoutAMarketShowsTheToast() throws Exception {
		// With checkActivities on, Robolectric fails a startActivity that no activity resolves, so
		// the market intent finds no handler.
		shadowOf(driver.game.getApplication()).checkActivities(true);
		driver.tap(R.id.gamemenu_rate);
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreGamesStartsItsActivity() throws Exception {
		driver.tap(R.id.gamemenu_more);
		assertEquals(MoreGamesActivity.class.getName(),
				shadowOf(driver.game).getNextStartedActivity().getComponent().getClassName());
	}
}
