/*
 * Receives raw image bytes from Glide with no view attached and passes them to an optional
 * LoadListener as a GIF drawable built by LoadUtil. A failure reports through the same callback
 * with an ImageInfo built with no arguments.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;

public class ByteArrayTarget extends SimpleTarget<byte[]> {

    /**
     * Stays null until setLoadListener is called, and results are dropped while it is null.
     */
    private LoadListener loadListener;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (this.loadListener != null) {
            this.loadListener.onLoadCompleted(null, new ImageInfo());
        }
    }

    @Override
    public void onResourceReady(byte[] resource, Transition<? super byte[]> transition) {
        if (this.loadListener != null) {
            // The bytes are decoded here on each success, with null Resources because no view
            // exists, and the listener gets a null view.
            this.loadListener.onLoadCompleted(null, new ImageInfo(LoadUtil.getGifDrawable(null, resource)));
        }
    }
}
