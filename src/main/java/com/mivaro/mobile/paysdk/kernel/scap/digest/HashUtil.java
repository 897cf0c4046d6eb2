/*
 * Hashes a string's bytes with SM3, SHA1 or SHA256, picked by an exact algorithm name, and returns
 * the digest or null. hash sends the string to one private helper per algorithm, and any other
 * name yields null. Failures inside the helpers are caught and also yield null, so callers must
 * check for null.
 */
package com.mivaro.mobile.paysdk.kernel.scap.digest;

import java.io.IOException;
import java.security.MessageDigest;

public class HashUtil {
    public static byte[] hash(String str, String algorithm) {
        byte[] hashByte = null;
        // Names must match exactly and by case, so "sha1" or "SHA-256" match no branch and the
        // method returns null.
        if ("SM3".equals(algorithm)) {
            hashByte = sm3Hash(str);
        }else if ("SHA1".equals(algorithm)) {
            hashByte = sha1Hash(str);
        } else if ("SHA256".equals(algorithm)) {
            hashByte = sha256Hash(str);
        }

        return hashByte;
    }

    private static byte[] sm3Hash(String str) {
        byte[] hashByte = null;
        try {
            // getBytes() uses the platform default charset. An IOException is swallowed and leaves
            // the result null.
            hashByte = Sm3Util.hash(str.getBytes());
        } catch (IOException e) {
        }

        return hashByte;
    }

    private static byte[] sha1Hash(String str){
        byte[] hashByte = null;
        // Null or empty input returns null instead of the digest of zero bytes. The SM3 path has
        // no such check.
        if (null == str || str.length() == 0) {
            return hashByte;
        }

        try {
            // The name is resolved by the installed security providers. If lookup fails, the
            // exception is swallowed and null is returned.
            MessageDigest messagedigest = MessageDigest.getInstance("SHA1");
            messagedigest.update(str.getBytes());
            hashByte = messagedigest.digest();
        } catch (Exception e) {
        }

        return hashByte;
    }

    private static byte[] sha256Hash(String str){
        byte[] hashByte = null;
        if (null == str || str.length() == 0) {
            return hashByte;
        }

        try {
            MessageDigest messagedigest = MessageDigest.getInstance("SHA256");
            messagedigest.update(str.getBytes());
            hashByte = messagedigest.digest();
        } catch (Exception e) {
        }

        return hashByte;
    }


}
