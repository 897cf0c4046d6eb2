package com.mivaro.mobile.epa.fingerprintsdk.view;

import android.app.FragmentManager;

/**
 * The full payment password dialog (type "01") when FpProxyUtils.isSafeKeyboardEnabled(). It shows the same
 * dialog as NormalPwdDialogHelper, as no host of this SDK turns the secure keyboard on.
 */
public class SafeKeyboardPwdHelper {

    private static final String TAG = "SafeKeyboardPwdHelper";
    private static final SafeKeyboardPwdHelper INSTANCE = new SafeKeyboardPwdHelper();

    public interface SafeKeyboardCancelCallback {
        void onCancel();
    }

    public interface SafeKeyboardInputCallback {
        void onInput(String pwd);
    }

    public interface SafeKeyboardRetryCallback {
        void onFindPwd();
    }

    private PwdInputDialog dialog;

    private SafeKeyboardPwdHelper() {
    }

    public static SafeKeyboardPwdHelper getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager fragmentManager, final SafeKeyboardCancelCallback cancelCallback,
                     final SafeKeyboardInputCallback inputCallback, final SafeKeyboardRetryCallback retryCallback) {
        dismissDialog();
        dialog = PwdInputDialog.newInstance(false, new PwdInputDialog.Listener() {
            @Override
            public void onCancel() {
                dialog = null;
                cancelCallback.onCancel();
            }

            @Override
            public void onInput(String pwd) {
                inputCallback.onInput(pwd);
            }

            @Override
            public void onFindPwd() {
                retryCallback.onFindPwd();
            }
        });
        dialog.show(fragmentManager, TAG);
    }

    public void resumeInput() {
        if (dialog != null) {
            dialog.resumeInput();
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }
}
