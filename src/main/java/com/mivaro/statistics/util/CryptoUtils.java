package com.mivaro.statistics.util;

import android.util.Base64;

import com.mivaro.statistics.crypto.CipherHelper;
import com.mivaro.statistics.tools.AgentLogger;

import java.security.SecureRandom;

/**
 * Encryption of the data kept for a later upload: each batch gets a random key, its parts are
 * encrypted with it, and the key travels with them (key_data).
 */
public final class CryptoUtils {

    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private CryptoUtils() {
    }

    public static String generateKey() {
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            key.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return key.toString();
    }

    /** The data encrypted with key; "" for no data or when it fails. */
    public static String encrypt(String data, String key) {
        if (data == null || data.length() == 0) {
            return "";
        }
        try {
            return CipherHelper.getInstance().encrypt(data, key);
        } catch (Exception e) {
            AgentLogger.printException(e);
            return "";
        }
    }

    public static String encryptKey(String key) {
        try {
            return Base64.encodeToString(key.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
