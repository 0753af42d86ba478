/*
 * Declares two no-argument methods, recycle and obtain, for implementers to provide.
 */
package com.a1.game.pool;

public interface Recyclabel {
	public void recycle();
	public void obtain();			
}
