/*
 * Checks that score and money survive a reload of GamePreference. It also checks that a value
 * edited in the "Score" preferences without a matching digest loads as 0. freshLoad calls the
 * private Context constructor by reflection, so each call reads the stored file anew rather than
 * reusing the cached instance.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class GamePreferenceTest {
	/** A new load of the stored preferences, as the next start of the game makes. */
	static GamePreference freshLoad() throws Exception {
		Constructor<GamePreference> c = GamePreference.class.getDeclaredConstructor(Context.class);
		c.setAccessible(true);
		return c.newInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void scoreAndMoneyKeepTheirDigestAcrossALoad() throws Exception {
		GamePreference pref = freshLoad();
		pref.saveGameScore(1234);
		pref.saveGameMoney(560);
		GamePreference next = freshLoad();
		assertEquals(1234, next.getGameScore());
		assertEquals(560, next.getGameMoney());
	}

	@Test
	public void aScoreWhoseDigestDoesNotMatchIsDiscarded() throws Exception {
		freshLoad().saveGameScore(1234);
		// Overwrites only the stored score, so the digest saved with 1234 no longer matches it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Score", Context.MODE_PRIVATE)
				.edit().putInt("gameScore", 999999).commit();
		assertEquals(0, freshLoad().getGameScore());
	}

	@Test
	public void moneyWhoseDigestDoesNotMatchIsDiscarded() throws Exception {
		freshLoad().saveGameMoney(6543);
		// Money is stored under the key gameMessage, as RunTest's saved 5 also shows.
		RuntimeEnvironment.getApplication().getSharedPreferences("Score", Context.MODE_PRIVATE)
				.edit().putInt("gameMessage", 999999).commit();
		assertEquals(0, freshLoad().getGameMoney());
	}
}
