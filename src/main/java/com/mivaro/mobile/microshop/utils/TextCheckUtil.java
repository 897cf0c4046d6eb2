package com.mivaro.mobile.microshop.utils;

/**
 * Checks whether a text can go into a statistics field as it is, or must be URL-encoded first.
 */
public class TextCheckUtil {

    /**
     * True when the text holds an ASCII character other than a letter, digit or one of "-_.~",
     * which are the characters URL encoding leaves unchanged.
     */
    public static boolean containsSpecialChars(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && !Character.isLetterOrDigit(c) && "-_.~".indexOf(c) < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text holds a character outside ASCII, e.g. Chinese.
     */
    public static boolean containsNonAscii(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 127) {
                return true;
            }
        }
        return false;
    }
}
