/*
 * Holds mutable static host URLs and channel codes for the app. Other code reads these fields, and
 * the four use methods overwrite them for one environment; EnvironmentConfig.setEnvironment picks
 * which one runs. The fields carry no locking or volatile, so the values other threads see depend
 * on when they read them relative to a switch.
 */
package com.mivaro.mobile.base.config2;

public class UrlConfig {

    /**
     * No use method assigns wwwHost, so it keeps this value in every environment.
     */
    public static String wwwHost = "https://www.shop.example";
    public static String sucsHost = "https://sucs.shop.example";
    public static String sumfsHost = "https://sumfs.shop.example";
    public static String sumisUrl = "https://sumis.shop.example";
    public static String supisHost = "https://supis.shop.example";
    public static String juHost = "http://ju.m.shop.example";
    public static String pinHost = "https://pin.m.shop.example";
    public static String funionHost = "https://funion.shop.example";
    public static String jinrongHost = "https://jinrong.shop.example";
    public static String smpHost = "http://smp.shop.example";
    /**
     * Only useProductionUrls and usePrexgUrls assign the channel codes. After prexg, a later
     * switch to pre or sit keeps all four codes at 1404700.
     */
    public static String channelCodeA = "1401000";
    public static String channelCodeB = "1401100";
    public static String channelCodeC = "1400900";
    public static String channelCodeD = "1501400";

    public static String rdsyHost = "https://rdsy.shop.example";
    public static String guangHost = "https://guang.shop.example";

    /**
     * The declarations already hold production-style values, but juHost and smpHost start as http
     * and channelCodeD as 1501400. They only take the https hosts and 1500000 once this method
     * runs.
     */
    public static void useProductionUrls() {
        sucsHost = "https://sucs.shop.example";
        sumfsHost = "https://sumfs.shop.example";
        sumisUrl = "https://sumis.shop.example";
        pinHost = "https://pin.m.shop.example";
        supisHost = "https://supis.shop.example";
        juHost = "https://ju.m.shop.example";
        funionHost = "https://funion.shop.example";
        jinrongHost = "https://jinrong.shop.example";
        smpHost = "https://smp.shop.example";
        channelCodeA = "1401000";
        channelCodeB = "1401100";
        channelCodeC = "1400900";
        channelCodeD = "1500000";

        rdsyHost = "https://rdsy.shop.example";
        guangHost = "https://guang.shop.example";
    }

    /**
     * Reassigns every host except wwwHost and leaves the channel codes at whatever earlier value
     * they hold.
     */
    public static void usePreUrls() {
        sucsHost = "http://sucspre.shop-test.example";
        sumfsHost = "http://sumfspre.shop-test.example";
        sumisUrl = "http://sumispre.shop-test.example";
        pinHost = "http://pinpre.m.shop-test.example";
        supisHost = "http://supispre.shop-test.example";
        juHost = "http://jupre.m.shop-test.example";
        funionHost = "http://funionpre.shop-test.example";
        jinrongHost = "http://jinrongpre.shop.example";
        smpHost = "http://smppre.shop-test.example";
        rdsyHost = "http://rdsypre.shop-test.example";
        guangHost = "http://guangpre.shop-test.example";
    }

    /**
     * Sets all four channel codes to the same value, 1404700, unlike production, where each code
     * differs.
     */
    public static void usePrexgUrls() {
        sucsHost = "http://sucsprexg.shop-test.example";
        sumfsHost = "http://sumfsprexg.shop-test.example";
        sumisUrl = "http://sumisprexg.shop-test.example";
        pinHost = "http://pinxgpre.m.shop-test.example";
        supisHost = "http://supisprexg.shop-test.example";
        juHost = "http://juprexg.m.shop-test.example";
        funionHost = "http://funionprexg.shop-test.example";
        jinrongHost = "http://jinrongprexg.shop.example";
        smpHost = "http://smpprexg.shop-test.example";
        channelCodeA = "1404700";
        channelCodeB = "1404700";
        channelCodeC = "1404700";
        channelCodeD = "1404700";

        rdsyHost = "http://rdsyprexg.shop-test.example";
        guangHost = "http://guangprexg.shop-test.example";
    }

    /**
     * Like usePreUrls, this reassigns hosts only; the channel codes and wwwHost keep their earlier
     * values.
     */
    public static void useSitUrls() {
        sucsHost = "http://sucssit.shop-test.example";
        sumfsHost = "http://sumfssit.shop-test.example";
        sumisUrl = "http://sumissit.shop-test.example";
        pinHost = "http://pinsit.m.shop-test.example";
        supisHost = "http://supissit.shop-test.example";
        juHost = "http://jusit.m.shop-test.example";
        funionHost = "http://funionsit.shop-test.example";
        jinrongHost = "http://jinrongsit.shop.example";
        smpHost = "http://smpsit.shop-test.example";

        rdsyHost = "http://rdsysit.shop-test.example";
        guangHost = "http://guangsit.shop-test.example";
    }
}
