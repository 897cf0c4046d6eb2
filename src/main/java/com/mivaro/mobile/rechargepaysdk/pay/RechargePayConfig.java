/*
 * Keeps the host Application and the cookie store in static fields and forwards each one to
 * PayKernelApplication as soon as it is set: the Application through init and the cookie store
 * through setCookies. Each setter works on its own, so the two can be called separately.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import android.app.Application;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;

import org.apache.http.client.CookieStore;

/**
 * description : 支付sdk配置类
 */
public class RechargePayConfig {

    private static CookieStore cookieStore;

    private static Application application;

    /**
     * 设置application
     */
    public static void setApplication(Application application) {
        RechargePayConfig.application = application;
        PayKernelApplication.init(application);
    }

    /**
     * 设置cookie
     */
    public static void setCookieStore(CookieStore cookieStore) {
        RechargePayConfig.cookieStore = cookieStore;
        PayKernelApplication.setCookies(cookieStore);
    }


}
