package com.mivaro.mobile.ebuy.snsdk.cache.drawable;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

/**
 * The frames of a decoded GIF as an {@link AnimationDrawable} of the GIF's size; it starts playing once a view
 * lays it out.
 */
public class CompatGifDrawable extends AnimationDrawable implements ImageState {
    private final int width;
    private final int height;
    private String imageUrl;

    public CompatGifDrawable(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public boolean isImageValid() {
        return getNumberOfFrames() > 0;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (!isRunning()) {
            Callback cb = getCallback();
            if (cb instanceof View) {
                ((View) cb).post(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }
}
