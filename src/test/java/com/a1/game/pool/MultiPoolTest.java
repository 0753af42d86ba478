/*
 * Checks that MultiPool routes obtain and recycle calls to the pool registered under the given id.
 * A recycled item comes back on the next obtain, and an id that was never registered gives null.
 */
package com.a1.game.pool;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiPoolTest {
	static class NamePool extends RecyclableItemGenericPool<StringBuilder> {
		@Override
		protected StringBuilder onAllocatePoolItem() {
			// Every call makes a new builder, so getting back the same instance proves the item
			// was reused.
			return new StringBuilder();
		}
	}

	@Test
	public void handsOutAndTakesBackItemsByPoolId() {
		MultiPool<StringBuilder> pools = new MultiPool<StringBuilder>();
		pools.registerPool(1, new NamePool());
		StringBuilder item = pools.obtainPoolItem(1);
		pools.recyclePoolItem(1, item);
		assertSame(item, pools.obtainPoolItem(1));
		assertNull(pools.obtainPoolItem(2));
	}
}
