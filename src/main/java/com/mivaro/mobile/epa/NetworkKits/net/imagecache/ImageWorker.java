package com.mivaro.mobile.epa.NetworkKits.net.imagecache;

import android.content.Context;

/**
 * Loads images for views; decoded images are kept in the ImageLruCache it is given.
 */
public abstract class ImageWorker {

    protected final Context mContext;
    protected ImageLruCache mImageCache;

    protected ImageWorker(Context context) {
        mContext = context;
    }

    public void setImageCache(ImageLruCache imageCache) {
        mImageCache = imageCache;
    }
}
