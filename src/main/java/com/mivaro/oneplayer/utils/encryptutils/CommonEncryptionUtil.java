package com.mivaro.oneplayer.utils.encryptutils;

import android.net.Uri;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted request urls: the query is AES-encrypted with a fresh key, and the key is
 * RSA-encrypted with the server's public key. Off unless isEncrypt is set; the requests then go
 * in clear.
 */
public class CommonEncryptionUtil {

    public static boolean isEncrypt = false;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** length random hex digits. */
    public static String randomHexString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    /** Encrypts the query with a fresh 16-digit key. */
    public static String generateEncryptedUrl(String baseUrl, String query, String publicKey, boolean urlEncode) {
        return generateEncryptedUrl(baseUrl, query, "", randomHexString(16), publicKey, urlEncode);
    }

    /**
     * baseUrl + "data=" AES(query, with dummyData appended as "&dummy=") + "&key=" RSA(aesKey);
     * both Base64, url-encoded when asked. null when the encryption fails.
     */
    public static String generateEncryptedUrl(String baseUrl, String query, String dummyData, String aesKey,
                                              String publicKey, boolean urlEncode) {
        try {
            String plain = query + (dummyData == null || dummyData.isEmpty() ? "" : "&dummy=" + dummyData);
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES"));
            String data = Base64.encodeToString(aes.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);

            PublicKey rsaKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, rsaKey);
            String key = Base64.encodeToString(rsa.doFinal(aesKey.getBytes("UTF-8")), Base64.NO_WRAP);

            if (urlEncode) {
                data = Uri.encode(data);
                key = Uri.encode(key);
            }
            return baseUrl + "data=" + data + "&key=" + key;
        } catch (Exception e) {
            return null;
        }
    }
}
