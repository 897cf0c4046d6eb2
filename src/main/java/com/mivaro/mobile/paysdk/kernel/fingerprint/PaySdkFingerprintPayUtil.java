/*
 * Runs fingerprint payment verification through an authenticator from the imported ifaa SDK and
 * turns its results into callbacks to the caller. showFpPayVerifyDialog shows the prompt dialog
 * and wires its password button and cancel to stop the authenticator. It then starts processing
 * the pay data with a VerifyCallback. On a failure result the callback re-opens the prompt while
 * combined misses stay under three; for other outcomes it shows a text-only dialog offering
 * password input. The singleton holds the miss counters, the last pay data and the cancelState and
 * verifyState fields, which the dialog listeners and the callback read and write across attempts.
 */
package com.mivaro.mobile.paysdk.kernel.fingerprint;

import android.app.Activity;
import android.view.View;

import com.ifaa.sdk.api.AuthenticatorManager;
import com.ifaa.sdk.auth.AuthenticatorCallback;
import com.ifaa.sdk.auth.IAuthenticator;
import com.ifaa.sdk.auth.message.AuthenticatorMessage;
import com.ifaa.sdk.auth.message.AuthenticatorResponse;
import com.mivaro.mobile.paysdk.kernel.PayKernelApplication;
import com.mivaro.mobile.paysdk.kernel.R;
import com.mivaro.mobile.paysdk.kernel.monitor.MonitorCache;
import com.mivaro.mobile.paysdk.kernel.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.kernel.utils.EpaLog;

/**
 * Description: 指纹支付工具类
 */
public class PaySdkFingerprintPayUtil {

    private final String tag = "PaySdkFingerprintPayUtil";

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static PaySdkFingerprintPayUtil instance = null;

    /**
     * Stays null when no application was available at construction; showFpPayVerifyDialog then
     * returns without showing anything.
     */
    private IAuthenticator authenticator;

    /**
     * Incremented by a no-match status in onStatus and summed with failedCount on a failure
     * result; reset when that sum reaches three, on lock, and on a no-match result.
     */
    public int noMatchCount = 0; // 没匹配次数
    /**
     * Incremented only on a failure result; it carries over a no-match result, which resets only
     * noMatchCount.
     */
    public int failedCount = 0; // 原生回调失败次数
    /**
     * Pay data of the latest request, kept so the retry after a failure result can resend it.
     */
    public String payData;

    /**
     * 取消标识（0未取消，1选择使用密码继续支付，2取消指纹支付页面）
     */
    private int cancelState = 0;
    /**
     * 校验指纹失败后停留在页面中的校验状态（0还未进行校验，1校验失败后的指纹输入页）
     */
    private int verifyState = 0;

    /**
     * The authenticator is created only when the application object exists, with fixed arguments
     * passed to the SDK factory.
     */
    private PaySdkFingerprintPayUtil() {

        if (null != PayKernelApplication.getApplication()) {
            //调用ifaa的sdk
            authenticator = AuthenticatorManager.create(PayKernelApplication.getApplication(), 1, "SUNING-yifubao");
        }
    }

    /**
     * 单例获取
     */
    public static PaySdkFingerprintPayUtil getInstance() {

        // Checked again inside the lock so two threads racing past the first check build only one
        // instance.
        if (instance == null) {
            synchronized (PaySdkFingerprintPayUtil.class) {
                if (instance == null) {
                    instance = new PaySdkFingerprintPayUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 获取指纹校验器
     */
    public IAuthenticator getAuthenticator() {

        return authenticator;
    }

    /**
     * onFail is called with 2 from every cancel path in this class; onPasswordInput covers the
     * password buttons and an authenticator cancel not caused by a dialog cancel.
     */
    public interface FpPayVerifyListener {
        void onSuccess(String data); // 指纹校验成功，返回data

        void onFail(int failStatement);    // 指纹支付失败或取消

        void onPasswordInput();
    }

    /**
     * Called from FingerprintDialogFragment.onCancel when the dialog is cancelled.
     */
    public interface CancelListener {
        void onCancel();
    }

    /**
     * 显示指纹校验框
     *
     * @param fromActivity      当前所属Activity
     * @param payData           交易获取返回data数据
     * @param fpPayVerifyListener 验证结果回调监听
     */
    public void showFpPayVerifyDialog(Activity fromActivity, String payData,
                                      final FpPayVerifyListener fpPayVerifyListener) {

        EpaLog.debug(tag, "showFpPayVerifyDialog");

        // An invalid activity or, below, a null authenticator ends the call with no dialog and no
        // callback at all.
        if (ActivityUtils.isActivityInvalid(fromActivity)) {
            return;
        }

        // Stored on the singleton so a retry on failure reuses it.
        this.payData = payData;
        final IAuthenticator verifier = getInstance().getAuthenticator();
        if (verifier == null) {
            return;
        }

        // Reset so the cancel result handled later reflects only choices made on this prompt.
        cancelState = 0; // 弹窗生成回调接口，重置标识
        //生成指纹对话框
        final FingerprintDialogFragment fingerprintPayDialog = FingerprintDialogFragment.showImgTxtDialog(fromActivity.
                        getFragmentManager(),
                (verifyState == 0) ? R.string.paysdk2_fingerprint_verify_begin_text : R.string.paysdk2_fingerprint_verify_again_text,
                R.string.paysdk2_fingerprint_button_input_pwd_text,
                new View.OnClickListener() { // 输入密码

                    // The password button cancels verification and sets cancelState 1, so the
                    // cancel result that may follow reports nothing more; the dialog has already
                    // dismissed itself before this runs.
                    @Override
                    public void onClick(View v) {
                        if (null == verifier) {
                            return;
                        }
                        verifier.cancel();
                        cancelState = 1;
                        fpPayVerifyListener.onPasswordInput();
                    }
                }, new CancelListener() { // 取消校验

                    // Cancelling the dialog stops verification and sets cancelState 2, so a
                    // following cancel result becomes onFail(2).
                    @Override
                    public void onCancel() {
                        if (null == verifier) {
                            return;
                        }
                        verifier.cancel();
                        cancelState = 2;
                    }
                });
        //启动指纹校验
        AuthenticatorMessage message = new AuthenticatorMessage(3, 2);
        // The pay data is carried in the message, and on success the response's data is handed to
        // onSuccess.
        message.setData(payData);
        // Reset only after the prompt text was chosen, so just the prompt shown right after a
        // failure uses the try-again text; for example, failure sets 1, the retry shows the again
        // text, and this sets it back to 0.
        verifyState = 0;
        // Results arrive later in VerifyCallback, which keeps this dialog so it can update or
        // dismiss it.
        verifier.process(message, new VerifyCallback(fromActivity, fpPayVerifyListener, fingerprintPayDialog, verifier));
    }

    /**
     * 验证回调结果处理
     */
    public class VerifyCallback implements AuthenticatorCallback {

        /**
         * Everything the callback needs from the request that started it; each retry creates a new
         * callback with its own dialog.
         */
        public Activity activity;
        public FpPayVerifyListener fpPayVerifyListener;
        public FingerprintDialogFragment fingerprintPayDialog;
        public IAuthenticator verifier;

        public VerifyCallback(Activity activity, FpPayVerifyListener fpPayVerifyListener, FingerprintDialogFragment 
                fingerprintPayDialog, IAuthenticator verifier) {

            this.activity = activity;
            this.fpPayVerifyListener = fpPayVerifyListener;
            this.fingerprintPayDialog = fingerprintPayDialog;
            this.verifier = verifier;
        }

        @Override
        public void onStatus(int statusCode) {

            EpaLog.debug(tag, "authenticatorResponse status: " + statusCode);
            // A no-match status is counted toward the three-miss limit and switches the prompt
            // text to try again without closing the dialog.
            if (statusCode == 103) {

                MonitorCache.getInstance().addResponse("validateFingerprint", 103, "RESULT_NO_MATCH");
                noMatchCount++;

                if (null != fingerprintPayDialog) {
                    fingerprintPayDialog.setImgTxtResource(R.string.paysdk2_fingerprint_verify_again_text);
                }
            }
        }

        @Override
        public void onResult(final AuthenticatorResponse authenticatorResponse) {

            // A result arriving after the activity became invalid is dropped, so no listener is
            // called.
            if (ActivityUtils.isActivityInvalid(activity)) {
                return;
            }

            final String payData = authenticatorResponse.getData();
            final int result = authenticatorResponse.getResult();
            EpaLog.debug(tag, "authenticatorResponse code: " + result);

            // The prompt is dismissed before any result is handled; result-specific dialogs are
            // shown afterwards.
            if (null != fingerprintPayDialog) {
                fingerprintPayDialog.dismissDialog();
            }

            MonitorCache.getInstance().addResponse("validateFingerprint", result, authenticatorResponse.toString());
            // Handling is posted to the activity's UI thread, where dialogs and listener work must
            // run.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    switch (result) {

                        case 100: // 验证成功
                        {
                            if (null != fpPayVerifyListener) {
                                fpPayVerifyListener.onSuccess(payData);
                            }
                            break;
                        }


                        case 101: // 指纹支付失败
                        {
                            // Marks a failure so the re-shown prompt uses the try-again text.
                            verifyState = 1;
                            failedCount++; // 原生返回未识别累加到NO_MATCH一起判断
                            EpaLog.debug(tag, "total verify failed : " + (noMatchCount + failedCount));
                            // For example, one no-match status plus this failure gives 2, under 3,
                            // so the prompt is shown again with the stored pay data and the
                            // counters are kept; another failure makes 3, which shows the overflow
                            // dialog and resets both counters.
                            if (noMatchCount + failedCount < 3) {

                                showFpPayVerifyDialog(activity, PaySdkFingerprintPayUtil.this.payData, fpPayVerifyListener);
                                break;

                            } else if (null != fingerprintPayDialog) {

                                // Back to the first-attempt text for the next fresh verification.
                                verifyState = 0;
                                FingerprintDialogFragment.showOnlyTxtDialog(activity.getFragmentManager(),
                                        R.string.paysdk2_fingerprint_verify_overflow_text,
                                        R.string.paysdk2_fingerprint_button_input_pwd_text,
                                        new View.OnClickListener() {

                                            // Unlike the prompt's button, this one touches neither
                                            // the authenticator nor cancelState and only reports
                                            // password input.
                                            @Override
                                            public void onClick(View v) {

                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onPasswordInput();
                                                }
                                            }
                                        }, new CancelListener() {

                                            // Cancelling any result dialog here reports onFail(2)
                                            // and then sets cancelState 2; the lock, no-match,
                                            // timeout and default branches repeat this pattern.
                                            @Override
                                            public void onCancel() {
                                                EpaLog.debug(tag, "FAILURE cancel");
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onFail(2);
                                                    cancelState = 2;
                                                }
                                            }
                                        });
                            }
                            // Reached only when the sum hit three, since the retry path breaks
                            // earlier and keeps the counters.
                            noMatchCount = 0;
                            failedCount = 0;
                            break;
                        }


                        case 102: // 取消
                            EpaLog.debug(tag, "authenticatorResponse mCancelPay: " + cancelState);
                            // cancelState 1 means the password button already reported, so nothing
                            // more is sent; 2 means the dialog was cancelled and becomes
                            // onFail(2); 0, a cancel not caused by either prompt listener, falls
                            // back to password input.
                            if (null != fpPayVerifyListener && cancelState != 1) {
                                if (cancelState == 2) {
                                    fpPayVerifyListener.onFail(2);
                                } else {
                                    fpPayVerifyListener.onPasswordInput();
                                }
                            }
                            break;
                        case 129: // 指纹锁定
                        {
                            if (null != fingerprintPayDialog) {

                                // Lock clears both counters so a later verification starts
                                // counting from zero.
                                noMatchCount = 0;
                                failedCount = 0;
                                FingerprintDialogFragment.showOnlyTxtDialog(activity.getFragmentManager(),
                                        R.string.paysdk2_fingerprint_verify_locked_text,
                                        R.string.paysdk2_fingerprint_button_input_pwd_text,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onPasswordInput();
                                                }
                                            }
                                        }, new CancelListener() {

                                            @Override
                                            public void onCancel() {
                                                EpaLog.debug(tag, "SYSTEMBLOCK cancel");
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onFail(2);
                                                    cancelState = 2;
                                                }
                                            }
                                        });
                            }
                            break;
                        }


                        case 103: //　没识别
                        {
                            if (null != fingerprintPayDialog) {

                                // A no-match result reuses the overflow message but labels the
                                // button OK; clicking it still leads to password input.
                                FingerprintDialogFragment.showOnlyTxtDialog(activity.getFragmentManager(),
                                        R.string.paysdk2_fingerprint_verify_overflow_text,
                                        R.string.paysdk2_fingerprint_button_ok_text,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onPasswordInput();
                                                }
                                            }
                                        }, new CancelListener() {

                                            @Override
                                            public void onCancel() {
                                                EpaLog.debug(tag, "NO_MATCH cancel");
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onFail(2);
                                                    cancelState = 2;
                                                }
                                            }
                                        });
                                // Only noMatchCount is reset here; failedCount carries over to
                                // later attempts.
                                noMatchCount = 0;
                            }
                            break;
                        }


                        case 113: // 超时
                        {
                            if (null != fingerprintPayDialog) {

                                // A timeout shows its own message with a password button instead
                                // of retrying automatically.
                                FingerprintDialogFragment.showOnlyTxtDialog(activity.getFragmentManager(),
                                        R.string.paysdk2_fingerprint_verify_timeout_text,
                                        R.string.paysdk2_fingerprint_button_input_pwd_text,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onPasswordInput();
                                                }
                                            }
                                        }, new CancelListener() {

                                            @Override
                                            public void onCancel() {

                                                EpaLog.debug(tag, "TIMEOUT cancel");
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onFail(2);
                                                    cancelState = 2;
                                                }
                                            }
                                        });
                            }
                            break;
                        }


                        default: // 以弹窗提示，输入密码
                        {
                            if (null != fingerprintPayDialog) {

                                // Any result code not handled above shows the default message with
                                // a password button.
                                FingerprintDialogFragment.showOnlyTxtDialog(activity.getFragmentManager(),
                                        R.string.paysdk2_fingerprint_verify_default_text,
                                        R.string.paysdk2_fingerprint_button_input_pwd_text,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onPasswordInput();
                                                }
                                            }
                                        }, new CancelListener() {

                                            @Override
                                            public void onCancel() {
                                                EpaLog.debug(tag, "default cancel");
                                                if (null != fpPayVerifyListener) {
                                                    fpPayVerifyListener.onFail(2);
                                                    cancelState = 2;
                                                }
                                            }
                                        });
                            }
                            break;
                        }
                    }
                }
            });
        }
    }
}
