/*
 * Encrypts a request payload and fills a request map with the ciphertext and the names of the
 * algorithms used. SM2 is used only when PaySdkConfig's state-secret switch is on and
 * PayKernelApplication.isEpaHost() is true; otherwise RSA is used. putEncryptedParams applies the
 * same test when writing decryptType, so both must see the same settings for the label to match
 * the ciphertext.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import com.alibaba.fastjson.JSONObject;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.sm.SMProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;

public class PayDataEncoder {

    /**
     * 国密开关打开且满足条件时用SM2加密；否则用RSA加密
     */
    public static String encryptData(String data) {
        // data是待加密的数据

        String signatureConfig = PaySdkConfig.getSignatureConfig();
        // When signatureConfig is "1", the payload is parsed as a JSON object and gets a
        // signatureConfig field. If parsing fails, data is sent on unchanged.
        if ("1".equals(signatureConfig)) {
            try {
                JSONObject obj = JSONObject.parseObject(data);
                obj.put("signatureConfig", signatureConfig);
                data = obj.toString();
                EpaLog.debug("PaySdkInitCoder", "encryptByPublicKey data: " + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The signature setting is copied into encryptConfig on every call, whichever cipher is
        // chosen.
        PaySdkConfig.setEncryptConfig(signatureConfig);
        String result = "";
        try {
            if (!PaySdkConfig.isStateSecretEnabled() || !PayKernelApplication.isEpaHost()) {
                // rsa加密
                result = RsaUtil.rsaEncrypt(data, EnvironmentUrls.getInstance().keyPartOne);
            } else {// sm2加密

                long beginRequest = System.currentTimeMillis();

                result = sm2EncryptChunks(data);
                long endRequest = System.currentTimeMillis();
                EpaLog.debug("PaySdkInitCoder", "SM2EncryptData result: " + result);
                EpaLog.debug("PaySdkInitCoder", "SM2EncryptData time: " + (endRequest - beginRequest));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Encodes with the platform default charset, splits the bytes into 2048-byte chunks and
     * encrypts each chunk separately. The ciphertexts are concatenated with no separator, so an
     * empty string gives "".
     */
    private static String sm2EncryptChunks(String data) {
        StringBuilder result = new StringBuilder();

        byte[][] rawData = splitBytes(data.getBytes(), 2048);
        for (int i = 0, len = rawData.length; i < len; i++) {
            byte[] temp = rawData[i];
            String encryptStr = SMProxy.SM2EncryptData(EnvironmentUrls.getInstance().rsaModulus, temp);
            EpaLog.debug("PaySdkInitCoder", "SplitOrigDataBySm2---" + i + "--->" + encryptStr);
            result.append(encryptStr);
        }

        return result.toString();
    }

    /**
     * size is ceil(total / length). For example 5000 bytes with length 2048 gives 3 chunks:
     * 0–2048, 2048–4096 and 4096–5000, the last holding 904 bytes. Empty input gives zero chunks.
     */
    private static byte[][] splitBytes(byte[] data, int length) {
        double step = Double.parseDouble("" + length);
        int totalLen = data.length;
        int size = (int) Math.ceil(totalLen / step);
        byte[][] result = new byte[size][];
        for (int i = 0; i < size; i++) {
            int start = (int) (i * step);
            int end = (int) (step * i + step);
            if (end > data.length) {
                end = data.length;
            }
            result[i] = Arrays.copyOfRange(data, start, end);
        }
        return result;
    }

    /**
     * Writes into and returns the same map. The ciphertext is URL-encoded as UTF-8 under "data".
     * decryptType is SM2 or RSA, and symmetryDecryptType is SM4 or AES, each chosen together with
     * the epa-host check.
     */
    public static Map<String, String> putEncryptedParams(Map<String, String> params, String retEncrypt) {
        try {
            EpaLog.debug("PaySdkInitCoder", "getAsymMap:" + retEncrypt + ", isStateSecretAlgorithm:" + PaySdkConfig.isStateSecretEnabled()
                    + ", isSymmetrySecretAlgorithm:" + PaySdkConfig.isSymmetryEnabled());
            params.put("data", URLEncoder.encode(retEncrypt, "UTF-8"));

            if (PaySdkConfig.isStateSecretEnabled() && PayKernelApplication.isEpaHost()) {
                params.put("decryptType", "SM2");
            } else {
                params.put("decryptType", "RSA");
            }

            if (PaySdkConfig.isSymmetryEnabled() && PayKernelApplication.isEpaHost()) {
                params.put("symmetryDecryptType", "SM4");
            } else {
                params.put("symmetryDecryptType", "AES");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return params;
    }
}
