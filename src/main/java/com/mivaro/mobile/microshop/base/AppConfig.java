package com.mivaro.mobile.microshop.base;

/**
 * The shop's hosts, read through the names the older code uses. The hosts themselves are the
 * ones UrlConfig holds for the current environment.
 */
public class AppConfig extends com.mivaro.mobile.microshop.base.config.UrlConfig {

    /**
     * Host of the union pages (ends with "/").
     */
    public static String sunionRootUrl = loginRootUrl;

    /**
     * Host of the shop's services (ends with "/").
     */
    public static String serviceUrl = sumisUrl;

    /**
     * UrlConfig under its older, nested name.
     */
    public static class UrlConfig extends com.mivaro.mobile.microshop.base.config.UrlConfig {
    }
}
