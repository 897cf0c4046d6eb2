package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

/**
 * 后台删除订阅会话及其推送，清零该类订阅的未读数，再通知未读数
 */
public class DeleteSubscriptionConversationRunnable implements Runnable {

    private final Context context;
    private final YXUserService userService;
    private final ConversationEntity conversation;

    public DeleteSubscriptionConversationRunnable(Context context, YXUserService userService, ConversationEntity conversation) {
        this.context = context;
        this.userService = userService;
        this.conversation = conversation;
    }

    @Override
    public void run() {
        if (context == null || conversation == null) {
            return;
        }
        DataBaseManager.deletePushMessage(context, conversation.getChannelId());
        DataBaseManager.deleteConversation(context, conversation.getChannelId());
        DataBaseManager.updateSubscriptionConversationShowUnreadCount(context, conversation.getCategoryType(), 0, 0);
        MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
    }
}
