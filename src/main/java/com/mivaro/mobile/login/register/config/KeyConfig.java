package com.mivaro.mobile.login.register.config;

import com.mivaro.mobie.ebuy.encrypt.RsaKeys;

/**
 * 登录请求加密用的RSA公钥：主公钥与备用公钥取自RsaKeys；其他环境（非prd）的公钥此处没有单独的一份，用主公钥
 */
public class KeyConfig {

    public String getPublicKeyPrimary() {
        return RsaKeys.getPublicKey();
    }

    public String getPublicKeySecondary() {
        return RsaKeys.getBackupPublicKey();
    }

    public String getPublicKeyTertiary() {
        return RsaKeys.getPublicKey();
    }

    /**
     * 注册与绑定请求的签名key（prd）：本工程的配置里没有这份key，为空，服务端会拒绝签名
     */
    public String getAppSecret() {
        return "";
    }

    /**
     * 注册与绑定请求的签名key（非prd环境）：同上，配置里没有，为空
     */
    public String getAppId() {
        return "";
    }
}
