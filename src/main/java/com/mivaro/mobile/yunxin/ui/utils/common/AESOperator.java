package com.mivaro.mobile.yunxin.ui.utils.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，结果为 Base64。Encrypt 用调用方给的密钥与向量；实例的 encrypt 用配置给的
 * 密钥与向量，本工程未配置（为空），这时加密抛出异常，调用方照原样发送
 */
public class AESOperator {

    private static final AESOperator INSTANCE = new AESOperator();

    private String sKey;
    private String ivParameter;

    private AESOperator() {
    }

    public static AESOperator getInstance() {
        return INSTANCE;
    }

    public String encrypt(String src) throws Exception {
        return Encrypt(src, sKey, ivParameter);
    }

    public static String Encrypt(String src, String key, String iv) throws Exception {
        if (key == null || iv == null) {
            throw new IllegalStateException("no AES key configured");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(src.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
