package com.mivaro.mobile.im.clerk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * One managed dialog of a clerk screen (BaseActivity shows it by the id it registered it under):
 * its title, message and buttons; the texts are set by DialogUtil before each showing, and kept
 * across a restart of the screen.
 */
public class DialogHolder {

    private final Context context;
    private final View.OnClickListener positiveListener;
    private final View.OnClickListener negativeListener;
    private final DialogInterface.OnCancelListener cancelListener;

    CharSequence title;
    CharSequence message;
    CharSequence positiveText;
    CharSequence negativeText;

    private Dialog dialog;

    public DialogHolder(Context context, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener, DialogInterface.OnCancelListener cancelListener) {
        this.context = context;
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.cancelListener = cancelListener;
    }

    /** Builds the dialog with the texts set so far. */
    public Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title != null ? title : "");
        builder.setMessage(message != null ? message : "");
        builder.setPositiveButton(positiveText != null ? positiveText
                : context.getText(android.R.string.ok), null);
        if (negativeText != null || negativeListener != null) {
            builder.setNegativeButton(negativeText != null ? negativeText
                    : context.getText(android.R.string.cancel), null);
        }
        if (cancelListener != null) {
            builder.setOnCancelListener(cancelListener);
        }
        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bindButton(alert, DialogInterface.BUTTON_POSITIVE, positiveListener);
                bindButton(alert, DialogInterface.BUTTON_NEGATIVE, negativeListener);
            }
        });
        dialog = alert;
        return alert;
    }

    private static void bindButton(final AlertDialog alert, int which,
            final View.OnClickListener listener) {
        Button button = alert.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /** Puts the current texts into a dialog made earlier, before it is shown again. */
    public void prepareDialog(Dialog shown) {
        dialog = shown;
        shown.setTitle(title != null ? title : "");
        if (shown instanceof AlertDialog) {
            AlertDialog alert = (AlertDialog) shown;
            alert.setMessage(message != null ? message : "");
            Button positive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positive != null && positiveText != null) {
                positive.setText(positiveText);
            }
            Button negative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negative != null && negativeText != null) {
                negative.setText(negativeText);
            }
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void saveState(Bundle outState, int index) {
        outState.putCharSequence("dialog_title" + index, title);
        outState.putCharSequence("dialog_message" + index, message);
        outState.putCharSequence("dialog_positive" + index, positiveText);
        outState.putCharSequence("dialog_negative" + index, negativeText);
    }

    public void restoreState(Bundle savedInstanceState, int index) {
        title = savedInstanceState.getCharSequence("dialog_title" + index);
        message = savedInstanceState.getCharSequence("dialog_message" + index);
        positiveText = savedInstanceState.getCharSequence("dialog_positive" + index);
        negativeText = savedInstanceState.getCharSequence("dialog_negative" + index);
    }
}
