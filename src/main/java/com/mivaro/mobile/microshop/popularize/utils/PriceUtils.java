/*
 * Decimal arithmetic helpers for price strings. Each arithmetic method turns null or empty input
 * into "0.00", parses with BigDecimal and sets the result to a scale. The two-decimal variants
 * truncate toward zero with RoundingMode.DOWN. They differ on failure: some catch errors and
 * return a zero value or an empty string, while others let NumberFormatException or
 * ArithmeticException reach the caller.
 */
package com.mivaro.mobile.microshop.popularize.utils;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PriceUtils {

    /**
     * 不建议使用。
     */
    @Deprecated
    public static String subtract2(String str1,String str2){
        //减法
        if (TextUtils.isEmpty(str1)) {
            str1 = "0.00";
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = "0.00";
        }
        // Not caught: non-numeric text throws NumberFormatException.
        BigDecimal bigDecimal1 = new BigDecimal(str1);
        BigDecimal bigDecimal2 = new BigDecimal(str2);
        BigDecimal bigDecimal3 = bigDecimal1.subtract(bigDecimal2);
        // DOWN truncates toward zero, so 10.999 - 1 gives "9.99" and -0.005 gives "0.00".
        BigDecimal b = bigDecimal3.setScale(2, RoundingMode.DOWN);
        return b.toString();
    }

    /**
     * round is an int rounding constant for BigDecimal.setScale(int, int), and an invalid value
     * throws IllegalArgumentException. For example, "5" minus "1.235" at scale 2 with
     * ROUND_HALF_UP is 3.765, which becomes 3.77.
     */
    public static BigDecimal subtractScaled(String str1,String str2,int newScale,int round){
        //减法
        if (TextUtils.isEmpty(str1)) {
            str1 = "0.00";
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = "0.00";
        }
        BigDecimal bigDecimal1 = new BigDecimal(str1);
        BigDecimal bigDecimal2 = new BigDecimal(str2);
        BigDecimal bigDecimal3 = bigDecimal1.subtract(bigDecimal2);
        BigDecimal b = bigDecimal3.setScale(newScale, round);
        return b;
    }

    /**
     * 包含：异常
     */
    public static String multiplySafe(String str1,String str2){
        // Any exception, such as non-numeric text, yields "0.00". For example, "1.999" times "3"
        // is 5.997, which becomes "5.99".
        try {
            //乘法
            if (TextUtils.isEmpty(str1)) {
                str1 = "0.00";
            }
            if (TextUtils.isEmpty(str2)) {
                str2 = "0.00";
            }
            BigDecimal bigDecimal1 = new BigDecimal(str1);
            BigDecimal bigDecimal2 = new BigDecimal(str2);
            BigDecimal bigDecimal3 = bigDecimal1.multiply(bigDecimal2);
            BigDecimal b = bigDecimal3.setScale(2, RoundingMode.DOWN);
            return b.toString();
        }catch (Exception e){
            return "0.00";
        }
    }

    public static BigDecimal multiplyScaled(String str1,String str2,int newScale,int round){
        //乘法
        if (TextUtils.isEmpty(str1)) {
            str1 = "0.00";
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = "0.00";
        }
        // A parse or rounding failure returns new BigDecimal(0d), which is zero at scale 0 rather
        // than the requested scale.
        try {
            BigDecimal bigDecimal1 = new BigDecimal(str1);
            BigDecimal bigDecimal2 = new BigDecimal(str2);
            BigDecimal bigDecimal3 = bigDecimal1.multiply(bigDecimal2);
            BigDecimal b = bigDecimal3.setScale(newScale, round);
            return b;
        }catch (Exception e){
            return new BigDecimal(0d);
        }

    }

    /**
     * Same arithmetic as multiplySafe but without the try, so bad input throws instead of
     * returning "0.00".
     */
    public static String multiplyRounded(String str1,String str2){
        //乘法
        if (TextUtils.isEmpty(str1)) {
            str1 = "0.00";
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = "0.00";
        }
        BigDecimal bigDecimal1 = new BigDecimal(str1);
        BigDecimal bigDecimal2 = new BigDecimal(str2);
        BigDecimal bigDecimal3 = bigDecimal1.multiply(bigDecimal2);
        BigDecimal b = bigDecimal3.setScale(2, RoundingMode.DOWN);
        return b.toString();
    }

    /**
     * Parses through Utils.parseFloatSafe and always prints two decimals, so "3" becomes "3.00".
     * DecimalFormat rounds HALF_EVEN by default, after float parsing may already have shifted the
     * value.
     */
    public static String formatPrice(String price) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(Utils.parseFloatSafe(price));
    }

    /**
     * Returns 0 for null, empty or non-numeric text, so 0 also signals failure, and "12.5" gives 0
     * because Long.parseLong rejects a decimal point.
     */
    public static long parseLong(String str){
        long i = 0;
        try{
            i = Long.parseLong(str);
        }catch(Exception e){

        }
        return i;
    }

    /**
     * Same fallback as parseLong: bad input gives 0.
     */
    public static double parseDouble(String str){
        double i = 0;
        try{
            i = Double.parseDouble(str);
        }catch(Exception e){

        }
        return i;
    }

    /**
     * Divides str1 by str2 to two decimals truncated, so "10" / "3" gives "3.33". An empty divisor
     * becomes zero and the resulting ArithmeticException is caught, returning "0.00".
     */
    public static String divide2(String str1,String str2){
        //小数除法 dividend divisor
        try {
            if (TextUtils.isEmpty(str1)) {
                str1 = "0.00";
            }
            if (TextUtils.isEmpty(str2)) {
                str2 = "0.00";
            }
            BigDecimal x1 = new BigDecimal(str1);
            BigDecimal x2 = new BigDecimal(str2);
            BigDecimal b = x1.divide(x2,2,RoundingMode.DOWN);
            return b.toString();
        }catch (Exception e){
            return "0.00";
        }
    }

    /**
     * 不建议使用
     */
    @Deprecated
    public static String add2(String str1, String str2){
        //加法
        if (TextUtils.isEmpty(str1)) {
            str1 = "0.00";
        }
        if (TextUtils.isEmpty(str2)) {
            str2 = "0.00";
        }
        // "1.005" + "2" is 3.005, which becomes "3.00".
        try {
            BigDecimal bigDecimal1 = new BigDecimal(str1);
            BigDecimal bigDecimal2 = new BigDecimal(str2);
            BigDecimal bigDecimal3 = bigDecimal1.add(bigDecimal2);
            BigDecimal b = bigDecimal3.setScale(2, RoundingMode.DOWN);
            return b.toString();
        }catch (Exception e){

        }
        // Reached only after a failure, which here returns an empty string rather than "0.00".
        return "";
    }
}
