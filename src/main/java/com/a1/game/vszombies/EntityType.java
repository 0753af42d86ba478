/*
 * Integer tags for entity kinds; BLOCK, 18, shares bits with BODY and BRIDGE.
 */
package com.a1.game.vszombies;

public class EntityType {
	public static final int BRIDGE = 2;
	public static final int ZOMBIE = 4;
	public static final int GUNLIGHT = 8;
	public static final int BODY = 16;
	public static final int BLOCK = 18;
}
