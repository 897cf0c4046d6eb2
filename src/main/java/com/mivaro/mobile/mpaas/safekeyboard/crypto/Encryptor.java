package com.mivaro.mobile.mpaas.safekeyboard.crypto;

/**
 * The symmetric cipher that keeps the typed characters encrypted in memory.
 */
public interface Encryptor {

    /** A new random key. */
    String getDefaultKey();

    String encrypt(String key, String value);

    String decrypt(String key, String value);
}
