/*
 * Group text shown on the right for the user's own messages: it supplies the right layout and
 * reports isServerMsg false, which offers the cancel entry when allowed and makes the avatar long
 * press do nothing.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.grouptext;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

/**
 * 右侧群文本视图
 */
public class GroupTextRightMessageView extends BaseGroupTextMessageView {

    public GroupTextRightMessageView(Context context) {
        super(context, null);
    }

    public GroupTextRightMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_text_right_view;
    }

    @Override
    protected boolean isServerMsg() {
        return false;
    }
}
