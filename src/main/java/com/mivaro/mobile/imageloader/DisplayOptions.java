package com.mivaro.mobile.imageloader;

import android.widget.ImageView;

/**
 * Where and how one picture is shown: the view, whether it is kept in memory and on disk, and who
 * is told when it is loaded.
 */
public class DisplayOptions {
    public ImageView imageView;
    public boolean cacheInMemory;
    public boolean cacheOnDisk;
    private ImageLoadListener listener;

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public ImageLoadListener getListener() {
        return listener;
    }
}
