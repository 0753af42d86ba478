/*
 * Robolectric tests of the weapon shop, the coin store and Tapjoy points, all reached from the
 * main menu. Each test saves a balance through GamePreferenceTest.freshLoad before building
 * GameDriver, so the game reads it when it starts, and waits 200 ms after every tap for the
 * loading screen to pass. Checks read view state through the driver, the list frames on shop_game,
 * and the shown weapon's texture by reflection, and read the event and request lists that
 * FlurryAgent and BillingService keep.
 */
package com.a1.game.vszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.view.MotionEvent;

import com.doodlemobile.basket.graphics.Texture;
import com.doodlemobile.basket.ui.AnimationView;
import com.doodlemobile.basket.ui.ImageView;
import com.doodlemobile.basket.ui.UIProbe;
import com.doodlemobile.inapp.BillingService;
import com.doodlemobile.inapp.products.DProductList;
import com.flurry.android.FlurryAgent;
import com.tapjoy.TapjoyConnect;

/** The shop, the coin store and Tapjoy points, played from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	GameDriver driver;

	/** Starts the game with this saved balance and opens the shop from the main menu. */
	void openShop(int money) throws Exception {
		// Must come before the GameDriver is built; the game reads the saved balance at start.
		GamePreferenceTest.freshLoad().saveGameMoney(money);
		driver = new GameDriver();
		tap(R.id.gamemenu_store);
	}

	/** A switch of screens shows the loading screen for 100 ms, which takes no touches. */
	void tap(int id) throws Exception {
		driver.tap(id);
		// 200 ms outlasts the 100 ms loading screen, so the next tap is taken.
		GameDriver.idle(200);
	}

	/** Drags the weapon list up to its end, so entries 7-10 are shown. */
	void dragListToTheEnd() {
		// The drag goes down, up a little, up far and then up at -500, with a second of idle so
		// the list settles showing its last entries.
		driver.touch(MotionEvent.ACTION_DOWN, -220, 150);
		driver.touch(MotionEvent.ACTION_MOVE, -220, 130);
		driver.touch(MotionEvent.ACTION_MOVE, -220, -500);
		driver.touch(MotionEvent.ACTION_UP, -220, -500);
		GameDriver.idle(1000);
	}

	boolean enabled(int id) throws Exception {
		return UIProbe.enabled(driver.find(id));
	}

	int action(int id) throws Exception {
		return ((AnimationView) driver.game.shop_game.findViewById(id)).getAction();
	}

	int weaponImage() throws Exception {
		Field f = ImageView.class.getDeclaredField("texture");
		f.setAccessible(true);
		// The shown weapon is judged by the drawable resource behind ImageView's private texture.
		return ((Texture) f.get(driver.find(R.id.shop_weapon))).getResourceId();
	}

	@Test
	public void buyingWithEnoughMoneyPaysAndMarksTheWeaponOwned() throws Exception {
		// 5000 buys entry 3, which leaves 1000, so its price here is 4000.
		openShop(5000);
		FlurryAgent.getEvents().clear();
		tap(R.id.shop_listbtn_3);
		// The chosen entry shows shop_frame; the others show nothing (0).
		assertEquals(R.id.shop_frame, action(R.id.shop_listitem_3));
		assertEquals(0, action(R.id.shop_listitem_1));
		assertTrue(enabled(R.id.shopbtn_buy));
		assertFalse(enabled(R.id.shopbtn_euip));
		tap(R.id.shopbtn_buy);
		assertEquals("1000", driver.text(R.id.shop_money));
		assertFalse(enabled(R.id.shopbtn_buy));
		assertTrue(enabled(R.id.shopbtn_euip));
		assertFalse(driver.find(R.id.item_3).isVisible());
		assertEquals(R.id.shop_ok_a, action(R.id.shop_ok_3));
		assertTrue(FlurryAgent.getEvents().contains("Zombie Dash Buy Weapon Event"));
	}

	@Test
	public void buyingWithoutEnoughMoneyOpensTheCoinStore() throws Exception {
		// 1500 is short of entry 2's price, so buy opens the coin store and the balance stays
		// 1500.
		openShop(1500);
		tap(R.id.shop_listbtn_2);
		tap(R.id.shopbtn_buy);
		assertSame(driver.game.ui_coins, driver.screen());
		assertEquals("1500", driver.text(R.id.coin_money));
		assertTrue(driver.game.mDoodleShop.isWeaponBuy(DoodleShop.WEAPON_M16A1));
	}

	@Test
	public void theEquippedWeaponIsCarriedIntoTheNextRun() throws Exception {
		openShop(4000);
		tap(R.id.shop_listbtn_3);
		tap(R.id.shopbtn_buy);
		tap(R.id.shopbtn_euip);
		assertEquals(R.drawable.shop_gun_bazooka, weaponImage());
		FlurryAgent.getEvents().clear();
		tap(R.id.shopbtn_play);
		assertSame(driver.game.ui_game, driver.screen());
		assertEquals(ImpScene.PLAYER_GUN_3, driver.game.scene.playerType);
		assertTrue(FlurryAgent.getEvents().contains("Zombie Dash Mode Event -- MODE_normal"));
	}

	@Test
	public void ownedWeaponsSurviveARestart() throws Exception {
		openShop(4000);
		tap(R.id.shop_listbtn_3);
		tap(R.id.shopbtn_buy);
		// The activity runs through pause, stop and destroy before a new game starts, so ownership
		// has to come from saved state.
		driver.controller.pause().stop().destroy();
		driver = new GameDriver();
		tap(R.id.gamemenu_store);
		// 4000 − 4000 leaves 0, and entry 3 still shows as owned after the restart.
		assertEquals("0", driver.text(R.id.shop_money));
		assertFalse(driver.find(R.id.item_3).isVisible());
		assertEquals(R.id.shop_ok, action(R.id.shop_ok_3));
		assertTrue(driver.find(R.id.item_2).isVisible());
		tap(R.id.shop_listbtn_3);
		assertFalse(enabled(R.id.shopbtn_buy));
		assertTrue(enabled(R.id.shopbtn_euip));
	}

	@Test
	public void theHeartGivesAFourthLifeSlot() throws Exception {
		// 15000 is enough for the heart at entry 10; it cannot be equipped, yet the next run has
		// four lives.
		openShop(15000);
		dragListToTheEnd();
		tap(R.id.shop_listbtn_10);
		assertEquals(R.id.shop_frame, action(R.id.shop_listitem_10));
		tap(R.id.shopbtn_buy);
		assertFalse(enabled(R.id.shopbtn_euip));
		tap(R.id.shopbtn_play);
		assertEquals(4, driver.game.scene.mLife_cnt);
		assertEquals(R.id.ui_blood,
				((AnimationView) driver.game.ui_game.findViewById(R.id.gameui_blood_4)).getAction());
	}

	@Test
	public void tapjoyPointsMoveIntoTheBalanceOnce() throws Exception {
		// 100 saved plus 700 awarded points gives 800 once the game resumes.
		openShop(100);
		tap(R.id.shopbtn_morecoins);
		tap(R.id.freegold_btn);
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		assertEquals(1, tapjoy.getOfferWallOpenings());
		tapjoy.awardTapPoints(700);
		driver.controller.pause().resume();
		GameDriver.idle(50);
		assertEquals("800", driver.text(R.id.coin_money));
		// The points are taken from Tapjoy, so a second resume adds nothing.
		assertEquals(0, tapjoy.getPoints());
		driver.controller.pause().resume();
		GameDriver.idle(50);
		assertEquals("800", driver.text(R.id.coin_money));
	}

	@Test
	public void theCoinPacksRequestTheirProductsAndTheStoreShowsWhatArrives() throws Exception {
		openShop(0);
		tap(R.id.shopbtn_morecoins);
		BillingService.getRequests().clear();
		// The three buttons ask for COIN_10000, COIN_30000 and COIN_70000 in that order, and the
		// balance stays 0 until a purchase is reported.
		tap(R.id.coinbtn_buy_10000);
		tap(R.id.coinbtn_buy_25000);
		tap(R.id.coinbtn_buy_50000);
		assertEquals(Arrays.asList(DProductList.COIN_10000, DProductList.COIN_30000,
				DProductList.COIN_70000), BillingService.getRequests());
		assertEquals("0", driver.text(R.id.coin_money));
		// A reported purchase of COIN_30000 adds 30000 to the balance of 0.
		BillingService.reportPurchased(DProductList.COIN_30000, "order-1", 1);
		GameDriver.idle(50);
		assertEquals("30000", driver.text(R.id.coin_money));
	}

	@Test
	public void theSavedBalanceIsReportedByItsBucketAtStart() throws Exception {
		// A start with 7500 saved logs the coin_9000 event.
		GamePreferenceTest.freshLoad().saveGameMoney(7500);
		FlurryAgent.getEvents().clear();
		new GameDriver();
		assertTrue(FlurryAgent.getEvents().contains("Zombie Dash Coin Event -- coin_9000"));
	}
}
