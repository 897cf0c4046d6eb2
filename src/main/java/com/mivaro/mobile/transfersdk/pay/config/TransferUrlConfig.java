/*
 * Singleton of page URLs for each environment. setEnvironment builds identityUrl and categoryUrl
 * by appending a back URL to the base URL for the chosen environment. The constructor takes the
 * environment from TransferConfig at class load.
 */
package com.mivaro.mobile.transfersdk.pay.config;

import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;

public final class TransferUrlConfig extends EnvironmentUrls {

    /**
     * Created during class initialization, so the constructor sees whatever environment
     * TransferConfig holds at that moment.
     */
    private static TransferUrlConfig instance = new TransferUrlConfig();
    /**
     * Empty until setEnvironment matches a known name. An unknown name leaves both composed URLs
     * as they were before the call.
     */
    public String identityUrl = "";
    public String identityUrlSit = "https://mpaysit.payment-test.example/epwm/identity/toIdentityVerification.htm?source=3&backUrl=";
    public String identityUrlPre = "https://mpaypre.payment-test.example/epwm/identity/toIdentityVerification.htm?source=3&backUrl=";
    public String identityUrlPreXg = "https://mpayprexg.payment-test.example/epwm/identity/toIdentityVerification.htm?source=3&backUrl=";
    public String identityUrlPrd = "https://mpay.payment.example/epwm/identity/toIdentityVerification.htm?source=3&backUrl=";

    /**
     * Appended after categoryUrl's "backUrl=" to serve as its back URL.
     */
    public String successUrl = "https://www.payment.example/paysdk/shift/success.htm";
    public String categoryUrl = "";
    public String categoryUrlSit = "https://mpaysit.payment-test.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String categoryUrlPre = "https://mpaypre.payment-test.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String categoryUrlPreXg = "https://mpayprexg.payment-test.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String categoryUrlPrd = "https://mpay.payment.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";

    private TransferUrlConfig() {
        setEnvironment(TransferConfig.getInstance().getEnvironment());
    }

    public static TransferUrlConfig getInstance() {
        return instance;
    }

    @Override
    public void setEnvironment(String environment) {
        // Calling super first means whatever it changes is already in place when
        // authStatusSuccessUrl is read below.
        super.setEnvironment(environment);
        if ("prd".equals(environment)) {
            // Each base ends in "backUrl=", so the appended URL becomes that parameter's value;
            // "prd" gives identityUrlPrd followed by authStatusSuccessUrl, and categoryUrlPrd
            // followed by successUrl.
            identityUrl = identityUrlPrd + authStatusSuccessUrl;
            categoryUrl = categoryUrlPrd + successUrl;
        } else if ("pre".equals(environment)) {
            identityUrl = identityUrlPre + authStatusSuccessUrl;
            categoryUrl = categoryUrlPre + successUrl;
        } else if ("prexg".equals(environment)) {
            identityUrl = identityUrlPreXg + authStatusSuccessUrl;
            categoryUrl = categoryUrlPreXg + successUrl;
        } else if ("sit".equals(environment)) {
            identityUrl = identityUrlSit + authStatusSuccessUrl;
            categoryUrl = categoryUrlSit + successUrl;
        }
    }
}
