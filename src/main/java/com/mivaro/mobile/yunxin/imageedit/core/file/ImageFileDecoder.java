package com.mivaro.mobile.yunxin.imageedit.core.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * 解码本地文件（file:// Uri）中的图片；文件不存在时为 null
 */
public class ImageFileDecoder extends ImageDecoder {

    public ImageFileDecoder(Uri uri) {
        super(uri);
    }

    @Override
    public Bitmap decode(BitmapFactory.Options options) {
        Uri uri = getUri();
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        File file = new File(uri.getPath());
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath(), options) : null;
    }
}
