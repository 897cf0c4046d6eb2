/*
 * Left-hand appointment card that uses the left layout, sets the left chat bubble background on
 * chat_layout after the base lookup, and reports itself as a server message, which
 * BaseAppointCardMessageView's own binding does not consult.
 */
package com.mivaro.mobile.yunxin.ui.view.message.appointcard;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.mobile.yunxin.R;

public class AppointCardLeftMessageView extends BaseAppointCardMessageView {
    public AppointCardLeftMessageView(Context context) {
        super(context);
    }

    @Override
    protected void findView() {
        super.findView();
        ViewGroup chatLayout = (ViewGroup) findViewById(R.id.chat_layout);
        chatLayout.setBackgroundResource(R.drawable.bg_chat_item_left);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_appoint_card_left_view;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }

}
