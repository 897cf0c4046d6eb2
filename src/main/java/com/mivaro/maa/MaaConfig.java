package com.mivaro.maa;

/**
 * Settings of the network acceleration (MAA) that the app gives before MaaManager.init.
 */
public final class MaaConfig {

    /** Proxy parameter of the acceleration service. */
    public static volatile String proxyParameter;

    /** 1: requests go encrypted through the acceleration proxy. */
    public static volatile int encrypt = 1;

    /** Whether web views load through the acceleration too. */
    public static volatile boolean webViewFaster = false;

    private MaaConfig() {
    }

    public static void setProxyParameter(String value) {
        proxyParameter = value;
    }

    public static void setEncrypt(int flag) {
        encrypt = flag;
    }
}
