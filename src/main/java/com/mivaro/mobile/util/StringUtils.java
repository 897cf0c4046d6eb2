package com.mivaro.mobile.util;

/**
 * What kind of place a text names: a web address or a local file.
 */
public class StringUtils {

    public static boolean isHttpUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    /**
     * True for a file path or file address, false for a web address or an empty text.
     */
    public static boolean isLocalPath(String text) {
        return text != null && !text.isEmpty() && !isHttpUrl(text);
    }
}
