package com.mivaro.service.ebuy.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Password-based encryption of short texts kept in the preferences: PBEWithMD5AndDES with a key
 * made from the password, the result Base64-encoded. decrypty reverses encode with the same
 * password.
 */
public class PBECoder {

    private static final String ALGORITHM = "PBEWithMD5AndDES";

    private static final byte[] SALT = {0x53, 0x6e, 0x21, 0x70, 0x62, 0x65, 0x2e, 0x31};

    private static final int ITERATIONS = 100;

    private PBECoder() {
    }

    public static String encode(String password, String data) throws Exception {
        byte[] result = cipher(Cipher.ENCRYPT_MODE, password).doFinal(data.getBytes("UTF-8"));
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static String decrypty(String password, String data) throws Exception {
        byte[] result = cipher(Cipher.DECRYPT_MODE, password).doFinal(Base64.decode(data, Base64.NO_WRAP));
        return new String(result, "UTF-8");
    }

    private static Cipher cipher(int mode, String password) throws Exception {
        SecretKey key = SecretKeyFactory.getInstance(ALGORITHM)
                .generateSecret(new PBEKeySpec(password.toCharArray()));
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(mode, key, new PBEParameterSpec(SALT, ITERATIONS));
        return cipher;
    }
}
