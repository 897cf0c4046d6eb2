/*
 * Channels an SDK caller can identify as, each with a numeric code and a display label.
 */
package com.mivaro.mobile.transfersdk.pay.config;

public enum PayChannel {
    EPA(1, "示例钱包"),
    SNEG(2, "示例商城"),
    SNTV(3, "示例TV"),
    SNHL(4, "示例互联"),
    SNSL(5, "示例商旅"),
    SNTK(6, "示例推客");

    private int code;
    private String label;

    PayChannel(int code, String label) {
        this.code = code;
        this.label = label;
    }

}
