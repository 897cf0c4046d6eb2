/*
 * Holds one static string for the whole process, exposed through a read-only getter.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

public class CachedValueHolder {
    private static String value;

    public static String getValue() {
        return value;
    }
}
