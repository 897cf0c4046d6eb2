/*
 * Left-side variant of the article-share message view, supplying its layout and marking every
 * message it shows as a server message.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.softshare;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;

public class LeftPicAndTextMessageView extends BasePicAndTextMessageView {
    public LeftPicAndTextMessageView(Context context) {
        super(context);
    }

    public LeftPicAndTextMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_chat_group_pic_text_left_view;
    }

    /**
     * Returning true sends getMenuItems down its server branch: codes 1 and 5 for managers,
     * otherwise only 1.
     */
    @Override
    protected boolean isServerMsg() {
        return true;
    }

}
