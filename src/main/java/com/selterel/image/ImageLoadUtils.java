package com.selterel.image;

import android.text.TextUtils;

/**
 * Loads pictures of the live module.
 */
public class ImageLoadUtils {

    /** Shows the picture at url in view; an empty url clears it. */
    public static void showImage(String url, SimpleImageView view) {
        if (view == null) {
            return;
        }
        view.setImageURI(TextUtils.isEmpty(url) ? null : url);
    }
}
