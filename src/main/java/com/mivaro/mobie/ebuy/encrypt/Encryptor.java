package com.mivaro.mobie.ebuy.encrypt;

import com.mivaro.org.ByteDigest;
import com.mivaro.org.HexCodec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {
    public static String encrypt(String s) throws SecurityException {
        return escapeCustom(ByteDigest.encode(aesCrypt(HexCodec.toBytes(s), getKey(), getIv(), Cipher.ENCRYPT_MODE)));
    }

    public static String decrypt(String s) throws SecurityException {
        return HexCodec.fromBytes(aesCrypt(ByteDigest.decode(unescapeCustom(s)), getKey(), getIv(), Cipher.DECRYPT_MODE));
    }

    public static byte[] aesCrypt(byte[] src, byte[] key, byte[] iv, int mode) throws SecurityException {
        try {
            if(key == null || key.length != 16) {
                throw new IllegalArgumentException("AES key length must be 128 bit");
            }

            if(mode != Cipher.DECRYPT_MODE && mode != Cipher.ENCRYPT_MODE) {
                throw new IllegalArgumentException("AES mode must be Cipher.DECRYPT_MODE or Cipher.ENCRYPT_MODE");
            }

            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec param = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, keySpec, param);
            return cipher.doFinal(src);
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    private static String escapeCustom(String input) {
        return input.replace("+", "(").replace("/", ")").replace("=", "*");
    }

    private static String unescapeCustom(String input) {
        return input.replace("(", "+").replace(")", "/").replace("*", "=");
    }

    public static byte[] getKey() {
        return HexCodec.toBytes(AesConstants.getKey());
    }

    public static byte[] getIv() {
        return HexCodec.toBytes(AesConstants.getIv());
    }
}
