/*
 * Holds the chosen environment name and the server base URL that request tasks put before their
 * paths; switchEnvironment calls one setter per environment, and each setter writes baseUrl.
 */
package com.mivaro.mobile.abtest.config;

import android.text.TextUtils;

public class EnvConfig {
    /**
     * 支持prd(默认),sit,prexg, pre
     */
    public static String environment = "prd";
    /**
     * Stays empty until switchEnvironment runs with a non-empty value, so URLs built before that
     * call have no host.
     */
    public static String baseUrl = "";

    public static void switchEnvironment(String o) {
        if (!TextUtils.isEmpty(o)) {
            environment = o;
            if (o.equals("prexg")) {
                PreXgUrlConfig.setPreXgUrls();
            } else if (environment.equals("pre")) {
                PreUrlConfig.setPreUrls();
            } else if (environment.equals("sit")) {
                SitUrlConfig.setSitUrls();
            } else {
                // Any other non-empty value, e.g. "dev", is reset to "prd" and gets the production
                // URL.
                environment = "prd";
                ProdUrlConfig.setProdUrls();
            }

        }
    }
}
