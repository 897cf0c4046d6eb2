/*
 * Group text shown on the left for other members' messages: it supplies the left layout and
 * reports isServerMsg true, which selects the other-member menu and lets the avatar long press
 * mention the sender.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * 左侧群文本视图
 */
public class GroupTextLeftMessageView extends BaseGroupTextMessageView {

    public GroupTextLeftMessageView(Context context) {
        super(context, null);
    }

    public GroupTextLeftMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_text_left_view;
    }

    @Override
    protected boolean isServerMsg() {
        return true;
    }
}
