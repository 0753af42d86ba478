/*
 * Checks how coin purchases credit GamePreference's money through DoodleInAppPurchase. Credits
 * arrive only from purchases reported through BillingService, and only after the main looper runs.
 * Each order id is credited once, and the bought-anything flag is set. The BUYEDSTUFF preferences
 * keep a trimmed record of orders, and once the market service is unbound, reports no longer
 * arrive. bind resets the GamePreference singleton, builds an Activity, binds the service and
 * idles the looper before every test.
 */
package com.doodlemobile.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.a1.game.vszombies.GamePreference;
import com.doodlemobile.inapp.products.DProductList;

@RunWith(RobolectricTestRunner.class)
public class DoodleInAppPurchaseTest {
	Activity activity;
	DoodleInAppPurchase purchase;

	@Before
	public void bind() throws Exception {
		Field instance = GamePreference.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Writing null into the static field instance makes getInstance build a new preference
		// rather than reuse an earlier test's.
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		purchase = new DoodleInAppPurchase(activity, new Handler(Looper.getMainLooper()));
		purchase.bindMarketService();
		// Idling runs whatever binding posted to the main looper before the test starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	int money() {
		return GamePreference.getInstance(activity).getGameMoney();
	}

	@Test
	public void aCoinPurchaseRequestCreditsNothing() {
		assertTrue(purchase.isBillingSupported());
		// The request is accepted, yet no coins arrive until a purchase is reported, so money
		// stays 0 and getBuyAnything stays false.
		assertTrue(purchase.requestPurchase(DProductList.COIN_10000, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, money());
		assertFalse(GamePreference.getInstance(activity).getBuyAnything());
	}

	@Test
	public void aReportedPurchaseCreditsOncePerOrder() {
		BillingService.reportPurchased(DProductList.COIN_30000, "order-1", 1000);
		// The same order id reported twice credits its 30000 only once.
		BillingService.reportPurchased(DProductList.COIN_30000, "order-1", 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, money());
		assertTrue(GamePreference.getInstance(activity).getBuyAnything());
		BillingService.reportPurchased(DProductList.COIN_10000, "order-2", 2000);
		shadowOf(Looper.getMainLooper()).idle();
		// A new order id adds its coins: 30000 + 10000 = 40000.
		assertEquals(40000, money());
	}

	@Test
	public void pastTwentyOrdersOnlyTheFourLatestAreKept() {
		for (int i = 1; i <= 22; i++)
			BillingService.reportPurchased(DProductList.COIN_10000, "order-" + i, i);
		shadowOf(Looper.getMainLooper()).idle();
		// the 22nd order found 21 recorded: the four latest of them stay, with the new one
		assertEquals(5, activity.getSharedPreferences("BUYEDSTUFF", Context.MODE_PRIVATE).getAll().size());
		// Of these two repeats only order-1 credits, giving 22 + 1 = 23 credits of 10000.
		BillingService.reportPurchased(DProductList.COIN_10000, "order-21", 21);
		BillingService.reportPurchased(DProductList.COIN_10000, "order-1", 1);
		shadowOf(Looper.getMainLooper()).idle();
		// order-21 is still known; order-1 was dropped, so it credits again
		assertEquals(23 * 10000, money());
	}

	@Test
	public void nothingArrivesOnceUnbound() {
		// After unBindMarketService, a reported purchase credits nothing, so money stays 0.
		purchase.unBindMarketService();
		BillingService.reportPurchased(DProductList.COIN_10000, "order-1", 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, money());
	}
}
