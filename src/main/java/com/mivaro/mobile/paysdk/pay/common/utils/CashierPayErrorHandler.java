/*
 * Turns a failed cashier payment's response code and tip text into the reaction the user sees: a
 * toast, a one-button dialog that closes the SDK with a chosen result, or a two-button dialog
 * offering cancel or another payment method. The handler keeps soft references to the hosting
 * activity and the cashier fragment. Each of the three public entry points does nothing once
 * either reference has been cleared. Dialogs are built by filling a Bundle through CustomDialog2's
 * static setters, registering click listeners and then calling showDialog on the fragment's
 * manager. Call setErrorCode before handlePayError so the switch-payment button passes the
 * intended code.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.CashierPrepareActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.fastpay.SNFastPayManager;

import java.lang.ref.SoftReference;

/**
 * 支付失败统一处理
 */
public class CashierPayErrorHandler {
    /**
     * Soft references let the activity and fragment be reclaimed while a dialog is pending, so
     * every use reads them again instead of keeping the objects.
     */
    private SoftReference<BaseActivity> activityRef;
    private SoftReference<BaseFragment> cashierRef;
    /**
     * The switch-payment button hands this code to SDKUtils.startNewPayEntry; it stays 0 unless
     * setErrorCode is called.
     */
    private int errorCode;

    /**
     * The fragment comes first and the activity second, the reverse of the field order.
     */
    public CashierPayErrorHandler(BaseFragment cashierFragment, BaseActivity activity) {
        activityRef = new SoftReference<>(activity);
        cashierRef = new SoftReference<>(cashierFragment);
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Picks a reaction by exact string match on responseCode, testing the branches top to bottom;
     * a null code matches none of the literals and lands in the final else, where it is treated
     * like an empty code.
     */
    public void handlePayError(String responseCode, final String tipsInfo) {
        if (activityRef.get() == null || cashierRef.get() == null) {
            return;
        }
        // These three codes only toast the server tip and leave the payment screen as it is.
        if ("0218".equals(responseCode) || "0219".equals(responseCode) ||
                "1798".equals(responseCode)) {
            ToastUtil.showMessage(tipsInfo);
        } else if ("0206".equals(responseCode)) {
            // This dialog has a single confirm button that dismisses it and leaves the SDK with
            // ABORT.
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            dialogArgs.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else if ("0220".equals(responseCode)) {
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            // Unlike the other dialog branches, this confirm button only dismisses the dialog, so
            // the user stays in the cashier.
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else if ("A9001".equals(responseCode) || "A9002".equals(responseCode)
                || "A9009".equals(responseCode)) {
            // Same single-button layout, but here the SDK is exited with FAILURE before the dialog
            // is dismissed.
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else if ("0234".equals(responseCode)) {
            // For this code, closing the dialog reports SUCCESS to the SDK caller.
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            });
            dialogArgs.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else if ("0235".equals(responseCode) || "0236".equals(responseCode)) {
            // Both codes close the SDK with ERROR once confirmed.
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                }
            });
            dialogArgs.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else {
            // Fallback for every other code. An empty tipsInfo is replaced by the generic failure
            // text, with the code appended when there is one. For example, an empty tip with code
            // 0301 gives the failure text followed by (0301).
            String tip = tipsInfo;
            if (TextUtils.isEmpty(tipsInfo)) {
                if (!TextUtils.isEmpty(responseCode)) {
                    tip = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip) + "(" + responseCode + ")";
                } else {
                    tip = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
                }
            }
            // cTip, the text actually shown, falls back to the plain failure string only when both
            // the response code and the computed tip are empty.
            String cTip = tip;
            if (TextUtils.isEmpty(responseCode) && TextUtils.isEmpty(tip)) {
                cTip = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
            }

            Bundle dialogArgs = new Bundle();
            // Cancel exits with ABORT, while the right button lets the user choose another payment
            // method.
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(dialogArgs, R.string.paysdk_select_other_payment);
            CustomDialog2.setContent(dialogArgs, cTip);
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
                    // Restarts payment entry with the stored errorCode, then finishes the current
                    // activity. The activity is read from the soft reference at click time, not
                    // when the dialog was built.
                    SDKUtils.startNewPayEntry((FragmentActivity) activityRef.get(), errorCode);
                    activityRef.get().finish();
                }
            });
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        }
    }

    /**
     * Variant for screens with an SMS code field. 0218/0219 become a retry dialog instead of a
     * toast, 1798 gets no special case, and unknown codes close the SDK with FAILURE instead of
     * offering another payment method.
     */
    public void handlePayErrorWithInput(String responseCode, final String tipsInfo, final EditText mSmsCode) {
        if (activityRef.get() == null || cashierRef.get() == null) {
            return;
        }
        if ("0218".equals(responseCode) || "0219".equals(responseCode)) {
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(dialogArgs, R.string.paysdk_retry);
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
                    // Retry keeps the SDK open and only empties the SMS field so a fresh code can
                    // be typed.
                    CustomDialog2.dismissDialog();
                    mSmsCode.setText("");//清空输入框
                }
            });
            dialogArgs.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else if ("0206".equals(responseCode)) {
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            dialogArgs.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else if ("A9001".equals(responseCode) || "A9002".equals(responseCode)
                || "A9009".equals(responseCode)) {
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else if ("0234".equals(responseCode)) {
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            });
            dialogArgs.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else if ("0235".equals(responseCode) || "0236".equals(responseCode)) {
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                }
            });
            dialogArgs.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        } else {
            Bundle dialogArgs = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArgs, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArgs, tipsInfo);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                }
            });
            dialogArgs.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(cashierRef.get().getFragmentManager(), dialogArgs);
        }
    }

    /**
     * Fast-pay flow: 0218/0219 only toast, and every other code, null included, returns to the
     * cashier preparation screen and reports ABORT to SNFastPayManager.
     */
    public void handleFastPayError(String responseCode, String tipsInfo) {
        if (activityRef.get() == null || cashierRef.get() == null) {
            return;
        }
        if ("0218".equals(responseCode) || "0219".equals(responseCode)) {
            ToastUtil.showMessage(tipsInfo);
        } else {
            Intent cashierPrepare = new Intent(activityRef.get(), CashierPrepareActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities stacked above an existing
            // CashierPrepareActivity in the task instead of piling a new copy on top.
            cashierPrepare.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityRef.get().startActivity(cashierPrepare);
            // The fast-pay manager is notified after the activity start is requested, with no
            // extra result data.
            SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
        }
    }

    public interface PayErrorHandlerInterface {
    }


}
