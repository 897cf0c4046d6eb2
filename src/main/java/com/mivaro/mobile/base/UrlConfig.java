package com.mivaro.mobile.base;

import android.text.TextUtils;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * Holds the environment name and URLs as static fields. setEnvironment only switches baseUrl and
 * the environment name; the privacy and registration protocol URLs stay the same for every
 * environment.
 */
public class UrlConfig extends SuningUrl {
    public static String environment = "prd";
    public static String baseUrl = "https://portal.example/";
    public static String privacyUrl = "https://privacy.example/privacy.html#/detail?channelId=CHANNEL_ID&name=privacy-policy&navName=app";
    public static String regProtocolUrl = "https://sale.example/all/regProtocol/protocol.html";

    /**
     * 设置环境
     * @param environment sit/pre/prexg/prd
     */
    public static void setEnvironment(String environment) {
        // Runs before the empty check, so the parent class is initialized even with a null or
        // empty value, while the fields here stay unchanged.
        SuningUrl.initEnvironment(environment);
        if(!TextUtils.isEmpty(environment)) {
            UrlConfig.environment = environment;
            if ("pre".equals(environment)) {
                setPreUrls();
            } else if ("prexg".equals(environment)) {
                setPrexgUrls();
            } else if ("sit".equals(environment)) {
                setSitUrls();
            }else {
                UrlConfig.environment = "prd";
                setProdUrls();
            }
        }
    }

    /**
     * (生产环境)
     */
    private static void setProdUrls() {
        baseUrl = "https://portal.example/";

    }

    /**
     * 设置PRE环境
     */
    private static void setPreUrls() {
        baseUrl = "http://portal-pre.example/";

    }

    /**
     * 设置PREXG环境
     */
    private static void setPrexgUrls() {
        baseUrl = "http://portal-prexg.example/";

    }

    /**
     * 设置SIT环境
     */
    private static void setSitUrls() {
        baseUrl = "http://portal-sit.example/";

    }
}
