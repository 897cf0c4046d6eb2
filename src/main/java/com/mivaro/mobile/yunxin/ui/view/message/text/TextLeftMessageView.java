/*
 * Left-aligned text bubble for messages from the server side, reusing all parsing and span
 * handling from BaseTextMessageView.
 */
package com.mivaro.mobile.yunxin.ui.view.message.text;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

public class TextLeftMessageView extends BaseTextMessageView {

    public TextLeftMessageView(Context context) {
        this(context, null);
    }

    public TextLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_text_left_view;
    }

    @Override
    protected boolean isServerMsg() {
        // Marks the message as server-sent; BaseTextMessageView passes this to ExpressionUtil when
        // building spans.
        return true;
    }
}
