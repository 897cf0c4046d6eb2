package com.zalnera.sdk.base.utils;

/**
 * MD5 helper of the player SDK: 32 lower-case hex digits.
 */
public class MD5 {

    public static String MD5_32(String text) {
        return com.mivaro.oneplayer.utils.encryptutils.MD5.md5(text);
    }
}
