/*
 * Checks Animation.State against the game's body_animation resource, which is loaded once for each
 * test through a SceneTestContext. Ticks of milliseconds move a state through an action's frames.
 * An action that ends reports -1 for both the action and the frame, and a looping action wraps.
 * changeAction always restarts, and an action the animation lacks, or 0, shows no frame.
 */
package com.doodlemobile.basket.graphics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.a1.game.vszombies.R;
import com.doodlemobile.basket.game2d.SceneTestContext;
import com.doodlemobile.basket.interfaces.IContext;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
	final IContext context = new SceneTestContext();
	final Animation body = Animation.loadResource(context, R.drawable.body_animation);

	@Test
	public void anActionThatEndsReportsMinusOne() {
		// body_injury: frames 0..7, 60 ms each but 120 ms for the last
		Animation.State s = body.createState();
		s.changeAction(R.id.body_injury);
		// 7 * 60 + 10 = 430 ms passes frames 0 to 6 (420 ms) and is 10 ms into frame 7.
		s.tick(7 * 60 + 10);
		assertEquals(R.id.body_injury, s.getAction());
		assertEquals(7, s.getFrameId());
		// 120 more makes 550 ms, past the 540 ms the action lasts (7 * 60 + 120), so it has ended.
		s.tick(120);
		assertEquals(-1, s.getAction());
		assertEquals(-1, s.getFrameId());
	}

	@Test
	public void aLoopingActionWraps() {
		// body_run: frames 0..7, 70 ms each
		Animation.State s = body.createState();
		s.changeAction(R.id.body_run);
		// 8 * 70 + 75 = 635 ms is one 560 ms loop and then 75 ms into the next, which falls in
		// frame 1 (70 to 140 ms).
		s.tick(8 * 70 + 75);
		assertEquals(R.id.body_run, s.getAction());
		assertEquals(1, s.getFrameId());
	}

	@Test
	public void changeActionRestartsEvenTheSameAction() {
		Animation.State s = body.createState();
		s.changeAction(R.id.body_run);
		s.tick(150);
		// After 150 ms the action is on frame 2; naming the same action again starts it over at
		// frame 0.
		s.changeAction(R.id.body_run);
		assertEquals(0, s.getFrameId());
	}

	@Test
	public void anUnknownOrZeroActionShowsNothing() {
		Animation.State s = body.createState();
		assertEquals(-1, s.getFrameId());
		// The animation has no action for zombie_dead, so the id is kept but no frame is ever
		// shown, however long it ticks.
		s.changeAction(R.id.zombie_dead);
		s.tick(1000);
		assertEquals(R.id.zombie_dead, s.getAction());
		assertEquals(-1, s.getFrameId());
		s.changeAction(0);
		assertEquals(0, s.getAction());
		assertEquals(-1, s.getFrameId());
	}

	@Test
	public void oneAnimationPerResource() {
		assertSame(body, Animation.loadResource(context, R.drawable.body_animation));
	}
}
