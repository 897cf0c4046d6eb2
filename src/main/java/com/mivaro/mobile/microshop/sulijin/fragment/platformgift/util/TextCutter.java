/*
 * Cuts a string to at most length characters and turns its dashes into dots; null or empty gives
 * "". For example ("12-34-56", 5) returns "12.34".
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.util;

import android.text.TextUtils;

public class TextCutter {
    public static String truncateDate(String date, int length) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        return date.substring(0, Math.min(length, date.length())).replace("-", ".");
    }
}
