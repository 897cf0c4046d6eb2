/*
 * Holds the base URLs of many backend hosts, plus a few channel, client and page codes, as public
 * static fields that callers read directly. The field initializers start them at production hosts.
 * setEnvironment is the one entry point for switching: it passes the name to
 * SuningUrl.initEnvironment, then runs one of four private methods that overwrite the fields with
 * the hosts for pre, prexg, sit or production. Because every reader shares these mutable fields, a
 * value read before setEnvironment runs is the initializer value. Later reads see whichever
 * environment was applied last.
 */
package com.mivaro.mobile.microshop.base.config;

import android.text.TextUtils;

import com.mivaro.service.ebuy.config.SuningUrl;

/**
 * UrlConfig
 * 集中管理各个模块的URL
 */
public class UrlConfig extends SuningUrl {

    /**
     * Protocol prefixes that are joined with "://" and a host. Each field picks one, so within the
     * same environment some hosts use https and others http.
     */
    private static final String URL_PROTOCOL_HTTPS = "https";
    private static final String URL_PROTOCOL_HTTP = "http";

    private static final String URL_PRD_DOMAIN = ".shop.example";

    // 域名集合
    public static String myApiUrl = URL_PROTOCOL_HTTPS + "://myapi" + URL_PRD_DOMAIN + "/";
    /**
     * cMobileHost, cMobileMainUrl and mobileBaseUrl start out identical. The environment methods
     * still assign each one on its own, so they can drift apart.
     */
    public static String cMobileHost = URL_PROTOCOL_HTTPS + "://c.m"+ URL_PRD_DOMAIN;

    /**
     * Starts with http here, but useProductionUrls rebuilds it with https. Its value therefore
     * changes after setEnvironment("prd") even though the environment stays production. csfsUrl,
     * anytimeUrl, dsUrl and csfsBackupUrl behave the same way.
     */
    public static String assssUrl = "http://assss" + URL_PRD_DOMAIN;

    public static String csfsUrl = "http://csfs" + URL_PRD_DOMAIN;
    public static String anytimeUrl = "http://anytime" + URL_PRD_DOMAIN;

    /**
     * Left as "prd" until a non-empty name reaches setEnvironment. After that it holds exactly one
     * of pre, prexg, sit or prd.
     */
    public static String environment = "prd";

    // 正式域配置
    public static String mobileBaseUrl = URL_PROTOCOL_HTTPS + "://c.m"+ URL_PRD_DOMAIN;
    /**
     * Includes the "/sumis-web/" path with a trailing slash in every environment. supisUrl instead
     * ends in "/supis-web" with no slash, so callers must join paths to each one differently.
     */
    public static String sumisUrl = URL_PROTOCOL_HTTPS + "://sumfs" + URL_PRD_DOMAIN + "/sumis-web/";
    public static String sucsUrl = URL_PROTOCOL_HTTPS + "://sucs" + URL_PRD_DOMAIN;
    public static String pguaUrl = URL_PROTOCOL_HTTPS + "://pgua" + URL_PRD_DOMAIN + "/api/";
    public static String ebuyUrl = URL_PROTOCOL_HTTPS + "://ebuy" + URL_PRD_DOMAIN + "/";
    public static String pinMobileUrl = URL_PROTOCOL_HTTPS + "://pin.m" + URL_PRD_DOMAIN + "/";
    public static String libUrl = URL_PROTOCOL_HTTPS + "://lib" + URL_PRD_DOMAIN;
    public static String cuxiaoUrl = URL_PROTOCOL_HTTPS + "://cuxiao" + URL_PRD_DOMAIN + "/";
    public static String pinUrl = URL_PROTOCOL_HTTPS + "://pin" + URL_PRD_DOMAIN + "/";
    public static String resUrl = URL_PROTOCOL_HTTPS + "://res.m" + URL_PRD_DOMAIN + "/";

    /**
     * Like image2Url and imageUrl, this host is written out in full instead of being built from
     * URL_PRD_DOMAIN. Changing that constant does not move these hosts.
     */
    public static String tUrl = URL_PROTOCOL_HTTPS + "://t.shop-cdn.example/";

    public static String mobileRootUrl = URL_PROTOCOL_HTTPS + "://m" + URL_PRD_DOMAIN + "/";
    public static String imgServiceUrl = URL_PROTOCOL_HTTPS + "://imgservice" + URL_PRD_DOMAIN;
    public static String thumbUrl = URL_PROTOCOL_HTTPS + "://th" + URL_PRD_DOMAIN;

    public static String image2Url = URL_PROTOCOL_HTTPS + "://image2.shop-cdn.example";

    public static String actUrl = URL_PROTOCOL_HTTPS + "://act" + URL_PRD_DOMAIN + "/act-wap-web/";

    public static String cMobileMainUrl = URL_PROTOCOL_HTTPS + "://c.m" + URL_PRD_DOMAIN;

    public static String hcUrl = URL_PROTOCOL_HTTPS + "://hc" + URL_PRD_DOMAIN + "/";
    public static String sugsUrl = URL_PROTOCOL_HTTPS + "://sugs" + URL_PRD_DOMAIN + "/";
    public static String loginRootUrl = URL_PROTOCOL_HTTPS + "://union"+ URL_PRD_DOMAIN + "/";

    public static String xiaopuUrl = URL_PROTOCOL_HTTPS + "://xiaopu"+URL_PRD_DOMAIN+"/";
    public static String xiaopuUaUrl = URL_PROTOCOL_HTTPS + "://xiaopuua"+URL_PRD_DOMAIN+"/";
    // 膨胀红包任务域名
    public static String redPacketTaskUrl = URL_PROTOCOL_HTTPS + "://expandred"+URL_PRD_DOMAIN+"/";
    /**
     * Starts with http here. useProductionUrls switches it to https. usePrexgUrls and useSitUrls
     * never assign it, so in those environments it keeps whatever value it held before.
     */
    public static String ossUrl = URL_PROTOCOL_HTTP + "://oss"+URL_PRD_DOMAIN+"/";
    /**
     * Same host as cMobileHost but with a trailing slash. Like ossUrl, it is skipped by both the
     * prexg and the sit methods.
     */
    public static String cMobileRootUrl = URL_PROTOCOL_HTTP + "://c.m"+ URL_PRD_DOMAIN + "/";
    public static String dsUrl = URL_PROTOCOL_HTTP + "://ds"+URL_PRD_DOMAIN+"/";
    public static String supisUrl = URL_PROTOCOL_HTTPS + "://supis"+ URL_PRD_DOMAIN + "/supis-web";
    public static String sunionUrl = URL_PROTOCOL_HTTPS + "://union"+ URL_PRD_DOMAIN;
    /**
     * Equal to sunionUrl in production. In pre, prexg and sit, the backup points at the
     * shop.example domain while sunionUrl points at shop-test.example.
     */
    public static String sunionBackupUrl = URL_PROTOCOL_HTTPS + "://union"+ URL_PRD_DOMAIN;
    /**
     * Set to "1001" in pre and "2012" in production and prexg. useSitUrls leaves it at its
     * previous value.
     */
    public static String channelCode = "2012";

    /**
     * The adId and webUrl query values are whole URLs, percent-encoded (%3A%2F%2F for "://", %7B
     * and %7D around currVersion and clientVersion), so each nested URL stays a single parameter.
     * This prefix ends with the bare name "path". The two fields below carry a full path= value.
     */
    public static String adUrlPrefix = URL_PROTOCOL_HTTP + "://m"+ URL_PRD_DOMAIN + "/index?adTypeCode=100013&adId=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fsnmps"+ URL_PRD_DOMAIN + "%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fm"+ URL_PRD_DOMAIN + "&path";
    public static String authenticationAdUrl = URL_PROTOCOL_HTTP + "://m"+ URL_PRD_DOMAIN + "/index?adTypeCode=100013&adId=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fsnmps"+ URL_PRD_DOMAIN + "%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fm"+ URL_PRD_DOMAIN + "&path=pages%2Fauthentication%2Findex";
    public static String accountManageAdUrl = URL_PROTOCOL_HTTP + "://m"+ URL_PRD_DOMAIN + "/index?adTypeCode=100013&adId=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fsnmps"+ URL_PRD_DOMAIN + "%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fm"+ URL_PRD_DOMAIN + "&path=pages%2FaccountManage%2Findex";
    /**
     * Differs in each environment: 433 from this initializer, 434 after useProductionUrls, 436 in
     * pre, 421 in prexg and 425 in sit.
     */
    public static String clientCode = "433";
    /**
     * Only production ("5123") and pre ("100000056") assign it. prexg and sit keep the previous
     * value.
     */
    public static String pageCode = "5123";
    /**
     * Every environment method sets the same "search_hot_dy" value, so switching environments
     * never changes it.
     */
    public static String hotSearchTag = "search_hot_dy";
    public static String csfsBackupUrl = URL_PROTOCOL_HTTP + "://csfs"+ URL_PRD_DOMAIN;
    public static String luckmanUrl = URL_PROTOCOL_HTTP + "://luckman"+ URL_PRD_DOMAIN;
    public static String imageUrl = URL_PROTOCOL_HTTP + "://image.shop-cdn.example/";
    /**
     * Reconfigures all hosts for a named environment. Callers should run it before other code
     * copies any of these fields into its own state, because copied values do not follow later
     * switches.
     */
    public static void setEnvironment(String env) {
        // Runs before the emptiness check, so the superclass receives env as given, even when it
        // is empty or a name this class maps to prd.
        SuningUrl.initEnvironment(env);
        // TextUtils.isEmpty treats null and "" alike. In both cases environment and every URL
        // field keep their current values, so a first call with null leaves the initializer values
        // in place.
        if(!TextUtils.isEmpty(env)) {
            environment = env;

            // The comparison is exact and case-sensitive, so "PRE" or " pre" does not match here
            // and falls through to production.
            if (environment.equals("pre")) {
                usePreUrls();
            }  else if(environment.equals("prexg")){
                // Only the prexg branch points SuningUrl at the prexg hosts, and it runs before the fields
                // below are reassigned.
                SuningUrlConfig.useTestEnvironment();
                usePrexgUrls();
            } else if(environment.equals("sit")) {
                // The sit branch only reassigns fields in this class. It makes no SuningUrlConfig
                // call like the prexg branch does.
                useSitUrls();
            } else {
                // Any unrecognised non-empty name, such as "uat", is normalised to "prd" before
                // the production hosts are applied, so environment never keeps an unknown value.
                environment = "prd";
                useProductionUrls();
            }
        }
    }


    /**
     * Assigns every URL and code field, so it also undoes whatever an earlier test environment
     * left behind. Most hosts use https. luckmanUrl and the three ad URLs stay on http.
     */
    private static void useProductionUrls() {
        //公共服务域名
        myApiUrl = "https://myapi" + URL_PRD_DOMAIN + "/";
        sumisUrl =  URL_PROTOCOL_HTTPS + "://sumfs" + URL_PRD_DOMAIN + "/sumis-web/";
        libUrl =  URL_PROTOCOL_HTTPS + "://lib" + URL_PRD_DOMAIN;
        sucsUrl =  URL_PROTOCOL_HTTPS + "://sucs" + URL_PRD_DOMAIN;

        pinMobileUrl =  URL_PROTOCOL_HTTPS + "://pin.m" + URL_PRD_DOMAIN + "/";
        pguaUrl =  URL_PROTOCOL_HTTPS + "://pgua" + URL_PRD_DOMAIN + "/api/";
        ebuyUrl =  URL_PROTOCOL_HTTPS + "://ebuy" + URL_PRD_DOMAIN + "/";
        cuxiaoUrl =  URL_PROTOCOL_HTTPS + "://cuxiao" + URL_PRD_DOMAIN + "/";
        pinUrl =  URL_PROTOCOL_HTTPS + "://pin" + URL_PRD_DOMAIN + "/";
        resUrl =  URL_PROTOCOL_HTTPS + "://res.m" + URL_PRD_DOMAIN + "/";

        tUrl = URL_PROTOCOL_HTTPS + "://t.shop-cdn.example/";

        mobileRootUrl =  URL_PROTOCOL_HTTPS + "://m" + URL_PRD_DOMAIN + "/";

        imgServiceUrl =  URL_PROTOCOL_HTTPS + "://imgservice" + URL_PRD_DOMAIN;

        thumbUrl =  URL_PROTOCOL_HTTPS + "://th" + URL_PRD_DOMAIN;
        image2Url =  URL_PROTOCOL_HTTPS + "://image2.shop-cdn.example";
        actUrl =  URL_PROTOCOL_HTTPS + "://act" + URL_PRD_DOMAIN + "/act-wap-web/";

        cMobileMainUrl = URL_PROTOCOL_HTTPS + "://c.m" + URL_PRD_DOMAIN;

        hcUrl =  URL_PROTOCOL_HTTPS + "://hc" + URL_PRD_DOMAIN + "/";
        sugsUrl =  URL_PROTOCOL_HTTPS + "://sugs" + URL_PRD_DOMAIN + "/";
        loginRootUrl =  URL_PROTOCOL_HTTPS + "://union" + URL_PRD_DOMAIN + "/";

        xiaopuUrl =  URL_PROTOCOL_HTTPS + "://xiaopu" + URL_PRD_DOMAIN + "/";
        xiaopuUaUrl =  URL_PROTOCOL_HTTPS + "://xiaopuua" + URL_PRD_DOMAIN + "/";
        redPacketTaskUrl =  URL_PROTOCOL_HTTPS + "://expandred" + URL_PRD_DOMAIN + "/";
        ossUrl =  URL_PROTOCOL_HTTPS + "://oss" + URL_PRD_DOMAIN + "/";

        cMobileRootUrl =  URL_PROTOCOL_HTTPS + "://c.m"+ URL_PRD_DOMAIN + "/";

        dsUrl =  URL_PROTOCOL_HTTPS + "://ds"+URL_PRD_DOMAIN+"/";
        cMobileHost =  URL_PROTOCOL_HTTPS + "://c.m"+ URL_PRD_DOMAIN;
        assssUrl =  URL_PROTOCOL_HTTPS + "://assss" + URL_PRD_DOMAIN;
        csfsUrl =  URL_PROTOCOL_HTTPS + "://csfs" + URL_PRD_DOMAIN;
        anytimeUrl =  URL_PROTOCOL_HTTPS + "://anytime" + URL_PRD_DOMAIN;

        // Resets channelCode so that a switch from pre, which sets "1001", back to production
        // restores "2012".
        channelCode =  "2012";

        supisUrl =  URL_PROTOCOL_HTTPS + "://supis" + URL_PRD_DOMAIN + "/supis-web";
        sunionUrl =  URL_PROTOCOL_HTTPS + "://union" + URL_PRD_DOMAIN;
        sunionBackupUrl =  URL_PROTOCOL_HTTPS + "://union" + URL_PRD_DOMAIN;

        // Same strings as the field initializers. Reassigning them here restores production ads
        // after a pre switch.
        adUrlPrefix = URL_PROTOCOL_HTTP + "://m" + URL_PRD_DOMAIN + "/index?adTypeCode=100013&adId=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fsnmps" + URL_PRD_DOMAIN + "%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fm" + URL_PRD_DOMAIN + "&path";
        authenticationAdUrl = URL_PROTOCOL_HTTP + "://m" + URL_PRD_DOMAIN + "/index?adTypeCode=100013&adId=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fsnmps" + URL_PRD_DOMAIN + "%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fm" + URL_PRD_DOMAIN + "&path=pages%2Fauthentication%2Findex";
        accountManageAdUrl = URL_PROTOCOL_HTTP + "://m" + URL_PRD_DOMAIN + "/index?adTypeCode=100013&adId=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fsnmps" + URL_PRD_DOMAIN + "%2Fsnmps-web%2Fprogram%2Fget_bdd6d318655b42459499215c29804f60_%7BcurrVersion%7D_0_%7BclientVersion%7D.htm&webUrl=" + URL_PROTOCOL_HTTP + "%3A%2F%2Fm" + URL_PRD_DOMAIN + "&path=pages%2FaccountManage%2Findex";
        // The value is 434 here but 433 in the initializer. A process that never calls
        // setEnvironment sends a different clientCode than one that calls it with "prd".
        clientCode = "434";
        pageCode = "5123";

        csfsBackupUrl = URL_PROTOCOL_HTTPS + "://csfs" + URL_PRD_DOMAIN;
        mobileBaseUrl = URL_PROTOCOL_HTTPS + "://c.m"+ URL_PRD_DOMAIN;
        imageUrl =  URL_PROTOCOL_HTTPS + "://image.shop-cdn.example/";
        luckmanUrl = URL_PROTOCOL_HTTP + "://luckman"+ URL_PRD_DOMAIN;
        hotSearchTag = "search_hot_dy";
    }

    /**
     * Assigns every field, like useProductionUrls, so the result does not depend on what ran
     * before. Hosts use http on shop-test.example. The exceptions are imgServiceUrl, which uses
     * https, and image2Url and sunionBackupUrl, which sit on other domains.
     */
    private static void usePreUrls() {
        //公共服务域名
        myApiUrl = "http://mypre.shop-test.example/";
        sumisUrl =  URL_PROTOCOL_HTTP + "://sumfspre.shop-test.example/sumis-web/";
        libUrl =  URL_PROTOCOL_HTTP + "://libpre.shop-test.example";
        sucsUrl =  URL_PROTOCOL_HTTP + "://sucspre.shop-test.example";

        pinMobileUrl =  URL_PROTOCOL_HTTP + "://pinpre.m.shop-test.example/";
        pguaUrl =  URL_PROTOCOL_HTTP + "://pguapre.shop-test.example/api/";
        ebuyUrl =  URL_PROTOCOL_HTTP + "://ebuypre.shop-test.example/";
        cuxiaoUrl =  URL_PROTOCOL_HTTP + "://cuxiaopre.shop-test.example/";
        pinUrl =  URL_PROTOCOL_HTTP + "://pinpre.shop-test.example/";
        resUrl =  URL_PROTOCOL_HTTP + "://res.mpre.shop-test.example/";
        tUrl = URL_PROTOCOL_HTTP + "://tsit2.shop-test.example/";

        mobileRootUrl =  URL_PROTOCOL_HTTP + "://mpre.shop-test.example/";

        imgServiceUrl =  URL_PROTOCOL_HTTPS + "://imgservicesit.shop-test.example";
        thumbUrl =  URL_PROTOCOL_HTTP + "://apscorepre.shop-test.example";
        image2Url =  URL_PROTOCOL_HTTP + "://uimage2pre.shop-test-cdn.example";
        actUrl =  URL_PROTOCOL_HTTP + "://actpre.shop-test.example/act-wap-web/";
        cMobileMainUrl =  URL_PROTOCOL_HTTP + "://cpre.m.shop-test.example";
        hcUrl =  URL_PROTOCOL_HTTP + "://hcpre.shop-test.example/";
        sugsUrl =  URL_PROTOCOL_HTTP + "://sugspre.shop-test.example/";
        loginRootUrl =  URL_PROTOCOL_HTTP + "://unionpre.shop-test.example/";

        xiaopuUrl =  URL_PROTOCOL_HTTP + "://xiaopupre.shop-test.example/";
        xiaopuUaUrl =  URL_PROTOCOL_HTTP + "://xiaopuuapre.shop-test.example/";
        redPacketTaskUrl =  URL_PROTOCOL_HTTP + "://expandredpre.shop-test.example/";
        ossUrl =  URL_PROTOCOL_HTTP + "://sdosspre1.shop-test.example/";
        cMobileRootUrl =  URL_PROTOCOL_HTTP + "://cpre.m.shop-test.example/";
        dsUrl =  URL_PROTOCOL_HTTP + "://dspre.shop-test.example/";
        cMobileHost =  URL_PROTOCOL_HTTP + "://cpre.m.shop-test.example";
        assssUrl =  URL_PROTOCOL_HTTP + "://asssspre.shop-test.example";
        csfsUrl =  URL_PROTOCOL_HTTP + "://csfspre.shop-test.example";
        anytimeUrl =  URL_PROTOCOL_HTTP + "://anytimepre.shop-test.example";

        // The only environment that sets channelCode to "1001". Leaving pre for sit keeps "1001",
        // because useSitUrls does not reset it.
        channelCode =  "1001";

        supisUrl =  URL_PROTOCOL_HTTP + "://supispre.shop-test.example/supis-web";
        sunionUrl =  URL_PROTOCOL_HTTP + "://unionpre.shop-test.example";
        sunionBackupUrl =  URL_PROTOCOL_HTTP + "://unionpre.shop.example";

        // These use a different program identifier than production. The segment between
        // currVersion and clientVersion also differs per URL here (-5585, -5113, -862), where
        // production uses 0 for all three.
        adUrlPrefix=" http://m.shop-test.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shop-test.example%2Fsnmps-web%2Fprogram%2Fget_8391cd8d05a94103a6d7776475ae7926_%7BcurrVersion%7D_-5585_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop-test.example&path";
        authenticationAdUrl=" http://m.shop-test.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shop-test.example%2Fsnmps-web%2Fprogram%2Fget_8391cd8d05a94103a6d7776475ae7926_%7BcurrVersion%7D_-5113_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop-test.example&path=pages%2Fauthentication%2Findex";
        accountManageAdUrl=" http://m.shop-test.example/index?adTypeCode=100013&adId=http%3A%2F%2Fsnmpspre.shop-test.example%2Fsnmps-web%2Fprogram%2Fget_8391cd8d05a94103a6d7776475ae7926_%7BcurrVersion%7D_-862_%7BclientVersion%7D.htm&webUrl=http%3A%2F%2Fm.shop-test.example&path=pages%2FaccountManage%2Findex";
        clientCode = "436";
        pageCode = "100000056";
        mobileBaseUrl = "http://cpre.m.shop-test.example";

        csfsBackupUrl = URL_PROTOCOL_HTTP + "://csfspre.shop-test.example";

        luckmanUrl="http://luckmanpre.shop-test.example";
        imageUrl = "http://uimgxgpre.shop-test.example/";
        hotSearchTag = "search_hot_dy";
    }

    private static void usePrexgUrls() {
        //公共服务域名-
        myApiUrl =  URL_PROTOCOL_HTTP + "://myxgpre.shop-test.example/";
        sumisUrl =  URL_PROTOCOL_HTTP + "://sumfsprexg.shop-test.example/sumis-web/";
        libUrl =  URL_PROTOCOL_HTTP + "://libprexg.shop-test.example";
        sucsUrl =  URL_PROTOCOL_HTTP + "://sucsprexg.shop-test.example";

        pinMobileUrl =  URL_PROTOCOL_HTTP + "://pinxgpre.m.shop-test.example/";
        pguaUrl =  URL_PROTOCOL_HTTP + "://pguaxgpre.shop-test.example/api/";
        ebuyUrl =  URL_PROTOCOL_HTTP + "://ebuyxgpre.shop-test.example/";
        cuxiaoUrl =  URL_PROTOCOL_HTTP + "://cuxiaoprexg.shop-test.example/";
        pinUrl =  URL_PROTOCOL_HTTP + "://pinxgpre.shop-test.example/";
        resUrl =  URL_PROTOCOL_HTTP + "://res.mxgpre.shop-test.example/";
        tUrl = URL_PROTOCOL_HTTP + "://txgpre.shop-test.example/";

        mobileRootUrl =  URL_PROTOCOL_HTTP + "://mxgpre.shop-test.example/";

        imgServiceUrl =  URL_PROTOCOL_HTTPS + "://imgserviceprexg.shop-test.example";
        thumbUrl =  URL_PROTOCOL_HTTP + "://apscoreprexg.shop-test.example";
        image2Url =  URL_PROTOCOL_HTTP + "://uimage2xgpre.shop-test-cdn.example";
        actUrl =  URL_PROTOCOL_HTTP + "://actprexg.shop-test.example/act-wap-web/";

        cMobileMainUrl =  URL_PROTOCOL_HTTP + "://cprexg.m.shop-test.example";
        hcUrl =  URL_PROTOCOL_HTTP + "://hcprexg.shop-test.example/";
        sugsUrl =  URL_PROTOCOL_HTTP + "://sugsprexg.shop-test.example/";
        loginRootUrl =  URL_PROTOCOL_HTTP + "://unionxgpre.shop-test.example/";


        xiaopuUaUrl =  URL_PROTOCOL_HTTP + "://xiaopuuaxgpre.shop-test.example/";
        dsUrl =  URL_PROTOCOL_HTTP + "://dsxgpre.shop-test.example/";
        cMobileHost =  URL_PROTOCOL_HTTP + "://cprexg.m.shop-test.example";
        // assssUrl, csfsUrl and sunionBackupUrl use shop.example hosts, while the neighbouring
        // fields use shop-test.example.
        assssUrl =  URL_PROTOCOL_HTTP + "://assssprexg.shop.example";
        csfsUrl =  URL_PROTOCOL_HTTP + "://csfsprexg.shop.example";
        anytimeUrl =  URL_PROTOCOL_HTTP + "://anytimeprexg.shop-test.example";

        // Sets channelCode back to "2012", so switching from pre to prexg does not carry over the
        // pre value "1001".
        channelCode =  "2012";

        supisUrl =  URL_PROTOCOL_HTTP + "://supisprexg.shop-test.example/supis-web";
        sunionUrl =  URL_PROTOCOL_HTTP + "://unionprexg.shop-test.example";
        sunionBackupUrl =  URL_PROTOCOL_HTTP + "://unionprexg.shop.example";
        adUrlPrefix = "";
        // clientCode changes, but pageCode is not assigned, so after a pre run it stays
        // "100000056".
        clientCode = "421";
        mobileBaseUrl = "http://cprexg.m.shop-test.example";

        luckmanUrl="http://luckmanpre.shop-test.example";
        imageUrl = "http://uimgxgpre.shop-test.example/";
        hotSearchTag = "search_hot_dy";
    }
    /**
     * Leaves ossUrl, cMobileRootUrl, channelCode, adUrlPrefix, authenticationAdUrl,
     * accountManageAdUrl, pageCode and csfsBackupUrl unassigned. Their values come from the
     * initializers or the last environment applied. Example: channelCode reads "1001" if pre ran
     * before, and "2012" otherwise.
     */
    private static void useSitUrls() {
        //公共服务域名-
        myApiUrl =  URL_PROTOCOL_HTTP + "://mysit.shop-test.example/";
        sumisUrl =  URL_PROTOCOL_HTTP + "://sumfssit.shop-test.example/sumis-web/";
        libUrl =  URL_PROTOCOL_HTTP + "://libsit.shop-test.example";
        sucsUrl =  URL_PROTOCOL_HTTP + "://sucssit.shop-test.example";
        pinMobileUrl =  URL_PROTOCOL_HTTP + "://pinsit.m.shop-test.example/";
        pguaUrl =  URL_PROTOCOL_HTTP + "://pguasit.shop-test.example/api/";
        ebuyUrl =  URL_PROTOCOL_HTTP + "://ebuysit.shop-test.example/";
        cuxiaoUrl =  URL_PROTOCOL_HTTP + "://cuxiaosit.shop-test.example/";
        pinUrl =  URL_PROTOCOL_HTTP + "://pinpresit.shop-test.example/";
        resUrl =  URL_PROTOCOL_HTTP + "://res.msit.shop-test.example/";
        tUrl = URL_PROTOCOL_HTTP + "://tsit.shop-test.example/";

        mobileRootUrl =  URL_PROTOCOL_HTTP + "://msit.shop-test.example/";

        imgServiceUrl =  URL_PROTOCOL_HTTPS + "://imgservicesit.shop-test.example";

        thumbUrl =  URL_PROTOCOL_HTTP + "://apscoresit.shop-test.example";
        image2Url =  URL_PROTOCOL_HTTP + "://uimage2sit.shop-test-cdn.example";
        actUrl =  URL_PROTOCOL_HTTP + "://actsit.shop-test.example/act-wap-web/";

        cMobileMainUrl =  URL_PROTOCOL_HTTP + "://csit.m.shop-test.example";
        hcUrl =  URL_PROTOCOL_HTTP + "://hcsit.shop-test.example/";
        sugsUrl =  URL_PROTOCOL_HTTP + "://sugssit.shop-test.example/";
        loginRootUrl =  URL_PROTOCOL_HTTP + "://unionsit.shop-test.example/";

        // The only environment where xiaopuUrl carries a path segment ("/xiaopu/") after the host.
        // Elsewhere it ends right after the host with "/".
        xiaopuUrl =  URL_PROTOCOL_HTTP + "://xiaopusit.shop-test.example/xiaopu/";
        xiaopuUaUrl =  URL_PROTOCOL_HTTP + "://xiaopuuasit.shop-test.example/";
        redPacketTaskUrl =  URL_PROTOCOL_HTTP + "://expandredsit.shop-test.example/";
        dsUrl =  URL_PROTOCOL_HTTP + "://dssit.shop-test.example/";
        cMobileHost =  URL_PROTOCOL_HTTP + "://csit.m.shop-test.example";
        // assssUrl, csfsUrl and sunionBackupUrl use shop.example hosts in this method too, while
        // the rest use shop-test.example.
        assssUrl =  URL_PROTOCOL_HTTP + "://asssssit.shop.example";

        supisUrl =  URL_PROTOCOL_HTTP + "://supissit.shop-test.example/supis-web";
        sunionUrl =  URL_PROTOCOL_HTTP + "://unionsit.shop-test.example";
        csfsUrl =  URL_PROTOCOL_HTTP + "://csfssit.shop.example";
        anytimeUrl =  URL_PROTOCOL_HTTP + "://anytimesit.shop-test.example";
        sunionBackupUrl =  URL_PROTOCOL_HTTP + "://unionsit.shop.example";
        clientCode = "425";
        mobileBaseUrl = "http://cprexg.m.shop-test.example";

        luckmanUrl="http://luckmanpre.shop-test.example";
        imageUrl = "http://uimgsit.shop-test.example/";
        // Reassigned to the same "search_hot_dy" value as every other environment. This is the
        // last step, so all sit assignments are done once it runs.
        hotSearchTag = "search_hot_dy";
    }
}
