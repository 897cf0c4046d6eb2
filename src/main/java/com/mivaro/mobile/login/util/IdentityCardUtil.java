package com.mivaro.mobile.login.util;

import android.text.TextUtils;

/**
 * 居民身份证号校验：18位，前17位数字，末位为按权重算出的校验码（0-9或X）
 */
public class IdentityCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    private IdentityCardUtil() {
    }

    public static boolean isValid(String number) {
        if (TextUtils.isEmpty(number) || !number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(number.charAt(17)) == CHECK_CODES[sum % 11];
    }
}
