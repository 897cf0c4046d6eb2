package com.mivaro.mobile.epa.kits.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting of the kits.
 */
public class TimeUtil {

    /** "yyyy-MM-dd HH:mm:ss"; SimpleDateFormat is not thread-safe, callers format on one thread. */
    public static final SimpleDateFormat dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    private static final String CHINESE_TIME_ZONE = "GMT+08:00";

    /**
     * Formats the date with the given format in China's time zone (GMT+8), whatever the device's
     * zone is.
     */
    public static String formatDateToChineseTimeZone(SimpleDateFormat format, Date date) {
        if (format == null || date == null) {
            return "";
        }
        synchronized (format) {
            format.setTimeZone(TimeZone.getTimeZone(CHINESE_TIME_ZONE));
            return format.format(date);
        }
    }
}
