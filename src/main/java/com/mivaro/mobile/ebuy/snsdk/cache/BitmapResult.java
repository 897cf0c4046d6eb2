/*
 * Pairs a decoded Bitmap with its ImageLoadedParams; isAvailable is true only while the bitmap
 * exists and has not been recycled.
 */
package com.mivaro.mobile.ebuy.snsdk.cache;

import android.graphics.Bitmap;

public class BitmapResult {

    public Bitmap bitmap;
    public ImageLoadedParams params;

    public BitmapResult(Bitmap bitmap, ImageLoadedParams params) {
        this.bitmap = bitmap;
        this.params = params;
    }

    public boolean isAvailable() {
        return this.bitmap != null && !bitmap.isRecycled();
    }
}
