package com.mivaro.mobile.microshop.custom.dialog;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's second alert dialog: a title, a message or a custom content view, a row of buttons
 * (left, cancel, neutral, right/positive) and a close mark when a close listener is given. Each
 * button runs its listener and closes the dialog. Built with AlertDialogBuilder.
 */
public class CustomDialog2 extends BaseDialog {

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
        content.setGravity(params.gravity);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);
        if (!TextUtils.isEmpty(params.title)) {
            TextView title = new TextView(context);
            title.setText(params.title);
            title.setGravity(Gravity.CENTER);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title.setTextColor(0xFF222222);
            content.addView(title);
        }
        if (params.contentView != null) {
            if (params.contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.contentView.getParent()).removeView(params.contentView);
            }
            content.addView(params.contentView);
        } else if (!TextUtils.isEmpty(params.message)) {
            TextView message = new TextView(context);
            message.setText(params.message);
            message.setGravity(params.textGravity);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            message.setTextColor(0xFF444444);
            message.setPadding(0, padding / 2, 0, padding);
            content.addView(message);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (ButtonParams button : params.buttons) {
            buttons.addView(createButton(context, button), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(buttons);

        FrameLayout root = new FrameLayout(context);
        root.addView(content);
        if (params.closeListener != null) {
            TextView close = new TextView(context);
            close.setText("\u00d7");
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            close.setPadding(padding, 0, padding / 2, 0);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    params.closeListener.onClick(v);
                    dismissAllowingStateLoss();
                }
            });
            root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        }
        return root;
    }

    private Button createButton(Context context, final ButtonParams params) {
        Button button = new Button(context);
        button.setText(params.text != null ? params.text : context.getString(android.R.string.cancel));
        if (params.textColorRes > 0) {
            button.setTextColor(context.getResources().getColor(params.textColorRes));
        }
        if (params.backgroundRes > 0) {
            button.setBackgroundResource(params.backgroundRes);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.listener != null) {
                    params.listener.onClick(v);
                }
                dismissAllowingStateLoss();
            }
        });
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (params != null && params.dismissListener != null) {
            params.dismissListener.onDismiss(dialog);
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private static class ButtonParams {
        final CharSequence text;
        final int textColorRes;
        final int backgroundRes;
        final View.OnClickListener listener;

        ButtonParams(CharSequence text, int textColorRes, int backgroundRes, View.OnClickListener listener) {
            this.text = text;
            this.textColorRes = textColorRes;
            this.backgroundRes = backgroundRes;
            this.listener = listener;
        }
    }

    /**
     * Collects what the dialog shows; create() (or build()) makes the dialog, show() shows the
     * one made last.
     */
    public static class AlertDialogBuilder {

        private CharSequence title;
        private CharSequence message;
        private View contentView;
        private int gravity = Gravity.CENTER_HORIZONTAL;
        private int textGravity = Gravity.CENTER;
        private int dialogStyle;
        private final List<ButtonParams> buttons = new ArrayList<>();
        private int leftCount;
        private int cancelCount;
        private int neutralCount;
        private View.OnClickListener closeListener;
        private DialogInterface.OnDismissListener dismissListener;
        private boolean cancelable = true;
        private CustomDialog2 dialog;

        public AlertDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * A view shown in place of the message.
         */
        public AlertDialogBuilder setView(View view) {
            this.contentView = view;
            return this;
        }

        public AlertDialogBuilder setContentView(View view) {
            return setView(view);
        }

        public AlertDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public AlertDialogBuilder setTextGravity(int gravity) {
            this.textGravity = gravity;
            return this;
        }

        /**
         * The look of the dialog; only the default style (0) exists.
         */
        public AlertDialogBuilder setDialogStyle(int style) {
            this.dialogStyle = style;
            return this;
        }

        public AlertDialogBuilder setLeftButton(CharSequence text, int textColorRes, int backgroundRes, View.OnClickListener listener) {
            buttons.add(leftCount++, new ButtonParams(text, textColorRes, backgroundRes, listener));
            return this;
        }

        public AlertDialogBuilder setRightButton(CharSequence text, int textColorRes, int backgroundRes, View.OnClickListener listener) {
            buttons.add(new ButtonParams(text, textColorRes, backgroundRes, listener));
            return this;
        }

        public AlertDialogBuilder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            buttons.add(leftCount + cancelCount + neutralCount++, new ButtonParams(text, 0, 0, listener));
            return this;
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            buttons.add(new ButtonParams(text, 0, 0, listener));
            return this;
        }

        /**
         * Adds a cancel button that runs the listener.
         */
        public AlertDialogBuilder setCancelListener(View.OnClickListener listener) {
            buttons.add(leftCount + cancelCount++, new ButtonParams(null, 0, 0, listener));
            return this;
        }

        public AlertDialogBuilder setCloseListener(View.OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** The dialog create() fills; a subclass builder may make a subclass of the dialog. */
        protected CustomDialog2 newDialog() {
            return new CustomDialog2();
        }

        public CustomDialog2 create() {
            dialog = newDialog();
            dialog.params = this;
            dialog.setCancelable(cancelable);
            return dialog;
        }

        public CustomDialog2 build() {
            return create();
        }

        public void show(FragmentManager manager) {
            if (dialog == null) {
                create();
            }
            dialog.show(manager, dialog.getDialogTag());
        }
    }
}
