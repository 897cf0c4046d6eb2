/*
 * Binds a Glide Bitmap load to any View: an ImageView shows the image as its content, and any
 * other view gets it as its background. On start, failure and clear, the bitmap is reset first and
 * then the placeholder or error drawable is shown. A success also notifies an optional
 * LoadListener with the view. onStart and onStop are empty, so Glide's lifecycle start and stop
 * signals do nothing here.
 */
package com.mivaro.mobile.ebuy.snsdk.meteor.target;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.ImageInfo;
import com.mivaro.mobile.ebuy.snsdk.meteor.source.LoadListener;

@SuppressWarnings("unused")
public class ViewBitmapTarget extends ViewTarget<View, Bitmap> {

    private LoadListener loadListener;

    public ViewBitmapTarget(View view) {
        super(view);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        // setDrawable runs after the bitmap reset, so the placeholder is the last thing applied to
        // the view.
        this.setResource(null);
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
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // The bitmap is put on the view before the listener is told, so the listener sees the view
        // already updated.
        this.setResource(resource);
        if (this.loadListener != null) {
            this.loadListener.onLoadCompleted(
                    this.view,
                    new ImageInfo(this.view != null ? this.view.getResources() : null, resource)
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
     * For an ImageView the drawable replaces its image; for any other view it replaces the
     * background.
     */
    public void setDrawable(Drawable drawable) {
        if (this.view instanceof ImageView) {
            ((ImageView) this.view).setImageDrawable(drawable);
        } else {
            this.view.setBackgroundDrawable(drawable);
        }
    }

    protected void setResource(Bitmap resource) {
        if (this.view instanceof ImageView) {
            ((ImageView) this.view).setImageBitmap(resource);
        } else {
            // A null bitmap still produces a BitmapDrawable. On start, failure and clear,
            // setDrawable runs right after this and replaces it.
            this.view.setBackgroundDrawable(new BitmapDrawable(this.view.getResources(), resource));
        }
    }
}
