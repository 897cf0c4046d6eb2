/*
 * Turns a failed payment's error code into the matching reaction on the cashier screen, usually a
 * CustomDialog2 whose buttons retry through the listener, start password retrieval, restart
 * fingerprint signing, open another payment method, or end the SDK with a result code.
 * showPayError serves the regular cashier and showLoanPayError the installment cashier, and both
 * route their forgot-password and reset buttons into retryPayPassword. The screen's activity and
 * fragment are held through soft references, and the response bean given to the chosen constructor
 * supplies order ids or the simple-password flag. setErrorListener and setPayMode should be called
 * before an error is shown, because the button listeners read those fields when clicked.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdNetDataHelper;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.BaseSheetFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.channel.SheetPayMainFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.c.dense.FingerprintPayFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.loanpay.CashierLoanResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.LoanPayEnterActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEntryActivity;
import com.mivaro.mobile.paysdk.pay.common.view.LoadingDialog2;

import java.lang.ref.SoftReference;

/**
 * 支付失败处理类
 */
public class CashierNewPayErrorHandler {

    /**
     * Set only by the regular-cashier constructor; retryPayPassword needs it non-null to show the
     * loading dialog and to start any retrieval, since it supplies the pay order id and merchant
     * order ids.
     */
    private CashierResponseInfoBean responseInfo;
    /**
     * Set only by the loan constructor; showLoanPayError's 1629 and 1630 paths read getSimplePass
     * from it, so those paths need the handler built with this constructor.
     */
    private CashierLoanResponseInfoBean loanResponseInfo;
    /**
     * get() may return null once the referent is cleared; both show methods check this on entry,
     * but the click listeners read the reference again later, when it may have changed.
     */
    private SoftReference<PayBaseSheetActivity> activityRef;
    private SoftReference<BaseSheetFragment> fragmentRef;
    /**
     * Optional; when it is null the retry button only closes the dialog.
     */
    private PayErrorHandlerInterface errorListener;
    //当前支付模式
    private int payMode;

    /**
     * Regular-cashier constructor; loanResponseInfo stays null on this path.
     */
    public CashierNewPayErrorHandler(BaseSheetFragment fragment, PayBaseSheetActivity activity, CashierResponseInfoBean info) {
        activityRef = new SoftReference<>(activity);
        fragmentRef = new SoftReference<>(fragment);
        responseInfo = info;
    }

    /**
     * Installment constructor; responseInfo stays null, so retryPayPassword's started-SDK path
     * then shows no loading dialog and starts no retrieval.
     */
    public CashierNewPayErrorHandler(BaseSheetFragment fragment, PayBaseSheetActivity activity, CashierLoanResponseInfoBean info) {
        activityRef = new SoftReference<>(activity);
        fragmentRef = new SoftReference<>(fragment);
        loanResponseInfo = info;
    }

    /**
     * Implemented by the caller to run the payment again; it is invoked only from the retry button
     * of the wrong-password dialog, after that dialog is dismissed.
     */
    public interface PayErrorHandlerInterface{
        /**
         * 重试回调
         */
        void onRetry();
    }

    /**
     * Read only by showPayError's fallback branch when the other-payment button opens the new
     * entry; it stays 0 if never set.
     */
    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setErrorListener(PayErrorHandlerInterface errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * 支付交易 错误弹框
     */
    public void showPayError(final String errorCode, String errorMessage, final String accountId) {
        //前置条件
        if (activityRef.get() == null || fragmentRef.get() == null) {
            // Every branch below needs the fragment's FragmentManager or the activity, so if
            // either reference has been cleared the error is dropped without any dialog or toast.
            return;
        }

        // 密码错误
        if ("0214".equals(errorCode) || "0216".equals(errorCode)) {
            // For 0214 and 0216 the retry button calls onRetry, and the forget button passes the
            // code on to retryPayPassword, which picks mobile retrieval for 0214 and pay-password
            // retrieval for 0216.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle,R.string.paysdk_retry);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_forget_pwd);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //重试
                    if(errorListener != null) {
                        errorListener.onRetry();
                    }
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //忘记密码
                    retryPayPassword(errorCode);
                }
            });
            // No isCancelable key is put in this bundle, unlike the lock, exit and fingerprint
            // dialogs below.
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(),bundle);
        }
        // 密码锁定
        else if ("0215".equals(errorCode) || "0217".equals(errorCode)) {
            // 0215 and 0217 reuse retryPayPassword with the same split: 0215 takes the mobile
            // route, 0217 the pay-password route; the cancel button ends the SDK with ABORT.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_locked_pwd);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //取消
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //去重置
                    retryPayPassword(errorCode);
                }
            });
            // The isCancelable key is set to false here, so this dialog is built the same way as
            // the other dialogs that end the SDK.
            bundle.putBoolean("isCancelable",false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(),bundle);
        }
        // 您已取消支付
        else if ("0206".equals(errorCode)) {
            // Only a confirm button, which closes the cashier with ABORT.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle,errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //关闭收银台
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            bundle.putBoolean("isCancelable",false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(),bundle);
        }
        else if ("0220".equals(errorCode)) {
            // The confirm button only dismisses; the SDK is not exited and the cashier stays as it
            // was.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        }
        // 支付报错
        else if ("A9001".equals(errorCode) || "A9002".equals(errorCode) ||  "A9009".equals(errorCode)) {
            // These three codes exit with FAILURE, and here exitSDK is called before
            // dismissDialog, the reverse of the other branches.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭收银台
                    SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    CustomDialog2.dismissDialog();
                }
            });

            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        }
        else if ("0218".equals(errorCode)) {
            // 0218 shows only a toast: no dialog is opened and the SDK keeps running.
            ToastUtil.showMessage(errorMessage);
        } else if("0234".equals(errorCode)){
            // 0234 is handled here, yet its confirm button ends the SDK with SUCCESS rather than a
            // failure code.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //关闭收银台
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            });
            bundle.putBoolean("isCancelable",false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(),bundle);
        }else if("0235".equals(errorCode) || "0236".equals(errorCode)){
            // 0235 and 0236 end the SDK with ERROR after confirmation.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //关闭收银台
                    SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                }
            });
            bundle.putBoolean("isCancelable",false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(),bundle);
        }else if("1629".equals(errorCode) || "1630".equals(errorCode)){
            Bundle bundle = new Bundle();
            //指纹支付
            if("1630".equals(errorCode)){
                // 1630 shows no dialog: it stores accountId in PayKernelApplication and restarts
                // signing directly, but only when the fragment is a SheetPayMainFragment; for any
                // other fragment nothing visible happens.
                PayKernelApplication.setAccountId(accountId);
                if (fragmentRef.get() instanceof SheetPayMainFragment) {
                    ((SheetPayMainFragment)fragmentRef.get()).startSignFlow(false);
                }
            }else{
                // 1629 asks first; cancel exits with ABORT and the other button restarts signing
                // with false, as 1630 does at once.
                CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
                CustomDialog2.setRightBtnText(bundle, R.string.paysdk_fingerprint_topwd_text);
                CustomDialog2.setContent(bundle, errorMessage);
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
                        // The fragment is read again at click time; dismissing and startSignFlow
                        // both happen only when it is still a SheetPayMainFragment, so otherwise
                        // the dialog stays open.
                        if (fragmentRef.get() instanceof SheetPayMainFragment) {
                            CustomDialog2.dismissDialog();
                            ((SheetPayMainFragment)fragmentRef.get()).startSignFlow(false);
                        }
                    }
                });
                bundle.putBoolean("isCancelable",false);
                CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(),bundle);
            }
        }else {
            // Builds a default message when none was given, appending the code in brackets; for
            // example an empty message with code 9999 becomes the failed-payment tip followed by
            // "(9999)", and with an empty code just the tip.
            if(TextUtils.isEmpty(errorMessage)) {
                if(!TextUtils.isEmpty(errorCode)) {
                    errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip) + "(" + errorCode + ")";
                } else {
                    errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
                }
            }
            if(TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMessage)) {
                errorMessage = PayResourceUtils.getString3(R.string.paysdk2_pay_failed_tip);
            }
            Bundle bundle = new Bundle();
            // The fallback dialog offers cancel, which exits with ABORT, and a button for choosing
            // another payment method.
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //关闭收银台
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });

            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_select_other_payment);
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is read again from its soft reference at click time and handed,
                    // with payMode, to startNewPayEntry.
                    CustomDialog2.dismissDialog();
                    //跳转到新版收银台
                    SDKUtils.startNewPayEntry((FragmentActivity) activityRef.get(), payMode);
                }
            });
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        }
    }

    /**
     * 分期付收银台专用
     */
    public void showLoanPayError(final String errorCode, String errorMessage, final String accountId) {
        //前置条件
        if (activityRef.get() == null || fragmentRef.get() == null) {
            // Same entry check as showPayError; a cleared activity or fragment drops the error.
            return;
        }

        // 密码错误
        if ("0214".equals(errorCode) || "0216".equals(errorCode)) {
            // Same wrong-password dialog as the regular cashier; with the loan constructor
            // responseInfo is null, so the forget button takes effect only in retryPayPassword's
            // branch for an SDK that has not started.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle,R.string.paysdk_retry);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_forget_pwd);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //重试
                    if(errorListener != null) {
                        errorListener.onRetry();
                    }
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //忘记密码
                    retryPayPassword(errorCode);
                }
            });
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        }
        // 密码锁定
        else if ("0215".equals(errorCode) || "0217".equals(errorCode)) {
            // Lock dialog identical to showPayError's; cancel exits with ABORT and reset goes to
            // retryPayPassword.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_locked_pwd);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //取消
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //去重置
                    retryPayPassword(errorCode);
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        } else if ("0234".equals(errorCode)) {
            // As in showPayError, 0234 ends the SDK with SUCCESS after confirmation.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    //关闭收银台
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            });
            bundle.putBoolean("isCancelable",false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(),bundle);
        }else if("1629".equals(errorCode) || "1630".equals(errorCode)){
            Bundle bundle = new Bundle();
            //指纹支付
            if("1630".equals(errorCode)){
                // 1630 stores accountId and switches straight to the password fragment; this needs
                // the fragment to be a FingerprintPayFragment, its host activity to be a
                // LoanPayEnterActivity, and loanResponseInfo to be set.
                PayKernelApplication.setAccountId(accountId);
                if (fragmentRef.get() instanceof FingerprintPayFragment) {
                    ((LoanPayEnterActivity)fragmentRef.get().getActivity()).showPasswordFragment(loanResponseInfo.getSimplePass());
                }
            }else{
                // 1629 asks first; cancel exits with ABORT, and the other button opens the same
                // password fragment as 1630.
                CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
                CustomDialog2.setRightBtnText(bundle, R.string.paysdk_fingerprint_topwd_text);
                CustomDialog2.setContent(bundle, errorMessage);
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
                        // Here the dialog is dismissed before the fragment type check, so it
                        // always closes, even when the password fragment is not opened.
                        CustomDialog2.dismissDialog();
                        if(fragmentRef.get() instanceof FingerprintPayFragment) {
                            ((LoanPayEnterActivity)fragmentRef.get().getActivity()).showPasswordFragment(loanResponseInfo.getSimplePass());
                        }
                    }
                });
                bundle.putBoolean("isCancelable",false);
                CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(),bundle);
            }
        }else {
            // Every code not matched above ends here, including codes such as 0206, 0218, 0220,
            // 0235 and A9001 that showPayError treats separately; unlike showPayError no default
            // message is built, and confirm exits with FAILURE.
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭收银台
                    SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    CustomDialog2.dismissDialog();
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        }
    }

    /**
     * Starts password recovery for the four password codes; which flow runs depends on whether the
     * SDK is started and which constructor built the handler.
     */
    private void retryPayPassword(String errorCode) {
        // In the started-SDK path, retrieval runs only with responseInfo and uses its order info;
        // otherwise the pay password is verified and the host activity is told on success.
        if(SNPay.getInstance().isSdkStarted()) {
            if(responseInfo != null) {
                // Shown only when a retrieval is about to start; the LoadingDismissListener passed
                // to the manager closes it again.
                LoadingDialog2.getInstance().showWithDefaults(activityRef.get(), null);
            }
            RetrievePayPwdManager pwdManager = new RetrievePayPwdManager();
            // 0214 and 0215 go to mobile-based retrieval and every other code to pay-password
            // retrieval; for example a reset tap on a 0217 dialog reaches startRetrieveByPayPwd.
            if("0214".equals(errorCode) || "0215".equals(errorCode)) {
                if(responseInfo != null) {
                    pwdManager.startRetrieveByMobilePwd(activityRef.get(), responseInfo.getOrderInfo().getPayOrderId(), responseInfo.getOrderInfo().getMerchantOrderIds(), new RetrievePayPwdNetDataHelper.LoadingDismissListener() {
                        @Override
                        public void onDismiss() {
                            LoadingDialog2.getInstance().dismiss();
                        }
                    });
                }
            } else {
                if(responseInfo != null) {
                    pwdManager.startRetrieveByPayPwd(activityRef.get(), responseInfo.getOrderInfo().getPayOrderId(), responseInfo.getOrderInfo().getMerchantOrderIds(), new RetrievePayPwdNetDataHelper.LoadingDismissListener() {
                        @Override
                        public void onDismiss() {
                            LoadingDialog2.getInstance().dismiss();
                        }
                    });
                }
            }
        } else {
            // The activity is cast to Activity and handed to verifyPayPwd; the result arrives
            // later through onPwdResult.
            RetrievePayPwdManager manager = new RetrievePayPwdManager();
            // 根据活动类型灵活选择调用的activity
            manager.verifyPayPwd((Activity) activityRef.get(), new PayPwdSdkHelper.SNPayPwdListener() {
                @Override
                public void onPwdResult(KernelConfig.CashierResult result) {
                    // Only SUCCESS is handled; any other result leaves the screen unchanged.
                    switch (result) {
                        case SUCCESS:
                            // The activity is read again at result time and its type picks the
                            // follow-up: NewPayEntryActivity is told the phone password opened,
                            // LoanPayEnterActivity switches to the simple password, and any other
                            // type gets nothing.
                            if(activityRef.get() instanceof NewPayEntryActivity) {
                                ((NewPayEntryActivity)activityRef.get()).onPhonePwdOpened();
                            } else if(activityRef.get() instanceof LoanPayEnterActivity) {
                                ((LoanPayEnterActivity)activityRef.get()).switchToSimplePassword();
                            }
                            break;
                    }
                }
            });
        }
    }
}
