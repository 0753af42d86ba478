/*
 * Plays runs of MainGame through GameDriver. play taps start, optionally the girl, then play, and
 * keeps the driver and scene in fields that the helpers and loseTheLastLife use. Touches are in
 * centred units: a hold at the lower right fires, a press at the lower left jumps, and a press at
 * the top left pauses. Tests read and set ImpScene's public state directly, such as player
 * position, flags, lives and the road manager. They check what the HUD, the game-over menu and the
 * "Score" preferences show. GameCentreTest reuses play and loseTheLastLife with a driver of its
 * own.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.a1.game.act.Actor;
import com.a1.game.vszombies.actorclass.GirlClass;
import com.a1.game.vszombies.actorclass.ZombieClass;
import com.badlogic.gdx.math.Vector2;
import com.doodlemobile.basket.game2d.DynamicLayer;
import com.doodlemobile.basket.ui.AnimationView;

/** A run from Play to game over, played by taps, touches and frames. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {
	GameDriver d;
	ImpScene s;

	/** From the main menu into a run, as a player taps it; the 100 ms load ends before play. */
	private void play(boolean girl) throws Exception {
		play(new GameDriver(), girl);
	}

	/**
	 * Package-visible so that another test can start a run on a driver it already holds.
	 */
	void play(GameDriver driver, boolean girl) throws Exception {
		d = driver;
		d.tap(R.id.gamemenu_start);
		// The 300 ms wait ends the 100 ms loading screen before the actor screen takes taps.
		GameDriver.idle(300);
		if (girl)
			d.tap(R.id.actor_btn_girl);
		d.tap(R.id.actor_play);
		GameDriver.idle(200);
		// Read after play, once the run's scene is set.
		s = d.game.scene;
	}

	private void press(float x, float y) {
		d.touch(MotionEvent.ACTION_DOWN, x, y);
		d.touch(MotionEvent.ACTION_UP, x, y);
	}

	private void jump() {
		// (-300, 200) is the lower left in centred units.
		press(-300, 200);
	}

	/** Lifting a finger in the top-left region. */
	private void pause() {
		press(-300, -200);
	}

	private boolean visible(int id) throws Exception {
		return d.find(id).isVisible();
	}

	@Test
	public void theChosenRunnerRunsRightWithTheCameraAndTheHudShowsDistanceAndMoney() throws Exception {
		play(true);
		assertSame(d.game.ui_game, d.screen());
		assertTrue(s.player.actor_class instanceof GirlClass);
		assertTrue(s.player.isActived());
		float x = s.getPlayerX();
		GameDriver.idle(2000);
		// The runner covers more than 600 units in 2 s.
		assertTrue(s.getPlayerX() > x + 600);
		// The camera stays exactly 240 units ahead of the runner.
		assertEquals(s.getPlayerX() + 240, s.getCamera().getX(), 0.01f);
		// The road is already built more than 900 units past the camera.
		assertTrue(s.road_x > s.getCamera().getX() + 900);
		// The score is the distance in metres, one per 20 units, so an x of 2470 gives 123.
		assertEquals((int) s.getPlayerX() / 20, s.mScore);
		// The HUD shows the score padded to six digits, followed by m.
		assertEquals(String.format("%06dm", s.mScore), d.text(R.id.gameui_score));
		assertEquals("" + GamePreference.getInstance(d.game).mGameMoney, d.text(R.id.gameui_money));
	}

	@Test
	public void aRoadsZombiesStandEvenlyFromItsStartToItsEnd() throws Exception {
		play(false);
		// Reads the layer's private sprite list so the test can find what createZombies adds.
		Field sprites = DynamicLayer.class.getDeclaredField("sprites");
		sprites.setAccessible(true);
		List<?> onLayer = (List<?>) sprites.get(s.getMap().physics_layer);
		List<Object> before = new ArrayList<Object>(onLayer);
		// A count of 2 over 2000 to 2400 yields three zombies at 2000, 2200 and 2400, one at each
		// end and a spacing of (2400 − 2000) / 2.
		s.mRoadManager.createZombies(2, 2000, 2400, s.getPlayerY());
		List<Float> xs = new ArrayList<Float>();
		for (Object sprite : onLayer)
			if (!before.contains(sprite) && ((Actor) sprite).actor_class instanceof ZombieClass)
				xs.add(((Actor) sprite).getX());
		assertEquals(List.of(2000f, 2200f, 2400f), xs);
	}

	@Test
	public void firingAtAZombieAheadKillsItForACoin() throws Exception {
		play(false);
		GameDriver.idle(2300);
		// A zombie of the scene's road, placed as RoadManager places them
		s.mRoadManager.createZombie(s.getPlayerX() + 150, s.getPlayerY(), 0);
		// A press held at the lower right keeps firing until it is released.
		d.touch(MotionEvent.ACTION_DOWN, 300, 200);
		GameDriver.idle(300);
		assertTrue(s.flag_fire);
		assertTrue(s.enemykilled_cnt >= 1);
		int money = GamePreference.getInstance(d.game).mGameMoney;
		// Money equals kills, one coin per zombie from a start of 0.
		assertEquals(s.enemykilled_cnt, money);
		assertEquals("" + money, d.text(R.id.gameui_money));
		d.touch(MotionEvent.ACTION_UP, 300, 200);
		// Releasing stops firing at once, with no idling needed.
		assertFalse(s.flag_fire);
	}

	@Test
	public void jumpLiftsTheRunnerAndAPressInMidAirJumpsOnLanding() throws Exception {
		play(false);
		GameDriver.idle(800);
		float ground = s.getPlayerY();
		jump();
		GameDriver.idle(300);
		assertTrue(s.flag_jump);
		// y grows downward, so this means the runner is more than 100 units above the ground.
		assertTrue(s.getPlayerY() < ground - 100);
		GameDriver.idle(300);
		// 600 ms after the jump, the vertical velocity is positive, meaning the runner is falling.
		assertTrue(s.getPlayerLinearY() > 10);
		jump();
		// A press in mid-air is cached rather than acted on.
		assertTrue(s.jump_cache);
		GameDriver.idle(400);
		// landed and went straight up again
		assertFalse(s.jump_cache);
		// A negative vertical velocity means the runner is rising again.
		assertTrue(s.getPlayerLinearY() < 0);
	}

	@Test
	public void landingOnAnyRoadWithTheFifthGunRunsAgain() throws Exception {
		play(false);
		GameDriver.idle(300);
		RoadManager roads = s.mRoadManager;
		// Each road class's onLand is called by reflection, so each class needs a public onLand
		// that takes no arguments.
		for (Object road : new Object[] { roads.mRoadClass, roads.mBridgeClass, roads.mWaterRoadClass,
				roads.mSnowRoadClass, roads.mDesertRoadClass }) {
			// Puts the runner in the jump state with the fifth gun before every landing.
			s.flag_jump = true;
			s.playerType = ImpScene.PLAYER_GUN_5;
			s.gun.changeAction(R.id.gun_5_jump);
			s.changePlayerState(ImpScene.STATE_JUMP);
			road.getClass().getMethod("onLand").invoke(road);
			assertEquals(R.id.body_run, s.player.getAction());
			assertEquals(R.id.gun_5_normal, s.gun.getAction());
		}
	}

	/** One life left and a zombie just ahead (RoadManager spawns from x 1000); then the countdown and trailers. */
	void loseTheLastLife() {
		// Waiting until x 850 puts the zombie at 850 + 200 = 1050 or more, past the x of 1000
		// where RoadManager starts its zombies.
		while (s.getPlayerX() < 850)
			GameDriver.idle(100);
		// With one life left, a single hit ends the run.
		s.mLife_cnt = 1;
		s.mRoadManager.createZombie(s.getPlayerX() + 200, s.getPlayerY(), 0);
		GameDriver.idle(1000);
		assertEquals(0, s.mLife_cnt);
		assertTrue(s.flag_dead);
		// The 3 s wait covers the countdown and trailers before the game-over menu shows.
		GameDriver.idle(3000);
		assertTrue(d.game.overmenu.isVisible());
	}

	@Test
	public void losingTheLastLifeEndsTheRunAndSavesTheBestScoreAndMoneyThenAgainRestarts() throws Exception {
		play(false);
		// Five coins are earned before dying, so 5 is what is saved under gameMessage.
		s.onMoneyAdd(5);
		loseTheLastLife();
		assertEquals(R.id.ui_no_blood, ((AnimationView) d.find(R.id.gameui_blood_1)).getAction());
		assertFalse(visible(R.id.gameui_fire));
		// the distance at game over; gravity's small x pull may slide the dead runner on by a metre
		String distance = d.text(R.id.overmenu_distance);
		assertTrue(distance.endsWith("m"));
		assertEquals(s.mScore, Integer.parseInt(distance.replace("m", "")), 1);
		assertEquals("" + s.enemykilled_cnt, d.text(R.id.overmenu_zombienum));
		assertTrue(visible(R.id.overmenu_button));
		assertTrue(visible(R.id.overmenu_newrecord));
		SharedPreferences saved = d.game.getSharedPreferences("Score", 0);
		assertTrue(s.mScore > 0);
		assertEquals(s.mScore, saved.getInt("gameScore", -1), 1);
		assertEquals(GamePreference.getInstance(d.game).getGameScore(), saved.getInt("gameScore", -1));
		assertEquals(5, saved.getInt("gameMessage", -1));
		// Again restores three lives, full blood and the fire button.
		d.tap(R.id.overmenu_again);
		assertFalse(d.game.overmenu.isVisible());
		assertTrue(visible(R.id.gameui_fire));
		assertEquals(3, s.mLife_cnt);
		assertEquals(R.id.ui_blood, ((AnimationView) d.find(R.id.gameui_blood_1)).getAction());
		GameDriver.idle(500);
		assertFalse(s.flag_dead);
		// After 500 ms the restarted runner is between x 100 and 400, near the start.
		assertTrue(s.getPlayerX() > 100 && s.getPlayerX() < 400);
	}

	/** The top of a high jump: the view's top edge is at y -205, the runner's frame is 80 high. */
	@Test
	public void aRunnerJustAboveTheViewWhoseFrameReachesIntoItStaysInPlayAndLands() throws Exception {
		play(false);
		GameDriver.idle(500);
		float x = s.getPlayerX();
		// Moves both the physics body, in units divided by BOX_RATIO, and the sprite, so the two
		// positions agree.
		s.player.getBodyData().setTransform(new Vector2(x / ImpScene.BOX_RATIO, -215 / ImpScene.BOX_RATIO), 0);
		s.player.setPosition(x, -215);
		GameDriver.idle(50);
		// At -215 the 80-high frame still reaches past -205 into the view, so the player is not
		// recycled.
		assertFalse(s.player.mRecycled);
		GameDriver.idle(2000);
		assertFalse(s.flag_dead);
		assertTrue(s.getPlayerX() > x + 300);
		assertTrue(s.getPlayerY() > 0);
		// into a gap: wholly below the view's bottom edge at y 255
		x = s.getPlayerX();
		s.player.getBodyData().setTransform(new Vector2(x / ImpScene.BOX_RATIO, 300 / ImpScene.BOX_RATIO), 0);
		// At y 300 the frame lies wholly below the bottom edge, so the run ends.
		s.player.setPosition(x, 300);
		GameDriver.idle(3000);
		assertTrue(s.flag_dead);
		assertTrue(d.game.overmenu.isVisible());
	}

	@Test
	public void pauseFreezesTheRunAndResumeGoesOn() throws Exception {
		play(false);
		GameDriver.idle(500);
		pause();
		assertTrue(d.game.pausemenu.isVisible());
		float x = s.getPlayerX();
		int score = s.mScore;
		GameDriver.idle(1000);
		// While paused, x does not change at all.
		assertEquals(x, s.getPlayerX(), 0f);
		assertEquals(score, s.mScore);
		d.tap(R.id.pausemenu_resume);
		assertFalse(d.game.pausemenu.isVisible());
		GameDriver.idle(500);
		// After 500 ms of resumed play the runner has moved more than 100 units.
		assertTrue(s.getPlayerX() > x + 100);
		assertTrue(s.mScore > score);
	}

	@Test
	public void retryStartsTheRunOverAndQuitLeavesForTheMenu() throws Exception {
		play(false);
		GameDriver.idle(1500);
		int score = s.mScore;
		pause();
		d.tap(R.id.pausemenu_retry);
		assertFalse(d.game.pausemenu.isVisible());
		// Retry puts the runner back near the start and drops the score below its earlier value.
		assertTrue(s.getPlayerX() < 100);
		assertTrue(s.mScore < score);
		GameDriver.idle(500);
		assertTrue(s.getPlayerX() > 150);
		pause();
		d.tap(R.id.pausemenu_quit);
		assertSame(d.game.menu_game, d.screen());
		assertFalse(d.game.pausemenu.isVisible());
	}

	@Test
	public void theGameOverStoreOpensTheShopWhosePlayStartsANewRun() throws Exception {
		play(false);
		loseTheLastLife();
		d.tap(R.id.overmenu_store);
		assertSame(d.game.shop_game, d.screen());
		// Lets the shop's load finish before play is tapped.
		GameDriver.idle(300);
		d.tap(R.id.shopbtn_play);
		GameDriver.idle(500);
		assertSame(d.game.ui_game, d.screen());
		assertFalse(d.game.overmenu.isVisible());
		assertTrue(visible(R.id.gameui_fire));
		// The new run starts near the start, as Again's does.
		assertTrue(s.getPlayerX() > 100 && s.getPlayerX() < 400);
	}
}
