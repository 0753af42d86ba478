package com.doodlemobile.basket.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.a1.game.vszombies.R;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	@Test
	public void aSecondPlayWithinTheCountdownIsRefusedUntilUpdateRunsItDown() {
		SoundManager sounds = new SoundManager();
		sounds.loadSound(RuntimeEnvironment.getApplication(), R.raw.coin);
		assertNotEquals(-1, sounds.playSound(R.raw.coin));
		assertEquals(-1, sounds.playSound(R.raw.coin));
		for (int i = 0; i < 20; i++)
			sounds.update();
		assertNotEquals(-1, sounds.playSound(R.raw.coin));

		assertNotEquals(-1, sounds.playSound(R.raw.coin, SoundManager.SOUND_FREQUENT_HEIGH));
		assertEquals(-1, sounds.playSound(R.raw.coin, SoundManager.SOUND_FREQUENT_HEIGH));
		for (int i = 0; i < 5; i++)
			sounds.update();
		assertNotEquals(-1, sounds.playSound(R.raw.coin, SoundManager.SOUND_FREQUENT_HEIGH));
	}
}
