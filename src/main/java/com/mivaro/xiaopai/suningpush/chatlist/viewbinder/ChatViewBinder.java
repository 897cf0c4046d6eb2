/*
 * Renders an ordinary chat message of type "CommonText". It picks a background by sender and
 * content, then appends the sender name and the message text. Each is a clickable run that opens
 * the same user's card. Style and member code are read from the chat room extras, as in the other
 * binders.
 */
package com.mivaro.xiaopai.suningpush.chatlist.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.view.AndroidSpan;
import com.mivaro.cyzt.chatlist.view.ViewHolder;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.ChatBean;
import com.mivaro.xiaopai.suningpush.chatlist.viewbinder.clickable.UserCardClickableSpan;

import java.util.Map;

public class ChatViewBinder extends TextViewBinder {

    private Context context;

    public ChatViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public void onBindText(AndroidSpan span, ChatMsgItem item, ViewHolder holder, TextView bindView) {

        Map<String, Object> extras = chatRoomInfo.getExtras();
        String style = "STYLE_LIGHT";
        String memberCode = null;
        if (extras != null) {
            style = String.valueOf(extras.get("STYLE"));
            memberCode = String.valueOf(extras.get("MEMBER_CODE"));
        }

        if (item.data != null && item.data instanceof ChatBean) {
            ChatBean chatBean = (ChatBean) item.data;
            // The sender counts as the anchor only when the member code is non-empty and equals
            // the sender's user id.
            boolean isAnchor = TextUtils.isEmpty(memberCode) ? false : memberCode.equals(chatBean.getUserId());

            String background = "#4c000000";
            // The anchor check wins over the content check, so an anchor's message starting with
            // "求讲解" still gets the anchor background.
            if (isAnchor) {
                background = "#7FEFA92C";
            } else if (chatBean.getMessage().startsWith("求讲解")) {
                background = "#7F1285FF";
            }

            setBackground(background, bindView);
            int messageColor = 0xffffffff;
            if ("STYLE_LIGHT".equals(style)) {
                messageColor = 0xff000000;
            }
            // Two runs are appended in order, name then message, so the message's click range
            // starts right after the two spaces that follow the name.
            addClickEvent(span, chatBean.getUname() + "  ", unameColor(item.type, isAnchor),
                    new UserCardClickableSpan(context, chatBean.getUname(), chatBean.getUserId(), extras))
                    .addClickEvent(span, chatBean.getMessage(), messageColor,
                            new UserCardClickableSpan(context, chatBean.getUname(), chatBean.getUserId(), extras));


        }
    }

    @Override
    public String[] getChatType() {
        return new String[]{"CommonText"};
    }
}
