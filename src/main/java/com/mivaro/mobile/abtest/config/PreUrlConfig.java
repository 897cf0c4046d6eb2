/*
 * Points the shared base URL at the pre server.
 */
package com.mivaro.mobile.abtest.config;

class PreUrlConfig {
    public static void setPreUrls() {
        EnvConfig.baseUrl = "https://abtest-pre.example/";
    }
}
