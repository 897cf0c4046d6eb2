package com.mivaro.mobile.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the clerk pages: the current time as "yyyy-MM-dd HH:mm:ss" (shown as the list's last
 * refresh), a day as "MM-dd", and whether a time is past.
 */
public class DateUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyyMMddHHmmss", "yyyyMMdd"};

    protected DateUtils() {
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * A date text or milliseconds; null when it can't be read.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d{12,}") && value.length() != "yyyyMMddHHmmss".length()) {
            return new Date(Long.parseLong(value));
        }
        for (String pattern : PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * The day of a date text as "MM-dd"; the text itself when it can't be read.
     */
    public static String formatDate(String date) {
        Date parsed = parse(date);
        return parsed == null ? date : new SimpleDateFormat("MM-dd", Locale.CHINA).format(parsed);
    }

    /**
     * True when the time is before now; false when it can't be read.
     */
    public static boolean hasPassed(String date) {
        Date parsed = parse(date);
        return parsed != null && parsed.before(new Date());
    }

    /**
     * A duration in milliseconds as "HH:mm:ss".
     */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * The start (00:00:00.000) of the date's day.
     */
    public static Date normalizeDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * A day as the statistics requests take it, "yyyyMMdd"; the text itself when it can't be read.
     */
    public static String convertDay(String day) {
        Date parsed = parse(day);
        return parsed == null ? day : new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(parsed);
    }
}
