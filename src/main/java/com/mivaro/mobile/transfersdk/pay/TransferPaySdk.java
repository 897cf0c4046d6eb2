/*
 * Stores the host Application statically and passes it, and an HTTP cookie store, on to
 * PayKernelApplication. initialize records the application before handing it to the kernel.
 */
package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;

import org.apache.http.client.CookieStore;

public class TransferPaySdk {

    private static android.app.Application application;

    public static void initialize(android.app.Application app) {
        application = app;
        PayKernelApplication.init(application);
    }

    public static void setCookieStore(CookieStore cookieStore) {
        PayKernelApplication.setCookies(cookieStore);
    }

}
