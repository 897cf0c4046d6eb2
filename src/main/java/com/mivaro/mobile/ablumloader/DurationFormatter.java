package com.mivaro.mobile.ablumloader;

import java.io.File;
import java.util.Locale;

/**
 * Times and sizes of the clerk program's videos. A duration in seconds is shown as "m:ss" with
 * style 1 and as "mm:ss" with style 2, both with the hours in front ("h:mm:ss") from one hour on.
 */
public class DurationFormatter {

    public static String formatDuration(long seconds, int style) {
        long value = Math.max(0, seconds);
        long hours = value / 3600;
        long minutes = value / 60 % 60;
        long secs = value % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, style == 1 ? "%d:%02d" : "%02d:%02d", minutes, secs);
    }

    public static String format(long seconds, int style) {
        return formatDuration(seconds, style);
    }

    /**
     * The file's size in bytes, 0 when there is no such file.
     */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
