package com.mivaro.mobile.microshop.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A login prompt with a title, a message and two buttons: cancel closes it, the confirm button's
 * action is set by the page (getConfirmButton).
 */
public class LoginDialog extends Dialog {

    private final Button confirmButton;

    public LoginDialog(Activity activity, String title, String message, String cancelText, String confirmText) {
        super(activity);
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(17);
            titleView.setText(title);
            root.addView(titleView);
        }
        TextView messageView = new TextView(activity);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding, 0, padding);
        messageView.setText(message);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancelButton = new Button(activity);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton = new Button(activity);
        confirmButton.setText(confirmText);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
