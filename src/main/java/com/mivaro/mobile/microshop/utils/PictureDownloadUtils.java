package com.mivaro.mobile.microshop.utils;

import android.content.Context;

/**
 * Picture download under the name the material pages call it by.
 */
public class PictureDownloadUtils {

    /** Downloads the picture at url into the gallery; the saved file path, or "" when it failed. */
    public static String download(Context context, String url) {
        return BitmapDownloadUtils.saveShareImage(context, url);
    }
}
