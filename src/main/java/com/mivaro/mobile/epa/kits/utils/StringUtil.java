package com.mivaro.mobile.epa.kits.utils;

import android.text.TextUtils;

/**
 * String checks.
 */
public class StringUtil {

    private static final String NULL = "null";

    /**
     * True for null, "" and the text "null" in any case, which servers send for a missing value.
     */
    public static boolean isEmptyOrNull(String value) {
        return TextUtils.isEmpty(value) || NULL.equals(value.toLowerCase());
    }
}
