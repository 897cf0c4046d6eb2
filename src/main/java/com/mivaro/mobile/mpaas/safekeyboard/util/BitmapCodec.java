package com.mivaro.mobile.mpaas.safekeyboard.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps to bytes that BitmapFactory can decode again.
 */
public class BitmapCodec {

    /** The bitmap as PNG bytes, lossless, so a decode gives the same pixels back. */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
