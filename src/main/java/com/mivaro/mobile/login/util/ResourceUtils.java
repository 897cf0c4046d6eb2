package com.mivaro.mobile.login.util;

import android.text.TextUtils;

import com.mivaro.mobile.login.LoginManager;

/**
 * 登录模块资源与文本工具：按应用取字符串，时间位补零、金额、手机号整理与校验
 */
public class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return LoginManager.getApplication().getString(resId);
    }

    public static String formatString(int resId, Object... args) {
        return LoginManager.getApplication().getString(resId, args);
    }

    /**
     * 倒计时的一位数补零，如"5"为"05"
     */
    public static String formatTimeUnit(String value) {
        if (value == null) {
            return "00";
        }
        return value.length() < 2 ? "0" + value : value;
    }

    /**
     * 金额保留两位小数
     */
    public static String formatAmount(String amount) {
        return AmountFormatter.formatAmount(amount);
    }

    /**
     * 去掉号码中的空格、横线与国家码+86
     */
    public static String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String number = phone.replaceAll("[\\s-]", "");
        if (number.startsWith("+86")) {
            number = number.substring(3);
        } else if (number.startsWith("86") && number.length() == 13) {
            number = number.substring(2);
        }
        return number;
    }

    public static boolean isValidPhoneNumber(String phone) {
        return PhoneNumberUtil.isPhoneNumber(phone);
    }

    /**
     * 登录密码的字符规则：只含字母、数字与英文符号，且至少有其中两类，如"abc123"可以，"abcdef"、"123456"不行；长度由调用方校验
     */
    public static boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password) || !password.matches("[\\x21-\\x7E]+")) {
            return false;
        }
        int kinds = 0;
        if (password.matches(".*[A-Za-z].*")) {
            kinds++;
        }
        if (password.matches(".*[0-9].*")) {
            kinds++;
        }
        if (password.matches(".*[^A-Za-z0-9].*")) {
            kinds++;
        }
        return kinds >= 2;
    }
}
