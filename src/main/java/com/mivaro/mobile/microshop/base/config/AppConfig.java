package com.mivaro.mobile.microshop.base.config;

/**
 * Hosts of the shop under the names the small-shop pages use, taken from UrlConfig for the
 * environment set at start.
 */
public class AppConfig {

    public static String env = UrlConfig.environment;

    /**
     * Host of the shop's services and static pages (ends with "/").
     */
    public static String baseUrl = UrlConfig.sumisUrl;
    public static String CHANNEL_HOST = UrlConfig.sumisUrl;
    public static String WEB_HOST = UrlConfig.sumisUrl;
    public static String resHost = UrlConfig.sumisUrl;

    /**
     * Host that relative picture paths are resolved against (ends with "/").
     */
    public static String IMAGE_HOST = UrlConfig.imageUrl;
}
