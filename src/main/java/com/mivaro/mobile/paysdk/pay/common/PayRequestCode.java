/*
 * Shared mutable request code starting at 1001; resetRequestCode sets 100.
 */
package com.mivaro.mobile.paysdk.pay.common;

public class PayRequestCode {

    public static int requestCode = 1001;

    public static void resetRequestCode() {
        requestCode = 100;
    }

}
