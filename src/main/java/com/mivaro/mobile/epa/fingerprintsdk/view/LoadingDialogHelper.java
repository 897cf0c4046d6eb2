package com.mivaro.mobile.epa.fingerprintsdk.view;

import android.app.Activity;
import android.app.Dialog;

import com.mivaro.mobile.epa.fingerprintsdk.R;

/**
 * The one loading dialog of the SDK, shown while a request to the server runs. The requests
 * dismiss it when their answer arrives.
 */
public class LoadingDialogHelper {

    private static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper();

    private Dialog dialog;
    private Activity activity;

    private LoadingDialogHelper() {
    }

    public static LoadingDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces a dialog that is still showing, so at most one is on screen.
     */
    public void show(Activity activity) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        dialog = new Dialog(activity, R.style.fp_load_progress_style);
        dialog.setContentView(R.layout.fp_sdk_dialog_progress);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing() && !activity.isDestroyed()) {
                dialog.dismiss();
            }
            dialog = null;
            activity = null;
        }
    }
}
