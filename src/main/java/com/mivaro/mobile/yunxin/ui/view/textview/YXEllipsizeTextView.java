package com.mivaro.mobile.yunxin.ui.view.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 超出最大行数时在末尾显示省略号的文字
 */
public class YXEllipsizeTextView extends AppCompatTextView {

    public YXEllipsizeTextView(Context context) {
        this(context, null);
    }

    public YXEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
