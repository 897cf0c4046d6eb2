/*
 * Turns raw single-pointer touch events into drag and fling callbacks on an OnGestureListener.
 * ACTION_DOWN obtains a VelocityTracker and records the start point. ACTION_MOVE reports drags
 * once the finger has moved at least touchSlop from the last recorded point. ACTION_UP turns the
 * tracked velocity into a fling when it is fast enough. A listener must be set before any drag,
 * because onDrag is called on it without a null check. Subclasses change which pointer is read by
 * overriding getActiveX and getActiveY.
 */
package com.mivaro.mobile.microshop.custom.photoview.gestures;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class BaseGestureDetector implements GestureDetector {

	/**
	 * Package-private so that MultiPointerGestureDetector can reset the reference point when the
	 * active pointer changes.
	 */
	float lastX;
	float lastY;

	final float minFlingVelocity;
	final float touchSlop;

	protected OnGestureListener listener;
	private boolean isDragging;

	private VelocityTracker velocityTracker;

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		this.listener = listener;
	}

	public BaseGestureDetector(Context context) {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	float getActiveX(MotionEvent ev) {
		return ev.getX();
	}

	float getActiveY(MotionEvent ev) {
		return ev.getY();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The raw action is compared without masking, so pointer-indexed actions such as
		// ACTION_POINTER_UP match no case here.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			if (null != velocityTracker) {
				velocityTracker.addMovement(ev);
			} else {
				Log.i("CupcakeGestureDetector", "Velocity tracker is null");
			}

			lastX = getActiveX(ev);
			lastY = getActiveY(ev);
			// Until the slop is passed, lastX and lastY stay at the down point, so dx and dy
			// measure the total travel since the touch began.
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = getActiveX(ev);
			final float y = getActiveY(ev);
			final float dx = x - lastX, dy = y - lastY;
			if (!isDragging) {
				// Use Pythagoras to see if drag length is larger than
				// touch slop
				isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
			}
			if (isDragging) {
				listener.onDrag(dx, dy);
				// Once dragging, the reference point moves with every event, so each onDrag
				// receives only the change since the previous move.
				lastX = x;
				lastY = y;

				if (null != velocityTracker) {
					velocityTracker.addMovement(ev);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				if (null != velocityTracker) {
					lastX = getActiveX(ev);
					lastY = getActiveY(ev);

					// Compute velocity in pixels per second
					velocityTracker.addMovement(ev);
					// 1000 gives the velocity in pixels per second, the same unit as
					// minFlingVelocity.
					velocityTracker.computeCurrentVelocity(1000);

					final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
							.getYVelocity();

					// If the velocity is at least minVelocity, perform a
					// fling
					if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
						// The velocity is passed negated, so a swipe to the right gives onFling a
						// negative velocityX.
						listener.onFling(lastX, lastY, -vX, -vY);
					}
				}
			}

			// Recycle Velocity Tracker
			if (null != velocityTracker) {
				// The tracker is released on every ACTION_UP and ACTION_CANCEL, and a new one is
				// obtained on the next ACTION_DOWN.
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Recycle Velocity Tracker
			if (null != velocityTracker) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		// Every event is reported as consumed.
		return true;
	}

	@Override
	public boolean isScaling() {
		return false;
	}
}
