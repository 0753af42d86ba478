/*
 * Fixed results that Client.connect returns and that ConnectAPI keeps as its error code.
 */
package com.doodlemobile.gamecenter.api;

/**
 * Results of a server call; SUCCESS is also the code a server answers on success.
 */
public class APICode {
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	public static final int NETWORK_UNREACHABLE = 2;
}
