package com.mivaro.mobile.ebuy.snsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * WebP decoding for system versions whose BitmapFactory lacks it. Every version this app runs on decodes WebP
 * itself, so no separate decoder is present: {@link #isAvailable()} is false.
 */
public class WebpDecoder {

    public static boolean isAvailable() {
        return false;
    }

    public static Bitmap decode(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
