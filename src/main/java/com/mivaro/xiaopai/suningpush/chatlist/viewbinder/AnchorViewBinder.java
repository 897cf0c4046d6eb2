/*
 * Renders a follow notice for chat items of type "Attention". Each row gets a rounded background,
 * the follower's name as a clickable span that opens a user card, and a fixed "关注了主播" message. The
 * chat room extras supply two values. The member code decides whether the name counts as the
 * anchor's, and the style decides whether the message is black or white.
 */
package com.mivaro.xiaopai.suningpush.chatlist.viewbinder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.mivaro.cyzt.chatlist.model.ChatMsgItem;
import com.mivaro.cyzt.chatlist.view.AndroidSpan;
import com.mivaro.cyzt.chatlist.view.ViewHolder;
import com.mivaro.xiaopai.suningpush.chatlist.msg.bean.UserBean;
import com.mivaro.xiaopai.suningpush.chatlist.viewbinder.clickable.UserCardClickableSpan;

import java.util.Map;

/**
 * @Description: 关注主播
 */
public class AnchorViewBinder extends TextViewBinder {
    private Context context;

    public AnchorViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public void onBindText(AndroidSpan span, ChatMsgItem item, ViewHolder holder, TextView bindView) {
        setBackground("#80ff5500", bindView);
        String style = "STYLE_LIGHT";
        String memberCode = null;
        Map<String, Object> extras = chatRoomInfo.getExtras();
        if (extras != null) {
            style = String.valueOf(extras.get("STYLE"));
            memberCode = String.valueOf(extras.get("MEMBER_CODE"));
        }

        if (item.data instanceof UserBean) {
            UserBean userBean = (UserBean) item.data;
            // isAnchor is true only when the member code is non-empty and equals the user's uid.
            // For this binder's "Attention" type, unameColor returns the same colour either way.
            boolean isAnchor = TextUtils.isEmpty(memberCode) ? false : memberCode.equals(userBean.uid);
            addClickEvent(span, userBean.uname + "  ",
                    unameColor(item.type, isAnchor),
                    new UserCardClickableSpan(context, userBean.uname, userBean.uid, extras));
            String msg = null;
            if ("Attention".equals(item.type)) {
                msg = "关注了主播";
            }
            if (!TextUtils.isEmpty(msg)) {

                span.drawForegroundColor(msg, "STYLE_LIGHT".equals(style) ? 0xff000000 : 0xffffffff);
            }
        }

    }

    @Override
    public String[] getChatType() {
        return new String[]{"Attention"};
    }
}
