/*
 * Encodes bytes to standard Base64 as a char array and decodes Base64 text; invalid text throws
 * IllegalArgumentException.
 */
package com.a1.game.vszombies;

/**
 * Base64 of the standard alphabet, as Des writes and reads its cipher text.
 */
public class Base64 {
	static char[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data).toCharArray();
	}

	static byte[] decode(String text) {
		return java.util.Base64.getDecoder().decode(text);
	}
}
