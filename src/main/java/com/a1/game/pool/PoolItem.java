/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.a1.game.pool;

public abstract class PoolItem {
}
