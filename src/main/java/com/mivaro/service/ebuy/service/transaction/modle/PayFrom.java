/*
 * Names the place a payment was started from. get turns a constant's exact name into that
 * constant, and falls back to DEFAULT for unknown, differently cased or null strings.
 */
package com.mivaro.service.ebuy.service.transaction.modle;

public enum PayFrom {

    CART2, CART3, ORDER, ORDER_DETAIL, MYEBUY, PAY_COMPLETE, WAP,

    PINGO, //拼购支付

    DEFAULT;

    public static PayFrom get(String payFromStr) {

        for (PayFrom payFrom : PayFrom.values()) {
            if (payFrom.name().equals(payFromStr)) {
                return payFrom;
            }
        }

        return DEFAULT;
    }
}
