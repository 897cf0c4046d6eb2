package com.selterel.utils.android;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialogs of the live module.
 */
public class DialogUtil {

    /** A spinner with the message, which the user cannot dismiss. */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
