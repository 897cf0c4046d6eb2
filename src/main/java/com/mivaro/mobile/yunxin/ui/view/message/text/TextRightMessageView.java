/*
 * Right-aligned text bubble for messages from the local side, reusing all parsing and span
 * handling from BaseTextMessageView.
 */
package com.mivaro.mobile.yunxin.ui.view.message.text;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

public class TextRightMessageView extends BaseTextMessageView {
    public TextRightMessageView(Context context) {
        this(context, null);
    }

    public TextRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_text_right_view;
    }

    @Override
    protected boolean isServerMsg() {
        // Marks the message as not server-sent, which BaseTextMessageView passes to ExpressionUtil
        // when building spans.
        return false;
    }


}
