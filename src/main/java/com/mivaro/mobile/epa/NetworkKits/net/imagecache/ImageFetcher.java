package com.mivaro.mobile.epa.NetworkKits.net.imagecache;

import android.content.Context;

/**
 * The image worker of NetKitApplication: fetches images over the network, scaled down to at most
 * imageSize pixels on the longer edge.
 */
public class ImageFetcher extends ImageWorker {

    private final int mImageSize;

    public ImageFetcher(Context context, int imageSize) {
        super(context);
        mImageSize = imageSize;
    }
}
