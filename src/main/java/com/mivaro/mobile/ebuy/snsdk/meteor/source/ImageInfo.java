package com.mivaro.mobile.ebuy.snsdk.meteor.source;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The outcome of one image load: the bitmap or drawable loaded and its size in pixels, or nothing (null, 0) when
 * the load failed.
 */
public class ImageInfo {
    public final Bitmap bitmap;
    public final Drawable drawable;
    public final int imageWidth;
    public final int imageHeight;

    /** A failed load. */
    public ImageInfo() {
        this(null, null, null);
    }

    public ImageInfo(Drawable drawable) {
        this(null, null, drawable);
    }

    public ImageInfo(Resources resources, Bitmap bitmap) {
        this(resources, bitmap, null);
    }

    private ImageInfo(Resources resources, Bitmap bitmap, Drawable drawable) {
        if (bitmap == null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable == null && bitmap != null) {
            drawable = new BitmapDrawable(resources, bitmap);
        }
        this.bitmap = bitmap;
        this.drawable = drawable;
        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        } else if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
        } else {
            imageWidth = 0;
            imageHeight = 0;
        }
    }

    public boolean isLoadSuccess() {
        return bitmap != null || drawable != null;
    }

    /** The bitmap loaded (of a BitmapDrawable too), else null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
