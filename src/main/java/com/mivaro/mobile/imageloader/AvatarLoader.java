package com.mivaro.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

/**
 * An ImageFetcher that shows a default picture while loading and on failure, and can show a
 * picture cut to a circle (head pictures). All AvatarLoaders (one per chat row, page ...) share
 * one cache.
 */
public class AvatarLoader extends ImageFetcher {
    private static ImageCache sharedCache;

    private ImageRequest lastRequest;

    public AvatarLoader(Context context) {
        super(context, context.getResources().getDisplayMetrics().widthPixels / 2);
        synchronized (AvatarLoader.class) {
            if (sharedCache == null) {
                sharedCache = new ImageCache(new ImageCacheConfig(this.context));
            }
            imageCache = sharedCache;
        }
    }

    /**
     * The shared cache stays for the other loaders; this one only stops using it.
     */
    @Override
    public void closeCache() {
        imageCache = null;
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
        lastRequest = new ImageRequest(this, imageView, circular);
        load(url, imageView, circular);
    }

    /**
     * The last picture request (its view and shape), to show another or a changed picture there;
     * with no request yet, one for no view.
     */
    public ImageRequest getImageRequest() {
        return lastRequest != null ? lastRequest : new ImageRequest(this, null, false);
    }

    /**
     * Forgets the loaded and downloaded picture of the address.
     */
    public void removeCachedImage(String url) {
        if (imageCache != null) {
            imageCache.remove(url);
        }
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
