package com.mivaro.mobile.newlogin.ui;

/**
 * 上次用联合登录（微信、QQ、支付宝、易付宝）登录过，或装有易购App时打开的登录页：即登录页，第三方登录入口可用
 */
public class UnionLastActivity extends LoginNewActivity {

    @Override
    public String getPageStatisticsName() {
        return "联合登录";
    }
}
