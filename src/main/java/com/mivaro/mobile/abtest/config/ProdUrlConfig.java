/*
 * Points the shared base URL at the production server.
 */
package com.mivaro.mobile.abtest.config;

class ProdUrlConfig {
    public static void setProdUrls() {
        EnvConfig.baseUrl = "https://abtest-prd.example/";
    }
}
