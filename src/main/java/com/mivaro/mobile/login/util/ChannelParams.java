package com.mivaro.mobile.login.util;

/**
 * 注册与绑定请求带的渠道参数，由宿主按需设置；未设置的字段不随请求发送（createChannel未设置时用默认渠道）
 */
public class ChannelParams {

    public static String createChannel;

    public static String custSource;

    public static String store;

    public static String branch;

    private ChannelParams() {
    }
}
