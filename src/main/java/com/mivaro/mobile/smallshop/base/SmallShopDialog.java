package com.mivaro.mobile.smallshop.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mivaro.mobile.components.dialog.SuningDialogFragment;

/**
 * The small-shop message dialog: a title, a message and a negative and a positive button, each
 * with its own text colour and background. A button closes the dialog and then runs its listener.
 */
public class SmallShopDialog extends SuningDialogFragment {

    private static final String NAME = "SmallShopDialog";

    private DialogBuilder builder;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder != null && builder.context != null
                ? builder.context : getActivity());
        if (builder == null) {
            return dialog.create();
        }
        if (!TextUtils.isEmpty(builder.title)) {
            dialog.setTitle(builder.title);
        }
        dialog.setMessage(builder.message);
        if (builder.negativeText != null) {
            dialog.setNegativeButton(builder.negativeText, null);
        }
        if (builder.positiveText != null) {
            dialog.setPositiveButton(builder.positiveText, null);
        }
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                bind(alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE), builder.negativeColor,
                        builder.negativeBackground, builder.negativeListener);
                bind(alertDialog.getButton(DialogInterface.BUTTON_POSITIVE), builder.positiveColor,
                        builder.positiveBackground, builder.positiveListener);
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

    public static class DialogBuilder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private int negativeColor = -1;
        private int negativeBackground = -1;
        private View.OnClickListener negativeListener;
        private CharSequence positiveText;
        private int positiveColor = -1;
        private int positiveBackground = -1;
        private View.OnClickListener positiveListener;
        private boolean cancelable = true;

        public DialogBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * @param textColorRes  colour resource of the text, -1 for the default
         * @param backgroundRes background resource, -1 for the default
         */
        public DialogBuilder setNegativeButton(CharSequence text, int textColorRes, int backgroundRes,
                                               View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeColor = textColorRes;
            this.negativeBackground = backgroundRes;
            this.negativeListener = listener;
            return this;
        }

        public DialogBuilder setPositiveButton(CharSequence text, int textColorRes, int backgroundRes,
                                               View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveColor = textColorRes;
            this.positiveBackground = backgroundRes;
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public SmallShopDialog build() {
            SmallShopDialog dialog = new SmallShopDialog();
            dialog.builder = this;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
