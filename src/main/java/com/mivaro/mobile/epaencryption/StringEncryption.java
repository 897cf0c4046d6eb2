/*
 * Guards calls to JMEncryptBox: byte arrays are encrypted to bytes, and strings are encrypted to
 * or decrypted from Base64 text, with empty input handled before the box is called.
 */
package com.mivaro.mobile.epaencryption;

import android.text.TextUtils;

import com.ijiami.JMEncryptBox;

import java.io.UnsupportedEncodingException;

public final class StringEncryption {

    // Byte decryption is not supported; always returns null.
    public static byte[] byteDecrypt(byte[] encryptText) {
        if (encryptText == null || encryptText.length < 1) {
            return null;
        }
        return null; 
    }

    public static byte[] byteEncrypt(byte[] normalText) {
        // Null or zero-length input yields null, not an empty array.
        if (normalText == null || normalText.length < 1) {
            return null;
        }
        return JMEncryptBox.encryptToBytesFromBytes(normalText,
                1);
    }

    public static String stringDecrypt(String encryptText)
            throws UnsupportedEncodingException {
        // TextUtils.isEmpty matches both null and "", and either one returns "" rather than null,
        // unlike the byte methods.
        if (TextUtils.isEmpty(encryptText)) {
            return "";
        }
        return String.valueOf(JMEncryptBox.decryptFromBase64(encryptText,
                1));
    }

    public static String stringEncrypt(String normalText) {
        if (TextUtils.isEmpty(normalText)) {
            return "";
        }
        return JMEncryptBox.encryptToBase64(normalText,
                1);
    }
}
