package com.mivaro.mobile.yunxin.ui.utils.common;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制），用于按 url 生成缓存文件名
 */
public class MD5Utils {

    public static String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
