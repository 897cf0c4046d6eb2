/*
 * Holds one static string, initially empty, readable only through getValue.
 */
package com.mivaro.mobile.transfersdk.pay.common.holder;

public class StringHolder {
    private static String value = "";

    public static String getValue() {
        return value;
    }
}
