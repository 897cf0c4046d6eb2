/*
 * Renders user activity notices for four types: joining the room, sharing, "214" and
 * "EnterDetail". Each row gets a rounded background, the user name as a clickable span that opens
 * the user card, and a fixed message picked by type. The chat room extras supply the style and the
 * member code. The style picks black or white message text, and the member code is used in the
 * anchor check.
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

public class UserViewBinder extends TextViewBinder {
    private Context context;

    public UserViewBinder(Context context) {
        this.context = context;
    }

    @Override
    public void onBindText(AndroidSpan span, ChatMsgItem item, ViewHolder holder, TextView bindView) {
        setBackground("#80ff5500", bindView);
        String style = "STYLE_LIGHT";
        String memberCode = null;
        Map<String, Object> extras = chatRoomInfo.getExtras();
        if (extras != null) {
            // When extras exist but lack a key, String.valueOf yields the text "null". A missing
            // STYLE therefore selects white message text.
            style = String.valueOf(extras.get("STYLE"));
            memberCode = String.valueOf(extras.get("MEMBER_CODE"));
        }

        if (item.data instanceof UserBean) {
            UserBean userBean = (UserBean) item.data;
            boolean isAnchor = TextUtils.isEmpty(memberCode) ? false : memberCode.equals(userBean.uid);
            addClickEvent(span, userBean.uname + "  ",
                    unameColor(item.type, isAnchor),
                    new UserCardClickableSpan(context, userBean.uname, userBean.uid, extras));

            String msg = null;

            // The cases match the types returned by getChatType. Any other type leaves msg null,
            // so only the name is drawn.
            switch (item.type) {
                case "JoinChatRoom":
                    msg = "进入直播间";
                    break;
                case "Share":
                    msg = "分享了直播";
                    break;
                case "214":
                    msg = "将商品加入购物车";
                    break;
                case "EnterDetail":
                    msg = "正在去购买";
                    break;
            }
            if (!TextUtils.isEmpty(msg)) {
                span.drawForegroundColor(msg, "STYLE_LIGHT".equals(style)? 0xff000000: 0xffffffff );
            }
        }

    }

    @Override
    public String[] getChatType() {
        return new String[]{
                "JoinChatRoom"
                , "Share"
                , "214"
                , "EnterDetail"
        };
    }
}
