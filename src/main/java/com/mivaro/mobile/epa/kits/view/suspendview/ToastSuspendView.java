package com.mivaro.mobile.epa.kits.view.suspendview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.epa.kits.utils.FunctionUtil;

/**
 * 倒计时结束后在屏幕中间短暂展示的提示语
 */
public class ToastSuspendView extends LinearLayout {

    public ToastSuspendView(Context context, String msg) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = FunctionUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(FunctionUtil.dip2px(context, 6));
        setBackground(background);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(msg);
        addView(textView);
    }
}
