package com.mivaro.mobile.epa.riskinfomodule.util;

import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.symencrypt.SymEncrypt;
import com.mivaro.mobile.epaencryption.RSAEncrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Packs the bodies of the risk requests: "data" is the JSON encrypted with a one-off key, "rpd"
 * that key encrypted with the gateway's public key of the environment; both URL-encoded. The
 * answer comes back encrypted with the same key (SingleDecryptNetworkBean).
 */
public class RiskRequestUtil2 {

    /** The symmetric algorithm of the risk requests; SymEncrypt implements AES alone. */
    private static final String ENCRYPT_TYPE = "AES";

    public static String getEncryptType() {
        return ENCRYPT_TYPE;
    }

    /** The header that tells the service the algorithm of the body. */
    public static Map<String, String> getEncryptTypeMap() {
        Map<String, String> map = new HashMap<String, String>(1);
        map.put("encryptType", getEncryptType());
        return map;
    }

    public static String packageEncryptData(String key, String data) {
        return packageEncryptDataWithKey(key, data, ENCRYPT_TYPE);
    }

    public static String packageEncryptDataWithKey(String key, String data, String encryptType) {
        try {
            String cipher = SymEncrypt.encryptWithAlgorithmAndKey(encryptType, key, data);
            String rpd = RSAEncrypt.encryptByFTISPublicKey(key, Environment_Config.getInstance().isPrd);
            return "data=" + URLEncoder.encode(cipher, "UTF-8") + "&rpd=" + URLEncoder.encode(rpd, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
