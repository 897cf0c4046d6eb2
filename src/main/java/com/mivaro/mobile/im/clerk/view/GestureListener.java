package com.mivaro.mobile.im.clerk.view;

/**
 * The drag, pinch and fling gestures ScaleHelper reports to a PhotoView.
 */
interface GestureListener {

    void onDrag(float dx, float dy);

    void onScale(float scaleFactor, float focusX, float focusY);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
