/*
 * Holds one eagerly created configuration whose defaults are environment name prd, channel EPA and
 * test mode off. setBaseUrl and setTestMode also pass their value on to KernelConfig, while
 * setChannel only stores it. Each setter returns the singleton, so calls can be chained.
 */
package com.mivaro.mobile.rechargepaysdk.pay.config;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

public class PayConfig {
    private static PayConfig instance = new PayConfig();
    private String baseUrl = "prd";
    private PayChannel channel = PayChannel.EPA;
    private boolean testMode = false;

    private PayConfig() {
    }

    public static PayConfig getInstance() {
        return instance;
    }

    public PayConfig setChannel(PayChannel channel) {
        this.channel = channel;
        return instance;
    }

    public PayConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        KernelConfig.setEnvironment(baseUrl);
        return instance;
    }

    public PayConfig setTestMode(boolean testMode) {
        this.testMode = testMode;
        KernelConfig.setTestMode(testMode);
        return instance;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
