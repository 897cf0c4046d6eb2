package com.mivaro.mobile.im.clerk.view;

import android.view.View;

/**
 * Told of a tap on the picture of a PhotoView, at x and y as fractions (0..1) of the picture.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
