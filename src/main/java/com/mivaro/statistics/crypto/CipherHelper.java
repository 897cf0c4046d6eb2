package com.mivaro.statistics.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.mivaro.statistics.service.StatisticsService;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values of the agent's store (AES-CBC, random IV in front, Base64). Without a key
 * from the caller, the install's own key is used, made at random on first use.
 */
public final class CipherHelper {

    private static final CipherHelper INSTANCE = new CipherHelper();

    private byte[] installKey;

    private CipherHelper() {
    }

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    public String encrypt(String value, String key) throws Exception {
        if (value == null) {
            return "";
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(value.getBytes("UTF-8"));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public String decrypt(String value, String key) throws Exception {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        byte[] in = Base64.decode(value, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes(key), "AES"), new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
    }

    private synchronized byte[] keyBytes(String key) throws Exception {
        if (!TextUtils.isEmpty(key)) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            byte[] out = new byte[16];
            System.arraycopy(digest, 0, out, 0, 16);
            return out;
        }
        if (installKey == null) {
            SharedPreferences prefs = StatisticsService.appContext.getSharedPreferences("cloudytrace_key",
                    Context.MODE_PRIVATE);
            String saved = prefs.getString("k", "");
            if (TextUtils.isEmpty(saved)) {
                byte[] fresh = new byte[16];
                new SecureRandom().nextBytes(fresh);
                saved = Base64.encodeToString(fresh, Base64.NO_WRAP);
                prefs.edit().putString("k", saved).commit();
            }
            installKey = Base64.decode(saved, Base64.NO_WRAP);
        }
        return installKey;
    }
}
