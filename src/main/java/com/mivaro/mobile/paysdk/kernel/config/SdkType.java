package com.mivaro.mobile.paysdk.kernel.config;

/**
 * 发起联合登录的业务SDK.
 */
public enum SdkType {
    /** 支付密码 */
    PWDSDK,
    /** 指纹(IFAA) */
    IFAASDK
}
