/*
 * Shows an order card on the right side of the chat: it supplies the right-side layout and returns
 * false from isServerMsg, while BaseOrderCardMessageView does all parsing, binding and tap
 * handling.
 */
package com.mivaro.mobile.yunxin.ui.view.message.ordercard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.R;

/**
 * 聊天订单卡片右侧内容显示
 *
 */
public class OrderCardRightMessageView extends BaseOrderCardMessageView {

    public OrderCardRightMessageView(Context context) {
        this(context, null);
    }

    public OrderCardRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_order_card_right_view;
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }

}
