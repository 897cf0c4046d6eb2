package com.mivaro.mobile.im.clerk.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.mivaro.mobile.im.clerk.util.DialogHolder;

/** The name under which the clerk's me and prototype pages hold a confirm dialog: a DialogHolder. */
public class ConfirmDialogListener extends DialogHolder {

    public ConfirmDialogListener(Context context, View.OnClickListener positiveListener,
            View.OnClickListener negativeListener, DialogInterface.OnCancelListener cancelListener) {
        super(context, positiveListener, negativeListener, cancelListener);
    }
}
