/*
 * Holds the SDK-wide settings in one eagerly created singleton, which defaults to the "prd"
 * environment, the EPA channel and logging on. Each setter returns that instance so calls can be
 * chained, and the environment and log setters also push their value into KernelConfig.
 */
package com.mivaro.mobile.paysdk.pay.config;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

/**
 * 收银台SDK配置类
 *
 */
public class CashierConfig {

    private static CashierConfig instance = new CashierConfig();

    private String environment;

    private PayChannel channel;

    private boolean enabled;

    private boolean verbose;

    public boolean debugMode = false;

    private CashierConfig() {
        environment = "prd";
        channel = PayChannel.EPA;
        verbose = true;
        enabled = true;
        EpaLog.debug("EPA_", "ConfigCashier has bean newed: time=" + System.currentTimeMillis());
    }

    public static CashierConfig getInstance() {
        return instance;
    }

    public CashierConfig setChannel(PayChannel channel) {
        // Stored only here; this class has no getter for it.
        this.channel = channel;
        return instance;
    }

    public CashierConfig setEnvironment(String environment) {
        EpaLog.debug("EPA_", "setEnvironment : time=" + System.currentTimeMillis());
        this.environment = environment;
        // EnvironmentConfig is not updated here: it reads the environment once when it is built,
        // so a later change also needs its own setEnvironment call.
        KernelConfig.setEnvironment(environment);
        return instance;
    }

    public CashierConfig setLogEnabled(boolean enabled) {
        this.verbose = enabled;
        KernelConfig.setTestMode(enabled);
        return instance;
    }


    public String getEnvironment() {
        return environment;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
