/*
 * Marks a PoolItem subtype as Runnable and leaves run to concrete subclasses.
 */
package com.a1.game.pool;

public abstract class RunnablePoolItem extends PoolItem implements Runnable {

}
