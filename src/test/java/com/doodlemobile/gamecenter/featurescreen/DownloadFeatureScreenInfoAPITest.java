/*
 * Runs DownloadFeatureScreenInfoAPI through Client.connect against a LocalServer(0). Before each
 * test the server is given one feature game, and its address goes into the system property
 * DoodleMobileSettings.SERVER_PROPERTY. After each test the server stops and the property is
 * cleared, so no later test reads this address. A success stores the game in
 * FeatureScreenPrefercence, and a failed connection stores none.
 */
package com.doodlemobile.gamecenter.featurescreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.doodlemobile.gamecenter.DoodleMobileSettings;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.net.Client;
import com.doodlemobile.gamecenter.net.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadFeatureScreenInfoAPITest {
	LocalServer server;
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		server = new LocalServer(0);
		server.setFeatureGame("market://details?id=com.example.game", "http://127.0.0.1/game.jpg");
		System.setProperty(DoodleMobileSettings.SERVER_PROPERTY, server.getAddress());
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty(DoodleMobileSettings.SERVER_PROPERTY);
	}

	@Test
	public void theFeatureRequestStoresTheServersGame() {
		// The second argument is true, so the landscape picture is asked for; its stored URI gains
		// _l before the extension.
		assertEquals(APICode.SUCCESS, Client.connect(context, new DownloadFeatureScreenInfoAPI(context, true)));
		FeatureScreenGame game = FeatureScreenPrefercence.getFeatureScreenGame(context);
		assertEquals("market://details?id=com.example.game", game.marketUri);
		// the landscape picture
		assertEquals("http://127.0.0.1/game_l.jpg", game.featureUri);
	}

	@Test
	public void noServerStoresNothing() {
		// Stopping the server first leaves nothing to connect to; stop is then called again in
		// @After.
		server.stop();
		assertEquals(APICode.NETWORK_UNREACHABLE,
				Client.connect(context, new DownloadFeatureScreenInfoAPI(context, false)));
		assertNull(FeatureScreenPrefercence.getFeatureScreenGame(context));
	}
}
