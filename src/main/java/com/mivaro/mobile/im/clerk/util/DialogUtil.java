package com.mivaro.mobile.im.clerk.util;

import android.content.DialogInterface;
import android.view.View;

import com.mivaro.mobile.im.clerk.ui.BaseActivity;

/**
 * Makes the clerk screens' dialogs (registered with the screen, so they survive a restart) and
 * shows them with their texts.
 */
public class DialogUtil {

    /** A dialog with a confirm button and, when a negative listener or text is given, a cancel one. */
    public static DialogHolder createDialog(BaseActivity activity, View.OnClickListener positive,
            View.OnClickListener negative, DialogInterface.OnCancelListener cancel) {
        DialogHolder holder = new DialogHolder(activity, positive, negative, cancel);
        activity.registerDialog(holder);
        return holder;
    }

    /** The screen's plain notice: a message and an OK button. */
    public static DialogHolder createConfirmDialog(BaseActivity activity) {
        return createDialog(activity, null, null, null);
    }

    /** The screen's error notice: a title, a message and an OK button. */
    public static DialogHolder createAlertDialog(BaseActivity activity) {
        return createDialog(activity, null, null, null);
    }

    /** A notice with an action (such as retry) and a cancel button. */
    public static DialogHolder createActionDialog(BaseActivity activity, View.OnClickListener action,
            View.OnClickListener cancel, DialogInterface.OnCancelListener cancelListener) {
        return createDialog(activity, action, cancel, cancelListener);
    }

    public static void showDialog(BaseActivity activity, DialogHolder holder, CharSequence title,
            CharSequence message, String positiveText, String negativeText) {
        holder.title = title;
        holder.message = message;
        holder.positiveText = positiveText;
        holder.negativeText = negativeText;
        activity.displayDialog(holder);
    }

    public static void showTitledMessage(BaseActivity activity, DialogHolder holder, String title,
            String message) {
        showDialog(activity, holder, title, message, null, null);
    }

    public static void showMessage(BaseActivity activity, DialogHolder holder, String message) {
        showDialog(activity, holder, null, message, null, null);
    }
}
