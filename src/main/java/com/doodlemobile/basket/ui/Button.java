/*
 * Keeps a pressed flag for the gesture that started with an accepted down. Later moves and the up
 * are claimed only while that flag is set. The touch handler sees down, move and up. The click
 * handler runs only on a real up while enabled.
 */
package com.doodlemobile.basket.ui;

import android.util.AttributeSet;
import android.view.MotionEvent;

import com.doodlemobile.basket.interfaces.IContext;
import com.doodlemobile.basket.util.MotionHelper;

/**
 * An AnimationView that can be pressed. A press calls the touch handler's down, moves call move,
 * the release calls up and then, while enabled, the click handler. A disabled button takes no
 * touches, so they reach what lies beneath.
 */
public class Button extends AnimationView {
	public interface IButtonClickHandler {
		void onButtonClick(Button button);
	}

	public interface IButtonTouchEventHandler {
		void onButtonTouchDown(Button button);

		void onButtonTouchMove(Button button);

		void onButtonTouchUp(Button button);
	}

	IButtonClickHandler mHandler;
	IButtonTouchEventHandler mTouchHandler;
	boolean mEnabled = true;
	boolean mPressed;

	public Button(IContext context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHandler(IButtonClickHandler handler) {
		mHandler = handler;
	}

	public void setTouchHandler(IButtonTouchEventHandler handler) {
		mTouchHandler = handler;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionHelper ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false lets the parent Panel try the next child below this one.
			if (!mEnabled)
				return false;
			mPressed = true;
			if (mTouchHandler != null)
				mTouchHandler.onButtonTouchDown(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mPressed && mTouchHandler != null)
				mTouchHandler.onButtonTouchMove(this);
			// Moves are claimed only during a gesture this button accepted.
			return mPressed;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: // released without a click
			if (!mPressed)
				return false;
			mPressed = false;
			if (mTouchHandler != null)
				mTouchHandler.onButtonTouchUp(this);
			// mEnabled is checked again: a button disabled mid-press still gets touch up, but no
			// click.
			if (ev.getAction() == MotionEvent.ACTION_UP && mEnabled && mHandler != null)
				mHandler.onButtonClick(this);
			return true;
		}
		// Any other action is claimed only while pressed.
		return mPressed;
	}
}
