/*
 * Holds a static token that starts empty and has only a getter here.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.session;

public class SessionToken {
    private static String token = "";

    public static String getToken() {
        return token;
    }
}
