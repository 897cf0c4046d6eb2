/*
 * Sends one entrust-pay request described by a Bundle and turns the raw reply into a SUCCESS or
 * FAILURE result for the caller. requestDelegate reads url, secFieldName and secFieldValue, each
 * defaulting to an empty string, and posts them through EntrustPayApi; the anonymous
 * NetDataListener maps the response.
 */
package com.mivaro.mobile.paysdk.kernel;

import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.businessdelegate.request.EntrustPayApi;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.utils.AnalyticsHelper;
import com.mivaro.mobile.paysdk.kernel.utils.net.NetDataListener;

public class SNBusinessSignManager {
    private static SNBusinessSignManager instance;

    public interface BusinessDelegateListener {
        void onResult(KernelConfig.CashierResult cashierResult, String str);
    }

    public static synchronized SNBusinessSignManager getInstance() {
        SNBusinessSignManager sNBusinessSignManager;
        // The static synchronized method already holds this class lock, so the block re-enters the
        // same monitor.
        synchronized (SNBusinessSignManager.class) {
            if (instance == null) {
                instance = new SNBusinessSignManager();
            }
            sNBusinessSignManager = instance;
        }
        return sNBusinessSignManager;
    }

    public void requestDelegate(final Bundle bundle, final BusinessDelegateListener businessDelegateListener) {
        EntrustPayApi entrustPayApi = new EntrustPayApi();
        entrustPayApi.postSingleParam(bundle.getString("url", ""), bundle.getString("secFieldName", ""), bundle.getString("secFieldValue", ""), new NetDataListener<String>() {
            @Override
            public void onResponse2(String str) {
                // With no listener the response is dropped and no analytics report is made. Any
                // non-null reply, even an empty one, is reported with the url and secFieldValue
                // and then passed on as SUCCESS. A null reply gives FAILURE with a null string.
                if (businessDelegateListener != null) {
                    if (str != null) {
                        AnalyticsHelper.reportErrorDetail("商业委托回调", bundle.getString("url", ""), bundle.getString("secFieldValue", ""), str);
                        businessDelegateListener.onResult(KernelConfig.CashierResult.SUCCESS, str);
                        return;
                    }
                    businessDelegateListener.onResult(KernelConfig.CashierResult.FAILURE, str);
                }
            }
        });
    }
}
