/*
 * Shows a system notice of type "system" as the item data's string form, in orange on a
 * transparent background, with no click handling.
 */
package com.mivaro.xiaopai.suningpush.chatlist.viewbinder;

import android.graphics.Color;
import android.widget.TextView;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.view.AndroidSpan;
import com.mivaro.cyzt.chatlist.view.ViewHolder;

/**
 * @Description: 系统消息
 */
public class SystemViewBinder extends TextViewBinder {

    @Override
    public void onBindText(AndroidSpan span, ChatMsgItem item, ViewHolder holder, TextView bindView) {
        span.drawForegroundColor(item.data.toString(), Color.parseColor("#FFA500"));
        setBackground("#00000000", bindView);

    }

    @Override
    public String[] getChatType() {
        return new String[]{"system"};
    }
}
