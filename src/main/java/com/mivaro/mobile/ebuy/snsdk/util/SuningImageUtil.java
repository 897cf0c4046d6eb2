package com.mivaro.mobile.ebuy.snsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Image helpers of the SDK: decoding pictures stored on the device.
 */
public class SuningImageUtil {

    public SuningImageUtil() {
    }

    /** The picture at path, decoded; null when there is no such file or it is no image. */
    public static Bitmap getBitmapFromSd(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            SuningLog.e("SuningImageUtil", e);
            return null;
        }
    }
}
