/*
 * Encrypts and decrypts payloads with one of three schemes: AES under the process-wide randomKey,
 * AES under a separate gfRandomKey, or SM4 through SMProxy using randomKey together with the
 * payment public key's aesKey. Both keys are static and shared; they are created lazily by
 * createRandomKey and createGfRandomKey and kept until the matching clear call, so a create must
 * happen before any encrypt or decrypt that uses them. encryptWithType and decryptWithType pick
 * the scheme from symType, the response's declared type, and the symmetry switch combined with a
 * host check. putSymmetryParams labels a request using the same switch-and-host rule, and AES
 * results travel as uppercase hex.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUtil;
import com.mivaro.mobile.sm.SMProxy;

import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCrypto {
    /**
     * Sixteen alphanumeric characters, so getBytes yields a 16-byte AES-128 key; null until
     * createRandomKey runs and again after clearRandomKey.
     */
    public static String randomKey = null; // 随机生成的AESKEY
    /**
     * A separate key for the symType 1 path, with its own create and clear methods.
     */
    public static String gfRandomKey = null; // 随机生成的gf AESKEY

    /**
     * 字节数组转十六进制字符串
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        String strHex;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes into 0–255, so byte -1 becomes ff; single
            // digits get a leading 0, so {0x0A, -1} becomes "0AFF".
            strHex = Integer.toHexString(bytes[i] & 0xFF);
            if (strHex.length() == 1) {
                stringBuilder.append("0" + strHex);
            } else {
                stringBuilder.append(strHex);
            }
        }
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * hex字符串转byte
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String result = hex.trim();
        int len = result.length();
        // Empty or odd-length input returns null. "0aff" becomes {10, -1}, because
        // Integer.decode("0xff") is 255 and the byte cast wraps it; a pair that is not hex also
        // yields null.
        if (len > 0 && len % 2 == 0) {
            byte[] bytes = new byte[len / 2];
            try {
                for (int i = 0; i < result.length(); i += 2) {
                    String sTemp = result.substring(i, i + 2);
                    bytes[i / 2] = (byte) ((int) Integer.decode("0x" + sTemp));
                }
            } catch (Exception e) {
                EpaLog.error(e.getMessage());
                bytes = null;
            }
            return bytes;
        } else {
            return null;
        }
    }


    private static String aesLocalEncrypt(String encryptStr) {
            String signatureConfig = PaySdkConfig.getSignatureConfig();
            // When the signature config is "1", the plaintext is parsed as JSON and given a
            // signatureConfig field before encryption; text that is not JSON is logged and
            // encrypted unchanged.
            if ("1".equals(signatureConfig)) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(encryptStr);
                    jsonObject.put("signatureConfig", signatureConfig);
                    encryptStr = jsonObject.toString();
                    EpaLog.debug("SdkEncrypt", "aesLocalEncrypt: signatureConfig added");
                } catch (Exception e) {
                    EpaLog.error(e.getMessage());
                }
            }
            // Records the config used for this encryption, whatever its value.
            PaySdkConfig.setEncryptConfig(signatureConfig);

            // The AES input is the trimmed text in the platform default charset.
            byte[] base64ToBytes = encryptStr.trim().getBytes();
            byte[] encryptResultBytes = null;
            try {
                encryptResultBytes = aesEncryptBytes(randomKey, base64ToBytes);
            } catch (Exception e) {
                AnalyticsHelper.reportError("aesLocalEncrypt", "::" + e.getMessage());
                EpaLog.error(e.getMessage());
            }
            // A missing key or a cipher failure leaves this null, and the caller receives an empty
            // string instead of an exception.
            if (encryptResultBytes == null) {
                AnalyticsHelper.reportError("aesLocalEncrypt", "本地加密异常");
                return "";
            }
            return bytesToHex(encryptResultBytes);
    }

    /**
     * 本地aes对称解密
     * @param data 接口加密后数据
     */
    private static String aesLocalDecrypt(String data) {
            // Malformed hex gives null bytes, the cipher call then fails, and the method returns
            // the empty string.
            byte[] bytes = hexToBytes(data);
            try {
                // Plaintext bytes are turned back into text with the platform default charset, the
                // same charset aesLocalEncrypt used.
                return new String(aesDecryptBytes(randomKey, bytes));
            } catch (Exception e) {
                EpaLog.error(e.getMessage());
            }
        return "";
    }

    /**
     * 使用gfRandomKey的aes对称解密，输入为hex字符串
     */
    private static String gfAesDecrypt(String encryptStr) {
        byte[] bytes = hexToBytes(encryptStr);
        try {
            EpaLog.debug("SdkEncrypt", "gfRandomKey set: " + (gfRandomKey != null));
            return new String(aesDecryptBytes(gfRandomKey, bytes));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        return "";
    }

    /**
     * 使用gfRandomKey的aes对称加密
     */
    private static String gfAesEncrypt(String encryptStr) {
        try {
            EpaLog.debug("SdkEncrypt", "gfRandomKey set: " + (gfRandomKey != null));
            // Unlike the local path, there is no trim or signatureConfig step; errors here also
            // return "".
            return bytesToHex(aesEncryptBytes(gfRandomKey, encryptStr.getBytes()));
        } catch (Exception e) {
            EpaLog.error(e.getMessage());
        }
        return "";
    }

    /**@description 密码对称加密
     * @return 对称加密密文
     */
    public static String encrypt(String encryptStr) {
        return encryptWithType(encryptStr, 0);
    }

    /**@description 密码对称加密
     * @param symType 1：使用gfRandomKey加密，其他按配置选择SM4或本地AES
     */
    public static String encryptWithType(String encryptStr, int symType) {
        String hexEncryptResult = "";
        EpaLog.debug("SdkEncrypt", "symEncrypt: " + symType + ", symSwitch: " + PaySdkConfig.isSymmetryEnabled());
        if (symType == 1) {
            //gf aes加密
            return gfAesEncrypt(encryptStr);
        }
        // Local AES is used whenever the symmetry switch is off or the host check fails; SM4 is
        // used only when both hold.
        if (!PaySdkConfig.isSymmetryEnabled() || !PayKernelApplication.isEpaHost()) {
            return aesLocalEncrypt(encryptStr);
        }
        EpaLog.debug("SdkEncrypt", "symEncrypt input");
        long start = System.currentTimeMillis();
        // SM4 takes randomKey plus the public key config's aesKey, and whatever SMProxy returns is
        // passed back unchanged.
        hexEncryptResult = SMProxy.SM4EncryptData(randomKey, EnvironmentUtil.getPayPublicKey().aesKey, "SM4/CBC/PKCS7Padding", encryptStr);
        long end = System.currentTimeMillis();
        EpaLog.debug("SdkEncrypt", "symEncrypt output: " + hexEncryptResult);
        EpaLog.debug("SdkEncrypt", "symEncrypt time: " + (end - start));
        return hexEncryptResult;
    }

    /** 按类型解密
     * @param symType 1：使用gfRandomKey解密，其他按返回类型或配置选择
     * @param serverDecryptType 返回数据加密类型，为SM4时用SM4解密，其他非空值用本地AES解密
     */
    public static String decryptWithType(String encryptStr, int symType, String serverDecryptType) {
        EpaLog.debug("SdkEncrypt", "symDecrypt: " + symType + ", symSwitch: " + PaySdkConfig.isSymmetryEnabled());
        if (symType == 1) {
            //gf aes解密
            return gfAesDecrypt(encryptStr);
        }
        // A declared response type takes precedence over the local switch; only a null or empty
        // type falls back to the same switch-and-host rule that encryption uses.
        if (!TextUtils.isEmpty(serverDecryptType)) {
            if (serverDecryptType.equals("SM4")) {
                return sm4Decrypt(encryptStr);
            }
            return aesLocalDecrypt(encryptStr);
        }
        if (!PaySdkConfig.isSymmetryEnabled() || !PayKernelApplication.isEpaHost()) {
            //本地aes解密
            return aesLocalDecrypt(encryptStr);
        }
        return sm4Decrypt(encryptStr);
    }

    private static String sm4Decrypt(String encryptStr) {
        EpaLog.debug("SdkEncrypt", "symDecrypt input: " + encryptStr);
        long start = System.currentTimeMillis();
        String hexDecryptResult = SMProxy.SM4DecryptData(randomKey, EnvironmentUtil.getPayPublicKey().aesKey, "SM4/CBC/PKCS7Padding", encryptStr);
        long end = System.currentTimeMillis();
        EpaLog.debug("SdkEncrypt", "symDecrypt output: " + hexDecryptResult);
        EpaLog.debug("SdkEncrypt", "symDecrypt time: " + (end - start));
        return hexDecryptResult;
    }

    public static String createRandomKey() {
        // The existing key is reused, so every call before clearRandomKey returns the same value
        // and earlier ciphertexts can still be decrypted.
        if (randomKey == null) {
            randomKey = RandomStringUtils.randomAlphanumeric(16);
        }

        EpaLog.debug("SdkEncrypt", "createRandom");
        return randomKey;
    }

    /**
     * 生成gf加密密钥
     */
    public static String createGfRandomKey() {
        if (gfRandomKey == null) {
            // Same lazy creation as randomKey, but for the symType 1 path.
            gfRandomKey = RandomStringUtils.randomAlphanumeric(16);
        }

        EpaLog.debug("SdkEncrypt", "createGfRandom");
        return gfRandomKey;
    }



    private static byte[] aesDecryptBytes(String encryptKey, byte[] pwd) throws Exception {
        SecretKeySpec key = new SecretKeySpec(encryptKey.getBytes(), "AES");
        // Plain "AES" leaves mode and padding to the provider's default; encrypt and decrypt both
        // use this form, so decryption reverses encryption.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(pwd);
    }


    private static byte[] aesEncryptBytes(String key, byte[] pwd) throws Exception {
        SecretKeySpec encryptKey =new SecretKeySpec(key.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");// 创建密码器
        cipher.init(Cipher.ENCRYPT_MODE, encryptKey);// 初始化
        return cipher.doFinal(pwd);// 加密
    }


    /**
     * Only randomKey is reset, and gfRandomKey stays until clearGfRandomKey. The next
     * createRandomKey makes a new key, so data encrypted under the old key can no longer be
     * decrypted here.
     */
    public static void clearRandomKey() {
        AnalyticsHelper.reportError("SdkEncrypt", "clear randomPass");
        EpaLog.debug("SdkEncrypt", "clear");
        SymmetricCrypto.randomKey = null;
    }

    /**
     * 清理gf加密密钥
     */
    public static void clearGfRandomKey(){
        SymmetricCrypto.gfRandomKey = null;
    }
    /**
     * 放置加密字段及对称加密算法
     */
    public static Map<String, String> putSymmetryParams(Map<String, String> params, String data) {
        EpaLog.debug("SdkEncrypt", "isSymmetrySecretAlgorithm:" + PaySdkConfig.isSymmetryEnabled());
        // Overwrites any existing "data" entry and returns the same map object that was passed in.
        params.put("data", data);
        // Uses the same condition as encryptWithType, so the label reads "SM4" exactly when the
        // data was SM4-encrypted with a symType other than 1, as long as the switch and the host
        // do not change between the two calls.
        if (!PaySdkConfig.isSymmetryEnabled() || !PayKernelApplication.isEpaHost()) {
            params.put("symmetryDecryptType", "AES");
        } else {
            params.put("symmetryDecryptType", "SM4");
        }
        return params;
    }
}
