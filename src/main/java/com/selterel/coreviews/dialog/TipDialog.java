package com.selterel.coreviews.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * A tip the anchor has to confirm: the message and one button.
 */
public class TipDialog {

    public static void showMessage(Context context, String message) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
