/*
 * Queries the device's external image store for each image's id, file path and bucket name, newest
 * modified first. It returns the raw cursor, which the caller reads and closes.
 */
package com.mivaro.mobile.microshop.webview.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

public final class ImageQuery {
    public static Cursor queryImages(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
        };
        // No selection is given, so every image is returned.
        return contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
    }
}
