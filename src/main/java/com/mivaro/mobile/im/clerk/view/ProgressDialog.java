package com.mivaro.mobile.im.clerk.view;

import android.content.Context;

/**
 * The clerk screens' waiting dialog: a spinner with a message, not cancelable by touching
 * outside.
 */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    public ProgressDialog(Context context, String message) {
        this(context);
        setMessage(message);
    }
}
