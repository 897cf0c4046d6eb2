/*
 * Callbacks fired by GestureDetector implementations for drags, flings and scale changes.
 */
package com.mivaro.mobile.microshop.custom.photoview.gestures;

public interface OnGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);

}
