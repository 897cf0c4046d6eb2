package com.mivaro.mobile.paysdk.kernel.config;

import com.mivaro.mobile.paysdk.kernel.utils.PublicKeyConstants;

/**
 * 支付内核各环境（prd、pre、prexg、sit、dev）的服务地址与公钥. 收银台、充值、转账各自的配置类继承它，
 * 在 setEnvironment 中先取得这里的地址再补充自己的.
 */
public class EnvironmentUrls {

    private static EnvironmentUrls instance;

    /** 收银台服务根地址 */
    public String baseUrl;
    public String serviceBaseUrl;
    /** 账户（激活、补全信息）服务根地址 */
    public String payBaseUrl;
    public String payServiceBaseUrl;
    /** 配置中心 */
    public String mgmtUrl;
    /** 联合登录 */
    public String loginUrl;
    public String cookieDomain;

    /** H5 页面 */
    public String realAuthUrl;
    public String defaultRealAuthUrl;
    public String identityPhotoUrl;
    public String fundUnFreezeUrl;
    public String modBindMobileUrl;
    public String retrievePayPwdUrl;
    public String protocolUrl;
    public String noSmsUrl;
    public String noSmsTipUrl;
    public String noSmsProtocolUrl;
    public String smsPageUrl;

    /** H5 流程结束时跳转的地址，由客户端拦截 */
    public String authStatusSuccessUrl = "https://www.vendor.example/paysdk/authstatus/success.htm";
    public String h5SuccessUrl = "https://www.vendor.example/paysdk/h5/success.htm";
    public String realnameSuccessUrl = "https://www.vendor.example/paysdk/realname/success.htm";
    public String debitCreditLayout = "https://www.vendor.example/paysdk/debitcredit/success.htm";

    /** 加密公钥：keyPartOne 加密上送数据，keyPartTwo 安全键盘，keyPartThree 加密随机密钥 */
    public String keyPartOne;
    public String keyPartTwo;
    public String keyPartThree;
    /** 服务端 SM2 公钥；未配置时为空 */
    public String rsaModulus = "";

    protected EnvironmentUrls() {
    }

    public static synchronized EnvironmentUrls getInstance() {
        if (instance == null) {
            instance = new EnvironmentUrls();
            instance.setEnvironment(KernelConfig.getEnvironment());
        }
        return instance;
    }

    /**
     * 未知环境按 prd 处理.
     */
    public void setEnvironment(String environment) {
        String payHost;
        String cashierHost;
        String mgmtHost;
        String passportHost;
        boolean prd = false;
        if ("pre".equalsIgnoreCase(environment)) {
            payHost = "https://mpaypre.vendor-test.example/";
            cashierHost = "https://paysdkpre.vendor-test.example/";
            mgmtHost = "https://mgmtpre.vendor-test.example/";
            passportHost = "https://passportpre.vendor-test.example/";
        } else if ("prexg".equalsIgnoreCase(environment)) {
            payHost = "https://mpayprexg.vendor-test.example/";
            cashierHost = "https://paysdkprexg.vendor-test.example/";
            mgmtHost = "https://mgmtprexg.vendor-test.example/";
            passportHost = "https://passportprexg.vendor-test.example/";
        } else if ("sit".equalsIgnoreCase(environment) || "dev".equalsIgnoreCase(environment)) {
            payHost = "https://mpaysit.vendor-test.example/";
            cashierHost = "https://paysdksit.vendor-test.example/";
            mgmtHost = "https://mgmtsit.vendor-test.example/";
            passportHost = "https://passportsit.vendor-test.example/";
        } else {
            payHost = "https://mpay.vendor.example/";
            cashierHost = "https://paysdk.vendor.example/";
            mgmtHost = "https://mgmt.vendor.example/";
            passportHost = "https://passport.vendor.example/";
            prd = true;
        }

        baseUrl = cashierHost + "epps-cashier/";
        serviceBaseUrl = baseUrl;
        payBaseUrl = payHost + "epwm/";
        payServiceBaseUrl = payHost + "epps-pwms/";
        mgmtUrl = mgmtHost + "epps-mgmt/";
        loginUrl = passportHost + "ids/trustLogin";
        cookieDomain = prd ? ".vendor.example" : ".vendor-test.example";

        realAuthUrl = payBaseUrl + "identity/toIdentityVerification.htm?source=3&backUrl=" + authStatusSuccessUrl;
        defaultRealAuthUrl = payBaseUrl + "identity/authResult.htm";
        identityPhotoUrl = payBaseUrl + "identity/toIdentityPhoto.htm?backUrl=" + h5SuccessUrl;
        fundUnFreezeUrl = payBaseUrl + "unfreeze/toFundUnfreeze.htm?backUrl=" + h5SuccessUrl;
        modBindMobileUrl = payBaseUrl + "mobile/toModifyBindMobile.htm?backUrl=" + h5SuccessUrl;
        retrievePayPwdUrl = payBaseUrl + "payPwd/toRetrievePayPwd.htm?backUrl=" + h5SuccessUrl;
        protocolUrl = baseUrl + "protocol/singleClickPay.htm";
        noSmsUrl = baseUrl + "protocol/noSms.htm";
        noSmsTipUrl = baseUrl + "protocol/noSmsTip.htm";
        noSmsProtocolUrl = baseUrl + "protocol/noSmsProtocol.htm";
        smsPageUrl = baseUrl + "protocol/smsPage.htm";

        if (prd) {
            keyPartOne = PublicKeyConstants.getPublicKey1();
            keyPartTwo = PublicKeyConstants.getPublicKey2();
            keyPartThree = PublicKeyConstants.getPublicKey3();
        } else {
            keyPartOne = PublicKeyConstants.getPublicKey4();
            keyPartTwo = PublicKeyConstants.getPublicKey5();
            keyPartThree = PublicKeyConstants.getPublicKey6();
        }
    }
}
