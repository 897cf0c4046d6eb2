/*
 * Raffle card for messages from other members: it inflates the card layout and reports isServerMsg
 * true, which gives the other-member menu and enables the avatar long press. The one-argument
 * constructor passes null attributes.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouprafflecard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * 抽奖卡片消息视图.
 */
public class LeftRaffleCardMessageView extends BaseRaffleCardMessageView {

    public LeftRaffleCardMessageView(Context context) {
        this(context, null);
    }

    public LeftRaffleCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_raffle_card_view;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

}
