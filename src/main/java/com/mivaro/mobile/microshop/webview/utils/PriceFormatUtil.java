/*
 * Turns price strings into display text. formatAmount and roundToTwoDecimals each give two
 * decimals, the first through DecimalFormat and the second by truncating with BigDecimal.
 * formatPrice passes the string to groupDigits, which puts a separator every three integer digits
 * and then rounds, cuts or zero-pads the decimals to two places depending on the branch. The
 * remaining helpers parse an int with a zero fallback and read an Android string resource.
 */
package com.mivaro.mobile.microshop.webview.utils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class PriceFormatUtil {

    /**
     * 格式化输出价格
     */
    public static String formatAmount(String amountString) {
        if (null == amountString || "".equals(amountString)) {
            return "0";
        }
        // amount stays 0 when parsing fails, so unparsable text such as "abc" is logged and then
        // takes the same "0" branch as a real zero.
        double amount = 0.00;
        try {
            amount = Double.parseDouble(amountString);
        } catch (NumberFormatException numberFormatException) {
            SuningLog.e("error", "java.lang.NumberFormatException");
        }
        if (amount == 0.00) {
            return "0";
        } else {
            // Reached only after the first parse succeeded, so the second parse cannot throw; "5"
            // gives "5.00" and "1234.5" gives "1234.50", since this pattern has no grouping.
            DecimalFormat df = new DecimalFormat("##0.00");
            return df.format(Double.parseDouble(amountString));    //用来给数据保留两位小数
        }
    }

    public static String roundToTwoDecimals(String amountString) {
        BigDecimal b = new BigDecimal(amountString);

        // ROUND_DOWN drops extra digits toward zero instead of rounding: "1.239" gives "1.23",
        // "-1.239" gives "-1.23" and "2" gives "2.00".
        return b.setScale(2, BigDecimal.ROUND_DOWN).toString();
    }


    private final static char DOT = '.';
    private final static char SPERATOR = ',';
    private final static int INT_STEP = 3;
    private final static int DECIMAL_DIGITS = 2;

    /**
     * 将已经进行小数截取后的价格字符串 进行千分位的分割显示, 保留2位有效数字
     *
     * @param priceStrIn price*.**
     * @return price*,***.*# 最后结果 ***1,555.88
     */
    public static String formatPrice(String priceStrIn) {
        if (priceStrIn == null || priceStrIn.length() < 1 || priceStrIn.equals("null")) {
            SuningLog.d("StringUtil", "Format Price String Error!");
            return "0";
        }
        String value = groupDigits(priceStrIn, INT_STEP, DECIMAL_DIGITS, SPERATOR);
        // A negative number whose digit count is a multiple of three gets a separator right after
        // the sign: "-123456" groups as "-,123,456" and becomes "-123,456".
        if (value.startsWith("-,")) {
            value = value.replace("-,", "-");
        }
        return value;
    }

    public static String groupDigits(final String srcString,
                                     final int step,
                                     final int decimalDigits,
                                     final char sperator) {
        if (srcString == null || srcString.length() < 1
                || step <= 0 || decimalDigits < 0 || sperator <= 0) {
            throw new RuntimeException("Format Price String Error!");
        }
        StringBuffer sb_sperate = new StringBuffer();
        // value_int_length counts every char before the dot, including a leading minus sign, so
        // the sign takes part in grouping.
        int dot_flag = srcString.indexOf(DOT);
        int value_int_length;
        boolean suffix = false;
        int decimal_index = -1;
        if (dot_flag == -1) {
            suffix = false;
            value_int_length = srcString.length();
        } else {
            suffix = true;
            value_int_length = dot_flag;
        }
        if (value_int_length - step <= 0) {
            if (suffix) {
                // 表示有小数 值需要四舍五入到保留位数的小数
                decimal_index = dot_flag + decimalDigits;
                int d_len = srcString.length() - 1;
                if (decimalDigits == 0) {
                    sb_sperate.append(srcString.substring(0, decimal_index - decimalDigits));
                } else if (decimal_index < d_len) {
                    // With more digits than needed, the digit at dot_flag + 3 is read, which for
                    // two kept decimals is the first dropped one: "12.345" reads 5 and becomes
                    // 12.34 + 0.01 = "12.35", while "12.344" is cut to "12.34".
                    int third_confirm = Integer.parseInt(srcString.substring(dot_flag + 3, dot_flag + 4));
                    if (third_confirm > 4) {
                        //四舍五入进位
                        String str = new BigDecimal(srcString.substring(0, decimal_index + 1)).add(new BigDecimal("0.01")).toString();
                        sb_sperate.append(str);
                    } else {
                        sb_sperate.append(srcString.substring(0, decimal_index + 1));
                    }
                } else if (decimal_index >= d_len) {
                    // Too few decimals get zero padding: "12.3" has d_len 3 and decimal_index 4,
                    // so one zero gives "12.30", and "12." gets two.
                    sb_sperate.append(srcString);
                    int sub = decimal_index - d_len;
                    for (int m = 0; m < sub; m++) {
                        sb_sperate.append('0');
                    }
                }
            } else if (!suffix && decimalDigits > 0) {
                sb_sperate.append(srcString);
                sb_sperate.append('.');
                for (int m = 0; m < decimalDigits; m++) {
                    sb_sperate.append('0');
                }
            } else {
                sb_sperate.append(srcString);
            }
        } else {
            //包含千分位
            //回退到首段分组之前的位置, 使首段长度为余数
            int i = value_int_length - step;
            // Stepping i down to zero or below and then adding step back makes the first group the
            // leftover length, from 1 to step: for "1234567" i goes 4, 1, -2 and back to 1, giving
            // "1" + "," + "234" + "," + "567".
            while (i > 0) {
                i -= step;
            }
            int j = 0;
            for (i += step; i < value_int_length; i += step) {
                sb_sperate.append(srcString.substring(j, i));
                sb_sperate.append(sperator);
                j = i;
            }
            sb_sperate.append(srcString.substring(j, value_int_length));

            if (suffix) {
                //表示有小数 值需要四舍五入到保留位数的小数
                decimal_index = dot_flag + decimalDigits;
                int d_len = srcString.length() - 1;
                if (decimalDigits == 0) {
                    SuningLog.d("just fall down");
                } else if (decimal_index <= d_len) {
                    // In this branch the decimals are cut, not rounded: "1234567.891" has
                    // decimal_index 9 and d_len 10, so ".89" is copied and the result is
                    // "1,234,567.89".
                    sb_sperate.append(srcString, dot_flag, decimal_index + 1);
                } else {
                    // Fewer decimals than needed: the dot and the existing digits are copied, then
                    // zeros are added, so "1234.5" gives "1,234.50".
                    sb_sperate.append(srcString, dot_flag, d_len + 1);
                    int sub = decimal_index - d_len;
                    for (int m = 0; m < sub; m++) {
                        sb_sperate.append('0');
                    }
                }
            } else if (!suffix && decimalDigits > 0) {
                sb_sperate.append('.');
                for (int m = 0; m < decimalDigits; m++) {
                    sb_sperate.append('0');
                }
            }
        }
        return sb_sperate.toString();
    }

    public static int parseIntSafe(String num) {
        int result = 0;
        try {
            // Any text Integer.valueOf rejects leaves result at 0, so a caller cannot tell "0"
            // apart from a bad value.
            result = Integer.valueOf(num);
        } catch (NumberFormatException e) {

        }
        return result;
    }

    /**
     * 获取值
     */
    public static String getStringResource(int id) {
        return SuningApplication.getInstance().getResources().getString(id);
    }

}
