/*
 * Left-aligned card variant: it supplies the left card layout and marks its messages as server
 * messages, which in the base class enables avatar long-press handling and the manager-dependent
 * long-press menu.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.commoditycard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftCommodityCardMessage extends BaseCommodityCardMessageView{
    public LeftCommodityCardMessage(Context context) {
        this(context, null);
    }

    public LeftCommodityCardMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_commodity_card_left_view;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
