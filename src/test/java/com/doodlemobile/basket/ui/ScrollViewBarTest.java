/*
 * Tests the shop's scrolling list. A tap on an entry clicks it, and a drag scrolls the list and
 * cancels the press under it. Scrolling past either end is held at an overscroll and then eased
 * back over time. startShop builds UITestActivity with ui_shop, hooks a handler that records ids
 * onto entries 1 and 3, and takes the list as entry 1's grandparent. drag presses, moves 20 units
 * to pass the slop, moves on to the target and lifts, all at x -220.
 */
package com.doodlemobile.basket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.view.MotionEvent;

import com.a1.game.vszombies.R;

/**
 * ui_shop's list: a ScrollViewBar from (-380, -190) to (-40, 210) holding ten entries 100 high,
 * so entry n starts at y -190 + 100 (n - 1) - scrolly.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewBarTest {
	final List<Integer> clicked = new ArrayList<Integer>();
	UITestActivity activity;
	ScrollViewBar list;

	static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void startShop() {
		UITestActivity.layout = R.xml.ui_shop;
		activity = Robolectric.setupActivity(UITestActivity.class);
		idle(100);
		Button.IButtonClickHandler handler = new Button.IButtonClickHandler() {
			public void onButtonClick(Button b) {
				clicked.add(b.getId());
			}
		};
		((Button) activity.ui.findViewById(R.id.shop_listbtn_1)).setHandler(handler);
		((Button) activity.ui.findViewById(R.id.shop_listbtn_3)).setHandler(handler);
		// The cast assumes the ScrollViewBar is the parent of entry 1's parent; any other nesting
		// throws ClassCastException.
		list = (ScrollViewBar) activity.ui.findViewById(R.id.shop_listbtn_1).mParent.mParent;
	}

	void drag(float fromy, float toy) {
		activity.touch(MotionEvent.ACTION_DOWN, -220, fromy);
		// The sign of toy - fromy sends this first 20-unit move toward the target, whichever way
		// it lies.
		activity.touch(MotionEvent.ACTION_MOVE, -220, fromy + Math.signum(toy - fromy) * 20);
		activity.touch(MotionEvent.ACTION_MOVE, -220, toy);
		activity.touch(MotionEvent.ACTION_UP, -220, toy);
	}

	@Test
	public void dragScrollsTheListAndATapStillPressesAnEntry() {
		startShop();
		// Unscrolled, entry 1 spans y -190 to -90, so -140 presses it.
		activity.touch(MotionEvent.ACTION_DOWN, -220, -140);
		activity.touch(MotionEvent.ACTION_UP, -220, -140);
		assertEquals(R.id.shop_listbtn_1, (int) clicked.get(0));
		// the drag starts past the slop, 20 units on, and cancels the press on entry 3
		drag(100, -120);
		idle(100);
		assertEquals(1, clicked.size());
		// Of the 220-unit drag, the first 20 are spent on the slop, leaving a scroll of 200.
		assertEquals(200f, list.scrolly, 2f);
		// With scrolly 200, entry 3 starts at -190 + 200 - 200 = -190, so the same -140 now lands
		// on entry 3.
		activity.touch(MotionEvent.ACTION_DOWN, -220, -140);
		activity.touch(MotionEvent.ACTION_UP, -220, -140);
		assertEquals(R.id.shop_listbtn_3, (int) clicked.get(1));
	}

	@Test
	public void theListSpringsBackAtItsEnds() {
		startShop();
		// A 300-unit downward drag would ask for scrolly -280 after the slop, but the list stops
		// at -60.
		drag(-100, 200);
		// held at the 60-unit overscroll, then eased back
		assertEquals(-60f, list.scrolly, 0.01f);
		idle(1000);
		assertEquals(0f, list.scrolly, 0.02f);
		// Dragging up 900 runs past the end. The list then eases back to maxscrolly 600, which is
		// ten 100-high entries less the 400-high view (-190 to 210).
		drag(150, -750);
		assertTrue(list.scrolly > list.maxscrolly);
		idle(1000);
		assertEquals(600f, list.maxscrolly, 0f);
		assertEquals(600f, list.scrolly, 0.02f);
	}
}
