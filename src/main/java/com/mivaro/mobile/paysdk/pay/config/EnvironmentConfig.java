/*
 * Builds the web page addresses the SDK opens for each server environment. The singleton takes
 * CashierConfig's environment when this class is first loaded. setEnvironment then picks one host
 * family by a case-insensitive name and fills the mutable address fields, mostly by joining a page
 * prefix with the success page the visit should return to. Later environment changes only take
 * effect if setEnvironment is called on this instance again.
 */
package com.mivaro.mobile.paysdk.pay.config;

import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

/**
 * 环境差异信息配置类
 *
 */
public final class EnvironmentConfig extends EnvironmentUrls {

    /**
     * Built when the class loads; the field initializers run before the constructor body, so the
     * per-environment prefixes are already set when setEnvironment reads them.
     */
    private static EnvironmentConfig instance3 = new EnvironmentConfig();

    public String passportLoginUrl;

    public String epwmBaseUrl;

    public String registUrl;

    public String completeUserInfoUrl;

    public String identityVerifyUrl;

    /**
     * These three success pages are appended as the return address to registUrl,
     * completeUserInfoUrl and identityVerifyUrl.
     */
    public String registSuccessUrl = "https://www.vendor.example/paysdk/regist/success.html";

    public String activateSuccessUrl = "https://www.vendor.example/paysdk/activate/success.html";

    public String authSuccessUrl = "https://www.vendor.example/paysdk/auth/success.html";

    //身份认证
    public String registCallbackUrl = "";
    /**
     * Each environment's prefix ends with the backUrl parameter, so appending a return address
     * completes the query.
     */
    public String sitIdentityUrl = "https://mpaysit.vendor-test.example/epwm/identity/toIdentityVerification.htm?source=3&backUrl=";
    public String preIdentityUrl = "https://mpaypre.vendor-test.example/epwm/identity/toIdentityVerification.htm?source=3&backUrl=";
    public String prexgIdentityUrl = "https://mpayprexg.vendor-test.example/epwm/identity/toIdentityVerification.htm?source=3&backUrl=";
    public String prdIdentityUrl = "https://mpay.vendor.example/epwm/identity/toIdentityVerification.htm?source=3&backUrl=";
    public String authStatusSuccessUrl2 = "https://www.vendor.example/paysdk/authstatus/success.htm";
    //注册
    public String registStatusUrl = "";
    public String sitRegistUrl = "https://mpaysit.vendor-test.example/epwm/regist/doRegistInit.htm?onlyRegist=1&backUrl=";
    public String preRegistUrl = "https://mpaypre.vendor-test.example/epwm/regist/doRegistInit.htm?onlyRegist=1&backUrl=";
    public String prexgRegistUrl = "https://mpayprexg.vendor-test.example/epwm/regist/doRegistInit.htm?onlyRegist=1&backUrl=";
    public String prdRegistUrl = "https://mpay.vendor.example/epwm/regist/doRegistInit.htm?onlyRegist=1&backUrl=";
    //登录密码
    public String modifyPwdSuccessUrl = "https://www.vendor.example/paysdk/authstatus/success.htm";
    public String userAliasUrl = "";
    public String sitModifyPwdUrl = "https://mpaysit.vendor-test.example/epwm/modifyLoginPwd/index.htm?backUrl=";
    public String preModifyPwdUrl = "https://mpaypre.vendor-test.example/epwm/modifyLoginPwd/index.htm?backUrl=";
    public String prexgModifyPwdUrl = "https://mpayprexg.vendor-test.example/epwm/modifyLoginPwd/index.htm?backUrl=";
    public String prdModifyPwdUrl = "https://mpay.vendor.example/epwm/modifyLoginPwd/index.htm?backUrl=";
    //账户类别
    public String shiftSuccessUrl = "https://www.vendor.example/paysdk/shift/success.htm";
    public String shiftUrl = "";
    public String sitCategoryUrl = "https://mpaysit.vendor-test.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String preCategoryUrl = "https://mpaypre.vendor-test.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String prexgCategoryUrl = "https://mpayprexg.vendor-test.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";
    public String prdCategoryUrl = "https://mpay.vendor.example/epwm/category/doAccountCategoryInit.htm?terminalType=sdk&backUrl=";


    //身份认证页面（无回跳地址）
    public String identityBaseUrl = "";
    public String sitIdentityBaseUrl = "https://mpaysit.vendor-test.example/epwm/identity/toIdentityVerification.htm";
    public String preIdentityBaseUrl = "https://mpaypre.vendor-test.example/epwm/identity/toIdentityVerification.htm";
    public String prexgIdentityBaseUrl = "https://mpayprexg.vendor-test.example/epwm/identity/toIdentityVerification.htm";
    public String prdIdentityBaseUrl = "https://mpay.vendor.example/epwm/identity/toIdentityVerification.htm";

    private EnvironmentConfig() {
        setEnvironment(CashierConfig.getInstance().getEnvironment());
    }

    public static EnvironmentConfig getInstance2() {
        return instance3;
    }

    @Override
    public void setEnvironment(String environment) {
        // The superclass is updated first, then this class's own fields.
        super.setEnvironment(environment);
        // The name match ignores case, so "PRD" also selects this branch.
        if ("prd".equalsIgnoreCase(environment)) {
            passportLoginUrl = "https://passport.vendor.example/ids/trustLogin";
            epwmBaseUrl = "https://mpay.vendor.example/epwm/";
            registCallbackUrl = prdIdentityUrl + authStatusSuccessUrl;
            registStatusUrl = prdRegistUrl + authStatusSuccessUrl2;
            // "#/userAlias" comes after the return address, so it ends the whole string.
            userAliasUrl = prdModifyPwdUrl + modifyPwdSuccessUrl + "#/userAlias";
            shiftUrl = prdCategoryUrl + shiftSuccessUrl;
            identityBaseUrl = prdIdentityBaseUrl;
        } else if ("pre".equalsIgnoreCase(environment)) {
            passportLoginUrl = "https://passportpre.vendor-test.example/ids/trustLogin";
            epwmBaseUrl = "https://mpaypre.vendor-test.example/epwm/";
            registCallbackUrl = preIdentityUrl + authStatusSuccessUrl;
            registStatusUrl = preRegistUrl + authStatusSuccessUrl2;
            userAliasUrl = preModifyPwdUrl + modifyPwdSuccessUrl + "#/userAlias";
            shiftUrl = preCategoryUrl + shiftSuccessUrl;
            identityBaseUrl = preIdentityBaseUrl;
        } else if ("prexg".equalsIgnoreCase(environment)) {
            passportLoginUrl = "https://passportprexg.vendor-test.example/ids/trustLogin";
            epwmBaseUrl = "https://mpayprexg.vendor-test.example/epwm/";
            registCallbackUrl = prexgIdentityUrl + authStatusSuccessUrl;
            registStatusUrl = prexgRegistUrl + authStatusSuccessUrl2;
            userAliasUrl = prexgModifyPwdUrl + modifyPwdSuccessUrl + "#/userAlias";
            shiftUrl = prexgCategoryUrl + shiftSuccessUrl;
            identityBaseUrl = prexgIdentityBaseUrl;
        } else if ("sit".equalsIgnoreCase(environment)) {
            passportLoginUrl = "https://passportsit.vendor-test.example/ids/trustLogin";
            epwmBaseUrl = "https://mpaysit.vendor-test.example/epwm/";
            registCallbackUrl = sitIdentityUrl + authStatusSuccessUrl;
            registStatusUrl = sitRegistUrl + authStatusSuccessUrl2;
            userAliasUrl = sitModifyPwdUrl + modifyPwdSuccessUrl + "#/userAlias";
            shiftUrl = sitCategoryUrl + shiftSuccessUrl;
            identityBaseUrl = sitIdentityBaseUrl;
        } else if ("dev".equalsIgnoreCase(environment)) {
            // dev reuses the sit hosts but leaves registCallbackUrl, registStatusUrl,
            // userAliasUrl, shiftUrl and identityBaseUrl at their previous values, which are empty
            // on the first call.
            passportLoginUrl = "https://passportsit.vendor-test.example/ids/trustLogin";
            epwmBaseUrl = "https://mpaysit.vendor-test.example/epwm/";
        } else {
            // An unknown name falls back to the production hosts and identity page and leaves the
            // other composed addresses unchanged.
            EpaLog.debug("environment  check it");
            passportLoginUrl = "https://passport.vendor.example/ids/trustLogin";
            epwmBaseUrl = "https://mpay.vendor.example/epwm/";
            identityBaseUrl = prdIdentityBaseUrl;
        }
        // Computed after whichever branch ran, from the epwmBaseUrl it chose. For "sit", registUrl
        // becomes the sit base, then the registration page path, then registSuccessUrl.
        registUrl = epwmBaseUrl + "regist/doRegistInit.htm?backUrl=" + registSuccessUrl;
        completeUserInfoUrl = epwmBaseUrl + "complete/doCompleteUserInfoInit.htm?backUrl=" + activateSuccessUrl;
        identityVerifyUrl = epwmBaseUrl + "identity/toIdentityVerification.htm?backUrl=" + authSuccessUrl;
    }
}
