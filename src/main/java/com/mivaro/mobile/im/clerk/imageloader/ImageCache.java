package com.mivaro.mobile.im.clerk.imageloader;

/**
 * The chat screens' image loader: one for all screens (ImBaseActivity.imageCache), paused while a
 * list flings, with the picture shown when an image can't be had.
 */
public class ImageCache {

    private int errorResId;
    private volatile boolean paused;

    public void setErrorImage(int resId) {
        errorResId = resId;
    }

    public boolean isPaused() {
        return paused;
    }
}
