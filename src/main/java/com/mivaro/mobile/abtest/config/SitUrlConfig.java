/*
 * Points the shared base URL at the sit server.
 */
package com.mivaro.mobile.abtest.config;

class SitUrlConfig {
    public static void setSitUrls() {
        EnvConfig.baseUrl = "https://abtest-sit.example/";
    }
}
