package com.mivaro.mobile.yunxin.ui.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

/**
 * 加载中：转圈与提示文字
 */
public class LoadingView extends LinearLayout {

    private static final String DEFAULT_TEXT = "加载中...";

    private final TextView mTextView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = DimenUtils.dip2px(context, 36);
        addView(new ProgressBar(context), new LayoutParams(size, size));
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(0, DimenUtils.dip2px(context, 8), 0, 0);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        show(DEFAULT_TEXT);
    }

    public void show(String text) {
        mTextView.setText(TextUtils.isEmpty(text) ? DEFAULT_TEXT : text);
        setVisibility(VISIBLE);
    }
}
