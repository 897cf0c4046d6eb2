/*
 * Contract for touch detectors that feed drag, fling and scale events to a listener.
 */
package com.mivaro.mobile.microshop.custom.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);

}
