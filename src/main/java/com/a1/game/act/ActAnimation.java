package com.a1.game.act;

/**
 * Drives a start-to-end animation from wall-clock time. Subclasses make the actual change in
 * applyTransformation and can end it early through shouldEnded.
 */
public class ActAnimation {
	public float currentPx;
	public float currentPy;
	public int delayTime;

	/**
	 * The current position starts at the from values, before any frame is applied.
	 */
	public ActAnimation(float fromXDelta, float toXDelta,
						float fromYDelta, float toYDelta) {
		mFromXDelta = fromXDelta;
		currentPx = fromXDelta;
		mToXDelta = toXDelta;
		mFromYDelta = fromYDelta;
		currentPy = fromYDelta;
		mToYDelta = toYDelta;
	}

	public void setStartTime(long startTimeMillis) {
		mStartTime = startTimeMillis;
		// Clearing both flags lets a restarted animation send its start and end notifications
		// again.
		mEnded = mStarted = false;
	}

	/**
	 * Sets the acceleration curve for this animation.
	 * 
	 * @param i
	 *            The interpolator which defines the acceleration curve
	 */
	public void setInterpolator(Interpolator i) {
		mInterpolator = i;
	}

	public void setAnimationListener(AnimationListener listener) {
		mListener = listener;
	}

	/**
	 * Sets the duration of this animation.
	 * 
	 * @param durationMillis
	 *            The length of time in milliseconds that the animation should
	 *            play
	 */
	public void setDuration(long durationMillis) {
		// Negative durations are ignored and the previous value is kept.
		if (durationMillis >= 0) {
			mDuration = durationMillis;
		}
	}

	/**
	 * Gets the duration of this animation.
	 * 
	 * @return The length of time in milliseconds that the animation will take
	 *         to play
	 */
	public long getDuration() {
		return mDuration;
	}

	/**
	 * How long this animation should be delayed before starting. This is the
	 * amount of time between the start time and the moment the animation
	 * begins.
	 * 
	 * @param startOffset
	 *            The amount of milliseconds elapsed to wait before starting
	 */
	public void setStartOffset(long startOffset) {
		mStartOffset = startOffset;
	}

	/**
	 * How long this animation should be delayed before starting. This is the
	 * amount of time between the start time and the moment the animation
	 * begins.
	 * 
	 * @return the amount of milliseconds elapsed to wait before starting
	 */
	public long getStartOffset() {
		return mStartOffset;
	}

	/**
	 * Controls the animation playback.
	 * 
	 * @param currentTime
	 *            Where we are in the animation. This is wall clock time.
	 * 
	 * @return Always true
	 */
	public boolean getTransformation(long currentTime) {

		// A start time of -1 means none was set, so the time of the first frame becomes the start.
		if (mStartTime == -1) {
			mStartTime = currentTime;
		}

		final long startOffset = getStartOffset();
		long duration = mDuration;
		float normalizedTime;
		// Example: start 1000, offset 200, duration 500 and time 1450 give (1450 - 1200) / 500 =
		// 0.5. The value is not clamped, so it is below 0 during the offset and above 1 after the
		// end.
		if (duration != 0) {
			normalizedTime = ((float) (currentTime - (mStartTime + startOffset)))
					/ (float) duration;
		} else {

			// With zero duration the offset is not applied, and any time from the start on counts
			// as finished.
			normalizedTime = currentTime < mStartTime ? 0.0f : 1.0f;
		}

		final boolean expired = normalizedTime >= 1.0f;

		// Nothing is applied and no start notification is sent until the normalized time is past
		// 0.
		if (normalizedTime > 0.0f) {
			if (!mStarted) {
				if (mListener != null) {
					mListener.onAnimationStart(this);
				}
				mStarted = true;
			}

			// Used when no interpolator is set
			float interpolatedTime = 0.1f; 
			if (mInterpolator != null)
				interpolatedTime = mInterpolator.getInterpolation(normalizedTime);
			applyTransformation(interpolatedTime); 
		}

		if (expired || shouldEnded()) {
			// The end notification is sent at most once and only after the start one. Ending
			// through shouldEnded before the start therefore reports nothing.
			if (!mEnded && mStarted) {
				mEnded = true;
				if (mListener != null) {
					mListener.onAnimationEnd(this);
				}
			}
		}

		return true;
	}

	/**
	 * Hook for subclasses to end the animation before its duration runs out. The base class never
	 * does.
	 */
	public boolean shouldEnded() {
		return false;
	}

	/**
	 * An animation listener receives notifications from an animation. Notifications
	 * indicate animation related events, such as the start or the end of
	 * the animation.
	 */
	public static interface AnimationListener {
		/**
		 * Notifies the start of the animation.
		 * 
		 * @param animation
		 *        The started animation.
		 */
		void onAnimationStart(ActAnimation animation);

		/**
		 * Notifies the end of the animation.
		 * 
		 * @param animation The animation which reached its end.
		 */
		void onAnimationEnd(ActAnimation animation);
	}

	/**
	 * Maps the elapsed fraction of an animation to an interpolated value.
	 */
	public static interface Interpolator {
		/**
		 * Maps a value representing the elapsed fraction of an animation to a value
		 * that represents the interpolated amount.
		 * 
		 * @param input A value indicating our current point in the animation
		 *        where 0.0 represents the start and 1.0 represents the end
		 * 
		 * @return The interpolation value.
		 */
		float getInterpolation(float input);
	}

	/**
	 * Subclasses should override this method to apply the transformation
	 * at a given time.
	 *
	 * @param interpolatedTime The normalized time after it has been run through
	 *        the interpolator, or 0.1 when no interpolator is set.
	 */
	protected void applyTransformation(float interpolatedTime) {
	}
	
	public float mFromXDelta;
	public float mToXDelta;
	public float mFromYDelta;
	public float mToYDelta;
	AnimationListener mListener;
	Interpolator mInterpolator = null;
	boolean mStarted = false;
	boolean mEnded = false;

	long mStartTime = -1;
	long mDuration;
	long mStartOffset;

}
