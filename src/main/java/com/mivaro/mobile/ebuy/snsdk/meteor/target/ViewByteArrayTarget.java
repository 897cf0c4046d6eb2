/*
 * Binds a Glide byte-array load to any View, handing the bytes to GifImageUtil so that an
 * ImageView shows them as its image and any other view as its background. Start, failure and clear
 * each pass null bytes to GifImageUtil and then apply the placeholder or error drawable. A success
 * also decodes the bytes with LoadUtil for an optional LoadListener. onStart and onStop are empty.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.cache.GifImageUtil;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;
import com.mivaro.mobile.ebuy.snsdk.meteor.utils.LoadUtil;

@SuppressWarnings("unused")
public class ViewByteArrayTarget extends ViewTarget<View, byte[]> {

    private LoadListener loadListener;

    public ViewByteArrayTarget(View view) {
        super(view);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        this.setResource(null);
        // The placeholder is applied after the byte-based reset, so it is the last thing set on
        // the view.
        this.setDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        this.setResource(null);
        this.setDrawable(errorDrawable);
        if (this.loadListener != null) {
            // A failure reports the bound view with an ImageInfo built with no arguments.
            this.loadListener.onLoadCompleted(view, new ImageInfo());
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        this.setResource(null);
        this.setDrawable(placeholder);
    }

    @Override
    public void onResourceReady(byte[] resource, Transition<? super byte[]> transition) {
        // The view is fed the raw bytes through GifImageUtil. The listener's drawable comes from a
        // separate LoadUtil.getGifDrawable call, so the bytes are handed to GifImageUtil twice on
        // each success.
        this.setResource(resource);
        if (this.loadListener != null) {
            this.loadListener.onLoadCompleted(
                    this.view,
                    new ImageInfo(LoadUtil.getGifDrawable(this.view != null ? this.view.getResources() : null, resource))
            );
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * For an ImageView the drawable becomes its image; for any other view it becomes the
     * background.
     */
    public void setDrawable(Drawable drawable) {
        if (this.view instanceof ImageView) {
            ((ImageView) this.view).setImageDrawable(drawable);
        } else {
            this.view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Display of the bytes, including null on reset, is left entirely to GifImageUtil. Only the
     * choice between image and background is made here.
     */
    protected void setResource(byte[] resource) {
        if (this.view instanceof ImageView) {
            GifImageUtil.setGifImage((ImageView) this.view, resource);
        } else {
            GifImageUtil.setGifBackground(this.view, resource);
        }
    }
}
