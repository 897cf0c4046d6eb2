package com.mivaro.mobile.microshop.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The shop's alert dialog: an optional title (text or picture), a message (text or picture), up to
 * two buttons and an optional close mark. Each button runs its listener and closes the dialog.
 * Built with AlertDialogBuilder.
 */
public class CustomDialog extends BaseDialog {

    private AlertDialogBuilder params;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (params == null) {
            // Recreated by the system without its builder: nothing to show.
            params = new AlertDialogBuilder();
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int padding = dp(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);

        if (params.titleImage != 0) {
            ImageView titleImage = new ImageView(context);
            titleImage.setImageResource(params.titleImage);
            content.addView(titleImage);
        }
        if (!TextUtils.isEmpty(params.title)) {
            TextView title = new TextView(context);
            title.setText(params.title);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(0xFF222222);
            content.addView(title);
        }
        if (params.messageImage != 0) {
            ImageView messageImage = new ImageView(context);
            messageImage.setImageResource(params.messageImage);
            content.addView(messageImage);
        }
        if (!TextUtils.isEmpty(params.message)) {
            TextView message = new TextView(context);
            message.setText(params.message);
            message.setGravity(Gravity.CENTER);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            message.setTextColor(0xFF444444);
            message.setPadding(0, padding / 2, 0, padding);
            content.addView(message);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (!TextUtils.isEmpty(params.negativeText)) {
            buttons.addView(createButton(context, params.negativeText, params.negativeListener, params.buttonImageFlag != 1),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (!TextUtils.isEmpty(params.positiveText)) {
            buttons.addView(createButton(context, params.positiveText, params.positiveListener, params.buttonImageFlag == 1),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(buttons);

        FrameLayout root = new FrameLayout(context);
        root.addView(content);
        if (params.closeVisibility == View.VISIBLE) {
            TextView close = new TextView(context);
            close.setText("\u00d7");
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            close.setPadding(padding, 0, padding / 2, 0);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.closeListener != null) {
                        params.closeListener.onClick(v);
                    }
                    dismissAllowingStateLoss();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        return root;
    }

    /**
     * A button that runs its listener and closes the dialog; withImage puts the builder's button
     * picture behind it.
     */
    private Button createButton(Context context, CharSequence text, final View.OnClickListener listener, boolean withImage) {
        Button button = new Button(context);
        button.setText(text);
        if (withImage && params.buttonImage != 0) {
            button.setBackgroundResource(params.buttonImage);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismissAllowingStateLoss();
            }
        });
        return button;
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Collects what the dialog shows; create() makes the dialog.
     */
    public static class AlertDialogBuilder {

        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private View.OnClickListener positiveListener;
        private CharSequence negativeText;
        private View.OnClickListener negativeListener;
        private boolean cancelable = true;
        private int titleImage;
        private int messageImage;
        private int buttonImage;
        private int buttonImageFlag;
        private int closeVisibility = View.GONE;
        private View.OnClickListener closeListener;

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setTitleImage(int resId) {
            this.titleImage = resId;
            return this;
        }

        public AlertDialogBuilder setMessageImage(int resId) {
            this.messageImage = resId;
            return this;
        }

        public AlertDialogBuilder setButtonImage(int resId) {
            this.buttonImage = resId;
            return this;
        }

        /**
         * Which button gets the button picture: 1 the positive one, any other value the negative.
         */
        public AlertDialogBuilder setButtonImageFlag(int flag) {
            this.buttonImageFlag = flag;
            return this;
        }

        public AlertDialogBuilder setCloseVisibility(int visibility) {
            this.closeVisibility = visibility;
            return this;
        }

        public AlertDialogBuilder setCloseClickListener(View.OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog();
            dialog.params = this;
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
