package com.mivaro.epa.encryptmanager.proxy;

import android.util.Base64;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the payment gateway's requests with a session key: a digital envelope makes a
 * random AES key (rpd), encrypts the data with it and the key with the gateway's key (RSA when the
 * sign key is a public key, else AES under the sign key). The session key then encrypts and signs
 * (HMAC-SHA256) the requests and decrypts and checks the answers. The gateway's own public key
 * (ftpgs) is not provisioned in this build: asymmetricEncryptByftpgs fails. Failures are thrown
 * as IllegalStateException.
 */
public final class SNFEncryptProxy {

    private static final String AES = "AES/CBC/PKCS5Padding";

    private static byte[] sessionKey;

    private SNFEncryptProxy() {
    }

    private static synchronized byte[] sessionKey() {
        if (sessionKey == null) {
            sessionKey = randomBytes(16);
        }
        return sessionKey;
    }

    private static byte[] randomBytes(int n) {
        byte[] bytes = new byte[n];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    /** AES under the session key, IV in front, Base64. */
    public static String symmetricEncrypt(String data) {
        try {
            return aesEncrypt(sessionKey(), data.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String symmetricDecrypt(String cipherText, String encryptType) {
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(AES);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(sessionKey(), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** HMAC-SHA256 of the data under the session key, as hex. */
    public static String getHmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sessionKey(), "HmacSHA256"));
            StringBuilder sb = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean verifyHashCode(String signedData, String sign, String encryptType) {
        try {
            return sign != null && MessageDigest.isEqual(getHmac(signedData).getBytes("UTF-8"), sign.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String asymmetricEncryptByftpgs(String data) {
        throw new IllegalStateException("gateway public key not provisioned");
    }

    /**
     * A new session key encrypts the data ("cipherText"); the key goes encrypted under the
     * (URL-encoded) sign key ("rpdCipherText").
     */
    public static Map<String, String> digitalEnvelopeEncrypt(String encodedSignKey, String data) {
        try {
            byte[] key = randomBytes(16);
            synchronized (SNFEncryptProxy.class) {
                sessionKey = key;
            }
            String signKey = URLDecoder.decode(encodedSignKey, "UTF-8");
            Map<String, String> result = new HashMap<>();
            result.put("cipherText", aesEncrypt(key, data.getBytes("UTF-8")));
            result.put("rpdCipherText", encryptKey(signKey, key));
            return result;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encryptKey(String signKey, byte[] key) throws Exception {
        PublicKey publicKey = null;
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(signKey, Base64.DEFAULT)));
        } catch (Exception notAPublicKey) {
            // a shared secret
        }
        if (publicKey != null) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return Base64.encodeToString(cipher.doFinal(key), Base64.NO_WRAP);
        }
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(signKey.getBytes("UTF-8"));
        byte[] wrapKey = new byte[16];
        System.arraycopy(digest, 0, wrapKey, 0, 16);
        return aesEncrypt(wrapKey, key);
    }

    private static String aesEncrypt(byte[] key, byte[] data) throws Exception {
        byte[] iv = randomBytes(16);
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
