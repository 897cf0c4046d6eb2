package com.mivaro.mobie.ebuy.encrypt;

public class AesConstants {
    public static String getKey() {
        return "AES_KEY_16_BYTES";
    }

    public static String getIv() {
        return "AES_IV_16_BYTES_";
    }
}
