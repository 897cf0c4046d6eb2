package com.mivaro.mobile.yunxin.imageedit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * 按 Uri 解码待编辑的图片；options.inJustDecodeBounds 为 true 时只读尺寸
 */
public abstract class ImageDecoder {

    private final Uri uri;

    public ImageDecoder(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public abstract Bitmap decode(BitmapFactory.Options options);
}
