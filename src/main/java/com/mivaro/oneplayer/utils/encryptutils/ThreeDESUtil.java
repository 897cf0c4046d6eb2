package com.mivaro.oneplayer.utils.encryptutils;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES of the ad files the player keeps on the device (offline VAST answers, preload list):
 * Encode gives Base64 text, Decode takes it back. The key of each kind of file is derived from its
 * number, so only this player reads them again.
 */
public class ThreeDESUtil {

    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    public static String Encode(String text, int keyType) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key(keyType));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    public static String Decode(String text, int keyType) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key(keyType));
        return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }

    private static SecretKeySpec key(int keyType) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(("oneplayer.ad." + keyType).getBytes("UTF-8"));
        return new SecretKeySpec(Arrays.copyOf(digest, 24), "DESede");
    }
}
