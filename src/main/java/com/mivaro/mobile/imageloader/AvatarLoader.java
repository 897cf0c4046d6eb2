package com.mivaro.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

/**
 * An ImageFetcher with its own cache that shows a default picture while loading and on failure,
 * and can show a picture cut to a circle (head pictures).
 */
public class AvatarLoader extends ImageFetcher {

    public AvatarLoader(Context context) {
        super(context, context.getResources().getDisplayMetrics().widthPixels / 2);
        addImageCache(null, new ImageCacheConfig(this.context));
    }

    /**
     * Shown while loading and when the picture can't be had.
     */
    public void setDefaultImage(int resId) {
        setLoadingImage(resId);
        setErrorImage(resId);
    }

    /**
     * Shows the picture of the address; circular cuts it to a circle.
     */
    public void displayImage(ImageView imageView, String url, boolean circular) {
        load(url, imageView, circular);
    }

    /**
     * The picture of the address if it is already loaded (memory) or downloaded (disk), else null.
     */
    public Bitmap getCachedBitmap(String url) {
        if (url == null || imageCache == null) {
            return null;
        }
        Bitmap bitmap = imageCache.getBitmapFromMemCache(url);
        return bitmap != null ? bitmap : imageCache.getBitmapFromDiskCache(url);
    }

    @Override
    protected void onBitmapLoaded(ImageView imageView, Bitmap bitmap, boolean circular) {
        if (!circular) {
            super.onBitmapLoaded(imageView, bitmap, false);
            return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        drawable.setCircular(true);
        imageView.setImageDrawable(drawable);
    }
}
