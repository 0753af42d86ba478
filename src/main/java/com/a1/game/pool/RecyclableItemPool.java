/*
 * Declares an empty class with no fields or methods.
 */
package com.a1.game.pool;

public class RecyclableItemPool  {
}
