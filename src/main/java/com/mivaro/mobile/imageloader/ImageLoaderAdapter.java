package com.mivaro.mobile.imageloader;

import android.widget.BaseAdapter;

/**
 * A list adapter whose rows show pictures through one BaseImageLoader.
 */
public abstract class ImageLoaderAdapter extends BaseAdapter {
    protected BaseImageLoader baseImageLoader;

    public ImageLoaderAdapter(BaseImageLoader baseImageLoader) {
        this.baseImageLoader = baseImageLoader;
    }

    public BaseImageLoader getBaseImageLoader() {
        return baseImageLoader;
    }
}
