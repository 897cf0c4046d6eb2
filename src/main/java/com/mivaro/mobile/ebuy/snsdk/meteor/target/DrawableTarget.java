/*
 * Forwards a Glide Drawable load, with no view involved, to an optional LoadListener. A success
 * wraps the drawable in an ImageInfo, and a failure sends an ImageInfo built with no arguments, in
 * both cases with a null view.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public class DrawableTarget extends SimpleTarget<Drawable> {

    /**
     * Set after construction. Until then, load results are ignored.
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
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if (this.loadListener != null) {
            this.loadListener.onLoadCompleted(null, new ImageInfo(resource));
        }
    }
}
