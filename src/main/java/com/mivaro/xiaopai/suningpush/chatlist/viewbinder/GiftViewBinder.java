/*
 * Renders a gift message of type "SendYzGift". The sender name is drawn in #FFEC00, then "送出了 "
 * and the gift name in white, on a rounded background.
 */
package com.mivaro.xiaopai.suningpush.chatlist.viewbinder;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.view.AndroidSpan;
import com.mivaro.cyzt.chatlist.view.ViewHolder;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.GiftBean;
import com.mivaro.xiaopai.suningpush.chatlist.viewbinder.clickable.UserCardClickableSpan;

import java.util.Map;

/**
 * @Description: 礼物消息
 */
public class GiftViewBinder extends TextViewBinder {
    private Context context;

    public GiftViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public void onBindText(AndroidSpan span, ChatMsgItem item, ViewHolder holder, TextView bindView) {
        Map<String, Object> extras = chatRoomInfo.getExtras();
        // When the item data is not a GiftBean, nothing is drawn and the background is left
        // unchanged.
        if (item.data instanceof GiftBean) {
            GiftBean userBean = (GiftBean) item.data;
            span.drawForegroundColor(userBean.uname + "  ",
                    Color.parseColor("#FFEC00"));
            span.drawForegroundColor("送出了 " + userBean.giftName, Color.parseColor("#FFFFFF"));
            setBackground("#80ff5500", bindView);
            // The length is read after both runs are drawn, so the user card click covers the
            // whole row from 0 to its end, not just the name. For example, "Ann  " plus "送出了 Rose"
            // gives a range of 0 to 13.
            int index = span.getSpanText().length();
            span.addClickEvent(new UserCardClickableSpan(context, userBean.uname, userBean.uid, extras), 0, index);
        }

    }

    @Override
    public String[] getChatType() {
        return new String[]{"SendYzGift"};
    }
}
