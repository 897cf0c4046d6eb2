/*
 * Supplies the app id as a fixed string literal through a static getter.
 */
package com.mivaro.mobile.microshop.common;

public class Constants2 {
    private static boolean initialized = false;

    public static void init() {
    }
    
    public static String getAppId() {
    	return "YOUR_APP_ID";
    }
}
