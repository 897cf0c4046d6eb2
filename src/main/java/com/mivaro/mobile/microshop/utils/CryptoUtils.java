/*
 * Helpers for building request signatures: form URL encoding in UTF-8, an HMAC-SHA1 over a string
 * keyed with the class's fixed key, and lowercase hex output of the digest bytes.
 */
package com.mivaro.mobile.microshop.utils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.report.task.OrderPicTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static String signKey = "SIGN_KEY_PLACEHOLDER&";

    /**
     * 对URL进行URLEncode编码
     *
     * @param url
     * @return
     */
    public static String urlEncode(String url) {
        String result = "";
        // Null input and an encoding failure both yield an empty string. URLEncoder applies form
        // encoding, so a space becomes + and / becomes %2F.
        if (null == url) {
            return "";
        }
        try {
            result = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取密钥 签名用 key+&能得到一个byte[]
     *
     * @return
     */
    public static byte[] hmacSha1(String signString) {
        byte[] encryptBytes = null;
        try {
            // Each caught failure is logged and leaves the result null. A null signString is not
            // among the caught types, so it throws out of the method.
            Mac mac = Mac.getInstance("HmacSHA1");
            Key macKey = new SecretKeySpec(signKey.getBytes("UTF-8"), mac.getAlgorithm());
            mac.init(macKey);
            encryptBytes = mac.doFinal(signString.getBytes("UTF-8"));
        } catch (InvalidKeyException e) {
            SuningLog.e(OrderPicTask.class.getSimpleName(), e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            SuningLog.e(OrderPicTask.class.getSimpleName(), e.getMessage());
        } catch (UnsupportedEncodingException e) {
            SuningLog.e(OrderPicTask.class.getSimpleName(), e.getMessage());
        } catch (IllegalStateException e) {
            SuningLog.e(OrderPicTask.class.getSimpleName(), e.getMessage());
        }
        return encryptBytes;
    }

    /**
     * 字节转16进制
     *
     * @param b 要转化的字节
     * @return 十六进制字符串
     */
    public static String bytesToHex(byte [] b) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; b != null && i < b.length; i++) {
            // Masking with 0xff maps a negative byte into 0 to 255, and single digits get a
            // leading zero, so byte -1 gives "ff" and 10 gives "0a". A null array gives an empty
            // string.
            String plainText = Integer.toHexString(0xff & b[i]);
            if (plainText.length() == 1) {
                hexString.append('0');
            }
            hexString.append(plainText);
        }
        return hexString.toString();
    }
}
