/*
 * Left-side card message view: it supplies the left card layout and reports every message as a
 * server message, so the base class's manager menu options and avatar long press apply.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.informationcard;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftInformationCardMessageView extends BaseInformationCardMessageView {
    public LeftInformationCardMessageView(Context context) {
        this(context, null);
    }

    public LeftInformationCardMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_information_card_left_view;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
