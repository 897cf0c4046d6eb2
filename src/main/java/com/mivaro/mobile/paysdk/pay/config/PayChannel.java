/*
 * Lists the payment channels, each with a fixed numeric code from 1 to 6 and a display name that
 * only the constructor sets.
 */
package com.mivaro.mobile.paysdk.pay.config;

/**
 * 支付渠道
 *
 */
public enum PayChannel {
    EPA(1, "示例钱包"),
    SNEG(2, "示例商城"),
    SNTV(3, "示例电视"),
    SNHL(4, "示例通信"),
    SNSL(5, "示例差旅"),
    SNTK(6, "示例推广");

    private int code;
    private String displayName;

    PayChannel(int code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }
}
