package com.mivaro.oneplayer.utils.encryptutils;

import android.util.Base64;

import com.mivaro.oneplayer.commonutils.file.DirectoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES of the ad files the player keeps on the device (offline VAST answers, preload list):
 * Encode gives Base64 text, Decode takes it back. Each kind of file has its own random key, made on
 * first use and kept beside the ad files, so only this player on this device reads them again.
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

    private static synchronized SecretKeySpec key(int keyType) throws Exception {
        File file = new File(DirectoryManager.vastAdDir, ".key" + keyType);
        byte[] key = new byte[24];
        if (file.length() == key.length) {
            try (FileInputStream in = new FileInputStream(file)) {
                if (in.read(key) == key.length) {
                    return new SecretKeySpec(key, "DESede");
                }
            }
        }
        new SecureRandom().nextBytes(key);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(key);
        }
        return new SecretKeySpec(key, "DESede");
    }
}
