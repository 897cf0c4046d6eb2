package com.mivaro.mobile.paysdk.kernel.config;

import com.mivaro.mobile.paysdk.kernel.utils.PaySdkConfig;

/**
 * 对称加密（SM4）所用的密钥材料：由密码开关接口下发、保存在 PaySdkConfig 中的密钥 key.
 */
public class EnvironmentUtil {

    public static class PayPublicKey {
        public final String aesKey;

        PayPublicKey(String aesKey) {
            this.aesKey = aesKey;
        }
    }

    public static PayPublicKey getPayPublicKey() {
        return new PayPublicKey(PaySdkConfig.getKey());
    }
}
