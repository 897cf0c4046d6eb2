package com.mivaro.mobile.imageloader.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;

/**
 * Puts a photo upright: getKey reads the rotation (degrees) its EXIF data asks for, getBitmap turns
 * a bitmap by such a rotation.
 */
public class ImageCacheUtils {

    /**
     * The rotation of the picture file: 0, 90, 180 or 270 degrees (0 when unreadable).
     */
    public static int getKey(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The bitmap turned by the rotation (degrees, as text); the bitmap itself when there is none.
     */
    public static Bitmap getBitmap(Bitmap bitmap, String degrees) {
        int angle = 0;
        try {
            angle = Integer.parseInt(degrees);
        } catch (NumberFormatException e) {
            // not a rotation: leave the bitmap as it is
        }
        if (bitmap == null || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
