/*
 * Routes obtain and recycle calls to a generic pool chosen by an int id, with the pools held in a
 * SparseArray.
 */
package com.a1.game.pool;

import android.util.SparseArray;

public class MultiPool<T> {
	// ===========================================================
	// Fields
	// ===========================================================

	private final SparseArray<RecyclableItemGenericPool<T>> mPools = new SparseArray<RecyclableItemGenericPool<T>>();

	// ===========================================================
	// Methods
	// ===========================================================

	public void registerPool(final int pID, final RecyclableItemGenericPool<T> pPool) {
		// Registering an id again replaces the pool stored under it.
		this.mPools.put(pID, pPool);
	}

	public T obtainPoolItem(final int pID) {
		final RecyclableItemGenericPool<T> pool = this.mPools.get(pID);
		// An unregistered id gives null here, and recycling under such an id does nothing.
		return (pool == null) ? null : pool.obtainPoolItem();
	}

	public void recyclePoolItem(final int pID, final T pItem) {
		final RecyclableItemGenericPool<T> pool = this.mPools.get(pID);

		if (pool != null) {
			pool.recyclePoolItem(pItem);
		}
	}
}
