/*
 * Holds three mutable static values shared process-wide by code that references them.
 */
package com.mivaro.mobile.microshop.utils;

public class GlobalConfig2 {

    public static String cachedToken = null;

    public static int launchCount = 0;

    public static int statusCode = 777;
}
