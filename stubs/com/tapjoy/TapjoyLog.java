/*
 * The flag is ignored, while the SDK switches its log output with it.
 */
package com.tapjoy;

/** Stand-in for the Tapjoy SDK's log switch: the stand-in logs nothing. */
public class TapjoyLog {
	public static void enableLogging(boolean enable) {
	}
}
