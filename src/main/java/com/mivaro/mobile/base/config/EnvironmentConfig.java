/*
 * Selects the runtime environment by name. It records the name and rewrites the UrlConfig hosts
 * for pre, prexg or sit, and falls back to production for any other non-empty value.
 */
package com.mivaro.mobile.base.config;

import android.text.TextUtils;

import com.mivaro.mobile.base.config2.UrlConfig;
import com.mivaro.service.ebuy.config.SuningUrl;

public class EnvironmentConfig {

    public static String environment = "prd";

    public static void setEnvironment(String environment) {
        // SuningUrl receives the raw name first, even when it is empty.
        SuningUrl.initEnvironment(environment);
        // Null or empty input leaves both environment and UrlConfig as they were.
        if (TextUtils.isEmpty(environment)) {
            return;
        }

        EnvironmentConfig.environment = environment;
        if (TextUtils.equals("pre", environment)) {
            //预发布环境
            UrlConfig.usePreUrls();
        } else if (TextUtils.equals("prexg", environment)) {
            //预发布内网
            UrlConfig.usePrexgUrls();
        } else if (TextUtils.equals("sit", environment)) {
            //开发环境
            UrlConfig.useSitUrls();
        } else {
            //生产环境
            UrlConfig.useProductionUrls();
            // Unrecognised names are stored as prd, so a call here leaves environment holding one
            // of the four handled names.
            EnvironmentConfig.environment = "prd";
        }
    }
}
