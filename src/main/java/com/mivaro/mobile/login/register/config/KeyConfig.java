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
}
