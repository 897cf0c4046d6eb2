/*
 * Eagerly created singleton holding the server environment, calling channel and debug mode, with
 * defaults "prd", EPA and false. Each setter returns the instance so calls can be chained.
 * Environment and debug mode are also pushed to KernelConfig.
 */
package com.mivaro.mobile.transfersdk.pay.config;

import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

public class TransferConfig {

    /**
     * 实例
     */
    private static TransferConfig instance = new TransferConfig();

    /**
     * 服务器环境
     */
    private String environment = "prd";

    /**
     * SDK调用渠道
     */
    private PayChannel channel = PayChannel.EPA;

    /**
     * 默认非调试模式
     */
    private boolean debugMode = false;

    /**
     * 构造方法<br>
     */
    private TransferConfig() {
    }

    /**
     * @return 返回 instance
     */
    public static TransferConfig getInstance() {
        return instance;
    }

    public TransferConfig setChannel(PayChannel channel) {
        this.channel = channel;
        return instance;
    }

    /**
     * TransferUrlConfig reads this value only when its own singleton is created; a later call here
     * does not change its URLs unless its setEnvironment is called as well.
     */
    public TransferConfig setEnvironment(String environment) {
        this.environment = environment;
        KernelConfig.setEnvironment(environment);
        return instance;
    }

    public TransferConfig setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        KernelConfig.setTestMode(debugMode);
        return instance;
    }

    public String getEnvironment() {
        return this.environment;
    }

}
