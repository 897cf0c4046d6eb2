package com.selterel.utils.android;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Bitmap helpers of the live module.
 */
public class BitmapUtil {

    private static final BitmapUtil INSTANCE = new BitmapUtil();

    private final Map<String, Bitmap> cache = new HashMap<>();

    public static BitmapUtil getInstance() {
        return INSTANCE;
    }

    /** The bitmap kept under key, or null. */
    public synchronized Bitmap getBitmap(String key) {
        return cache.get(key);
    }

    /** Keeps the bitmap under key; a null bitmap forgets the key. */
    public synchronized void putBitmap(String key, Bitmap bitmap) {
        if (bitmap == null) {
            cache.remove(key);
        } else {
            cache.put(key, bitmap);
        }
    }

    /** The bitmap scaled to width x height; the source itself when it is null or already so. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0
                || (source.getWidth() == width && source.getHeight() == height)) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
