package com.mivaro.mobile.epa.kits.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Amount conversions. Amounts travel in fen (1/100 yuan) and are shown in yuan.
 */
public class AmountUtils {

    /**
     * Fen to yuan with two decimals, e.g. "1234" gives "12.34".
     *
     * @return the yuan text, or "" when the amount is empty or not a number
     */
    public static String convertF2Y(String fen) {
        if (TextUtils.isEmpty(fen)) {
            return "";
        }
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
