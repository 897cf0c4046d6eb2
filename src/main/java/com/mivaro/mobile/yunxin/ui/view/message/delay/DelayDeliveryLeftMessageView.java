/*
 * Left-aligned variant of the delayed-shipping card: it supplies its own layout resource and marks
 * the message as a server message. Binding, button states and click handling all come unchanged
 * from BaseDelayDeliveryMessageView.
 */
package com.mivaro.mobile.yunxin.ui.view.message.delay;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

/**
 * 发货延期卡片 Template-2
 */
public class DelayDeliveryLeftMessageView extends BaseDelayDeliveryMessageView {

    public DelayDeliveryLeftMessageView(Context context) {
        this(context, null);
    }

    public DelayDeliveryLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_delay_delivery_left_view;
    }

    @Override
    protected void findView() {
        super.findView();
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
