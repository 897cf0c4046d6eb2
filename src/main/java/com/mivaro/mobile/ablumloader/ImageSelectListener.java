package com.mivaro.mobile.ablumloader;

/**
 * Told when a picture chosen from the album (or taken) is ready: result false when it could not
 * be had.
 */
public interface ImageSelectListener {

    void onImageSelected(boolean result, ImageInfo.SingleImageInfo image);
}
