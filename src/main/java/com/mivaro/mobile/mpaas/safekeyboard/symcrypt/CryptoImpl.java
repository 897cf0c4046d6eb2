/*
 * Implements Encryptor with AES from the shared symmetric library, taking the default key from
 * SymEncrypt.
 */
package com.mivaro.mobile.mpaas.safekeyboard.symcrypt;

import android.text.TextUtils;

import com.mivaro.mobile.epa.symencrypt.AesCipher;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;
import com.mivaro.mobile.mpaas.safekeyboard.crypto.Encryptor;

public class CryptoImpl implements Encryptor {

    @Override
    public String getDefaultKey() {
        return SymEncrypt.generateKey();
    }

    @Override
    public String encrypt(String key, String value) {
        // A null or empty key or value yields null without calling the cipher, so callers must
        // handle a null result.
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(key) ? null :
                AesCipher.encrypt(key, value);
    }

    @Override
    public String decrypt(String key, String value) {
        // Same guard as encrypt: empty input gives null.
        return TextUtils.isEmpty(value) || TextUtils.isEmpty(key) ? null :
                AesCipher.decrypt(key, value);
    }
}
