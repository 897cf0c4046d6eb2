package com.mivaro.mobile.mp.config;

/**
 * Server hosts of the mini-program runtime by environment: "prd" (also any unknown name), "pre",
 * "prexg" and "sit", the names the host's UrlConfig uses.
 */
public class SMPUrl {
    private static final String URL_PROTOCOL_HTTP = "http";

    /** Mini-program info and bundle server, ending with "/". */
    public static String SNMPS_SUNING_COM = "https://snmps.shop.example/";

    public static void initEnvironment(String environment) {
        if ("pre".equals(environment)) {
            SNMPS_SUNING_COM = URL_PROTOCOL_HTTP + "://snmpspre.shop-test.example/";
        } else if ("prexg".equals(environment)) {
            SNMPS_SUNING_COM = URL_PROTOCOL_HTTP + "://snmpsprexg.shop-test.example/";
        } else if ("sit".equals(environment)) {
            SNMPS_SUNING_COM = URL_PROTOCOL_HTTP + "://snmpssit.shop-test.example/";
        } else {
            SNMPS_SUNING_COM = "https://snmps.shop.example/";
        }
    }
}
