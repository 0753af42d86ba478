/*
 * Hands out items of type T, each carried in a RecyclableItemWrapper, from a stack of available
 * wrappers, and grows that stack when it runs empty. Every obtain pushes its wrapper onto a stack
 * of outstanding wrappers and raises the outstanding count. Every recycle lowers the count and
 * moves a wrapper back to the available stack. Subclasses supply onAllocatePoolItem and may
 * override the obtain and recycle hooks, and all public methods synchronize on the pool.
 */
package com.a1.game.pool;

import java.util.Collections;
import java.util.Stack;

public abstract class RecyclableItemGenericPool<T> {
	// ===========================================================
	// Fields
	// ===========================================================

	private final Stack<RecyclableItemWrapper<T>> mAvailableItems = new Stack<RecyclableItemWrapper<T>>();
	
	private final Stack<RecyclableItemWrapper<T>> unRecycledItems = new Stack<RecyclableItemWrapper<T>>();
	
	private int mUnrecycledCount;

	private final int mGrowth;

	// ===========================================================
	// Constructors
	// ===========================================================

	public RecyclableItemGenericPool() {
		this(0);
	}

	public RecyclableItemGenericPool(final int pInitialSize) {
		this(pInitialSize, 1);
	}

	/**
	 * @param pInitialSize The initial amount of {@link T}s to be allocated.
	 * @param pGrowth The amount of {@link T}s allocated whenever the pool runs empty; must not be negative.
	 */
	public RecyclableItemGenericPool(final int pInitialSize, final int pGrowth) {
		if (pGrowth < 0) {
			throw new IllegalArgumentException("pGrowth must be at least 0!");
		}
		this.mGrowth = pGrowth;

		// onAllocatePoolItem is called inside this constructor, so with an initial size above 0 it
		// runs before any subclass constructor body or field initializer.
		if (pInitialSize > 0) {
			this.batchAllocatePoolItems(pInitialSize);
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================
	public synchronized int getUnrecycledCount(){
		return mUnrecycledCount;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	
	protected void onHandleRecycleItem(T pItem) {

	}

	protected RecyclableItemWrapper<T> onHandleAllocatePoolItem() {
		RecyclableItemWrapper<T> item = new RecyclableItemWrapper<T>(this);
		item.setItem(this.onAllocatePoolItem());
		return item;
	}

	protected void onHandleObtainItem(T pItem) {

	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * @return a <b>new</b> instance of the {@link T} the pool is built for.
	 */
	protected abstract T onAllocatePoolItem();

	/**
	 * Allocates one batch of {@link T}s and adds them to the {@link RecyclableItemGenericPool}. Used internally
	 * to add pre-allocated items to the {@link RecyclableItemGenericPool}.
	 * @param pCount The amount of {@link T}s to be allocated.
	 */
	public synchronized void batchAllocatePoolItems(final int pCount) {
		final Stack<RecyclableItemWrapper<T>> availableItems = this.mAvailableItems;

		// Each new wrapper is pushed, so the last one allocated is handed out first.
		for (int i = pCount - 1; i >= 0; i--) {
			availableItems.push(this.onHandleAllocatePoolItem());
		}
	}

	/**
	 * @return a {@link T} (from the pool, if there is one available, otherwise it will create a new one).
	 */
	public synchronized T obtainPoolItem() {
		RecyclableItemWrapper<T> item = null;
		
		// With an empty stack and a growth of 5, five wrappers are allocated and one is popped,
		// leaving four. A growth of 0 or 1 allocates exactly one wrapper and never stacks it.
		if (this.mAvailableItems.size() > 0) {
			item = this.mAvailableItems.pop();
		} else if (this.mGrowth <= 1) {
			/* Optimization, if it can only one at a time (growth 0 or 1), don't allocate the array etc. */
			item = this.onHandleAllocatePoolItem();
		} else {
			this.batchAllocatePoolItems(this.mGrowth);
			item =  this.mAvailableItems.pop();
		}
		
		// The wrapper is recorded as outstanding whichever branch produced it.
		unRecycledItems.add(item);
		
		mUnrecycledCount ++;
		
		T ret = item.getItem();
		
		this.onHandleObtainItem(ret);

		return ret;
	}

	/**
	 * Reuses the most recently obtained wrapper for the recycled item, whichever item it held before;
	 * a new wrapper is created once more items are recycled than were obtained.
	 */
	public synchronized void recyclePoolItem(final T pItem) {
		if (pItem == null) {
			throw new IllegalArgumentException("Cannot recycle null item!");
		}
		
		this.onHandleRecycleItem(pItem);
		
		// Example: obtaining A and then B leaves outstanding wrappers [wA, wB] and a count of 2.
		// Recycling A drops the count to 1, pops wB, puts A into it and pushes it as available.
		mUnrecycledCount --;
		
		RecyclableItemWrapper<T> pItemWrapper = null;
		// The count goes negative only when more items come back than went out, including items
		// this pool never handed out.
		if(mUnrecycledCount < 0){
			pItemWrapper = new RecyclableItemWrapper<T>(this);	
		}else{
			pItemWrapper = unRecycledItems.pop();
		}
		
		pItemWrapper.setItem(pItem);
		
		this.mAvailableItems.push(pItemWrapper);
	}

	/**
	 * Shuffling changes which available item obtainPoolItem pops next.
	 */
	public synchronized void shufflePoolItems() {
		Collections.shuffle(this.mAvailableItems);
	}
}
