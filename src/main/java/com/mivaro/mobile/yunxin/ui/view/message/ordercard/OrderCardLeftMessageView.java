/*
 * Shows an order card on the left side of the chat: it supplies the left-side layout and returns
 * true from isServerMsg, while BaseOrderCardMessageView does all parsing, binding and tap
 * handling.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

/**
 * 聊天订单卡片左侧信息显示
 *
 */
public class OrderCardLeftMessageView extends BaseOrderCardMessageView {

    public OrderCardLeftMessageView(Context context) {
        this(context, null);
    }

    public OrderCardLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_order_card_left_view;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

}
