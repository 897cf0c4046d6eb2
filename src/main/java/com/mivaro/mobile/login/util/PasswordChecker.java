package com.mivaro.mobile.login.util;

import android.text.TextUtils;

import com.mivaro.mobile.login.R;

/**
 * 注册密码的强度提示：一个字符重复（"aaaaaa"）、逐位递增或递减（"123456"、"fedcba"）、一小段重复（"a1a1a1"、"ab1ab1"）
 * 的密码过于简单，返回提示文字；其余返回空串
 */
public class PasswordChecker {

    private PasswordChecker() {
    }

    public static String validate(String password) {
        if (TextUtils.isEmpty(password)) {
            return "";
        }
        if (isSequence(password) || isRepeated(password)) {
            return ResourceUtils.getString(R.string.register_password_too_simple);
        }
        return "";
    }

    private static boolean isSequence(String password) {
        int step = password.length() > 1 ? password.charAt(1) - password.charAt(0) : 0;
        if (step != 0 && step != 1 && step != -1) {
            return false;
        }
        for (int i = 2; i < password.length(); i++) {
            if (password.charAt(i) - password.charAt(i - 1) != step) {
                return false;
            }
        }
        return true;
    }

    private static boolean isRepeated(String password) {
        int length = password.length();
        for (int size = 1; size <= 3 && size < length; size++) {
            if (length % size == 0 && password.replace(password.substring(0, size), "").isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
