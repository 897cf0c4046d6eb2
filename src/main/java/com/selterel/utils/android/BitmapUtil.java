package com.selterel.utils.android;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the live module.
 */
public class BitmapUtil {

    /** The bitmap scaled to width x height; the source itself when it is null or already so. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0
                || (source.getWidth() == width && source.getHeight() == height)) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
