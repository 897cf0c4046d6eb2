/*
 * getAppId returns the same constant string on every call; init does nothing, and initialized is
 * never read or written.
 */
package com.mivaro.mobile.base.identity;

public class AppIdentity {
    private static boolean initialized;

    public static void init() {
    }

    public static String getAppId() {
        return "00000000-0000-0000-0000-000000000000";
    }
}
