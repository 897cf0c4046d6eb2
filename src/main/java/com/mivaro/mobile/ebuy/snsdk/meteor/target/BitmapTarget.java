/*
 * Adapts a Glide target that has no view so that a Bitmap load reports to an optional
 * LoadListener. Success and failure both go through onLoadCompleted, and the view argument is
 * always null.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

public class BitmapTarget extends SimpleTarget<Bitmap> {

    /**
     * Set after construction. While it is null, load results are ignored.
     */
    private LoadListener loadListener;

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        if (this.loadListener != null) {
            // A failure is reported through the same callback as a success, carrying an ImageInfo
            // built with no arguments.
            this.loadListener.onLoadCompleted(null, new ImageInfo());
        }
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (this.loadListener != null) {
            // No Resources are available without a view, so null is passed to ImageInfo along with
            // the bitmap.
            this.loadListener.onLoadCompleted(null, new ImageInfo(null, resource));
        }
    }
}
