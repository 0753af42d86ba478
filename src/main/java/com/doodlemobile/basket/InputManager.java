/*
 * Holds at most one key handler; the activity passes every key down and key up to it, and true
 * tells the activity that a handler saw the event.
 */
package com.doodlemobile.basket;

import android.view.KeyEvent;

/**
 * Passes the activity's key events to the game's handler.
 */
public class InputManager {
	public interface IKeydownHandler {
		void onKeyEvent(KeyEvent event);
	}

	IKeydownHandler keyHandler;

	public void setKeyHandler(IKeydownHandler handler) {
		keyHandler = handler;
	}

	/** Hands the event to the handler; false when there is none. */
	boolean onKeyEvent(KeyEvent event) {
		if (keyHandler == null)
			return false;
		keyHandler.onKeyEvent(event);
		return true;
	}
}
