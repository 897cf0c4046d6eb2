package com.mivaro.mobile.epa.symencrypt;

import android.text.TextUtils;

import com.mivaro.mobile.epa.symencrypt.util.RandomUtil;

/**
 * 通过字符串对称加密/解密。
 */
public class SymEncrypt {
    public static boolean debug;
    // 用于对称加密/解密的密钥
    private static String key;
    private static String backupKey;

    /**
     * 使用指定密钥以AES加密一个字符串。
     *
     * @param key   密钥，如果是空字符串，则使用已设置的密钥。
     * @param input 要加密的字符串。
     * @return 加密后的字符串。
     * @deprecated 请使用{@link #encryptWithAlgorithmAndKey(String, String, String)}
     */
    @Deprecated
    public static String encryptWithAlgorithm(String key, String input) {
        return encryptWithAlgorithmAndKey("AES", key, input);
    }

    /**
     * 使用已设置的密钥加密一个字符串。
     *
     * @param input 要加密的字符串。
     * @return 加密后的字符串。
     * @deprecated 请使用{@link #encryptWithAlgorithmAndKey(String, String, String)}
     */
    @Deprecated
    public static String encryptWithDefaultKey(String input) {
        return AesCipher.encrypt(key, input);
    }

    /**
     * 使用上次存储的密钥加密一个字符串。
     *
     * @param algorithm 加密算法，只实现了AES。
     * @param input     要加密的字符串。
     * @return 加密后的字符串。
     */
    public static String encryptWithStoredKey(String algorithm, String input) {
        // 判断是否AES算法。
        if (TextUtils.isEmpty(algorithm) || !TextUtils.equals("AES", algorithm.toUpperCase())) {
            return "";
        }

        // 判断是否存在密钥。
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        return AesCipher.encrypt(key, input);
    }

    /**
     * 加密一个字符串。
     *
     * @param algorithm 加密算法，只实现了AES。
     * @param key       密钥，如果是空字符串，则使用已设置的密钥。
     * @param input     要加密的字符串。
     * @return 加密后的字符串。
     */
    public static String encryptWithAlgorithmAndKey(String algorithm, String key, String input) {
        // 判断是否AES算法。
        if (TextUtils.isEmpty(algorithm) || !TextUtils.equals("AES", algorithm.toUpperCase())) {
            return "";
        }

        if (TextUtils.isEmpty(key)) {
            return AesCipher.encrypt(SymEncrypt.key, input);
        }

        return AesCipher.encrypt(key, input);
    }

    /**
     * 使用已设置的密钥解密一个字符串。
     */
    @Deprecated
    public static String decryptWithStoredKey(String input) {
        // 尝试解密。
        String result = AesCipher.decrypt(key, input);
        if (!TextUtils.isEmpty(result)) {
            return result;
        }

        // 如果首次解密失败，并且备份密钥存在，那么使用备份密钥继续尝试。
        if (!TextUtils.isEmpty(backupKey)) {
            return AesCipher.decrypt(backupKey, input);
        }

        return "";
    }

    /**
     * 解密一个字符串。
     *
     * @param input 要解密的字符串。
     * @param key   密钥。
     * @return 解密后的字符串。
     */
    @Deprecated
    public static String decryptWithKey(String input, String key) {
        return AesCipher.decrypt(key, input);
    }

    /**
     * 获取一个新密钥。
     *
     * @return 返回一个新的密钥。
     */
    public static String generateKey() {
        return RandomUtil.randomAlphanumeric(16);
    }

    /**
     * 设置要使用的密钥。
     * <p/>
     * 如果已存在密钥，原密钥会被保存为备份密钥，用于解密。
     *
     * @param secretKey 要设置的密钥，可调用{@link #generateKey()}获取一个随机密钥。
     */
    public static synchronized void setKey(String secretKey) {
        if (!TextUtils.isEmpty(key)) {
            backupKey = key;
        }

        key = secretKey;
    }

    /**
     * 是否存在密钥。
     */
    public static boolean hasKey() {
        return !TextUtils.isEmpty(key);
    }
}
