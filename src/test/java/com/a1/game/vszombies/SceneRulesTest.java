/*
 * Robolectric tests that take the game from the main menu into a run through GameDriver, then set
 * ImpScene fields and call its methods directly to check weapons, ammunition marks, lives,
 * pickups, coins, boss damage and the switch to the next scene. Each test builds its own
 * GameDriver and calls play before anything reads s, since play is where s is taken from the game.
 * Frames pass with GameDriver.idle, and taps at x 200 fire while taps at x -200 jump. Helpers read
 * HUD frames, and read by reflection which texture a background layer shows.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;

import com.a1.game.act.ActBackgroundLayer;
import com.a1.game.vszombies.actorclass.BossClass;
import com.badlogic.gdx.math.Vector2;
import com.doodlemobile.basket.game2d.BackgroundLayer;
import com.doodlemobile.basket.ui.AnimationView;

/** Pickups, lives, scene switches and the boss, played through MainGame. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {
	GameDriver d;
	/**
	 * Set by play from d.game.scene; null until play has run.
	 */
	ImpScene s;

	/** From the main menu into a run, as a player taps it. */
	private void play(boolean bossMode) throws Exception {
		d.tap(R.id.gamemenu_start);
		// A screen switch shows the loading screen first, which takes no taps, so the menu needs
		// time before the next tap lands.
		GameDriver.idle(500);
		if (bossMode)
			d.tap(R.id.actor_btn_bossmode);
		d.tap(R.id.actor_play);
		// Taken after actor_play so it is the scene of the run that tap started.
		s = d.game.scene;
	}

	private void press(float x) {
		// A down and an up at the same point make one tap at height 150; only the sign of x
		// differs between fire and jump.
		d.touch(MotionEvent.ACTION_DOWN, x, 150);
		d.touch(MotionEvent.ACTION_UP, x, 150);
	}

	private void fire() {
		press(200);
	}

	private void jump() {
		press(-200);
	}

	private int hud(int id) throws Exception {
		// The HUD's life slots and other marks are AnimationViews, and their current action tells
		// which frame they show, e.g. ui_blood or ui_no_blood.
		return ((AnimationView) d.find(id)).getAction();
	}

	/** Which of its Textures a background layer shows; -1 for none. */
	private static int shown(ActBackgroundLayer layer) throws Exception {
		// Both fields are private to their classes, so reflection reads them; indexOf gives -1
		// when the shown texture is not in the layer's list, which the tests read as nothing
		// shown.
		Field texture = BackgroundLayer.class.getDeclaredField("texture");
		Field list = ActBackgroundLayer.class.getDeclaredField("texture_list");
		texture.setAccessible(true);
		list.setAccessible(true);
		return ((List<?>) list.get(layer)).indexOf(texture.get(layer));
	}

	/**
	 * Frames until a pickup's arrival has landed and play goes on. The arrival (ActAnimation) runs
	 * on the wall clock, so the frames keep its pace here.
	 */
	private void untilPlayResumes() throws InterruptedException {
		// Capped at 600 frames of 16 ms, about 9.6 s, so a pickup that never resumes play fails
		// the assert below instead of hanging.
		for (int i = 0; i < 600 && s.isPaused; i++) {
			Thread.sleep(16);
			GameDriver.idle(16);
		}
		assertFalse(s.isPaused);
	}

	@Test
	public void theEquippedWeaponIsTheRunsWeaponAndSpendsNoAmmunition() throws Exception {
		d = new GameDriver();
		// Equipped before play so the run starts with this weapon.
		d.game.mDoodleShop.onWeaponEquip(DoodleShop.WEAPON_BAZOOKA);
		play(false);
		assertEquals(ImpScene.PLAYER_GUN_3, s.mWeapon);
		assertEquals(ImpScene.PLAYER_GUN_3, s.playerType);
		assertEquals(R.id.gun_3_normal, s.gun.getAction());
		GameDriver.idle(300);
		fire();
		assertEquals(R.id.gun_3_fire, s.gun.getAction());
		// The run's own weapon carries no ammunition count and shows no mark, so firing leaves
		// both at 0.
		assertEquals(0, s.mark_cnt);
		assertEquals(0, s.markWeapon.getAction());
		// a normal run has no boss
		assertEquals(0, s.mbossLife);
		assertNull(s.boss);
	}

	@Test
	public void bossModeBringsABossThatShotsWearDown() throws Exception {
		d = new GameDriver();
		d.game.mDoodleShop.onWeaponEquip(DoodleShop.WEAPON_BAZOOKA);
		play(true);
		GameDriver.idle(300);
		// Boss mode starts the boss at 170 life.
		assertEquals(170, s.mbossLife);
		assertEquals(R.id.boss_body, s.boss.getAction());
		assertEquals(R.id.boss_arm, s.mboss_armActor.getAction());
		assertEquals(R.id.boss_platform, s.mboss_platform.getAction());
		assertEquals(R.id.mark_blood, s.markBossBlood.getAction());
		// The blood bar's x scale is 1.5 × life / 200, so 170 gives 1.275.
		assertEquals(1.5f * 170 / 200, s.markBossBlood.sx, 1e-4);
		// it waits ahead, off screen, until the player comes near
		assertEquals(BossClass.STATE_SLEEP, s.mbossState);
		assertTrue(s.boss.getX() - s.getPlayerX() > 380);
		// the run would reach it in some 12 s: bring it into view
		s.boss.setPosition(s.getPlayerX() + 300, s.boss.getY());
		GameDriver.idle(100);
		assertEquals(BossClass.STATE_ACTIVE, s.mbossState);
		// it keeps pace above the player; a missile fired from a jump hits it
		jump();
		GameDriver.idle(200);
		fire();
		GameDriver.idle(300);
		// One missile took 3 life: 170 − 3 = 167, and the bar becomes 1.5 × 167 / 200 = 1.2525.
		assertEquals(167, s.mbossLife);
		assertEquals(1.5f * 167 / 200, s.markBossBlood.sx, 1e-4);
		assertEquals(1.5f, s.boss.red, 0);
		float gap = s.boss.getX() - s.getPlayerX();
		assertTrue(gap > 150 && gap < 450);
	}

	@Test
	public void bossDamageBreaksPlatformArmThenBodyWhichPaysAndRefillsLives() throws Exception {
		d = new GameDriver();
		play(false);
		GameDriver.idle(300);
		// Costs a life first so the third slot is empty and the later refill shows.
		s.onInjury();
		assertEquals(R.id.ui_no_blood, hud(R.id.gameui_blood_3));
		// a boss carried into this scene with 60 left, as initActor makes it
		s.mbossLife = 60;
		s.createBoss(s.getPlayerX() + 300, s.getCamera().getY() - 100);
		int money = GamePreference.getInstance(d.game).mGameMoney;

		// 60 − 15 = 45 breaks the platform only; the bar is 1.5 × 45 / 200 = 0.3375.
		s.onBossInjury(15);
		assertEquals(R.id.boss_platform_broken, s.mboss_platform.getAction());
		assertEquals(R.id.boss_arm, s.mboss_armActor.getAction());
		assertEquals(1.5f * 45 / 200, s.markBossBlood.sx, 1e-4);
		// 45 − 40 = 5 breaks the arm; 55 lost since 60 is over 50, so the boss also flees.
		s.onBossInjury(40);
		assertEquals(R.id.boss_arm_broken, s.mboss_armActor.getAction());
		assertEquals(R.id.boss_body, s.boss.getAction());
		// more than 50 lost since it came: it flees
		assertEquals(BossClass.STATE_ESCAPE, s.mbossState);
		// 5 − 6 goes below zero: the body breaks, the balance grows by 100 and lives are back at
		// 3.
		s.onBossInjury(6);
		assertEquals(R.id.boss_body_broken, s.boss.getAction());
		assertEquals(money + 100, GamePreference.getInstance(d.game).mGameMoney);
		assertEquals(3, s.mLife_cnt);

		float y = s.boss.getY();
		// After 600 ms the broken boss has dropped more than 100, and the HUD shows the refilled
		// slot and new balance.
		GameDriver.idle(600);
		assertTrue(s.boss.getY() > y + 100);
		assertEquals(R.id.ui_blood, hud(R.id.gameui_blood_3));
		assertEquals("" + (money + 100), d.text(R.id.gameui_money));
	}

	@Test
	public void hitsCostLivesUnlessShieldedAndABloodPickupGivesOneBack() throws Exception {
		d = new GameDriver();
		play(false);
		// missiles die within 600 of the last pickup spot (x 0 at the start)
		GameDriver.idle(1800);
		// A missile 200 ahead at the player's height runs into the player within 300 ms.
		s.createMissile(s.getPlayerX() + 200, s.getPlayerY());
		GameDriver.idle(300);
		assertEquals(2, s.mLife_cnt);
		assertEquals(R.id.body_injury, s.player.getAction());
		// The injury layer shows its first texture just after the hit and nothing again 300 ms
		// later.
		assertEquals(0, shown(s.getMap().injury_layer));
		assertEquals(R.id.ui_blood, hud(R.id.gameui_blood_2));
		assertEquals(R.id.ui_no_blood, hud(R.id.gameui_blood_3));
		GameDriver.idle(300);
		assertEquals(-1, shown(s.getMap().injury_layer));

		// the blood item, as an item box gives it
		s.performAnimation(R.id.item_blood, R.id.item_blood);
		// performAnimation plays the pickup's arrival and pauses play; onLifePlus gives the life,
		// 2 → 3.
		s.onLifePlus();
		assertEquals(3, s.mLife_cnt);
		untilPlayResumes();
		assertEquals(R.id.ui_blood, hud(R.id.gameui_blood_3));
		// no fourth life unless one was bought
		s.onLifePlus();
		assertEquals(3, s.mLife_cnt);

		// the shield item: the next hit costs nothing
		s.performAnimation(R.id.item_cover, R.id.item_cover);
		untilPlayResumes();
		assertTrue(s.isProtected());
		s.createMissile(s.getPlayerX() + 200, s.getPlayerY());
		GameDriver.idle(300);
		assertEquals(3, s.mLife_cnt);
	}

	@Test
	public void anItemBoxAtFullLifeGivesAWeaponWithItsMarks() throws Exception {
		d = new GameDriver();
		play(false);
		GameDriver.idle(300);
		// Placed 250 ahead at the player's height so the run reaches it within 500 ms.
		s.createItem(s.getPlayerX() + 250, s.getPlayerY(), R.id.item_box);
		GameDriver.idle(500);
		// the pickup freezes play while it arrives
		assertTrue(s.isPaused);
		untilPlayResumes();
		// The box swaps in a weapon other than the run's own and shows either an ammunition count
		// or a time count.
		assertNotEquals(s.mWeapon, s.playerType);
		int mark = s.markWeapon.getAction();
		assertTrue(mark == R.id.mark_bullet || mark == R.id.mark_missile || mark == R.id.mark_time);
		assertTrue(s.mark_cnt > 0 || s.mark_time_cnt > 0);
		assertNotEquals(0, s.markNum2.getAction());
	}

	@Test
	public void ammunitionRunsOutOnTheTriggerAndTimeMarksRunDown() throws Exception {
		d = new GameDriver();
		play(false);
		GameDriver.idle(300);
		// two bursts of the GUN_2 item, as an item box gives it
		s.transformPlayer(ImpScene.PLAYER_GUN_2);
		s.setMarkCnt(2);
		s.setTimeCnt(-1);
		s.setMarkNum(2);
		s.setMarkType(R.id.mark_bullet);
		assertEquals(R.id.mark_r_number2, s.markNum2.getAction());
		// Each shot takes one mark at once: 2 → 1 with number 1 shown.
		fire();
		assertEquals(1, s.mark_cnt);
		assertEquals(R.id.mark_r_number1, s.markNum2.getAction());
		GameDriver.idle(500);
		// The last shot empties the count, so the gun goes back to PLAYER_GUN_1 and the marks are
		// cleared to 0.
		fire();
		assertEquals(ImpScene.PLAYER_GUN_1, s.playerType);
		assertEquals(R.id.gun_1_normal, s.gun.getAction());
		assertEquals(0, s.markWeapon.getAction());
		assertEquals(0, s.markNum2.getAction());

		// a rocket for two time marks: one mark per 30 frames, then back to the run's weapon
		s.transformPlayer(ImpScene.PLAYER_ROCKET);
		// A time-limited weapon: no shot count, two time marks.
		s.setMarkCnt(0);
		s.setTimeCnt(2);
		s.setMarkNum(2);
		s.setMarkType(R.id.mark_time);
		GameDriver.idle(100);
		assertEquals(ImpScene.PLAYER_ROCKET, s.playerType);
		assertEquals(R.id.mark_time, s.markWeapon.getAction());
		// the first mark may be short: the 30-frame cycle goes on from an earlier countdown
		for (int i = 0; i < 40 && s.mark_time_cnt > 1; i++)
			GameDriver.idle(16);
		// Two more frames let the shown number follow the count.
		GameDriver.idle(32);
		assertEquals(R.id.mark_r_number1, s.markNum2.getAction());
		assertEquals(ImpScene.PLAYER_ROCKET, s.playerType);
		// 600 ms is about 37 frames of 16 ms, more than the 30 a mark lasts, so the last mark
		// ends, the count becomes -1 and the weapon reverts.
		GameDriver.idle(600);
		assertEquals(ImpScene.PLAYER_GUN_1, s.playerType);
		assertEquals(-1, s.mark_time_cnt);
		assertEquals(0, s.markWeapon.getAction());
	}

	@Test
	public void coinsTakenInAJumpAddToTheBalance() throws Exception {
		d = new GameDriver();
		play(false);
		GameDriver.idle(300);
		int money = GamePreference.getInstance(d.game).mGameMoney;
		// a coin shape over the road ahead, as the road builder lays it
		jump();
		s.mRoadManager.createRandomGold(s.getPlayerX(), s.getCamera().getY() - 125, 1);
		GameDriver.idle(900);
		int now = GamePreference.getInstance(d.game).mGameMoney;
		assertTrue(now > money);
		// The HUD shows the new balance as a plain decimal number.
		assertEquals("" + now, d.text(R.id.gameui_money));
	}

	@Test
	public void crossingX20000FlashesToTheNextSceneAndEveryThirdBringsABoss() throws Exception {
		d = new GameDriver();
		play(true);
		GameDriver.idle(300);
		// two scenes done and their boss beaten
		s.scene_cnt = 2;
		s.mbossLife = 0;
		int next = s.scene_num + 1;
		// the end of the scene, a minute of running away: put the player there, in the air
		s.player.getBodyData().setTransform(new Vector2(19900 / ImpScene.BOX_RATIO,
				-60 / ImpScene.BOX_RATIO), 0);
		s.player.setPosition(19900, -60);
		s.getCamera().lookAt(19900 + 240f, 25f);
		s.road_x = 19700;
		GameDriver.idle(400);
		// Near x 20000 the scene starts its flash before switching.
		assertTrue(s.flag_disappear);
		// Waits up to 3 s for the switch, which raises scene_cnt.
		for (int i = 0; i < 30 && s.scene_cnt == 2; i++)
			GameDriver.idle(100);
		assertEquals(3, s.scene_cnt);
		assertEquals(next, s.scene_num);
		// Background and road follow scene_num mod 5; e.g. scene_num 4 becomes 5, giving
		// background 0 and ROAD.
		assertEquals(next % 5, shown(s.getMap().background_layer));
		int[] roads = { RoadManager.ROAD, RoadManager.BRIDGE, RoadManager.WATERROAD,
				RoadManager.SNOWROAD, RoadManager.DESERTROAD };
		assertEquals(roads[next % 5], s.mRoadType);
		// The new boss has 170 + 20 per scene count: 170 + 60 = 230.
		assertEquals(170 + 3 * 20, s.mbossLife);
		assertEquals(R.id.boss_body, s.boss.getAction());
		GameDriver.idle(300);
		// back at the start of the road, faster
		assertTrue(s.getPlayerX() < 500);
		// Speed is 25 + 3 per scene count: 25 + 9 = 34.
		assertEquals(25 + 3 * 3, s.getPlayerLinearX(), 0.5);
		assertFalse(s.flag_disappear);
	}
}
