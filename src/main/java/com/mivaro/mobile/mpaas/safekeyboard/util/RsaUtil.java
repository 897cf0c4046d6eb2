/*
 * RSA-encrypts a string with a public key; it takes the key first and passes it second to
 * encryptByPublicKey.
 */
package com.mivaro.mobile.mpaas.safekeyboard.util;

import com.mivaro.mobile.epaencryption.RSAEncrypt;

public class RsaUtil {

    public static String encryptRsa(String stringKey, String password) {
        return RSAEncrypt.encryptByPublicKey(password,stringKey);
    }

}
