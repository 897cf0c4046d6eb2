package com.mivaro.mobile.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivaro.mobile.util.BitmapUtil;

import java.io.File;

/**
 * Reading, writing and freeing pictures.
 */
public class BitmapIo {

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * The picture of the file, null when it can't be read.
     */
    public static Bitmap decode(String path) {
        return fileExists(path) ? BitmapFactory.decodeFile(path) : null;
    }

    /**
     * Writes the picture as a JPEG file; false when it can't be written.
     */
    public static boolean save(Bitmap bitmap, String path) {
        return BitmapUtil.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, false);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }
}
