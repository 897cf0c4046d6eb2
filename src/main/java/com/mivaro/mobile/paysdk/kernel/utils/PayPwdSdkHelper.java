/*
 * Opens the H5 flow for recovering the payment password through SNPayH5Manager, using the
 * environment's retrieve-password URL. The resulting CashierResult is handed back through
 * SNPayPwdListener.
 */
package com.mivaro.mobile.paysdk.kernel.utils;

import android.app.Activity;

import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.EnvironmentUrls;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

/**
 * 支付密码管理
 */
public class PayPwdSdkHelper {

    public interface SNPayPwdListener {
        void onPwdResult(KernelConfig.CashierResult cashierResult);
    }

    /**
     * 忘记支付密码
     */
    public static void openPayPassword(Activity activity, final SNPayPwdListener sNPayOpenPwdListener) {
        // The listener is called directly, without a null check, when the H5 business flow reports
        // back.
        SNPayH5Manager.getInstance().openPwd(activity, EnvironmentUrls.getInstance().retrievePayPwdUrl, new SNPayH5Manager.H5BusinessListener() {

            @Override
            public void onResult(KernelConfig.CashierResult cashierResult) {
                sNPayOpenPwdListener.onPwdResult(cashierResult);
            }

        });
    }

    /**
     * 忘记支付密码
     */
    public static void openPayPasswordWithH5(Activity activity, final SNPayPwdListener sNPayOpenPwdListener) {
        // Makes the same call as openPayPassword, so both entry points behave identically.
        SNPayH5Manager.getInstance().openPwd(activity, EnvironmentUrls.getInstance().retrievePayPwdUrl, new SNPayH5Manager.H5BusinessListener() {
            @Override
            public void onResult(KernelConfig.CashierResult cashierResult) {
                sNPayOpenPwdListener.onPwdResult(cashierResult);
            }
        });
    }
}
