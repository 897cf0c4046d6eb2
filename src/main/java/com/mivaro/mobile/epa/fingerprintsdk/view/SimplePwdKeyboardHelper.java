package com.mivaro.mobile.epa.fingerprintsdk.view;

import android.app.FragmentManager;

/**
 * The six digit payment password dialog (type "00") when FpProxyUtils.isSafeKeyboardEnabled(). It shows the
 * same dialog as SimplePwdDialogHelper, as no host of this SDK turns the secure keyboard on.
 */
public class SimplePwdKeyboardHelper {

    private static final String TAG = "SimplePwdKeyboardHelper";
    private static final SimplePwdKeyboardHelper INSTANCE = new SimplePwdKeyboardHelper();

    public interface SimplePwdKeyboardCancelCallback {
        void onCancel();
    }

    public interface SimplePwdKeyboardInputCallback {
        void onInput(String pwd);
    }

    public interface SimplePwdKeyboardRetryCallback {
        void onFindPwd();
    }

    private PwdInputDialog dialog;

    private SimplePwdKeyboardHelper() {
    }

    public static SimplePwdKeyboardHelper getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager fragmentManager, final SimplePwdKeyboardCancelCallback cancelCallback,
                     final SimplePwdKeyboardInputCallback inputCallback, final SimplePwdKeyboardRetryCallback retryCallback) {
        dismissDialog();
        dialog = PwdInputDialog.newInstance(true, new PwdInputDialog.Listener() {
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
