/*
 * Stand-in for the Matisse media picker (com.zhihu.matisse): its picker screens are not rebuilt;
 * choosing hands over to the system picker and capturing to the system camera. Only the members
 * the host code calls.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the picker's thumbnails and images. */
public interface ImageEngine {
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
