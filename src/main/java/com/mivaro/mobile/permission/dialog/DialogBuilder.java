package com.mivaro.mobile.permission.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;

/**
 * Builds the permission explanation dialog: a message with a refusing and an agreeing button.
 * A button's listener gets a null view; the dialog closes after it.
 */
public class DialogBuilder {

    private CharSequence title;
    private CharSequence message;
    private CharSequence negativeText;
    private View.OnClickListener negativeListener;
    private CharSequence positiveText;
    private View.OnClickListener positiveListener;
    private boolean cancelable = true;
    private int style;

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public DialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * The dialog's look; kept with the dialog.
     */
    public DialogBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public SuningDialogFragment build() {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.builder = this;
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public static class PermissionDialogFragment extends SuningDialogFragment {

        DialogBuilder builder;

        @Override
        public String getName() {
            return "PermissionDialog";
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            if (builder == null) {
                return dialog.create();
            }
            if (!TextUtils.isEmpty(builder.title)) {
                dialog.setTitle(builder.title);
            }
            dialog.setMessage(builder.message);
            if (builder.negativeText != null) {
                dialog.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.negativeListener != null) {
                            builder.negativeListener.onClick(null);
                        }
                    }
                });
            }
            if (builder.positiveText != null) {
                dialog.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.positiveListener != null) {
                            builder.positiveListener.onClick(null);
                        }
                    }
                });
            }
            return dialog.create();
        }
    }
}
