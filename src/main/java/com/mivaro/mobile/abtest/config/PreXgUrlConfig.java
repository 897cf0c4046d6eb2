/*
 * Points the shared base URL at the prexg server.
 */
package com.mivaro.mobile.abtest.config;

class PreXgUrlConfig {
    public static void setPreXgUrls() {
        EnvConfig.baseUrl = "https://abtest-prexg.example/";
    }
}
