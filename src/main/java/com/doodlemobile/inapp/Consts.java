/*
 * Holds the enums that the billing classes use for an order's state and for a request's answer.
 */
package com.doodlemobile.inapp;

/**
 * Values the market's billing service reports.
 */
public class Consts {
	/** The state of one order, as the market reports it. */
	public enum PurchaseState {
		PURCHASED, CANCELED
	}

	/** The market's answer to a request. */
	public enum ResponseCode {
		RESULT_USER_CANCELED
	}
}
