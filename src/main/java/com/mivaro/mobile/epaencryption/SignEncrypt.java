package com.mivaro.mobile.epaencryption;

import com.mivaro.mobile.epaencryption.keys.EncryptedStrings;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs request and response texts with an HMAC under the gateway's secret of the environment:
 * the production secret for "PRD", the test secret for any other environment.
 */
public class SignEncrypt {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * @param algorithm the HMAC algorithm, e.g. "HmacSHA256"
     * @return the signature as lower-case hex
     * @throws IllegalArgumentException when the algorithm or the secret can't be used
     */
    public static String signWithHmac(String algorithm, String data, String env) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(EncryptedStrings.getSecret("PRD".equals(env)).getBytes(UTF8), algorithm));
            byte[] digest = mac.doFinal(data.getBytes(UTF8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("HMAC signing failed", e);
        }
    }
}
