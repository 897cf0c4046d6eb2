/*
 * Maps response codes from the single-click payment flow to a reaction. The possible reactions are
 * reopening SingleClickPayEnteryActivity, a dialog for password retry or recovery, a toast, a
 * timeout dialog, or a hand-off to SDKUtils or SNFastPayManager. The handler keeps a soft
 * reference to the hosting activity, plus the cashier response bean that is sent as an intent
 * extra whenever the entry activity is reopened. The retry button delegates to an optional
 * listener set through setErrorHandlerListener. The recovery buttons go through verifyPassword,
 * which on success switches the entry activity to simple-password mode.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.SingleClickPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

import java.lang.ref.SoftReference;

/**
 * 闪电付错误码处理
 */
public class CashierSingleClickPayErrorHandler {
    /**
     * showErrorDialog returns early once this is cleared, but the button callbacks read it again
     * when clicked.
     */
    private SoftReference<FragmentActivity> activityRef;
    /**
     * This listener is optional; without it the retry button only dismisses its dialog.
     */
    private SingleClickPayErrorHandlerInterface errorHandlerListener;

    /**
     * This stays null with the single-argument constructor, so the reopened entry activity then
     * gets a null cashierBean extra.
     */
    private CashierResponseInfoBean cashierBean;

    public CashierSingleClickPayErrorHandler(FragmentActivity activity, CashierResponseInfoBean cashierBean) {
        activityRef = new SoftReference<>(activity);
        this.cashierBean = cashierBean;
    }

    /**
     * Starts the pay-password check. Only a SUCCESS result does anything, and only when the
     * current activity is a SingleClickPayEnteryActivity, which is told to switch to
     * simple-password entry. Other results are ignored here.
     */
    private void verifyPassword() {
        RetrievePayPwdManager retrievePwd = new RetrievePayPwdManager();
        retrievePwd.verifyPayPwd((Activity) activityRef.get(), new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult cashierResult) {
                switch (cashierResult) {
                    case SUCCESS:
                        if (activityRef.get() instanceof SingleClickPayEnteryActivity) {
                            ((SingleClickPayEnteryActivity) activityRef.get()).switchToSimplePassword();
                        }
                        break;
                }
            }
        });
    }

    /**
     * responseCode must not be null, because a Java switch on a null String throws
     * NullPointerException. Dialogs go on the manager the caller passes in, not one taken from the
     * activity.
     */
    public void showErrorDialog(final FragmentManager manager, String accountId, String responseCode, final String tipsInfo,
                                final boolean isPreEbuy, final boolean payToVerify) {
        if (activityRef.get() == null) {
            return;
        }
        switch (responseCode) {
            case "1629":
            case "1630":
                // 1629 and 1630 share a case. 1630 records the account id and reopens the entry
                // activity at once. 1629 first shows a dialog whose right button does the same
                // reopening without setting the account id.
                if ("1630".equals(responseCode)) {
                    PayKernelApplication.setAccountId(accountId);
                    Intent entery = new Intent(activityRef.get(), SingleClickPayEnteryActivity.class);
                    entery.putExtra("cashierBean", cashierBean);
                    entery.putExtra("cashierBean", cashierBean);
                    entery.putExtra("isPreEbuy", isPreEbuy);
                    entery.putExtra("payToVerify", payToVerify);
                    activityRef.get().startActivity(entery);
                    // Finishing after startActivity replaces the current screen with the new entry
                    // activity.
                    activityRef.get().finish();
                } else {
                    Bundle dialogArgs = new Bundle();
                    CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_cancel);
                    CustomDialog2.setRightBtnText(dialogArgs, R.string.paysdk_fingerprint_topwd_text);
                    CustomDialog2.setContent(dialogArgs, tipsInfo);
                    CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                            SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                        }
                    });
                    CustomDialog2.setRightClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomDialog2.dismissDialog();
                            Intent entery = new Intent(activityRef.get(), SingleClickPayEnteryActivity.class);

                            entery.putExtra("cashierBean", cashierBean);
                            entery.putExtra("isPreEbuy", isPreEbuy);
                            entery.putExtra("payToVerify", payToVerify);
                            activityRef.get().startActivity(entery);
                            activityRef.get().finish();
                        }
                    });
                    dialogArgs.putBoolean("isCancelable", false);
                    CustomDialog2.showDialog(manager, dialogArgs);
                }
                break;
            case "0214":
            case "0216":
                // Retry hands control back to the caller through onRetry, and forgot-password runs
                // verifyPassword; this dialog sets no isCancelable flag.
                Bundle dialogArgs = new Bundle();
                CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_retry);
                CustomDialog2.setRightBtnText(dialogArgs, R.string.paysdk_forget_pwd);
                CustomDialog2.setContent(dialogArgs, tipsInfo);
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        if (errorHandlerListener != null) {
                            errorHandlerListener.onRetry();
                        }
                    }
                });
                CustomDialog2.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        verifyPassword();
                    }
                });
                CustomDialog2.showDialog(manager, dialogArgs);
                break;
            case "0215":
            case "0217":
                // dialogArgs was declared in the 0214/0216 case. All cases of a Java switch share
                // one scope, so later cases can use the name, but they must assign a new Bundle
                // because that earlier initialiser does not run on their path.
                dialogArgs = new Bundle();
                CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_cancel);
                CustomDialog2.setRightBtnText(dialogArgs, R.string.paysdk_locked_pwd);
                CustomDialog2.setContent(dialogArgs, tipsInfo);
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                    }
                });
                CustomDialog2.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        verifyPassword();
                    }
                });
                dialogArgs.putBoolean("isCancelable", false);
                CustomDialog2.showDialog(manager, dialogArgs);
                break;
            case "0218":
            case "0219":
                ToastUtil.showMessage(tipsInfo);
                break;
            case "0996":
                // A single back button that closes the SDK with CONTINUE_PAY_TIMEOUT.
                dialogArgs = new Bundle();
                dialogArgs.putBoolean("isCancelable", false);
                CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_front_back);
                CustomDialog2.setContent(dialogArgs, tipsInfo);
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_TIMEOUT);
                    }
                });
                CustomDialog2.showDialog(manager, dialogArgs);
                break;
            default:
                // When payToVerify is set, a pre-ebuy payment calls handleSingleClickError with
                // true and any other payment tells fast pay ABORT. The activity is then finished
                // unless it is CashierPrepareActivity. Without payToVerify the tip goes straight
                // to SDKUtils with isPreEbuy and the activity stays open.
                if (payToVerify) {
                    if (isPreEbuy) {
                        SDKUtils.handleSingleClickError(tipsInfo, true);
                    } else {
                        SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
                    }
                    if (!(activityRef.get() instanceof CashierPrepareActivity)) {
                        activityRef.get().finish();
                    }
                } else {
                    SDKUtils.handleSingleClickError(tipsInfo, isPreEbuy);
                }
                break;
        }
    }

    public void setErrorHandlerListener(SingleClickPayErrorHandlerInterface listener) {
        errorHandlerListener = listener;
    }

    public CashierSingleClickPayErrorHandler(FragmentActivity activity) {
        activityRef = new SoftReference<>(activity);
    }

    /**
     * The caller implements this to rerun the payment when the retry button of a 0214/0216 dialog
     * is pressed.
     */
    public interface SingleClickPayErrorHandlerInterface {
        void onRetry();
    }

}
