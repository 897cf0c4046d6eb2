package com.mivaro.oneplayer.utils;

import android.text.TextUtils;

/**
 * Times as VAST writes them.
 */
public class DateUtil {

    /**
     * "HH:MM:SS" or "HH:MM:SS.mmm" to whole seconds, e.g. "00:01:05.500" gives 65. A plain number
     * is taken as seconds; anything else (empty, a percentage) gives 0.
     */
    public static int getSeconds(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String value = time.trim();
        try {
            if (!value.contains(":")) {
                return (int) Double.parseDouble(value);
            }
            String[] parts = value.split(":");
            double seconds = 0;
            for (String part : parts) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
            return (int) seconds;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
