package com.mivaro.mobile.epa.fingerprintsdk.util;

import com.mivaro.mobile.epaencryption.Md5Encrypt;

/**
 * Digest of the simple (six digit) payment password before it is encrypted for the server.
 */
public class DataUtil {

    /**
     * The MD5 digest of data as a hexadecimal string.
     */
    public static String digest(String data) {
        return Md5Encrypt.getMD5HexStr(data);
    }
}
