/*
 * Sends group chat messages. Each send or resend first records the message and its conversation
 * locally through saveSendMessage, then hands the message to ChatManager. Resends set the send biz
 * type to "0400" before saving and update the existing message row instead of inserting a new one.
 * The two local variants only insert the message row. They neither send it nor update the
 * conversation.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;

/**
 * 发送群聊消息
 */
public class YXGroupSendMsgHelper {

    public static void sendTextMessage(Context context, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        // Text sends require non-empty content. A message that fails any check is dropped
        // silently, neither saved nor sent.
        if (context != null && conversationEntity != null && msgEntity != null && !TextUtils.isEmpty(msgEntity.getMsgContent())) {
            saveSendMessage(false, context, conversationEntity, msgEntity);
            ChatManager.getInstance().sendTextMessage(conversationEntity, msgEntity);
        }
    }

    public static void sendImageMessage(Context context, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        // Unlike text sends, image sends do not check the message content.
        if (context != null && conversationEntity != null && msgEntity != null) {
            saveSendMessage(false, context, conversationEntity, msgEntity);
            ChatManager.getInstance().sendImageMessage(conversationEntity, msgEntity);
        }
    }

    public static void resendImageMessage(Context context, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (context != null && conversationEntity != null && msgEntity != null) {
            // The biz type is set before saving, so the stored row and the resent message carry
            // the same value.
            msgEntity.setSendMsgBizType("0400");
            saveSendMessage(true, context, conversationEntity, msgEntity);
            ChatManager.getInstance().resendImageMessage(conversationEntity, msgEntity);
        }
    }

    public static void resendTextMessage(Context context, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (context != null && conversationEntity != null && msgEntity != null && !TextUtils.isEmpty(msgEntity.getMsgContent())) {
            msgEntity.setSendMsgBizType("0400");
            saveSendMessage(true, context, conversationEntity, msgEntity);
            ChatManager.getInstance().resendTextMessage(conversationEntity, msgEntity);
        }
    }

    /**
     * Makes the message the conversation's last message, writes the message row, then stores the
     * conversation through addPointConversation. A null conversation returns before any write.
     */
    public static void saveSendMessage(boolean isResend, Context context, ConversationEntity conversationEntity, MsgEntity msgEntity) {
        if (conversationEntity == null) {
            return;
        }
        conversationEntity.setLastMsgEntity(msgEntity);
        // A resend updates the stored row for this message; a first send inserts one.
        if (isResend) {
            YXGroupChatDataBaseManager.updateGroupMessage(context, msgEntity);
        } else {
            YXGroupChatDataBaseManager.insertGroupMessage(context, msgEntity);
        }
        DataBaseManager.addPointConversation(context, conversationEntity);

    }


    /**
     * Stores the message only: no conversation update and no ChatManager call.
     */
    public static void sendLocalTextMessage(Context context, MsgEntity msgEntity) {
        if (context != null && msgEntity != null) {
            YXGroupChatDataBaseManager.insertGroupMessage(context, msgEntity);
        }
    }

    /**
     * Same as sendLocalTextMessage; neither local variant checks the message content.
     */
    public static void sendLocalImageMessage(Context context, MsgEntity msgEntity) {
        if (context != null && msgEntity != null) {
            YXGroupChatDataBaseManager.insertGroupMessage(context, msgEntity);
        }
    }
}
