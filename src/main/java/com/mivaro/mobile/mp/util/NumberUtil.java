package com.mivaro.mobile.mp.util;

/**
 * Number parsing and rounding of the runtime.
 */
public class NumberUtil {

    /** Rounds to the nearest int. */
    public static int floatToInt(float value) {
        return Math.round(value);
    }

    /** The float of a string such as "12.5" or "12.5px"; 0 for an empty or unreadable one. */
    public static float parseFloat(String value) {
        if (value == null) {
            return 0f;
        }
        String number = value.trim();
        if (number.endsWith("px")) {
            number = number.substring(0, number.length() - 2).trim();
        }
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            SMPLog.e("NumberUtil", "parseFloat " + value + ": " + e.getMessage());
            return 0f;
        }
    }
}
