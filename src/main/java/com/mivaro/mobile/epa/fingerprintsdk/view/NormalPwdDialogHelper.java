package com.mivaro.mobile.epa.fingerprintsdk.view;

import android.app.FragmentManager;

/**
 * The full payment password dialog of the open flow (password type "01").
 */
public class NormalPwdDialogHelper {

    private static final String TAG = "NormalPwdDialogHelper";
    private static final NormalPwdDialogHelper INSTANCE = new NormalPwdDialogHelper();

    public interface NormalPwdDialogCancelCallback {
        void onCancel();
    }

    public interface NormalPwdDialogInputCallback {
        void onInput(String pwd);
    }

    public interface NormalPwdDialogRetryCallback {
        void onFindPwd();
    }

    private PwdInputDialog dialog;

    private NormalPwdDialogHelper() {
    }

    public static NormalPwdDialogHelper getInstance() {
        return INSTANCE;
    }

    public void show(FragmentManager fragmentManager, final NormalPwdDialogCancelCallback cancelCallback,
                     final NormalPwdDialogInputCallback inputCallback, final NormalPwdDialogRetryCallback retryCallback) {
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
