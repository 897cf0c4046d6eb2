/*
 * Drives FastPaySimpleDialog for one-click payment. showSimpleDialog opens it with a fixed status
 * bundle. The other methods forward to whatever instance FastPaySimpleDialog.getInstance returns
 * and do nothing when it is null. The manager itself keeps no dialog reference; it is a lazily
 * created shared instance.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.service;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.fastpay.versiontwo.SingleClickPaySuccessInfo;
import com.mivaro.mobile.paysdk.pay.common.FastPaySimpleDialog;

/**
 * describe:一键支付管理器
 */
public class SingleClickPayManager {
    private static SingleClickPayManager instance;

    /**
     * Creates the instance on first use, with no locking.
     */
    public static SingleClickPayManager getInstance() {
        if (instance == null) {
            instance = new SingleClickPayManager();
        }
        return instance;
    }

    public void showSimpleDialog(FragmentManager fragmentManager) {
        Bundle bundle = new Bundle();
        bundle.putString("payStatus", "0");
        bundle.putString("simpleStatus", "一键付");
        bundle.putString("simpleContent", "智能风控支付保障中");
        // Opened as non-cancelable, so closing it goes through dismissDialog or the dialog's own
        // handling.
        bundle.putBoolean("isCancelable", false);
        FastPaySimpleDialog.showDialog(fragmentManager, bundle);
    }

    public void showSuccess(SingleClickPaySuccessInfo successInfo) {
        // Does nothing when getInstance returns null. The same guard is repeated in every
        // forwarding method.
        if (FastPaySimpleDialog.getInstance() != null) {
            FastPaySimpleDialog.getInstance().showSuccess(successInfo);
        }
    }

    public void showTips(String message) {
        if (FastPaySimpleDialog.getInstance() != null) {
            FastPaySimpleDialog.getInstance().showTips(message);
        }
    }

    public void dismissDialog() {
        if (FastPaySimpleDialog.getInstance() != null) {
            FastPaySimpleDialog.getInstance().dismissDialog();
        }
    }

    public void showFailure(String error) {
        if (FastPaySimpleDialog.getInstance() != null) {
            FastPaySimpleDialog.getInstance().showFailure(error);
        }
    }

    public void showProcessing(String processingTitle) {
        if (FastPaySimpleDialog.getInstance() != null) {
            FastPaySimpleDialog.getInstance().showProcessing("");
        }
    }
}
