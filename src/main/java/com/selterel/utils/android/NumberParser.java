package com.selterel.utils.android;

/**
 * Reads numbers from texts that may be empty or malformed.
 */
public class NumberParser {

    /** The int in text, or 0 when it holds none. */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
