package com.mivaro.mobile.yunxin.groupchat.groupmanager.utils;

import android.text.TextUtils;

/**
 * 群名称等输入的字符判断
 */
public class JudgeCharUtils {

    /**
     * 是否全为数字
     */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("[0-9]+");
    }

    /**
     * 是否含有汉字、英文字母、数字以外的字符
     */
    public static boolean isOther(String str) {
        return !TextUtils.isEmpty(str) && !str.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+");
    }
}
