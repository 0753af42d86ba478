package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.os.Looper;

import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DoodleHelperTest {
	LocalServer server;
	Activity activity;

	@Before
	public void start() throws Exception {
		server = new LocalServer(0);
		System.setProperty(DoodleMobileSettings.SERVER_PROPERTY, server.getAddress());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DoodleMobileSettings.getInstance(activity);
		DoodleHelper.init(activity);
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty(DoodleMobileSettings.SERVER_PROPERTY);
	}

	/** Runs the main looper until the submission in the background has been answered. */
	ShadowActivity.IntentForResult submitAndWait(int score) throws InterruptedException {
		DoodleHelper.submitScoreAndOpenLeaderBoards(score);
		ShadowActivity shadow = shadowOf(activity);
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
			if (started != null || ShadowToast.getLatestToast() != null)
				return started;
			Thread.sleep(10);
		}
		return null;
	}

	@Test
	public void aSubmittedScoreArrivesAndOpensTheProfileThenTheLeaderboard() throws Exception {
		ShadowActivity.IntentForResult first = submitAndWait(1234);
		assertEquals(Arrays.asList(1234), server.getScores());
		assertNotNull(first);
		assertEquals(GameCenterActivity.class.getName(), first.intent.getComponent().getClassName());
		assertEquals("com.doodlemobile.gamecenter.ProfileActivity", first.intent.getStringExtra("classname"));
		assertEquals(100001, first.requestCode);

		ShadowActivity.IntentForResult next = submitAndWait(1500);
		assertEquals(Arrays.asList(1234, 1500), server.getScores());
		assertEquals("com.doodlemobile.gamecenter.LeaderBoardActivity", next.intent.getStringExtra("classname"));
		assertEquals(100002, next.requestCode);
	}

	@Test
	public void anUnreachableServerGivesTheNetworkToast() throws Exception {
		server.stop();
		assertEquals(null, submitAndWait(1234));
		assertEquals("Submit Score Failed(Not Available Network)", ShadowToast.getTextOfLatestToast());
		assertTrue(server.getScores().isEmpty());
	}
}
