package com.mivaro.mobile.epa.fingerprintsdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.epa.fingerprintsdk.R;

/**
 * The fingerprint dialog shown while the device's authenticator waits for a finger: a title, a
 * line of text and up to two buttons. A button without a text set stays hidden.
 */
public class FpDialog extends Dialog {

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public FpDialog(Context context) {
        super(context, R.style.fp_sk_dialog);
        setContentView(R.layout.fp_sdk_dialog_fingerprint);
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.fp_dialog_title);
        contentView = (TextView) findViewById(R.id.fp_dialog_small_content);
        leftButton = (TextView) findViewById(R.id.fp_dialog_left_btn);
        rightButton = (TextView) findViewById(R.id.fp_dialog_right_btn);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setContent(int resId) {
        contentView.setText(resId);
    }

    public void setLeftButton(int resId, View.OnClickListener listener) {
        leftButton.setText(resId);
        leftButton.setOnClickListener(listener);
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        rightButton.setText(resId);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(View.VISIBLE);
    }
}
