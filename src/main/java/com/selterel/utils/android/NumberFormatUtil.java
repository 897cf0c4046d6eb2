package com.selterel.utils.android;

import java.util.Locale;

/**
 * Short counts for the live room: below ten thousand as they are, above in units of ten
 * thousand with one decimal, e.g. 12345 gives "1.2万".
 */
public class NumberFormatUtil {

    public static String format(long number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        return String.format(Locale.CHINA, "%.1f万", number / 10000.0);
    }
}
