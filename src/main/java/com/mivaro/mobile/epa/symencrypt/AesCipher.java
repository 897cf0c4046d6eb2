/*
 * Encrypts and decrypts strings with AES. The cipher is keyed from the key string's bytes in the
 * platform default charset, and ciphertext travels as upper-case hex through HexUtil. The public
 * methods catch every failure, log it through EncryptLog and return an empty string. The private
 * byte helpers return null on failure instead, and the public methods turn that into the same
 * empty result.
 */
package com.mivaro.mobile.epa.symencrypt;

import android.text.TextUtils;

import com.mivaro.mobile.epa.symencrypt.util.EncryptLog;
import com.mivaro.mobile.epa.symencrypt.util.HexUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 提供AES的加解密算法。
 */
public class AesCipher {

    /**
     * 加密数据。
     *
     * @param key   密钥。
     * @param input 原始输入字符串。
     * @return 加密后的字符串，以16进制表示。
     */
    public static String encrypt(String key, String input) {
        // Null or empty input is returned as is, and the cipher is never touched.
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        try {
            // A null result from encryptBytes makes bytesToHex throw, which is caught below.
            return HexUtil.bytesToHex(encryptBytes(key, input.getBytes()));
        } catch (Exception e) {
            EncryptLog.logError(e);
        }

        return "";
    }

    /**
     * 解密数据。
     *
     * @param key   密钥。
     * @param input 原始输入字符串，16进制表示。
     * @return 解密后的字符串。
     */
    public static String decrypt(String key, String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        try {
            // Bad hex makes hexToBytes return null, and a failed decryption makes decryptBytes
            // return null. Either path throws before the return and ends in the empty result.
            byte[] bytes = decryptBytes(key, HexUtil.hexToBytes(input));
            return new String(bytes);
        } catch (Exception e) {
            EncryptLog.logError(e);
        }

        return "";
    }

    private static byte[] encryptBytes(String key, byte[] raw) {
        try {
            // SecretKeySpec accepts any length, but init rejects keys that are not 16, 24 or 32
            // bytes long. For example, a 16-character ASCII key gives AES-128.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);

            return cipher.doFinal(raw);
        } catch (Exception e) {
            EncryptLog.logError(e);
        }

        return null;
    }

    private static byte[] decryptBytes(String key, byte[] encrypted) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            EncryptLog.logError(e);
        }

        return null;
    }
}
