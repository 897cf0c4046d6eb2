package com.mivaro.mobile.microshop.popularize.utils;

import android.text.TextUtils;

/**
 * 分享图等级限制：图片的 block 为允许分享的等级编码，以 "&" 连接（如 "2&3"），为空则不限制
 */
public class ShareBlockChecker {

    public static boolean canShare(String gradeLevel, String block) {
        if (TextUtils.isEmpty(block)) {
            return true;
        }
        for (String grade : block.split("&")) {
            if (TextUtils.equals(gradeLevel, grade)) {
                return true;
            }
        }
        return false;
    }
}
