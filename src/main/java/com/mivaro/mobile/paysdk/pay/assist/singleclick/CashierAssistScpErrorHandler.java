/*
 * Turns the error code from a single-click authentication step into a dialog or a direct action,
 * such as a retry, a password check, closing fingerprint, or moving the fingerprint-open fragment
 * on. It holds the activity and fragment through soft references, and handleError does nothing if
 * either has been cleared. The retry button calls back through the AuthErrorHandlerInterface given
 * to setAuthErrorHandler. A successful password check only flags PayAssistScpEnterActivity, which
 * switches fragments on its next onResume.
 */
package com.mivaro.mobile.paysdk.pay.assist.singleclick;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.config.KernelConfig;
import com.mivaro.mobile.paysdk.kernel.password.manager.RetrievePayPwdManager;
import com.mivaro.mobile.paysdk.kernel.utils.PayPwdSdkHelper;
import com.mivaro.mobile.paysdk.kernel.view.CustomDialog2;
import com.mivaro.mobile.paysdk.pay.R;
import com.mivaro.mobile.paysdk.pay.assist.singleclick.opensc.FingerprintOpenFragment;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayResourceUtils;

import java.lang.ref.SoftReference;

public class CashierAssistScpErrorHandler {

    /**
     * Held softly so they can be cleared, so every use calls get() again instead of keeping a
     * strong copy.
     */
    private SoftReference<BaseActivity> activityRef;
    /**
     * Optional; while it is null, the retry button only dismisses the dialog.
     */
    private AuthErrorHandlerInterface authErrorHandler;
    private SoftReference<BaseFragment> fragmentRef;

    /**
     * Run when the user taps retry on the dialog for codes 0214 and 0216.
     */
    public interface AuthErrorHandlerInterface {
        void onRetry();
    }

    public CashierAssistScpErrorHandler(BaseFragment fragment, BaseActivity activity) {
        activityRef = new SoftReference<>(activity);
        fragmentRef = new SoftReference<>(fragment);
    }

    /**
     * Opens the kernel pay-password check over the current activity; only a SUCCESS result acts,
     * and it only marks a pending switch that PayAssistScpEnterActivity carries out when it
     * resumes after the check closes.
     */
    private void showPasswordDialog() {
        new RetrievePayPwdManager().verifyPayPwd((Activity) activityRef.get(), new PayPwdSdkHelper.SNPayPwdListener() {
            @Override
            public void onPwdResult(KernelConfig.CashierResult cashierResult) {
                // Every result other than SUCCESS falls into default and is ignored.
                switch (cashierResult) {
                    default:
                        break;
                    case SUCCESS:
                        if (activityRef.get() instanceof PayAssistScpEnterActivity) {
                            ((PayAssistScpEnterActivity) activityRef.get()).requestFragmentSwitch();
                        }
                        break;
                }
            }
        });
    }

    public void setAuthErrorHandler(AuthErrorHandlerInterface handler) {
        authErrorHandler = handler;
    }

    /**
     * The code picks the dialog, message becomes its text, and accountId is used only for code
     * 1630.
     */
    public void handleError(String code, String message, String accountId) {
        if (activityRef.get() == null || fragmentRef.get() == null) {
            return;
        }
        // Retry or forget-password dialog; no isCancelable flag is set here, unlike the other
        // branches.
        if ("0214".equals(code) || "0216".equals(code)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_retry);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_forget_pwd);
            CustomDialog2.setContent(bundle, message);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    if (authErrorHandler != null) {
                        authErrorHandler.onRetry();
                    }
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    showPasswordDialog();
                }
            });
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        } else if ("0215".equals(code) || "0217".equals(code)) {
            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
            CustomDialog2.setRightBtnText(bundle, R.string.paysdk_locked_pwd);
            CustomDialog2.setContent(bundle, message);
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                }
            });
            CustomDialog2.setRightClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    showPasswordDialog();
                }
            });
            // A false flag is meant to keep the user from dismissing the dialog without choosing a
            // button.
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        } else if ("1629".equals(code) || "1630".equals(code)) {
            // Code 1630 shows nothing: it stores the account id in PayKernelApplication and moves
            // the fingerprint fragment straight to its next step.
            if ("1630".equals(code)) {
                PayKernelApplication.setAccountId(accountId);
                if (fragmentRef.get() instanceof FingerprintOpenFragment) {
                    ((FingerprintOpenFragment) fragmentRef.get()).proceedToNextStep();
                }
            } else {
                // Code 1629 asks the user to choose: cancel turns fingerprint off, and the right
                // button continues to the next step.
                Bundle bundle = new Bundle();
                CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_cancel);
                CustomDialog2.setRightBtnText(bundle, R.string.paysdk_fingerprint_topwd_text);
                CustomDialog2.setContent(bundle, message);
                CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog2.dismissDialog();
                        if (fragmentRef.get() instanceof FingerprintOpenFragment) {
                            ((FingerprintOpenFragment) fragmentRef.get()).closeFingerprint();
                        }
                    }
                });
                CustomDialog2.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CustomDialog2.dismissDialog();
                        if (fragmentRef.get() instanceof FingerprintOpenFragment) {
                            ((FingerprintOpenFragment) fragmentRef.get()).proceedToNextStep();
                        }
                    }
                });
                bundle.putBoolean("isCancelable", false);
                CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
            }
        } else {
            // Fallback text: the server message wins; if it is empty, the generic tip is used with
            // the code appended, so code "abc" gives the tip followed by "(abc)".
            String errorMessage = message;
            if (TextUtils.isEmpty(errorMessage)) {
                if (!TextUtils.isEmpty(code)) {
                    errorMessage = PayResourceUtils.getString3(R.string.paysdk2_auth_failed_tip) + "(" + code + ")";
                } else {
                    errorMessage = PayResourceUtils.getString3(R.string.paysdk2_auth_failed_tip);
                }
            }

            if (TextUtils.isEmpty(code) && TextUtils.isEmpty(message)) {
                errorMessage = PayResourceUtils.getString3(R.string.paysdk2_auth_failed_tip);
            }

            Bundle bundle = new Bundle();
            CustomDialog2.setLeftBtnText(bundle, R.string.paysdk_confrim);
            CustomDialog2.setContent(bundle, errorMessage);
            // The single confirm button moves the fingerprint-open fragment on when that is the
            // current fragment; otherwise it only closes the dialog.
            CustomDialog2.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CustomDialog2.dismissDialog();
                    if (fragmentRef.get() instanceof FingerprintOpenFragment) {
                        ((FingerprintOpenFragment) fragmentRef.get()).proceedToNextStep();
                    }
                }
            });
            bundle.putBoolean("isCancelable", false);
            CustomDialog2.showDialog(fragmentRef.get().getFragmentManager(), bundle);
        }
    }
}
