package com.mivaro.mobile.imageloader;

import android.content.Context;

import java.io.File;

/**
 * How big an ImageCache may grow: the share of the process memory its bitmaps may take, and the
 * folder its downloaded pictures are kept in (the app's cache folder, "images").
 */
public class ImageCacheConfig {
    private static final float DEFAULT_PERCENT = 0.25f;

    /** Memory cache size in kilobytes. */
    public int memCacheSize;
    public File diskCacheDir;

    public ImageCacheConfig(Context context) {
        diskCacheDir = new File(context.getCacheDir(), "images");
        setCacheSizePercent(DEFAULT_PERCENT);
    }

    /**
     * The memory cache takes this share (0.01 .. 0.8) of the largest heap the process may use.
     */
    public void setCacheSizePercent(float percent) {
        if (percent < 0.01f || percent > 0.8f) {
            throw new IllegalArgumentException("setCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
        }
        memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
    }
}
