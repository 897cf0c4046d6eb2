package com.mivaro.mobile.yunxin.ui.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.utils.biz.MessageUtils;

/**
 * 后台删除推送会话及其推送，重新通知未读数，完成后在主线程回调 DeleteResultListener
 */
public class DeletePushConversationRunnable implements Runnable {

    public interface DeleteResultListener {
        void deleteFinish();
    }

    private final Context context;
    private final YXUserService userService;
    private final ConversationEntity conversation;
    private final DeleteResultListener listener;

    public DeletePushConversationRunnable(Context context, YXUserService userService, ConversationEntity conversation) {
        this(context, userService, conversation, null);
    }

    public DeletePushConversationRunnable(Context context, YXUserService userService, ConversationEntity conversation,
                                          DeleteResultListener listener) {
        this.context = context;
        this.userService = userService;
        this.conversation = conversation;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (context == null || conversation == null) {
            return;
        }
        DataBaseManager.deletePushMessage(context, conversation.getChannelId());
        DataBaseManager.deleteConversation(context, conversation.getChannelId());
        MessageUtils.notifyUpdateUnreadMsg(userService, MessageUtils.getNotifyUnreadMsgEntity(context));
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.deleteFinish();
                }
            });
        }
    }
}
