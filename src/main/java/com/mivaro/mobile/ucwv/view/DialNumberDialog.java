/*
 * Shows a dialog with a phone number and two buttons: the left one closes it, and the right one
 * opens the system dialer with that number filled in and then closes it. The context given to the
 * constructor is used both to inflate the layout and to start the dialer activity.
 */
package com.mivaro.mobile.ucwv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ucwv.R;

/**
 * 拨打服务热线对话框
 */
public class DialNumberDialog extends Dialog {

    private Context mContext;
    private String mTelNo;

    /**
     * The number may be null or blank; the right button then only dismisses.
     */
    public DialNumberDialog(Context context, String telNo) {
        super(context, R.style.dialog_float_up);
        mContext = context;
        mTelNo = telNo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View dialView = layoutInflater.inflate(R.layout.ucwv_dialog_dial_number, null, false);

        // 标题
        View titleTV = dialView.findViewById(R.id.tv_cdialog_title);
        // The title view is hidden, so the number is the only text shown.
        titleTV.setVisibility(View.GONE);

        // 内容
        TextView contentTV = (TextView) dialView.findViewById(R.id.tv_cdialog_content);
        contentTV.setText(mTelNo);

        dialView.findViewById(R.id.btn_cdialog_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialView.findViewById(R.id.btn_cdialog_right).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 拨打电话
                        if (mTelNo != null && mTelNo.trim().length() != 0) {
                            try {
                                String phone = mTelNo.trim();
                                // A "tel:" scheme is added when it is missing, so "  4008 "
                                // becomes "tel:4008". ACTION_DIAL opens the dialer with the number
                                // filled in and does not place the call.
                                if (!phone.startsWith("tel:")) phone = "tel:" + phone;
                                Uri uri = Uri.parse(phone);
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                if (SuningLog.logEnabled) {
                                    SuningLog.e(this, e);
                                }
                            }
                        }
                        // This runs after both the dial attempt and the skipped case.
                        dismiss();
                    }
                });

        setContentView(dialView);
        // The window is centred, with wrap-content height, once the content view is set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        setCanceledOnTouchOutside(true);
    }
}
