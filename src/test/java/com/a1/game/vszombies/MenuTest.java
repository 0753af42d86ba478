/*
 * Walks between MainGame's screens from a launch through GameDriver: main menu, actor select,
 * shop, coin store, play, pause and game over. At each step it checks which UIView is the current
 * screen, button animations, stored preferences and the ad view. Its tap and back add 200 ms of
 * idling to the driver's own 50 ms, so the loading screen between screens has ended before the
 * next step. field reads private members by reflection. stored reads the "Score" preferences that
 * GamePreference writes. adShown reads the visibility of the content view's second child.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.doodlemobile.basket.GameActivity;
import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.UIProbe;
import com.doodlemobile.basket.ui.trailer.Trailer;

/** Moving between the screens by taps and the back key, from the launch. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	GameDriver driver;
	MainGame game;

	void launch() throws Exception {
		driver = new GameDriver();
		game = driver.game;
	}

	/**
	 * Reads a private field declared on class c, which may be a superclass of the object's class,
	 * since getDeclaredField searches only c.
	 */
	static Object field(Object o, Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A switch of screens shows the loading screen for 100 ms, which takes no touches. */
	void tap(int id) throws Exception {
		driver.tap(id);
		// The extra 200 ms on top of the driver's 50 ms covers that 100 ms, so the next tap
		// reaches the new screen.
		GameDriver.idle(200);
	}

	void back() {
		driver.back();
		GameDriver.idle(200);
	}

	int action(int id) throws Exception {
		return ((AnimationView) driver.find(id)).getAction();
	}

	/**
	 * A missing key reads as 0.
	 */
	int stored(String key) {
		return game.getSharedPreferences("Score", Context.MODE_PRIVATE).getInt(key, 0);
	}

	boolean adShown() {
		ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
		// Child 0 is the game view that GameDriver.touch targets, and child 1 is the view whose
		// visibility counts as the ad here.
		return content.getChildAt(1).getVisibility() == View.VISIBLE;
	}

	@Test
	public void startOpensActorSelectOverTheScene() throws Exception {
		launch();
		tap(R.id.gamemenu_start);
		assertSame(game.ui_actor, driver.screen());
		// The scene is attached to the activity as soon as actor select opens.
		assertSame(game.scene, field(game, GameActivity.class, "mScene"));
		IContext context = (IContext) field(game, GameActivity.class, "context");
		// All five background textures are already loaded by then.
		for (int id : new int[] { R.drawable.changjing1, R.drawable.changjing2, R.drawable.changjing3,
				R.drawable.changjing4, R.drawable.changjing5 })
			assertTrue(Texture.loadResource(context, id).isLoaded());
	}

	@Test
	public void theIntroTrailersRunInOrderWithTheirSound() throws Exception {
		// launched as GameDriver does, watched from the first frame
		Field instance = GamePreference.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Skips GameDriver's 6 s idle, so the trailers can be sampled from the first frame.
		game = Robolectric.buildActivity(MainGame.class).setup().get();
		List<Integer> seen = new ArrayList<Integer>();
		// Samples every 16 ms for 8 s and records a trailer id only when it differs from the last
		// one seen, so seen lists each trailer once, in order.
		for (int t = 0; t < 8000; t += 16) {
			GameDriver.idle(16);
			Trailer tr = (Trailer) field(game, GameActivity.class, "currentTrailer");
			if (tr != null && (seen.isEmpty() || seen.get(seen.size() - 1) != tr.getId()))
				seen.add(tr.getId());
		}
		assertEquals(Arrays.asList(R.id.trailer_menu_body, R.id.trailer_menustart, R.id.trailer_menustart_up,
				R.id.trailer_menustart_down, R.id.trailer_menubtn_start, R.id.trailer_menu_history), seen);
		// The intro's sound goes through the sound pool, so the pool's shadow records it.
		assertTrue(shadowOf(MainGame.soundmanager.soundpool).wasResourcePlayed(R.raw.gameover));
	}

	@Test
	public void theSoundButtonsFlipTheSettingOnBothMenus() throws Exception {
		launch();
		tap(R.id.gamemenu_sound);
		// Turning sound off stores -1 under gameSound and switches the menu icon's action.
		assertEquals(-1, stored("gameSound"));
		assertEquals(R.id.menu_sound_off, action(R.id.gamemenu_sound));
		// The pause menu's icon changes too, although that menu is not on screen.
		assertEquals(R.id.menu_sound_off,
				((AnimationView) game.ui_game.findViewById(R.id.pausemenu_sound)).getAction());
		assertFalse(MainGame.soundmanager.isSoundOn());
		tap(R.id.gamemenu_voice);
		assertEquals(-1, stored("gameMusic"));
		assertEquals(R.id.menu_voice_off,
				((AnimationView) game.ui_game.findViewById(R.id.pausemenu_voice)).getAction());
		assertFalse(MainGame.soundmanager.isMusicOn());
		tap(R.id.gamemenu_sound);
		// Tapping again stores 1, so on is stored as 1 and off as -1.
		assertEquals(1, stored("gameSound"));
		assertEquals(R.id.menu_sound, action(R.id.gamemenu_sound));
		assertTrue(MainGame.soundmanager.isSoundOn());
		// a run with music on has its music playing; the pause menu's toggle pauses it
		tap(R.id.gamemenu_voice);
		tap(R.id.gamemenu_start);
		tap(R.id.actor_play);
		assertTrue(MainGame.soundmanager.isBgMusicPlaying());
		// A press at (-300, -200), in the top-left region, opens the pause menu, as RunTest's
		// pause does.
		driver.touch(MotionEvent.ACTION_DOWN, -300, -200);
		driver.touch(MotionEvent.ACTION_UP, -300, -200);
		// The pause menu's music toggle turns music off in the middle of a run and pauses the
		// playing track.
		tap(R.id.pausemenu_voice);
		assertEquals(-1, stored("gameMusic"));
		assertFalse(MainGame.soundmanager.isBgMusicPlaying());
	}

	@Test
	public void backReturnsFromEachMenuScreen() throws Exception {
		launch();
		tap(R.id.gamemenu_start);
		back();
		assertSame(game.menu_game, driver.screen());
		// billing is supported by the market stand-in
		assertTrue(UIProbe.enabled(driver.find(R.id.gamemenu_morecoins)));
		assertEquals(R.id.shop_morecoins, action(R.id.gamemenu_morecoins));
		// The coin store opens straight from the main menu, and only while billing is supported.
		tap(R.id.gamemenu_morecoins);
		assertSame(game.ui_coins, driver.screen());
		// The money is set while the coin store is showing, so the shop's display below proves the
		// shop reads money when it is shown.
		GamePreference.getInstance(game).mGameMoney = 777;
		back();
		// Back from the coin store lands in the shop, not in the menu it was opened from.
		assertSame(game.shop_game, driver.screen());
		assertEquals("777", driver.text(R.id.shop_money));
		back();
		assertSame(game.menu_game, driver.screen());
		back();
		// Back on the main menu finishes the activity.
		assertTrue(game.isFinishing());
	}

	/** The 5 s minimum of the start holds for the first loading screen only. */
	@Test
	public void afterTheCoinStoreScreenChangesTakeTapsWithoutTheFirstLoadsWait() throws Exception {
		launch();
		tap(R.id.gamemenu_morecoins);
		assertSame(game.ui_coins, driver.screen());
		// Each tap here follows the last by only 250 ms, which works only because later screen
		// changes skip the first load's wait.
		tap(R.id.coinbtn_back);
		assertSame(game.shop_game, driver.screen());
		tap(R.id.shopbtn_back);
		assertSame(game.menu_game, driver.screen());
	}

	@Test
	public void backInPlayPausesResumesAndLeavesTheGameOver() throws Exception {
		launch();
		tap(R.id.gamemenu_start);
		tap(R.id.actor_play);
		assertSame(game.ui_game, driver.screen());
		back();
		assertTrue(game.pausemenu.isVisible());
		assertTrue(adShown());
		// The score is frozen while the game is paused.
		int run = game.scene.mScore;
		GameDriver.idle(1000);
		assertEquals(run, game.scene.mScore);
		// A second back resumes the run and hides the ad again.
		back();
		assertFalse(game.pausemenu.isVisible());
		assertFalse(adShown());
		// left alone, the runner dies within seconds
		for (int t = 0; t < 20000 && !game.overmenu.isVisible(); t += 500)
			GameDriver.idle(500);
		assertTrue(game.overmenu.isVisible());
		// After 2.5 s more, the ad is showing.
		GameDriver.idle(2500);
		assertTrue(adShown());
		// The run's score was stored when the game ended.
		assertTrue(stored("gameScore") > 0);
		back();
		assertSame(game.menu_game, driver.screen());
		assertFalse(adShown());
		// The main menu's best score shows the stored score padded to six digits.
		assertEquals(String.format("%06d", stored("gameScore")), driver.text(R.id.gamemenu_bestscore));
	}

	@Test
	public void bossModeReachesTheScene() throws Exception {
		launch();
		tap(R.id.gamemenu_start);
		tap(R.id.actor_btn_bossmode);
		// Choosing boss mode switches both mode buttons' actions and the background texture.
		assertEquals(R.id.bossmodebtn_ok, action(R.id.actor_btn_bossmode));
		assertEquals(R.id.normalbtn_no, action(R.id.actor_btn_normal));
		Texture bg = (Texture) field(driver.find(R.id.ui_actor_bg), ImageView.class, "texture");
		assertEquals(R.drawable.bossmode_bg, bg.getResourceId());
		tap(R.id.actor_play);
		assertEquals(ImpScene.MODE_BOSS, game.scene.mGameMode);
		assertTrue(game.scene.mbossLife > 0);
	}

	@Test
	public void girlAndNormalSwapTheirButtonsAndReachTheScene() throws Exception {
		launch();
		tap(R.id.gamemenu_start);
		tap(R.id.actor_btn_girl);
		assertEquals(R.id.girlbtn_ok, action(R.id.actor_btn_girl));
		assertEquals(R.id.boybtn_no, action(R.id.actor_btn_boy));
		// The body type reaches the scene at the selection tap, before play is pressed.
		assertEquals(ImpScene.BODY_GIRL, game.scene.bodyType);
		// Boss mode, then boy, then normal again, so every pair of buttons flips back and the
		// background returns to shop_bg.
		tap(R.id.actor_btn_bossmode);
		tap(R.id.actor_btn_boy);
		tap(R.id.actor_btn_normal);
		assertEquals(R.id.boybtn_ok, action(R.id.actor_btn_boy));
		assertEquals(R.id.girlbtn_no, action(R.id.actor_btn_girl));
		assertEquals(R.id.normalbtn_ok, action(R.id.actor_btn_normal));
		assertEquals(R.id.bossmodebtn_no, action(R.id.actor_btn_bossmode));
		Texture bg = (Texture) field(driver.find(R.id.ui_actor_bg), ImageView.class, "texture");
		assertEquals(R.drawable.shop_bg, bg.getResourceId());
		assertEquals(ImpScene.BODY_BOY, game.scene.bodyType);
		assertEquals(ImpScene.MODE_NORMAL, game.scene.mGameMode);
	}

	@Test
	public void aPressedMenuButtonShrinksUntilReleased() throws Exception {
		launch();
		AnimationView store = (AnimationView) driver.find(R.id.gamemenu_store);
		driver.touch(MotionEvent.ACTION_DOWN, UIProbe.x(store), UIProbe.y(store));
		GameDriver.idle(50);
		// While the button is held, its x scale is 0.8.
		assertEquals(0.8f, (Float) field(store, AnimationView.class, "sx"), 0f);
		// A move restores the scale to 1 and triggers nothing, so the screen stays on the menu.
		driver.touch(MotionEvent.ACTION_MOVE, UIProbe.x(store), UIProbe.y(store));
		GameDriver.idle(50);
		assertEquals(1f, (Float) field(store, AnimationView.class, "sx"), 0f);
		assertSame(game.menu_game, driver.screen());
	}

	@Test
	public void theShopGoesBackToItsOpenerAndActorBackRefreshesTheBest() throws Exception {
		launch();
		tap(R.id.gamemenu_start);
		// The shop returns on back to the screen that opened it: here actor select, and later the
		// main menu.
		tap(R.id.actor_store);
		assertSame(game.shop_game, driver.screen());
		tap(R.id.shopbtn_back);
		assertSame(game.ui_actor, driver.screen());
		// Saved while actor select is showing, so the refreshed best score proves actor_back
		// reloads it for the menu.
		GamePreference.getInstance(game).saveGameScore(1234);
		tap(R.id.actor_back);
		assertSame(game.menu_game, driver.screen());
		assertEquals("001234", driver.text(R.id.gamemenu_bestscore));
		tap(R.id.gamemenu_store);
		tap(R.id.shopbtn_back);
		assertSame(game.menu_game, driver.screen());
	}
}
