/*
 * Builds its characters once, in the constructor, and serves them through CharSequence, so reads
 * make no new strings except subSequence and toString.
 */
package com.doodlemobile.basket.util;

/**
 * A number's text for a label: the given digits right-aligned in a field of a fixed width,
 * padded on the left with '0' or with spaces. ("42", 5, true) reads "00042"; text longer than
 * the field is kept whole.
 */
public class IntegerCharSequence implements CharSequence {
	final char[] chars;

	public IntegerCharSequence(String digits, int width, boolean zeroPadded) {
		// The length is the larger of the two: "12345" with width 3 gives length 5 and no padding;
		// "" with width 0 gives an empty sequence.
		int len = Math.max(width, digits.length());
		chars = new char[len];
		// pad is the count of leading fill characters; the digits are copied in after them.
		int pad = len - digits.length();
		for (int i = 0; i < pad; i++)
			chars[i] = zeroPadded ? '0' : ' ';
		digits.getChars(0, digits.length(), chars, pad);
	}

	@Override
	public int length() {
		return chars.length;
	}

	@Override
	public char charAt(int index) {
		return chars[index];
	}

	@Override
	public CharSequence subSequence(int start, int end) {
		return new String(chars, start, end - start);
	}

	@Override
	public String toString() {
		return new String(chars);
	}
}
