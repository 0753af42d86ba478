/*
 * Checks that TranslateAnimation moves linearly over its duration, stays at its target afterwards
 * and calls its end listener once.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.a1.game.act.ActAnimation;

public class TranslateAnimationTest {
	int ends;

	@Test
	public void movesToItsTargetClampsThereAndEndsOnce() {
		TranslateAnimation move = new TranslateAnimation(0, 0, 100, 50);
		move.setDuration(1000);
		move.setAnimationListener(new ActAnimation.AnimationListener() {
			public void onAnimationStart(ActAnimation animation) {
			}

			public void onAnimationEnd(ActAnimation animation) {
				ends++;
			}
		});
		move.getTransformation(0);
		// 100 ms of 1000 is 10% of the way, 10 of 100 in x.
		move.getTransformation(100);
		assertEquals(10f, move.currentPx, 0.001f);
		for (long t = 200; t <= 2000; t += 100)
			move.getTransformation(t);
		assertEquals(100f, move.currentPx, 0.001f);
		assertEquals(50f, move.currentPy, 0.001f);
		assertEquals(1, ends);
	}
}
