/*
 * Turns payment error codes from the fast-pay flow into dialogs, toasts or SDK exits. Both entry
 * methods first return when the fragment or the activity held by a soft reference has been
 * cleared, then branch on pcode. Password codes offer a retry through the registered
 * PayErrorHandlerInterface or a password reset, and several codes end the SDK with a fixed result
 * code. For any other code, handleError closes the activity and reports ABORT to SNFastPayManager,
 * while handleErrorAction passes the message to SDKUtils and lets the caller decide whether to
 * finish. Each dialog is built in a Bundle through CustomDialog2 setters and shown on the
 * fragment's FragmentManager.
 */
package com.mivaro.mobile.paysdk.pay.fastpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.SNPay;
import com.mivaro.mobile.paysdk.pay.common.RootActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.SDKUtils;
import com.mivaro.mobile.paysdk.pay.fastpay.ui.FastPayActivity;

import java.lang.ref.SoftReference;

public class CashierFastPayErrorHandler {

    /**
     * Callback run when the user picks the retry button of a password-error dialog.
     */
    public interface PayErrorHandlerInterface {

        public void onRetry();
    }

    /**
     * Soft references let the fragment and activity be collected while this handler still exists,
     * so both entry methods check them for null first.
     */
    private SoftReference<Fragment> fragmentRef;
    private SoftReference<RootActivity> activityRef;
    /**
     * Optional. With no listener set, the retry button only dismisses its dialog.
     */
    private PayErrorHandlerInterface payErrorListener;

    public CashierFastPayErrorHandler(Fragment fragment, RootActivity rootActivity) {
        super();
        activityRef = new SoftReference<>(rootActivity);
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * 忘记密码处理
     */
    private void resetPayPassword() {
        // The activity is read again when the reset starts and may be null if it has been
        // collected. On SUCCESS a FastPayActivity is told through markPendingSwitch. Other results
        // and other activity types change nothing.
        new RetrievePayPwdManager().verifyPayPwd((Activity) activityRef.get(), new PayPwdSdkHelper.SNPayPwdListener() {

            @Override
            public void onPwdResult(KernelConfig.CashierResult result) {
                switch (result) {
                    case SUCCESS:// 改密成功
                        // instanceof is false for null, so a collected activity simply skips the
                        // mark.
                        if (activityRef.get() instanceof FastPayActivity) {
                            ((FastPayActivity) activityRef.get()).markPendingSwitch();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setPayErrorListener(PayErrorHandlerInterface payError) {
        payErrorListener = payError;
    }

    /**
     * Codes are compared as literal.equals(pcode), so a null pcode matches no branch and reaches
     * the default path, which finishes the activity and reports ABORT.
     */
    public void handleError(String pcode, String pmessage) {
        // Returns silently when either reference is cleared, because the dialogs need the
        // fragment's FragmentManager and the default branch needs the activity.
        if (activityRef.get() == null || fragmentRef.get() == null) {
            return;
        }
        // Retry/forget dialog. The left button dismisses it and calls onRetry, and the right
        // button dismisses it and starts the password reset. isCancelable is not set here, unlike
        // the next branch.
        if ("0214".equals(pcode) || "0216".equals(pcode)) {
            Bundle dialogArguments = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_retry);
            CustomDialog2.setRightBtnText(dialogArguments, R.string.paysdk_forget_pwd);
            CustomDialog2.setContent(dialogArguments, pmessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    if (payErrorListener != null) {
                        payErrorListener.onRetry();
                    }
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 忘记密码处理
                    CustomDialog2.dismissDialog();
                    resetPayPassword();
                }
            });
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
        } else if ("0215".equals(pcode) || "0217".equals(pcode)) {
            // Cancel/change dialog, made non-cancelable so the user must choose. Cancel exits the
            // SDK with ABORT, and the other button starts the password reset.
            Bundle dialogArguments = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(dialogArguments, R.string.paysdk_locked_pwd);
            CustomDialog2.setContent(dialogArguments, pmessage);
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
                    // 改密处理
                    CustomDialog2.dismissDialog();
                    resetPayPassword();
                }
            });
            dialogArguments.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
        } else if ("0206".equals(pcode)) {
            // Non-cancelable dialog with one button, which exits with ABORT.
            Bundle dialogArguments = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArguments, pmessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            dialogArguments.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
        } else if ("0220".equals(pcode)) {
            // Single-button exit with ABORT, like the branch above, but isCancelable is not set.
            Bundle dialogArguments = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_front_back);
            CustomDialog2.setContent(dialogArguments, pmessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ABORT);
                }
            });
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
        } else if ("A9001".equals(pcode) || "A9002".equals(pcode) || "A9009".equals(pcode)) {
            Bundle dialogArguments = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArguments, pmessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SDKUtils.exitSDK(SNPay.PayResultCode.FAILURE);
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
        } else if ("0218".equals(pcode)) {
            ToastUtil.showMessage(pmessage);
        } else if ("0234".equals(pcode)) {
            // Non-cancelable dialog that exits with SUCCESS. The 0235 and 0236 branch below is
            // built the same way but exits with ERROR.
            Bundle dialogArguments = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArguments, pmessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.SUCCESS);
                }
            });
            dialogArguments.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
        } else if ("0235".equals(pcode) || "0236".equals(pcode)) {
            Bundle dialogArguments = new Bundle();
            CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_confrim);
            CustomDialog2.setContent(dialogArguments, pmessage);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog2.dismissDialog();
                    SDKUtils.exitSDK(SNPay.PayResultCode.ERROR);
                }
            });
            dialogArguments.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
        } else {
            // 默认处理关闭
            activityRef.get().finish();
            // 支付取消
            SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
        }
    }

    /**
     * A switch on a String throws NullPointerException for null, so pcode must be non-null here,
     * unlike in handleError. The 0214–0217 cases repeat the dialogs of handleError, and only the
     * default path differs.
     */
    public void handleErrorAction(String pcode, String pmessage, boolean isInProcess, boolean isFinishAction) {
        if (activityRef.get() == null || fragmentRef.get() == null) {
            return;
        }
        switch (pcode) {
            case "0996":
                // dialogArguments is declared in this first case, and a switch body is one scope,
                // so the later cases assign to it instead of declaring it again.
                Bundle dialogArguments = new Bundle();
                // Non-cancelable single-button dialog that exits with CONTINUE_PAY_TIMEOUT.
                dialogArguments.putBoolean("isCancelable", false);
                CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_front_back);
                CustomDialog2.setContent(dialogArguments, pmessage);
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        SDKUtils.exitSDK(SNPay.PayResultCode.CONTINUE_PAY_TIMEOUT);
                    }
                });
                CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
                break;
            case "0214":
            case "0216":
                dialogArguments = new Bundle();
                CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_retry);
                CustomDialog2.setRightBtnText(dialogArguments, R.string.paysdk_forget_pwd);
                CustomDialog2.setContent(dialogArguments, pmessage);
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog2.dismissDialog();
                        if (payErrorListener != null) {
                            payErrorListener.onRetry();
                        }
                    }
                });
                CustomDialog2.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 忘记密码处理
                        CustomDialog2.dismissDialog();
                        resetPayPassword();
                    }
                });
                CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
                break;
            case "0215":
            case "0217":
                dialogArguments = new Bundle();
                CustomDialog2.setLeftBtnText(dialogArguments, R.string.paysdk_cancel);
                CustomDialog2.setRightBtnText(dialogArguments, R.string.paysdk_locked_pwd);
                CustomDialog2.setContent(dialogArguments, pmessage);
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
                        // 改密处理
                        CustomDialog2.dismissDialog();
                        resetPayPassword();
                    }
                });
                dialogArguments.putBoolean("isCancelable", false);
                CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), dialogArguments);
                break;
            default:
                // Example: with isFinishAction true and isInProcess false, ABORT is reported
                // through onPayFinished and the activity finishes. With isFinishAction false and
                // isInProcess true, handleSingleClickError(pmessage, true) runs and the activity
                // stays open.
                if (isFinishAction) {
                    if (isInProcess) {
                        SDKUtils.handleSingleClickError(pmessage, true);
                    } else {
                        SNFastPayManager.getInstance().onPayFinished(KernelConfig.CashierResult.ABORT, null);
                    }
                    activityRef.get().finish();
                } else {
                    SDKUtils.handleSingleClickError(pmessage, isInProcess);
                }
                break;
        }
    }
}
