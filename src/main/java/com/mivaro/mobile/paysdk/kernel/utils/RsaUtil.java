/*
 * Encrypts a string with an RSA public key supplied as Base64 text and returns the ciphertext as a
 * single Base64 line. The key is Base64-decoded, parsed as an X.509 public key spec, and used with
 * PKCS#1 v1.5 padding. The input is cut into pieces of at most 200 bytes, each piece is encrypted
 * as its own RSA block, and the blocks are joined before encoding.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtil {

    public static String signAlgorithm = "SHA1withRSA";

    public static String rsaEncrypt(String content, String key) throws Exception {
        // getBytes uses the platform default charset, so how non-ASCII text is encrypted depends
        // on that charset.
        byte[] data = content.getBytes();
        byte[] decodeKey = base64Decode(key);

        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodeKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // Sub-packet encryption, 200 bytes per piece
        while (inputLen - offSet > 0) {
            // Every piece must fit within what PKCS#1 padding allows for the key: a 450-byte input
            // yields pieces 0–199, 200–399 and 400–449, each passed to its own doFinal.
            if (inputLen - offSet > 200) {
                cache = cipher.doFinal(data, offSet, 200);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }

            // Each RSA output block is as long as the key modulus, so the total length is the
            // number of pieces times the block size.
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the piece count rather than added to, giving 0, 200,
            // 400 and so on.
            offSet = i * 200;
        }
        byte[] reBytes = out.toByteArray();
        out.close();
        // by using base64, RSA, encrypted strings encoded into a string format, easy to store, transmission and other operations
        String encryString = toUtf8String(Base64.encode(reBytes, Base64.DEFAULT));

        // Base64.DEFAULT breaks its output into lines, so newlines are removed to produce one
        // continuous string.
        encryString = encryString.replaceAll("\n", "");
        encryString = encryString.replaceAll("\r\n", "");

        return encryString;

    }

    public static byte[] base64Decode(String str) throws Exception {
        // Android's decoder throws IllegalArgumentException on malformed Base64, and that
        // exception passes straight out of rsaEncrypt.
        return Base64.decode(str, Base64.DEFAULT);
    }

    /**
     * Byte array to string
     *
     */
    private static String toUtf8String(byte[] bytes) {
        try {
            // Base64 output is pure ASCII, so decoding it as UTF-8 keeps every character.
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

}
