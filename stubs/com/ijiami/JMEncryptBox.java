/*
 * Stand-in for the ijiami string protection box (com.ijiami.JMEncryptBox), a vendor's native,
 * device-bound sealing of strings. It is not rebuilt: this box seals with a key made for this
 * process (AES) and opens only what it sealed itself; anything else, such as text sealed by the
 * vendor's box, it can't open and answers null.
 */
package com.ijiami;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JMEncryptBox {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] KEY = new byte[16];

    static {
        RANDOM.nextBytes(KEY);
    }

    public static String encryptToBase64(String text, int mode) {
        byte[] sealed = encryptToBytesFromBytes(text == null ? null : text.getBytes(UTF8), mode);
        return sealed == null ? null : Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    public static String decryptFromBase64(String base64, int mode) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] sealed = Base64.decode(base64, Base64.NO_WRAP);
            if (sealed.length <= 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(sealed, 0, 16));
            return new String(cipher.doFinal(sealed, 16, sealed.length - 16), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The bytes sealed: a random IV followed by the cipher text. */
    public static byte[] encryptToBytesFromBytes(byte[] data, int mode) {
        if (data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] sealed = new byte[16 + body.length];
            System.arraycopy(iv, 0, sealed, 0, 16);
            System.arraycopy(body, 0, sealed, 16, body.length);
            return sealed;
        } catch (Exception e) {
            return null;
        }
    }
}
