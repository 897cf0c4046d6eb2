package com.mivaro.mobile.im.clerk.util;

import android.text.TextUtils;

import com.mivaro.mobile.im.clerk.entity.Friends;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Text helpers of the chat pages: a contact's shown name, file type tests and message times.
 */
public class StringUtils {

    /** A message time over the chat: "HH:mm" today, "MM-dd HH:mm" this year, else with the year. */
    public static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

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
