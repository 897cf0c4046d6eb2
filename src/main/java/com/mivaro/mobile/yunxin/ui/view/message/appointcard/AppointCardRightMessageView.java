/*
 * Right-hand appointment card that uses the right layout, sets the right bubble background on
 * chat_layout after the base lookup, and reports itself as not a server message, while the shared
 * binding in BaseAppointCardMessageView fills it the same way.
 */
package com.mivaro.mobile.yunxin.ui.view.message.appointcard;

import android.content.Context;
import android.view.ViewGroup;

import com.mivaro.mobile.yunxin.R;

public class AppointCardRightMessageView extends BaseAppointCardMessageView {
    public AppointCardRightMessageView(Context context) {
        super(context);
    }

    @Override
    protected void findView() {
        super.findView();
        ViewGroup chatLayout = (ViewGroup) findViewById(R.id.chat_layout);
        chatLayout.setBackgroundResource(R.drawable.bg_chat_item_oto_right);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_appoint_card_right_view;
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }
}
