package com.mivaro.mobile.im.clerk.util;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.entity.Friends;

import java.util.Locale;

/**
 * Text helpers of the chat pages: a contact's shown name and file type tests.
 */
public class StringUtils {

    /** The note name the clerk gave the contact, else the contact's own name. */
    public static String getDisplayName(Friends friend) {
        if (friend == null) {
            return "";
        }
        if (!TextUtils.isEmpty(friend.getNoteName())) {
            return friend.getNoteName();
        }
        return friend.getName() != null ? friend.getName() : "";
    }

    /** The extension of a file name, lower case without the dot ("" when it has none). */
    public static String getFileType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        int slash = fileName.lastIndexOf('/');
        int dot = fileName.lastIndexOf('.');
        return dot > slash ? fileName.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public static boolean isImageType(String fileType) {
        return "jpg".equals(fileType) || "jpeg".equals(fileType) || "png".equals(fileType)
                || "gif".equals(fileType) || "bmp".equals(fileType) || "webp".equals(fileType);
    }
}
