package com.mivaro.mobile.epa.fingerprintsdk.view;

import android.app.FragmentManager;

/**
 * The six digit payment password dialog of the open flow (password type "00").
 */
public class SimplePwdDialogHelper {

    private static final String TAG = "SimplePwdDialogHelper";
    private static final SimplePwdDialogHelper INSTANCE = new SimplePwdDialogHelper();

    public interface SimplePwdDialogCancelCallback {
        void onCancel();
    }

    public interface SimplePwdDialogInputCallback {
        void onInput(String pwd);
    }

    public interface SimplePwdDialogRetryCallback {
        void onFindPwd();
    }

    private PwdInputDialog dialog;

    private SimplePwdDialogHelper() {
    }

    public static SimplePwdDialogHelper getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager fragmentManager, final SimplePwdDialogCancelCallback cancelCallback,
                     final SimplePwdDialogInputCallback inputCallback, final SimplePwdDialogRetryCallback retryCallback) {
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
