package com.mivaro.mobile.base.util;

import android.text.TextUtils;

/**
 * The fixed-length forms of codes that the interfaces expect: a commodity code left-padded with
 * zeros to 18 digits, a supplier code to 10. A code that is empty, or longer than its length,
 * gives "".
 */
public class EncodeUtils {

    public static String encodeCommodityCode(String commodityCode) {
        return padLeft(commodityCode, 18);
    }

    public static String encodeSupplierCode(String supplierCode) {
        return padLeft(supplierCode, 10);
    }

    static String padLeft(String code, int length) {
        if (TextUtils.isEmpty(code) || code.length() > length) {
            return "";
        }
        StringBuilder sb = new StringBuilder(length);
        for (int i = code.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(code).toString();
    }
}
