/*
 * Provides one eagerly created set of environment URLs. It takes its environment from PayConfig's
 * base URL when this class is first initialized and reads that value only at that moment, so
 * PayConfig.setBaseUrl must run earlier to be used here.
 */
package com.mivaro.mobile.rechargepaysdk.pay.config;

import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;

public final class RechargeEnvConfig extends EnvironmentUrls {
    private static RechargeEnvConfig INSTANCE = new RechargeEnvConfig();

    private RechargeEnvConfig() {
        setEnvironment(PayConfig.getInstance().getBaseUrl());
    }

    public static RechargeEnvConfig getInstance3(){
        return INSTANCE;
    }

    @Override
    public void setEnvironment(String env) {
        super.setEnvironment(env);
    }
}
