package com.mivaro.mobile.im.clerk.imageloader;

import android.graphics.Bitmap;

/**
 * Puts a loaded image, or the placeholder, into its target view.
 */
public interface ImageDisplayCallback {

    void showImage(Object imageView, Bitmap bitmap, IImageInfo imageInfo);

    void showDefaultImage(Object imageView, IImageInfo imageInfo);
}
