package com.mivaro.mobile.im.clerk.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.mivaro.mobile.im.clerk.ui.BaseActivity;
import com.mivaro.mobile.im.clerk.util.DialogUtil;

/**
 * The name under which the clerk's me and prototype pages make and show confirm dialogs: DialogUtil's
 * (showDialog, showConfirm), with the dialog made as a ConfirmDialogListener.
 */
public class DialogHelper extends DialogUtil {

    public static ConfirmDialogListener createDialogListener(BaseActivity activity, View.OnClickListener positive,
            View.OnClickListener negative, DialogInterface.OnCancelListener cancel) {
        ConfirmDialogListener holder = new ConfirmDialogListener(activity, positive, negative, cancel);
        activity.registerDialog(holder);
        return holder;
    }

    public static ConfirmDialogListener buildListener(BaseActivity activity, View.OnClickListener positive,
            View.OnClickListener negative, DialogInterface.OnCancelListener cancel) {
        return createDialogListener(activity, positive, negative, cancel);
    }
}
