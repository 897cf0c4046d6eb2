/*
 * Keeps the host Application and cookie store for the SDK and forwards both to the kernel layer.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Application;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

import org.apache.http.client.CookieStore;

public class CashierApplication {
    private static Application application;
    private static CookieStore cookieStore = null;

    public static Application getApplication() {
        return application;
    }

    /**
     * 设置上下文
     *
     * @param app 上下文
     */
    public static void init(Application app) {
        application = app;
        PayKernelApplication.init(application);
        // A zero activity count means no SDK screen is counted as open, so any leftover session
        // state in SNPay and SNPayAssist is released; otherwise only the current count is
        // reported.
        if (StackEmptyCheck.isStackEmpty()) {
            AnalyticsHelper.reportError("CashierApplication", "reset");
            EpaLog.debug("CashierApplication", "reset");
            SNPay.getInstance().release();
            SNPayAssist.getInstance().cancel();
        } else {
            AnalyticsHelper.reportError("CashierApplication", "setmContext:" + ActivityStack.getInstance().getActivityCount());
            EpaLog.debug("CashierApplication", "setmContext:" + ActivityStack.getInstance().getActivityCount());
        }
    }

    /**
     * Stored locally for getCookieStore and also passed on to PayKernelApplication.
     */
    public static void setCookieStore(CookieStore cookieStore) {
        CashierApplication.cookieStore = cookieStore;
        PayKernelApplication.setCookies(cookieStore);
    }

    public static CookieStore getCookieStore() {
        return CashierApplication.cookieStore;
    }
}
