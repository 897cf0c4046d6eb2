package com.mivaro.mobile.epa.kits.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The one waiting indicator of the kits: a spinner over the activity that asked for it. A second
 * show replaces the first; the user may cancel it with back unless setCannotDissmis was called
 * after showing it.
 */
public class ProgressViewDialog {

    private static ProgressViewDialog sInstance;

    private Dialog mDialog;

    private ProgressViewDialog() {
    }

    public static synchronized ProgressViewDialog getInstance() {
        if (sInstance == null) {
            sInstance = new ProgressViewDialog();
        }
        return sInstance;
    }

    public void showProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissProgressDialog();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        mDialog = dialog;
        dialog.show();
    }

    /** The dialog on screen no longer goes away with back. */
    public void setCannotDissmis() {
        if (mDialog != null) {
            mDialog.setCancelable(false);
        }
    }

    public void dismissProgressDialog() {
        if (mDialog != null) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
            mDialog = null;
        }
    }
}
