/*
 * Right-aligned card variant: it supplies the right card layout and reports isServerMsg as false,
 * so the base class offers the recall-dependent menu and ignores avatar long-presses.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

public class RightCommodityCardMessage extends BaseCommodityCardMessageView{

    public RightCommodityCardMessage(Context context) {
        this(context, null);
    }

    public RightCommodityCardMessage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_commodity_card_right_view;
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }
}
