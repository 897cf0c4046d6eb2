package com.mivaro.mobile.im.clerk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.config.AppConfig;

import java.io.File;

/**
 * dp to pixels (as DensityUtil2), and reads the stored copy of an image: a full path, or a file
 * name in the image folder.
 */
public class DensityUtil {

    /** Longest side of an image that is not loaded at full size. */
    private static final int SMALL_IMAGE_SIZE = 320;

    public static int dip2px(Context context, float dp) {
        return DensityUtil2.dip2px(context, dp);
    }

    /**
     * @return the bitmap, or null when the file is missing or unreadable
     */
    public static Bitmap loadLocalBitmap(String fileName, boolean bigImage) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = fileName.startsWith("/") ? new File(fileName) : new File(AppConfig.imageDir, fileName);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (!bigImage) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= SMALL_IMAGE_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        try {
            return BitmapFactory.decodeFile(file.getPath(), options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
