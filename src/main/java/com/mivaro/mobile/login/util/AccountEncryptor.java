package com.mivaro.mobile.login.util;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.register.config.KeyConfig;
import com.mivaro.service.ebuy.utils.SNEncryptionUtil;

/**
 * 注册时上行短信请求里的账号加密：用登录请求的RSA主公钥加密，失败时为空串
 */
public class AccountEncryptor {

    private AccountEncryptor() {
    }

    public static String encrypt(String account) {
        try {
            return SNEncryptionUtil.encryptRSA(account, new KeyConfig().getPublicKeyPrimary());
        } catch (Exception e) {
            SuningLog.e("AccountEncryptor", e);
            return "";
        }
    }
}
