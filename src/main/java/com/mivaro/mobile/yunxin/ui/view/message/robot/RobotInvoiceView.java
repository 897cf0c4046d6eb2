package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 机器人售前对话中的发票信息（模板 2011 的 dialog.invoiceObj），原样显示其文字
 */
public class RobotInvoiceView extends TextView {

    public RobotInvoiceView(Context context) {
        this(context, null);
    }

    public RobotInvoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String invoiceObj) {
        setText(invoiceObj == null ? "" : invoiceObj);
    }
}
