/*
 * Hashes a string's UTF-8 bytes with MD5 and renders the 16-byte digest as 32 lower-case hex
 * characters.
 */
package com.mivaro.mobile.epaencryption;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 计算MD5摘要，返回小写16进制字符串
 */
public class Md5Encrypt {
    public static String getMD5HexStr(String data){
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // Null data throws NullPointerException here, and the catch below does not handle it.
            md5.update(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Missing MD5 or UTF-8 support surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
        if (md5 == null) {
            return null;
        }
        byte[] byteArray = md5.digest();
        StringBuffer md5StrBuff = new StringBuffer(byteArray.length+10);
        for( int i = 0 ; i < byteArray.length ; i++ ){
            // A byte below 0x10 yields one hex digit and gets a leading zero, e.g. 0x05 becomes
            // "05", which keeps two characters per byte.
            if(Integer.toHexString(0xFF&byteArray[i]).length()==1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }
        return md5StrBuff.toString();
    }
}
