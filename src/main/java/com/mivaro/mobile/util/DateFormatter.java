package com.mivaro.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A day of the statistics pages as a title ("MM月dd日") and as a request ("yyyyMMdd"). A day that
 * can't be read is kept as it is.
 */
public class DateFormatter {

    public static String formatTitle(String day) {
        Date parsed = DateUtils.parse(day);
        return parsed == null ? day : new SimpleDateFormat("MM月dd日", Locale.CHINA).format(parsed);
    }

    public static String formatRequest(String day) {
        return DateUtils.convertDay(day);
    }
}
