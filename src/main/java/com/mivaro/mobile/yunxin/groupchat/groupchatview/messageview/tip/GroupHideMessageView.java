/*
 * Shows a message row with its own group layout and leaves all binding to BaseMessageView.
 * showMessage adds nothing to the base behaviour, and isServerMsg reports every message as not
 * coming from the server.
 */
package com.mivaro.mobile.yunxin.groupchat.groupchatview.messageview.tip;

import android.content.Context;
import android.util.AttributeSet;

import com.mivaro.mobile.yunxin.groupchat.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.view.message.BaseMessageView;

import java.util.List;

/**
 * 通用的无任何提示的消息View
 */
public class GroupHideMessageView extends BaseMessageView {

    public GroupHideMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHideMessageView(Context context) {
        this(context, null);
    }

    /*** 返回布局id*/
    protected int getLayoutId() {
        return R.layout.item_chat_group_hide_view;
    }

    @Override
    public void showMessage(SuningBaseActivity activity, MsgEntity message, ConversationEntity conversationEntity, List<MsgEntity> messages, int position) {
        // Delegates only, so everything shown in this row comes from the base class binding and
        // this class's layout.
        super.showMessage(activity, message, conversationEntity, messages, position);
    }

    @Override
    protected boolean isServerMsg() {
        // Returns false regardless of message direction, unlike the notice view, which checks
        // isReceiveMsg.
        return false;
    }
}
