/*
 * Holds one pooled item together with the pool it belongs to; package-private accessors let code
 * in this package read and replace that item.
 */
package com.a1.game.pool;

/**
 * Holds one item of a {@link RecyclableItemGenericPool} while it waits in the pool.
 */
public class RecyclableItemWrapper<T> {
	final RecyclableItemGenericPool<T> mPool;
	private T mItem;

	RecyclableItemWrapper(final RecyclableItemGenericPool<T> pPool) {
		this.mPool = pPool;
	}

	T getItem() {
		return this.mItem;
	}

	void setItem(final T pItem) {
		this.mItem = pItem;
	}
}
