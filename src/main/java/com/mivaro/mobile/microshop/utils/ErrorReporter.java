package com.mivaro.mobile.microshop.utils;

/**
 * Business error reports of BusiExceptionUtil, under the name the address and shop pages use.
 */
public class ErrorReporter extends BusiExceptionUtil {

    public static void reportError(Class page, String errCode, String busiCode, String busiType) {
        reportBusiExceptionForClass(page, errCode, busiCode, busiType);
    }
}
