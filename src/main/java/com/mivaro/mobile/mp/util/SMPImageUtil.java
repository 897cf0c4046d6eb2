package com.mivaro.mobile.mp.util;

import android.text.TextUtils;

/**
 * Image sources of mini programs: network urls or local file paths.
 */
public class SMPImageUtil {

    /** True for a local path: anything that is not an http(s) or protocol-relative url. */
    public static boolean isFile(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        String lower = src.toLowerCase();
        return !(lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("//"));
    }

    /** Gives a protocol-relative url ("//host/a.png") the https scheme; other urls stay. */
    public static String httpFilter(String src) {
        if (src != null && src.startsWith("//")) {
            return "https:" + src;
        }
        return src;
    }
}
