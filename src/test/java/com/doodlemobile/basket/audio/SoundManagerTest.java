/*
 * Tests of SoundManager: a sound played again within its countdown returns -1 until update runs
 * the countdown down, and a background track set while music is off starts at the set volume once
 * music is turned on. Both use Robolectric's shadows for the app context and MediaPlayer.
 */
package com.doodlemobile.basket.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import android.content.Context;
import android.media.MediaPlayer;

import com.a1.game.vszombies.R;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {
	@Test
	public void aSecondPlayWithinTheCountdownIsRefusedUntilUpdateRunsItDown() {
		SoundManager sounds = new SoundManager();
		sounds.loadSound(RuntimeEnvironment.getApplication(), R.raw.coin);
		// Any id but -1 means the sound played; the same sound again at once is refused.
		assertNotEquals(-1, sounds.playSound(R.raw.coin));
		assertEquals(-1, sounds.playSound(R.raw.coin));
		// 20 updates are enough for the default countdown; with SOUND_FREQUENT_HEIGH 5 suffice.
		for (int i = 0; i < 20; i++)
			sounds.update();
		assertNotEquals(-1, sounds.playSound(R.raw.coin));

		assertNotEquals(-1, sounds.playSound(R.raw.coin, SoundManager.SOUND_FREQUENT_HEIGH));
		assertEquals(-1, sounds.playSound(R.raw.coin, SoundManager.SOUND_FREQUENT_HEIGH));
		for (int i = 0; i < 5; i++)
			sounds.update();
		assertNotEquals(-1, sounds.playSound(R.raw.coin, SoundManager.SOUND_FREQUENT_HEIGH));
	}

	@Test
	public void aTrackSetWhileMusicIsOffPlaysAtTheSetVolumeOnceMusicIsOn() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Registers a 1000 ms track with no preparation delay, so the shadow player can prepare
		// and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.desert), new MediaInfo(1000, 0));
		SoundManager sounds = new SoundManager();
		sounds.setMusicVolume(0.5f);
		sounds.setMusicOn(false);
		sounds.setBgMusic(app, R.raw.desert, true);
		sounds.setMusicOn(true);
		assertTrue(sounds.isBgMusicPlaying());
		// The volume is checked on the private bgm player, read by reflection.
		Field bgm = SoundManager.class.getDeclaredField("bgm");
		bgm.setAccessible(true);
		assertEquals(0.5f, shadowOf((MediaPlayer) bgm.get(sounds)).getLeftVolume(), 0f);
	}
}
