/*
 * Opens the H5 verification page through SNPayH5Manager and maps its CashierResult onto three
 * callbacks. The instance is created lazily under the class lock, and the constructor is private.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.service;

import android.app.Activity;
import android.os.Bundle;

import com.mivaro.mobile.paysdk.kernel.SNPayH5Manager;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;

/**
 * describe:打开H5开通验证页面并回调结果
 */
public class SNRxfVerifyOpenManager {

    private static SNRxfVerifyOpenManager instance;

    private SNRxfVerifyOpenManager() {
    }

    public static synchronized SNRxfVerifyOpenManager getInstance() {
        if (instance == null) {
            instance = new SNRxfVerifyOpenManager();
        }
        return instance;
    }

    public void openVerifyPage(Activity activity, String params, final CallBackListener listener) {
        SNPayH5Manager.getInstance().openRxfOpen(activity, params, new SNPayH5Manager.H5BusinessListener() {
            @Override
            public void onResult(KernelConfig.CashierResult cashierResult) {
                // SUCCESS calls onSuccess and GOBACK calls onGoBack. Every other result calls
                // onFail. Each callback receives a new empty Bundle.
                switch (cashierResult) {
                    case SUCCESS:
                        listener.onSuccess(new Bundle());
                        break;
                    case GOBACK:
                        listener.onGoBack(new Bundle());
                        break;
                    default:
                        listener.onFail(new Bundle());
                        break;
                }
            }
        });
    }

    /**
     * In this class, all three methods receive an empty Bundle.
     */
    public interface CallBackListener {

        void onSuccess(Bundle result);

        void onFail(Bundle error);

        void onGoBack(Bundle error);
    }

}
