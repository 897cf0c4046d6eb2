/*
 * Lists six pay channels, each pairing a numeric code from 1 to 6 with a display label.
 */
package com.mivaro.mobile.rechargepaysdk.pay.config;

public enum PayChannel {
    EPA(1, "示例支付"),
    SNEG(2, "示例商城"),
    SNTV(3, "示例电视"),
    SNHL(4, "示例通信"),
    SNSL(5, "示例出行"),
    SNTK(6, "示例推广");

    private int code;
    private String label;

    PayChannel(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
