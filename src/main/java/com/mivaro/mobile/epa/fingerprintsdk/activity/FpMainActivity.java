/*
 * Runs one of two fingerprint payment flows, chosen by the int extra "interfaceTypeKey": 1 opens
 * (enables) fingerprint payment and 2 verifies a payment; any other value finishes the activity at
 * once. The open flow checks enrollment and queries password status. It may collect a payment
 * password through one of four input helpers, then submits it to get an IFAA token, shows the
 * native fingerprint dialog and finally sends the open request. The verify flow sends a verify
 * request and shows the fingerprint dialog for the token that comes back. Most outcomes go through
 * notifyOpenResult or notifyVerifyResult, which finish the activity and call the listener held by
 * the FpProxyUtils singleton. A screen receiver and DismissHandler close a shown fingerprint
 * dialog after the screen has been turned off and the activity resumes.
 */
package com.mivaro.mobile.epa.fingerprintsdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.ifaa.sdk.auth.message.AuthenticatorResponse;
import com.mivaro.mobile.epa.fingerprintsdk.R;
import com.mivaro.mobile.epa.fingerprintsdk.presenter.OpenAuthService;
import com.mivaro.mobile.epa.fingerprintsdk.presenter.OpenAuthService.OpenCallback;
import com.mivaro.mobile.epa.fingerprintsdk.presenter.OpenAuthService.OpenInitCallback;
import com.mivaro.mobile.epa.fingerprintsdk.presenter.OpenAuthService.OpenStatusCallback;
import com.mivaro.mobile.epa.fingerprintsdk.presenter.OpenAuthService.OpenSuccessCallback;
import com.mivaro.mobile.epa.fingerprintsdk.presenter.VerifyAuthService;
import com.mivaro.mobile.epa.fingerprintsdk.presenter.VerifyAuthService.VerifyCallback;
import com.mivaro.mobile.epa.fingerprintsdk.presenter.VerifyAuthService.VerifyStatusCallback;
import com.mivaro.mobile.epa.fingerprintsdk.util.ActivityStateUtil;
import com.mivaro.mobile.epa.fingerprintsdk.util.DataUtil;
import com.mivaro.mobile.epa.fingerprintsdk.util.DeviceUtil;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpDialogUtil;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils.OpenFpPayListener;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils.OpenFpPayResult;
import com.mivaro.mobile.epa.fingerprintsdk.util.FpProxyUtils.VerifyFpPayResult;
import com.mivaro.mobile.epa.fingerprintsdk.util.ResourceUtil;
import com.mivaro.mobile.epa.fingerprintsdk.view.FpDialog;
import com.mivaro.mobile.epa.fingerprintsdk.view.LoadingDialogHelper;
import com.mivaro.mobile.epa.fingerprintsdk.view.NormalPwdDialogHelper;
import com.mivaro.mobile.epa.fingerprintsdk.view.NormalPwdDialogHelper.NormalPwdDialogCancelCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.NormalPwdDialogHelper.NormalPwdDialogInputCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.NormalPwdDialogHelper.NormalPwdDialogRetryCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SafeKeyboardPwdHelper;
import com.mivaro.mobile.epa.fingerprintsdk.view.SafeKeyboardPwdHelper.SafeKeyboardCancelCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SafeKeyboardPwdHelper.SafeKeyboardInputCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SafeKeyboardPwdHelper.SafeKeyboardRetryCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SimplePwdDialogHelper;
import com.mivaro.mobile.epa.fingerprintsdk.view.SimplePwdDialogHelper.SimplePwdDialogCancelCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SimplePwdDialogHelper.SimplePwdDialogInputCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SimplePwdDialogHelper.SimplePwdDialogRetryCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SimplePwdKeyboardHelper;
import com.mivaro.mobile.epa.fingerprintsdk.view.SimplePwdKeyboardHelper.SimplePwdKeyboardCancelCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SimplePwdKeyboardHelper.SimplePwdKeyboardInputCallback;
import com.mivaro.mobile.epa.fingerprintsdk.view.SimplePwdKeyboardHelper.SimplePwdKeyboardRetryCallback;
import com.mivaro.mobile.epa.kits.common.Environment_Config;
import com.mivaro.mobile.epa.kits.toolbox.AbstractNoLeakHandler;
import com.mivaro.mobile.epa.kits.utils.LogUtils;
import com.mivaro.mobile.epa.kits.utils.StatusBarUtil;
import com.mivaro.mobile.epa.kits.utils.StringUtil;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.epaencryption.RSAEncrypt;

import java.lang.reflect.Field;
import java.net.URLEncoder;

public class FpMainActivity extends Activity {

    private static String TAG = FpMainActivity.class.getSimpleName();
    /**
     * Compared with the lower-cased Build.MANUFACTURER in onCreate, so it must stay lower case to
     * match.
     */
    private static String XIAOMI_MANUFACTURER = "xiaomi";
    /**
     * Created in onCreate but registered only after a fingerprint dialog has been shown; onResume
     * reads its screen-off flag.
     */
    private ScreenReceiver screenReceiver;
    /**
     * Set only by registerScreenReceiver; it stops onDestroy from unregistering a receiver that
     * was never registered, as happens when no dialog was shown.
     */
    private boolean screenReceiverRegistered;
    /**
     * Holds the dialog returned by FpDialogUtil for either flow; a non-null value is what onResume
     * needs before it forces a dismissal.
     */
    private FpDialog payDialog;
    private DismissHandler dismissHandler;
    /**
     * 0 until onCreate reads the extra, then 1 for open or 2 for verify; DismissHandler uses it to
     * pick which result to report.
     */
    private int interfaceType;

    /**
     * Handles only message 1001, which onResume posts; it closes the dialog and ends the flow with
     * CANCEL for open or GOTO_PWD_PAY for verify.
     */
    private class DismissHandler extends AbstractNoLeakHandler {

        public DismissHandler(Activity activity) {
            super(activity);
        }

        @Override
        public void continueHandleMessage(Message message) {
            // Null messages and any other what value are ignored.
            if (message != null && message.what == 1001) {
                if (payDialog != null) {
                    payDialog.dismiss();
                }

                // With interfaceType 0 the dialog is only dismissed and no listener is called.
                if (interfaceType == 1) {
                    notifyOpenResult(OpenFpPayResult.CANCEL, "");
                } else if (interfaceType == 2) {
                    notifyVerifyResult(VerifyFpPayResult.GOTO_PWD_PAY, "", "");
                }
            }
        }
    }

    // 自定义broadcast监听锁屏事件
    private class ScreenReceiver extends BroadcastReceiver {
        /**
         * Set on ACTION_SCREEN_OFF and cleared only through resetScreenOff after onResume has used
         * it; SCREEN_ON and USER_PRESENT leave it unchanged.
         */
        private boolean screenOff = false;

        public boolean isScreenOff() {
            return screenOff;
        }

        public void resetScreenOff() {
            this.screenOff = false;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents that are null or have an empty action are ignored.
            if (intent != null && !StringUtil.isEmptyOrNull(intent.getAction())) {

                String action = intent.getAction();
                LogUtils.i(TAG, "onReceive:" + action);

                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    screenOff = true;
                    LogUtils.i(TAG, "onReceive:");
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                }
            }
        }
    }

    /**
     * Calls adaptOrientationIfNeeded before super.onCreate, so the orientation field is already
     * changed when the base class's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Android 8.0 及以上解除屏幕方向限制
        adaptOrientationIfNeeded();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp_sdk_activity);

        //屏幕状态监听
        screenReceiver = new ScreenReceiver();

        LogUtils.d(TAG, "onCreate");

        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StatusBarUtil.setTransparentStatusBar(this);

            //小米手机执行 getWindow().setNavigationBarColor(Color.TRANSPARENT)
            String manufacturer = Build.MANUFACTURER;
            if (!TextUtils.isEmpty(manufacturer)) {
                // Lower-casing lets "Xiaomi" or "XIAOMI" match the constant.
                manufacturer = manufacturer.toLowerCase();
                if (XIAOMI_MANUFACTURER.equals(manufacturer)) {
                    // This matches the transparent status bar set above.
                    getWindow().setNavigationBarColor(Color.TRANSPARENT);
                }
            }
            LogUtils.d(TAG, "setTransparentStatusBar");
        }

        // Starting from 0 means a missing extra falls to the default branch and finishes the
        // activity.
        interfaceType = 0;
        Intent intent = getIntent();
        if (intent != null) {
            interfaceType = intent.getIntExtra("interfaceTypeKey", 0);

            switch (interfaceType) {

                case 1:
                    //开通
                    boolean isEnrollState = intent.getBooleanExtra("hasEnrolledKey", false);
                    startOpenWithEnrollState(isEnrollState);
                    break;
                case 2:
                    //验证
                    String token = intent.getStringExtra("TokenKey");
                    startVerifyWithToken(token);
                    break;

                // Any other type finishes without notifying a listener; this includes 0 from a
                // missing extra.
                default:
                    finish();
            }

        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if registerScreenReceiver ran; otherwise it does nothing.
        unregisterScreenReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All three conditions must hold: the receiver exists, the screen went off since the last
        // reset, and a fingerprint dialog was shown. For example, a user shows the verify dialog,
        // locks the screen and unlocks it. onResume then posts 1001 and the handler reports
        // GOTO_PWD_PAY. removeMessages keeps at most one 1001 pending, and resetScreenOff stops a
        // later resume from posting it again.
        if (screenReceiver != null && screenReceiver.isScreenOff() && payDialog != null) {
            if (dismissHandler == null) {
                dismissHandler = new DismissHandler(this);
            }
            dismissHandler.removeMessages(1001);
            dismissHandler.sendEmptyMessage(1001);
            screenReceiver.resetScreenOff();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Built by initOpenCallbacks or initVerifyCallbacks; openCallback is the shared error handler
     * for the status query, for a submit without a password and for the final open request.
     */
    private OpenCallback openCallback;
    private OpenAuthService openRequester;
    private VerifyCallback verifyCallback;
    private VerifyAuthService verifyRequester;

    /**
     * 开通回调初始化
     */

    private void initOpenCallbacks() {

        openRequester = new OpenAuthService();

        openCallback = new OpenCallback() {
            @Override
            public void networkError(String errorInfo) {
                notifyOpenResult(OpenFpPayResult.FAIL, errorInfo);
            }

            @Override
            public void resumeInputPwd(String errorInfo) {
            }

            @Override
            public void serviceError(String errorCode, String errorMsg) {
                // An empty message or the literal text "null" is replaced by the default server
                // error string; for example, serviceError("9999", "null") reports FAIL with that
                // default text.
                if (TextUtils.isEmpty(errorMsg) || "null".equals(errorMsg)) {
                    errorMsg = ResourceUtil.getString(R.string.fp_server_error_default);
                }

                if ("5015".equals(errorCode)) {
                    notifyOpenResult(OpenFpPayResult.NEED_LOGON, errorMsg);
                } else if ("FP02".equals(errorCode)) {
                    notifyOpenResult(OpenFpPayResult.SUCCESS, errorMsg);
                } else {
                    notifyOpenResult(OpenFpPayResult.FAIL, errorMsg);
                }
            }
        };
    }

    /**
     * 验证回调初始化
     */
    private void initVerifyCallbacks() {
        verifyRequester = new VerifyAuthService();
        verifyCallback = new VerifyCallback() {
            @Override
            public void serviceError(String errorCode, String errorMsg) {
                if ("5015".equals(errorCode)) {
                    notifyVerifyResult(VerifyFpPayResult.NEED_LOGON, "", errorMsg);
                } else {
                    notifyVerifyResult(VerifyFpPayResult.FAIL, "", errorMsg);
                }
            }

            @Override
            public void networkError(String errorInfo) {
                notifyVerifyResult(VerifyFpPayResult.FAIL, "", errorInfo);
            }
        };
    }

    /**
     * 开通，ifaaSdkToken走IFAA验证流程
     */
    private void startOpenFlow(String ifaaSdkToken) {

        // Builds the requester if this runs before initOpenCallbacks has been called.
        if (openRequester == null) {
            initOpenCallbacks();
        }
        // Posting through runOnUiThread makes the loading dialog show on the UI thread, whichever
        // thread calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogHelper.getInstance().show(FpMainActivity.this);
            }
        });
        FpProxyUtils fpProxy = FpProxyUtils.getInstance();
        // The auth date is read with a null token here, whereas the verify flow passes its token.
        String fpAuthDate = fpProxy.getFpAuthDate(null);
        String fpAuthType = fpProxy.getFpAuthType();
        String ifaaVersion = fpProxy.getIfaaVersion();
        String bizNo = fpProxy.getOutBizNo();

        // Only this callback reports SUCCESS for a completed open request; errors go through
        // openCallback.
        OpenSuccessCallback openSuccessCallback = new OpenSuccessCallback() {
            @Override
            public void onSuccess() {
                notifyOpenResult(OpenFpPayResult.SUCCESS, "");
            }
        };

        openRequester.sendOpenReq(ifaaSdkToken, fpAuthDate, fpAuthType, ifaaVersion, bizNo,
                openSuccessCallback, openCallback);
    }

    /**
     * A status callback that arrives after the activity becomes invalid is ignored. If a password
     * is required, "00" shows the first input, "01" shows the second, and any other type ends with
     * FAIL. With no password required it submits directly with flag "-1".
     */
    private void startOpenWithEnrollState(boolean isEnrollState) {
        if (!isEnrollState) {
            //未录入指纹
            FpDialogUtil.showNotEnrolledDialog(this);
            return;
        }

        initOpenCallbacks();

        LoadingDialogHelper.getInstance().show(this);

        String ifaaVersion = FpProxyUtils.getInstance().getIfaaVersion();
        String authType = FpProxyUtils.getInstance().getFpAuthType();
        openRequester.queryPwdStatus(ifaaVersion, authType, new OpenStatusCallback() {

            @Override
            public void callback(boolean isSpwd, String spwdType) {

                if (ActivityStateUtil.isActivityInvalid(FpMainActivity.this)) {
                    return;
                }

                if (isSpwd) {
                    if ("00".equals(spwdType)) {

                        FpMainActivity.this.showFirstPwdDialog();

                    } else if ("01".equals(spwdType)) {

                        FpMainActivity.this.showSecondPwdDialog();

                    } else {
                        notifyOpenResult(OpenFpPayResult.FAIL, "needSpwd but no spwdType");
                    }
                } else {
                    FpMainActivity.this.submitPwd(isSpwd, "", "-1");
                }
            }
        }, openCallback);
    }

    /**
     * Handles password type "01": it uses the safe keyboard helper when that is enabled and the
     * normal dialog otherwise. Cancel ends with CANCEL, input goes to submitPwd with "01", and the
     * find-password action goes to finishAndNotifyFindPwd.
     */
    private void showSecondPwdDialog() {
        if (FpProxyUtils.getInstance().isSafeKeyboardEnabled()) {
            SafeKeyboardPwdHelper.getInstance().show(getFragmentManager(), new SafeKeyboardCancelCallback() {
                @Override
                public void onCancel() {
                    notifyOpenResult(OpenFpPayResult.CANCEL, "close simple pwd verify");
                }
            }, new SafeKeyboardInputCallback() {
                @Override
                public void onInput(String pwd) {
                    submitPwd(true, pwd, "01");
                }
            }, new SafeKeyboardRetryCallback() {
                @Override
                public void onFindPwd() {
                    finishAndNotifyFindPwd();
                }
            });
        } else {
            NormalPwdDialogHelper.getInstance().show(getFragmentManager(), new NormalPwdDialogCancelCallback() {
                @Override
                public void onCancel() {
                    notifyOpenResult(OpenFpPayResult.CANCEL, "close normal pwd verify");
                }
            }, new NormalPwdDialogInputCallback() {
                @Override
                public void onInput(String pwd) {
                    submitPwd(true, pwd, "01");
                }
            }, new NormalPwdDialogRetryCallback() {
                @Override
                public void onFindPwd() {
                    finishAndNotifyFindPwd();
                }
            });
        }
    }

    /**
     * Same wiring as showSecondPwdDialog for password type "00": it uses the simple keyboard
     * helper with the safe keyboard enabled and the simple dialog otherwise, and input is
     * submitted with "00".
     */
    private void showFirstPwdDialog() {
        if (FpProxyUtils.getInstance().isSafeKeyboardEnabled()) {
            SimplePwdKeyboardHelper.getInstance().show(getFragmentManager(), new SimplePwdKeyboardCancelCallback() {
                @Override
                public void onCancel() {
                    notifyOpenResult(OpenFpPayResult.CANCEL, "close simple pwd verify");
                }
            }, new SimplePwdKeyboardInputCallback() {
                @Override
                public void onInput(String pwd) {
                    submitPwd(true, pwd, "00");
                }
            }, new SimplePwdKeyboardRetryCallback() {
                @Override
                public void onFindPwd() {
                    finishAndNotifyFindPwd();
                }
            });
        } else {
            SimplePwdDialogHelper.getInstance().show(getFragmentManager(), new SimplePwdDialogCancelCallback() {
                @Override
                public void onCancel() {
                    notifyOpenResult(OpenFpPayResult.CANCEL, "close simple pwd verify");
                }
            }, new SimplePwdDialogInputCallback() {
                @Override
                public void onInput(String pwd) {
                    submitPwd(true, pwd, "00");
                }
            }, new SimplePwdDialogRetryCallback() {
                @Override
                public void onFindPwd() {
                    finishAndNotifyFindPwd();
                }
            });
        }
    }

    /**
     * 开通，提交支付密码
     *
     * @param withPwd     是否带密码
     * @param pwd         支付密码
     * @param spwdTypeFlg 密码类型：00 或 01；
     *                    -1：不带支付密码
     */
    private void submitPwd(boolean withPwd, String pwd, final String spwdTypeFlg) {
        // Without a password this reuses openCallback and shows the loading dialog. With a
        // password it builds a dedicated callback, so a resume request can reopen the input that
        // is still on screen.
        if (openRequester == null) {
            initOpenCallbacks();
        }
        final FpProxyUtils fpProxyUtils = FpProxyUtils.getInstance();

        OpenCallback notPwdInputCallback;
        if (!withPwd) {
            LoadingDialogHelper.getInstance().show(this);
            notPwdInputCallback = openCallback;
        } else {
            notPwdInputCallback = new OpenCallback() {
                @Override
                public void resumeInputPwd(String errorInfo) {
                    LogUtils.d(TAG, "resumeInputPwd: " + errorInfo);

                    if (ActivityStateUtil.isActivityInvalid(FpMainActivity.this)) {
                        return;
                    }

                    // The helper chosen here must match the show*PwdDialog mapping. With the safe
                    // keyboard, "00" uses SimplePwdKeyboardHelper and "01" uses
                    // SafeKeyboardPwdHelper; without it, "00" uses SimplePwdDialogHelper and "01"
                    // uses NormalPwdDialogHelper.
                    if (FpProxyUtils.getInstance().isSafeKeyboardEnabled()) {
                        if ("00".equals(spwdTypeFlg)) {
                            SimplePwdKeyboardHelper.getInstance().resumeInput();
                        } else if ("01".equals(spwdTypeFlg)) {
                            SafeKeyboardPwdHelper.getInstance().resumeInput();
                        }
                    } else {
                        if ("00".equals(spwdTypeFlg)) {
                            SimplePwdDialogHelper.getInstance().resumeInput();
                        } else if ("01".equals(spwdTypeFlg)) {
                            NormalPwdDialogHelper.getInstance().resumeInput();
                        }
                    }

                    // An empty errorInfo shows the default resume-input text; otherwise the server
                    // text is shown.
                    if (TextUtils.isEmpty(errorInfo)) {
                        ToastUtil.showMessage(FpMainActivity.this, R.string.fp_verify_resume_input_pwd);
                    } else {
                        ToastUtil.showMessage(FpMainActivity.this, errorInfo);
                    }
                }

                @Override
                public void networkError(String errorInfo) {
                    LogUtils.d(TAG, "OpenPresenter networkError: " + errorInfo);
                    notifyOpenResult(OpenFpPayResult.FAIL, errorInfo);
                }

                @Override
                public void serviceError(String errorCode, String errorMsg) {
                    LogUtils.d(TAG, "OpenPresenter serviceError: " + errorCode);
                    if (TextUtils.isEmpty(errorMsg) || "null".equals(errorMsg)) {
                        errorMsg = ResourceUtil.getString(R.string.fp_server_error_default);
                    }

                    if ("5015".equals(errorCode)) {
                        notifyOpenResult(OpenFpPayResult.NEED_LOGON, errorMsg);
                    } else if ("FP02".equals(errorCode)) {
                        notifyOpenResult(OpenFpPayResult.SUCCESS, errorMsg);
                    } else {
                        notifyOpenResult(OpenFpPayResult.FAIL, errorMsg);
                    }
                }

            };
            try {
                //支付密码加密,非安全键盘
                if (!FpProxyUtils.getInstance().isSafeKeyboardEnabled())

                {
                    // For "00" the password is digested, lower-cased, URL-encoded as UTF-8 and
                    // RSA-encrypted with the key chosen by isPrd. "01" skips the digest and
                    // lower-casing. "-1" never reaches this block because it comes only from the
                    // no-password path.
                    if ("00".equals(spwdTypeFlg)) {
                        pwd = DataUtil.digest(pwd);
                        pwd = pwd.toLowerCase();
                        pwd = URLEncoder.encode(pwd, "UTF-8");
                        pwd = RSAEncrypt.encryptByFTISPublicKey(pwd, Environment_Config.getInstance().isPrd);
                    } else if ("01".equals(spwdTypeFlg)) {
                        pwd = URLEncoder.encode(pwd, "UTF-8");
                        pwd = RSAEncrypt.encryptByFTISPublicKey(pwd, Environment_Config.getInstance().isPrd);
                    }
                }

            } catch (Exception e) {
                // Any exception during encoding or encryption ends the flow with FAIL and returns
                // before any request is sent.
                notifyOpenResult(OpenFpPayResult.FAIL, "RSA encrypt Exception");
                return;
            }

        }

        final String fpAuthDate = fpProxyUtils.getFpAuthDate(null);
        final String fpAuthType = fpProxyUtils.getFpAuthType();
        final String ifaaVersion = fpProxyUtils.getIfaaVersion();

        // The init callback ignores results once the activity is invalid. When a password was
        // entered, it dismisses the same input helper chosen by the safe keyboard flag and
        // spwdTypeFlg, then passes the token to startNativeVerify.
        openRequester.sendOpenInitReq(FpProxyUtils.getInstance().isSafeKeyboardEnabled(), fpAuthDate, fpAuthType, ifaaVersion, pwd, spwdTypeFlg, new OpenInitCallback() {

                    @Override
                    public void callback(String ifaaSdkToken) {
                        LogUtils.d(TAG, "sendOpenInitReq callback: " + ifaaSdkToken);
                        if (ActivityStateUtil.isActivityInvalid(FpMainActivity.this)) {
                            return;
                        }
                        if (withPwd) {

                            if (FpProxyUtils.getInstance().isSafeKeyboardEnabled()) {
                                if ("00".equals(spwdTypeFlg)) {
                                    SimplePwdKeyboardHelper.getInstance().dismissDialog();
                                } else if ("01".equals(spwdTypeFlg)) {
                                    SafeKeyboardPwdHelper.getInstance().dismissDialog();
                                }
                            } else {
                                if ("00".equals(spwdTypeFlg)) {
                                    SimplePwdDialogHelper.getInstance().dismissDialog();
                                } else if ("01".equals(spwdTypeFlg)) {
                                    NormalPwdDialogHelper.getInstance().dismissDialog();
                                }
                            }
                        }

                        startNativeVerify(ifaaSdkToken);
                    }
                },

                notPwdInputCallback

        );
    }

    /**
     * 开通，ifaaSdkToken走IFAA验证流程
     */
    private void startNativeVerify(String ifaaSdkToken) {

        // An empty token ends the flow with FAIL before any dialog is shown.
        if (TextUtils.isEmpty(ifaaSdkToken)) {
            notifyOpenResult(OpenFpPayResult.FAIL, ResourceUtil.getString(R.string.fp_server_error_default));
            return;
        }
        // 采用SDK 原生验证框
        payDialog = FpDialogUtil.showOpenVerifyDialog(this, ifaaSdkToken, new FpDialogUtil.NativeVerifyStatusCallback() {
            // The result is posted to the UI thread. An error string equal to
            // AuthenticatorResponse.toString(129) gives RESULT_SYSTEMBLOCK and anything else gives
            // FAIL; both report the default verify error text instead of errorMsg.
            @Override
            public void onFail(final String errorMsg) {
                LogUtils.d(TAG, "openVerifyNative:" + errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (AuthenticatorResponse.toString(129).equals(errorMsg)) {
                            notifyOpenResult(OpenFpPayResult.RESULT_SYSTEMBLOCK, ResourceUtil.getString(R.string.fp_verify_error_default));
                        } else {
                            notifyOpenResult(OpenFpPayResult.FAIL, ResourceUtil.getString(R.string.fp_verify_error_default));
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String ifaaSdkToken) {
                if (ActivityStateUtil.isActivityInvalid(FpMainActivity.this)) {
                    return;
                }
                if (TextUtils.isEmpty(ifaaSdkToken)) {
                    notifyOpenResult(OpenFpPayResult.FAIL, ResourceUtil.getString(R.string.fp_verify_error_default));
                    return;
                }
                startOpenFlow(ifaaSdkToken);
            }

            @Override
            public void onCancel() {
                notifyOpenResult(OpenFpPayResult.CANCEL, "");
            }
        });

        // The screen receiver is registered only when a dialog object came back, so a null dialog
        // leaves lock-screen handling off.
        if (payDialog != null) {
            registerScreenReceiver();
        }

    }

    /**
     * The listener is fetched before finish, which only schedules the activity's end, so the
     * callback still runs afterwards. Unlike notifyVerifyResult, this runs on the caller's thread;
     * the second parameter is the message text, and the result must not be null because getResult
     * is called for the log.
     */
    private void notifyOpenResult(OpenFpPayResult openFpPayResult, String openCallback) {

        OpenFpPayListener openListener = FpProxyUtils.getInstance().getOpenFpPayLintener();
        finish();
        LogUtils.i(TAG, "OpenFpPayResult:" + openFpPayResult.getResult() + " openCallback:" + openCallback);
        if (openListener != null) {
            openListener.callBack(openFpPayResult, openCallback);
        }
    }

    /**
     * 找回支付密码
     */

    private void finishAndNotifyFindPwd() {
        // When the source type equals SDK_ANDROID, the find-password screen is started and this
        // activity stays open. Otherwise the listener gets FIND_PAY_PWD before finish, which is
        // the reverse of the order in notifyOpenResult.
        if (FpProxyUtils.SourceType.SDK_ANDROID.getResult().equals(DeviceUtil.getSourceType())) {
            FpDialogUtil.startFindPwd(FpMainActivity.this);
        } else {
            OpenFpPayListener openLintener = FpProxyUtils.getInstance().getOpenFpPayLintener();
            if (openLintener != null) {
                openLintener.callBack(OpenFpPayResult.FIND_PAY_PWD, "");
            }
            finish();
        }
    }

    /**
     * 验证 判断token
     */
    private void startVerifyWithToken(String token) {
        // An empty or null token finishes the activity without notifying the verify listener.
        if (TextUtils.isEmpty(token)) {
            finish();
        } else {
            initVerifyCallbacks();
            startVerifyFlow(token);
        }
    }

    /**
     * 验证入口
     */

    private void startVerifyFlow(String token) {
        LoadingDialogHelper.getInstance().show(this);

        FpProxyUtils fpProxyUtils = FpProxyUtils.getInstance();
        // Unlike the open flow, the verify token is passed when reading the auth date.
        String fpAuthDate = fpProxyUtils.getFpAuthDate(token);
        String fpAuthType = fpProxyUtils.getFpAuthType();
        String ifaaVersion = fpProxyUtils.getIfaaVersion();

        VerifyStatusCallback verifyStatusCallback =

                new VerifyStatusCallback() {
                    @Override
                    public void callback(String ifaaSdkToken) {
                        // Responses after the activity is invalid are dropped, and an empty IFAA
                        // token ends with FAIL and the default server error text.
                        if (ActivityStateUtil.isActivityInvalid(FpMainActivity.this)) {
                            return;
                        }

                        if (TextUtils.isEmpty(ifaaSdkToken)) {
                            notifyVerifyResult(VerifyFpPayResult.FAIL, "", ResourceUtil.getString(R.string.fp_server_error_default));
                            return;
                        }
                        payDialog = FpDialogUtil.showVerifyDialog(FpMainActivity.this, ifaaSdkToken, new FpDialogUtil.NativeVerifyCallback() {
                            @Override
                            public void onSuccess(String ifaaSdkToken) {
                                notifyVerifyResult(VerifyFpPayResult.SUCCESS, ifaaSdkToken, "");
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                //指纹不匹配时返回 RESULT_NO_MATCH
                                if (AuthenticatorResponse.toString(103).equals(errorMsg)) {
                                    notifyVerifyResult(VerifyFpPayResult.RESULT_NO_MATCH, "", "");
                                } else {
                                    notifyVerifyResult(VerifyFpPayResult.FAIL, "", errorMsg);
                                }
                            }

                            @Override
                            public void onCancel() {
                                notifyVerifyResult(VerifyFpPayResult.CANCEL, "", "");
                            }

                            @Override
                            public void onGotoPwdPay() {
                                notifyVerifyResult(VerifyFpPayResult.GOTO_PWD_PAY, "", "");
                            }

                        });
                        // As in the open flow, the receiver is registered only when a dialog
                        // object was returned.
                        if (payDialog != null) {
                            registerScreenReceiver();
                        }
                    }
                };

        verifyRequester.sendVerifyReq(fpAuthDate, fpAuthType, ifaaVersion, verifyStatusCallback, verifyCallback);
    }

    private void notifyVerifyResult(final FpProxyUtils.VerifyFpPayResult verifyFpPayResult, final String ifaaSdkToken,
                                    final String errorMsg) {
        // Posted to the UI thread whichever thread calls it; finish runs first, then the listener
        // gets the result, the token (empty except on success) and the message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                FpProxyUtils.VerifyFpPayListener verifyListener = FpProxyUtils.getInstance().getVerifyFpPayListener();
                if (verifyListener != null) {
                    verifyListener.callBack(verifyFpPayResult, ifaaSdkToken, errorMsg);
                }
            }
        });
    }

    /**
     * 注册屏幕广播监听器
     */
    private void registerScreenReceiver() {
        // Returns without setting the registered flag when there is no receiver.
        if (screenReceiver == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // All three actions are delivered, but only SCREEN_OFF changes the receiver's state.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(screenReceiver, filter);
        screenReceiverRegistered = true;
    }

    /**
     * 反注册屏幕广播监听器
     */
    private void unregisterScreenReceiver() {
        // Only onDestroy calls this; an exception from unregisterReceiver is logged rather than
        // thrown, so destruction carries on.
        if (screenReceiverRegistered) {
            if (screenReceiver != null) {
                try {
                    unregisterReceiver(screenReceiver);
                } catch (Exception e) {
                    LogUtils.i(TAG, "unregisterScreenReceiver" + e.getMessage());
                }
            }
        }
    }

    /**
     * targetSdkVersion 大于 26 且系统为 8.0 及以上时，解除屏幕方向的限制
     */
    private void adaptOrientationIfNeeded() {
        // Both conditions must hold: the app targets above API 26 and the device runs API 26 or
        // later. For example, target 28 on an API 26 device unlocks the orientation, while target
        // 26 on any device keeps the declared orientation.
        if (getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.O
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            unlockScreenOrientation();
        }
    }

    /**
     * 通过反射把 Activity 的 mActivityInfo.screenOrientation 设为 UNSPECIFIED
     */
    private void unlockScreenOrientation() {
        try {
            // Reads the framework's private mActivityInfo field by reflection; if that fails for
            // any reason the exception is logged and the declared orientation stays in force.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            // Accessibility is turned off again once the orientation has been written.
            field.setAccessible(false);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

}
