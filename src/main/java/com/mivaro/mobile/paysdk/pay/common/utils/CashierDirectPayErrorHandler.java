/*
 * Turns payment error codes from the direct-pay flow into a reaction for the user. Most codes show
 * a CustomDialog2 whose buttons end the SDK with a chosen SNPay.PayResultCode; some instead show a
 * toast, start password verification, or switch from DirectPayPrepareActivity to
 * DirectPayEnteryActivity. handlePayError covers the full set of codes, including password-lock
 * and fingerprint codes, while showPayError handles a smaller set. The activity is held through a
 * SoftReference, so it can be collected, and both entry points return without doing anything once
 * it is gone. Forgot-password clicks are passed to the listener supplied through setErrorListener.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mivaro.mobile.paysdk.pay.cashierpay.DirectPayPrepareActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.DirectPayEnteryActivity;

import java.lang.ref.SoftReference;

public class CashierDirectPayErrorHandler {
    /**
     * Both entry points read this reference, as do the dialog click handlers and the password
     * callback that run later.
     */
    private SoftReference<FragmentActivity> activityRef ;
    private DirectPayErrorHandlerInterface errorListener;
    /**
     * Passed as the "cashierBean" extra whenever the flow switches to DirectPayEnteryActivity.
     */
    private CashierResponseInfoBean cashierBean;

    public CashierDirectPayErrorHandler(FragmentActivity activity, CashierResponseInfoBean cashierBean){
        this.activityRef = new SoftReference<>(activity);
        this.cashierBean = cashierBean;
    }

    /**
     * Codes are compared with String.equals on constants, so a null or unknown errorCode falls
     * through to the generic dialog at the end. epsDepositPayOrderId is used only by the "1630"
     * branch.
     */
    public void handlePayError(FragmentManager fragmentManager, String epsDepositPayOrderId, String errorCode, String errorMessage) {
        if(activityRef.get() == null) {
            return;
        }

        // Two-button dialog: the left handler dismisses it and calls onForgetPwd when a listener
        // is set, and the right handler runs verifyPassword. This dialog gets no isCancelable
        // flag.
        if("0214".equals(errorCode) || "0216".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_retry);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_forget_pwd);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    if(errorListener != null) {
                        errorListener.onForgetPwd();
                    }

                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    verifyPassword(errorCode);
                }
            });
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("0215".equals(errorCode)|| "0217".equals(errorCode)) {
            //密码锁定
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_locked_pwd);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    verifyPassword(errorCode);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("0206".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("0220".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_front_back);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("A9001".equals(errorCode) || "A9002".equals(errorCode)|| "A9009".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("0234".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("0235".equals(errorCode) ||"0236".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("1630".equals(errorCode)) {
            //直接跳转到收银台页面
            PayKernelApplication.setEpsDepositPayOrderId(epsDepositPayOrderId);
            // Only DirectPayPrepareActivity is replaced: DirectPayEnteryActivity is started with
            // cashierBean and the current activity is finished.
            if(activityRef.get() instanceof DirectPayPrepareActivity) {
                Intent intent = new Intent(activityRef.get(), DirectPayEnteryActivity.class);
                intent.putExtra("cashierBean", cashierBean);
                activityRef.get().startActivity(intent);
                activityRef.get().finish();
            }
        }else if("1629".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_fingerprint_topwd_text);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    if(activityRef.get() instanceof DirectPayPrepareActivity) {
                        Intent intent = new Intent(activityRef.get(), DirectPayEnteryActivity.class);
                        intent.putExtra("cashierBean", cashierBean);
                        activityRef.get().startActivity(intent);
                        activityRef.get().finish();
                    }
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else {
            // Builds a fallback message when none was given; for example, code "9999" with an
            // empty message becomes the pay-failed tip followed by "(9999)", and with no code
            // either it is the tip alone.
            if(TextUtils.isEmpty(errorMessage)){
                if(!TextUtils.isEmpty(errorCode)){
                    errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip)+"("+errorCode+")";
                }else{
                    errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
                }
            }
            if(TextUtils.isEmpty(errorCode)&& TextUtils.isEmpty(errorMessage)) {
                errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
            }
            Bundle bundle = new Bundle();
            // Generic dialog: its back button ends the SDK with ABORT, and isCancelable is set to
            // false.
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_front_back);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }
    }

    /**
     * Starts pay-password verification on the current activity. Only a SUCCESS result has an
     * effect: it switches DirectPayEnteryActivity to the simple password mode. All other results
     * are ignored.
     */
    private void verifyPassword(String errorCode) {
        RetrievePayPwdManager payPwdManager = new RetrievePayPwdManager();
        payPwdManager.verifyPayPwd(activityRef.get(), new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    case SUCCESS:
                        // instanceof is false for null, so the cast is skipped if the activity has
                        // been collected in the meantime.
                        if(activityRef.get()instanceof DirectPayEnteryActivity) {
                            ((DirectPayEnteryActivity)activityRef.get()).switchToSimplePassword();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Handles a smaller set of codes than handlePayError. Password-lock, "1630" and "1629" codes
     * are not matched here and get the generic dialog instead.
     */
    public void showPayError(FragmentManager fragmentManager, String errorCode, String errorMessage){
        if(activityRef.get() == null) {
            return;
        }
        if("0206".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            bundle.putBoolean("isCancelable",false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("0218".equals(errorCode) || "0219".equals(errorCode)|| "1798".equals(errorCode)) {
            // These codes only show a toast. The SDK is not ended, so the user stays on the
            // current screen.
            ToastUtil.showMessage(errorMessage);
        }else if("0220".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_front_back);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("A9001".equals(errorCode) || "A9002".equals(errorCode)|| "A9009".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("0234".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else if("0235".equals(errorCode)||"0236".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }else {
            // Same fallback message rule as in handlePayError: the pay-failed tip, with the code
            // in parentheses when there is one.
            if(TextUtils.isEmpty(errorMessage)){
                if(!TextUtils.isEmpty(errorCode)){
                    errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip)+"("+errorCode+")";
                }else{
                    errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
                }
            }
            if(TextUtils.isEmpty(errorCode)&& TextUtils.isEmpty(errorMessage)) {
                errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
            }
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_front_back);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentManager, bundle);
        }
    }

    /**
     * The listener is read when the button is clicked, not when the dialog is built, so it can be
     * set or replaced after the dialog is shown. A null listener means the click only dismisses
     * the dialog.
     */
    public void setErrorListener(DirectPayErrorHandlerInterface errorListener){
        this.errorListener = errorListener;
    }

    /**
     * Receives the forgot-password action from the "0214"/"0216" dialog in handlePayError.
     */
    public interface DirectPayErrorHandlerInterface{
        void onForgetPwd();
    }
}
