package com.mivaro.mobile.components.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

/**
 * A message dialog with up to two buttons, left and right. A button closes the dialog and then
 * runs its listener, which gets the button's view.
 */
public class CustomDialog extends SuningDialogFragment {

    private static final String NAME = "CustomDialog";

    private Builder builder;

    @Override
    public String getName() {
        return NAME;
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
        if (builder.leftText != null) {
            dialog.setNegativeButton(builder.leftText, null);
        }
        if (builder.rightText != null) {
            dialog.setPositiveButton(builder.rightText, null);
        }
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.leftTextColor,
                        builder.leftBackground, builder.leftListener);
                bind(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE), builder.rightTextColor,
                        builder.rightBackground, builder.rightListener);
            }
        });
        return alertDialog;
    }

    private void bind(Button button, int textColorRes, int backgroundRes, final View.OnClickListener listener) {
        if (button == null) {
            return;
        }
        if (textColorRes > 0) {
            button.setTextColor(getResources().getColor(textColorRes));
        }
        if (backgroundRes > 0) {
            button.setBackgroundResource(backgroundRes);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static class Builder {

        private CharSequence title;
        private CharSequence message;
        private CharSequence leftText;
        private int leftTextColor = -1;
        private int leftBackground = -1;
        private View.OnClickListener leftListener;
        private CharSequence rightText;
        private int rightTextColor = -1;
        private int rightBackground = -1;
        private View.OnClickListener rightListener;
        private boolean cancelable = true;

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setLeftButton(CharSequence text, View.OnClickListener listener) {
            return setLeftButton(text, -1, -1, listener);
        }

        /**
         * @param textColorRes  colour resource of the text, -1 for the default
         * @param backgroundRes background resource, -1 for the default
         */
        public Builder setLeftButton(CharSequence text, int textColorRes, int backgroundRes,
                                     View.OnClickListener listener) {
            this.leftText = text;
            this.leftTextColor = textColorRes;
            this.leftBackground = backgroundRes;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightButton(CharSequence text, View.OnClickListener listener) {
            return setRightButton(text, -1, -1, listener);
        }

        public Builder setRightButton(CharSequence text, int textColorRes, int backgroundRes,
                                      View.OnClickListener listener) {
            this.rightText = text;
            this.rightTextColor = textColorRes;
            this.rightBackground = backgroundRes;
            this.rightListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
