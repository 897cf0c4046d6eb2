package com.mivaro.mobile.epa.fingerprintsdk.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ifaa.sdk.auth.AuthenticatorCallback;
import com.ifaa.sdk.auth.IAuthenticator;
import com.ifaa.sdk.auth.message.AuthenticatorMessage;
import com.ifaa.sdk.auth.message.AuthenticatorResponse;
import com.mivaro.mobile.epa.fingerprintsdk.R;
import com.mivaro.mobile.epa.fingerprintsdk.view.FpDialog;

/**
 * The dialogs of the fingerprint flows: the hint that no finger is enrolled, and the fingerprint
 * dialog that hands the server's token to the device's authenticator and waits for the finger.
 */
public class FpDialogUtil {

    /** IFAA operation of a registration (opening fingerprint pay). */
    private static final int IFAA_TYPE_REGISTER = 2;
    /** IFAA operation of an authentication (paying with the finger). */
    private static final int IFAA_TYPE_AUTHENTICATE = 3;
    /** The payment SDK's screen that retrieves the payment password. */
    private static final String RETRIEVE_PAY_PWD_ACTIVITY =
            "com.mivaro.mobile.paysdk.kernel.password.retrieve_paypwd.RetrievePayPwdActivity";

    /** Result of the fingerprint dialog of the open flow. */
    public interface NativeVerifyStatusCallback {
        void onSuccess(String ifaaSdkToken);

        void onFail(String errorMsg);

        void onCancel();
    }

    /** Result of the fingerprint dialog of the verify flow, which also offers the password. */
    public interface NativeVerifyCallback {
        void onSuccess(String ifaaSdkToken);

        void onFail(String errorMsg);

        void onCancel();

        void onGotoPwdPay();
    }

    /**
     * Tells the user to enroll a finger in the system settings first; its button ends the open
     * flow with FAIL.
     */
    public static void showNotEnrolledDialog(final Activity activity) {
        final FpDialog dialog = new FpDialog(activity);
        dialog.setTitleText(R.string.fp_no_enrolled_dialog_title);
        dialog.setContent(R.string.fp_no_enrolled_dialog_content);
        dialog.setRightButton(R.string.fp_no_enrolled_dialog_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FpProxyUtils.OpenFpPayListener listener = FpProxyUtils.getInstance().getOpenFpPayLintener();
                activity.finish();
                if (listener != null) {
                    listener.callBack(FpProxyUtils.OpenFpPayResult.FAIL,
                            ResourceUtil.getString(R.string.fp_no_enrolled_dialog_content));
                }
            }
        });
        dialog.show();
    }

    /**
     * Registers the user's finger for the server's token. onSuccess gets the authenticator's
     * answer for the server; a failure gets the text of the authenticator's result code.
     */
    public static FpDialog showOpenVerifyDialog(Activity activity, String ifaaSdkToken,
                                                final NativeVerifyStatusCallback callback) {
        return showNativeDialog(activity, IFAA_TYPE_REGISTER, ifaaSdkToken, R.string.fp_verify_open_dialog_title,
                R.string.fp_verify_open_dialog_small_content, 0, new NativeVerifyCallback() {
                    @Override
                    public void onSuccess(String token) {
                        callback.onSuccess(token);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        callback.onFail(errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        callback.onCancel();
                    }

                    @Override
                    public void onGotoPwdPay() {
                    }
                });
    }

    /**
     * Authenticates the user's finger for the server's token; the right button leaves the finger
     * for the payment password.
     */
    public static FpDialog showVerifyDialog(Activity activity, String ifaaSdkToken, NativeVerifyCallback callback) {
        return showNativeDialog(activity, IFAA_TYPE_AUTHENTICATE, ifaaSdkToken, R.string.fp_verify_dialog_title,
                R.string.fp_verify_dialog_small_content, R.string.fp_verify_find_pwd_text, callback);
    }

    /**
     * Shows the fingerprint dialog and hands the token to the authenticator. Each dialog reports
     * one result: the first of the buttons and the authenticator's answer.
     */
    private static FpDialog showNativeDialog(final Activity activity, int type, String ifaaSdkToken, int titleRes,
                                             int contentRes, int rightRes, final NativeVerifyCallback callback) {
        final IAuthenticator authenticator = FpProxyUtils.getAuthenticator(activity);
        if (authenticator == null) {
            callback.onFail(AuthenticatorResponse.toString(AuthenticatorResponse.RESULT_NOT_SUPPORTED));
            return null;
        }
        final boolean[] done = new boolean[1];
        final FpDialog dialog = new FpDialog(activity);
        dialog.setTitleText(titleRes);
        dialog.setContent(contentRes);
        dialog.setLeftButton(R.string.fp_dialog_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!done[0]) {
                    done[0] = true;
                    authenticator.cancel();
                    dialog.dismiss();
                    callback.onCancel();
                }
            }
        });
        if (rightRes != 0) {
            dialog.setRightButton(rightRes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!done[0]) {
                        done[0] = true;
                        authenticator.cancel();
                        dialog.dismiss();
                        callback.onGotoPwdPay();
                    }
                }
            });
        }
        dialog.show();

        AuthenticatorMessage message = new AuthenticatorMessage(type, FpProxyUtils.IFAA_PROTOCOL_VERSION);
        message.setData(ifaaSdkToken);
        authenticator.process(message, new AuthenticatorCallback() {
            @Override
            public void onStatus(final int statusCode) {
                // A finger that doesn't match leaves the dialog open for another try.
                if (statusCode == AuthenticatorResponse.RESULT_NO_MATCH) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setContent(R.string.fp_verify_dialog_try_again);
                        }
                    });
                }
            }

            @Override
            public void onResult(final AuthenticatorResponse response) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (done[0]) {
                            return;
                        }
                        done[0] = true;
                        dialog.dismiss();
                        int result = response == null ? AuthenticatorResponse.RESULT_FAILURE : response.getResult();
                        if (result == AuthenticatorResponse.RESULT_SUCCESS) {
                            callback.onSuccess(response.getData());
                        } else if (result == AuthenticatorResponse.RESULT_CANCELED) {
                            callback.onCancel();
                        } else {
                            callback.onFail(AuthenticatorResponse.toString(result));
                        }
                    }
                });
            }
        });
        return dialog;
    }

    /**
     * Opens the payment SDK's screen that retrieves the payment password by an SMS code.
     */
    public static void startFindPwd(Activity activity) {
        Intent intent = new Intent();
        intent.setClassName(activity, RETRIEVE_PAY_PWD_ACTIVITY);
        intent.putExtra("findType", "PayPwd");
        intent.putExtra("isQuickCard", false);
        intent.putExtra("isSendSMS", true);
        activity.startActivity(intent);
    }
}
