package com.mivaro.mobile.epaencryption;

import android.util.Base64;

import com.mivaro.mobile.epaencryption.keys.EncryptedStrings;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public-key encryption (RSA/ECB/PKCS1Padding). Keys are Base64 X.509 public keys; the cipher
 * text is returned as Base64.
 */
public class RSAEncrypt {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Encrypts with the gateway's (FTIS) public key of the production environment, or of the
     * test environments when isPrd is false.
     */
    public static String encryptByFTISPublicKey(String data, boolean isPrd) {
        return encryptByPublicKey(data, EncryptedStrings.getKey(isPrd));
    }

    /** The cipher text; "" when the key can't be read or the data can't be encrypted. */
    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey key = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return "";
        }
    }
}
