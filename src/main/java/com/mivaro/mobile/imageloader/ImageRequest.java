package com.mivaro.mobile.imageloader;

import android.widget.ImageView;

/**
 * A picture request of an AvatarLoader: the view it shows in and whether it is cut to a circle.
 * update/refresh show a (new or changed) address there, fetched anew.
 */
public class ImageRequest {
    private final AvatarLoader loader;
    private final ImageView imageView;
    private final boolean circular;

    ImageRequest(AvatarLoader loader, ImageView imageView, boolean circular) {
        this.loader = loader;
        this.imageView = imageView;
        this.circular = circular;
    }

    /**
     * Forgets the cached picture of the address and shows it in this request's view (e.g. after
     * the head picture was uploaded).
     */
    public void update(String url) {
        loader.removeCachedImage(url);
        if (imageView != null) {
            loader.displayImage(imageView, url, circular);
        }
    }

    public void refresh(String url) {
        update(url);
    }

    /**
     * Shows the address in another view through the same loader.
     */
    public void loadImage(String url, ImageView view, boolean circular) {
        loader.displayImage(view, url, circular);
    }
}
