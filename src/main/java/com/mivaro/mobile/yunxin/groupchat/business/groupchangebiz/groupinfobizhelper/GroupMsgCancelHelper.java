/*
 * Sends the notice for a group message recall and reports how the recall ends. sendCancelPacket
 * pairs the notice's ID with the recalled message's ID through the inherited addCancelMsg before
 * sending. The send-failure callback and the later cancelMsgSuccess or cancelMsgFailed calls then
 * look that pair up by the notice's ID. When one of them acts, it removes the pair and posts an
 * ACTION_GROUP_MSG_CANCEL event through YXGroupEventNotifier. Only cancelMsgSuccess marks the
 * event as succeeded; it also retypes the stored message to "10009" and refreshes its
 * conversation.
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMsgDeleteAndCancelEvent;
import com.mivaro.mobile.yunxin.groupchat.grouputils.GroupMessageUtils;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.helper.MsgCancelHelper;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

/**
 * subclass implement MsgCancelHelper
 */

public class GroupMsgCancelHelper extends MsgCancelHelper {
    private static final String TAG = "GroupMsgCancelHelper";

    public static void cancelMsgSuccess(Context context, String msgId) {
        // msgId is the notice's ID; the recalled message's ID is read from the pair before
        // removeCancelMsg drops it.
        String cancelMsgId = getCancelMsgId(msgId);
        removeCancelMsg(msgId);
        // Retypes the recalled message before it is reloaded, so the conversation summary is
        // rebuilt from the row after the change.
        YXGroupChatDataBaseManager.updateMsgType(context, cancelMsgId, "10009");
        MsgEntity msgEntity = YXGroupChatDataBaseManager.queryGroupMessageByMsgId(context, cancelMsgId);
        // If the recalled message is not stored locally, the conversation and list refresh are
        // skipped but the success event is still posted.
        if (msgEntity != null) {
            GroupMessageUtils.updateCancelConversationLastMsg(context, msgEntity, "10009");
            YXGroupChatMsgHelper.notifyNewsListRefresh(msgEntity.getGroupId(),"1");
        }
        // cancel msg success callback UI render
        YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_CANCEL, cancelMsgId, true));
    }

    /**
     * Unlike cancelMsgSuccess, this sends cancelMsgId unchanged in the event and leaves the
     * database untouched.
     */
    public static void cancelMsgFailed(String msgId, String cancelMsgId) {
        removeCancelMsg(msgId);
        // cancel msg failed callback UI render
        YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_CANCEL, cancelMsgId, false));
    }

    /**
     * 群聊组装消息体
     *
     * @param msgEntity       撤回的通知消息
     * @param cancelMsgEntity 即将撤回的消息
     */
    public static void sendCancelPacket(final MsgEntity msgEntity, final MsgEntity cancelMsgEntity) {
        // A null notice or target returns before any pair is recorded or any packet is sent, so no
        // cancel event follows either.
        if (msgEntity == null) {
            SuningLog.w(TAG, "_fun#sendCancelPacket:currentMsg is null");
            return;
        }
        if (cancelMsgEntity == null) {
            SuningLog.w(TAG, "_fun#sendCancelPacket:cancelMsg is null");
            return;
        }
        Header mHeader = ChatManager.buildGenerateMsgHeader(msgEntity);
        MsgBody msgBody = ChatManager.buildGenerateMsgBody(msgEntity);
        // Recorded before sending so that onFailed can find the recalled ID from the notice's ID.
        addCancelMsg(msgEntity.getMsgId(), cancelMsgEntity.getMsgId());
        ChatManager.getInstance().sendGroupPacket(new Packet(mHeader, msgBody), new MessageOutListener(10000L) {
            @Override
            public void onFailed(String msgId, int errorCode) {
                String cancelMsgId = getCancelMsgId(msgEntity.getMsgId());
                // Only a non-empty recalled ID leads to removal and a failed event; the error text
                // asks the user to check the network connection.
                if (!TextUtils.isEmpty(cancelMsgId)) {
                    removeCancelMsg(msgEntity.getMsgId());
                    YXGroupMsgDeleteAndCancelEvent cancelEvent = new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_CANCEL, cancelMsgId, false);
                    cancelEvent.setError("消息撤回失败，请检查您的网络连接");
                    YXGroupEventNotifier.getInstance().notifyEvent(cancelEvent);
                }
            }

            @Override
            public void onSuccessSync(String msgId) {
            }
        });
    }
}
