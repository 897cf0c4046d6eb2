package com.mivaro.mobile.epa.oss.config;

import com.mivaro.mobile.epa.kits.common.Environment_Config;

/**
 * Where the upload service is: the FTIS host of the current network environment.
 */
public class OssConfig {

    private static OssConfig sInstance;

    public String ftisUrl;

    private OssConfig() {
    }

    /** The config of the environment in force now; ftisUrl follows Environment_Config. */
    public static synchronized OssConfig getInstance() {
        if (sInstance == null) {
            sInstance = new OssConfig();
        }
        sInstance.ftisUrl = Environment_Config.getInstance().getFtisUrl();
        return sInstance;
    }
}
