/*
 * Plain holder of three public string URL fields, with no logic or validation.
 */
package com.mivaro.mobile.microshop.home.bean;

/**
 * 描述：小程序信息
 *
 */
public class AppletInfoBean {
    public String shortShopUrl;
    public String shopUrl;
    public String wehChatSunCodeUrl;
}
