package com.mivaro.mobile.yunxin.ui.service.im.manager;

import android.content.Context;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.YXBaseChatService;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.SendMsgEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

/**
 * Stand-in for the IM message sender: the chat server and its socket protocol are not available
 * here, so there is never a connection. Messages that expect a result are reported failed (status
 * 2, stored and announced with ACTION_OUT_MSG_STATUS_CHANGED); packets without a result and read
 * confirmations are dropped. Building headers and bodies from messages stays real.
 */
public class ChatManager {

    private static final String TAG = "ChatManager";

    /**
     * 未连接时发送失败的错误码
     */
    public static final int ERROR_NOT_CONNECTED = -1;

    private static volatile ChatManager instance;

    public static ChatManager getInstance() {
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    private ChatManager() {
    }

    public static Header buildGenerateMsgHeader(MsgEntity msgEntity) {
        return new Header(msgEntity.getMsgId(), msgEntity.getMsgType(), msgEntity.getFrom(), msgEntity.getTo(),
                String.valueOf(msgEntity.getMsgTime()));
    }

    public static MsgBody buildGenerateMsgBody(MsgEntity msgEntity) {
        MsgBody body = new MsgBody();
        body.put("msgType", msgEntity.getMsgType());
        body.put("msgContent", msgEntity.getMsgContent());
        body.put("channelId", msgEntity.getChannelId());
        body.put("chatId", msgEntity.getChatId());
        body.put("groupId", msgEntity.getGroupId());
        body.put("appCode", msgEntity.getAppCode());
        return body;
    }

    public void sendTextMessage(ConversationEntity conversation, MsgEntity msgEntity) {
        notifySendFailed(msgEntity);
    }

    public void sendImageMessage(ConversationEntity conversation, MsgEntity msgEntity) {
        notifySendFailed(msgEntity);
    }

    public void resendTextMessage(ConversationEntity conversation, MsgEntity msgEntity) {
        notifySendFailed(msgEntity);
    }

    public void resendImageMessage(ConversationEntity conversation, MsgEntity msgEntity) {
        notifySendFailed(msgEntity);
    }

    /**
     * 发送需要回执的消息包
     */
    public void sendPacket(MsgEntity msgEntity) {
        notifySendFailed(msgEntity);
    }

    /**
     * 发送不需要回执的消息包
     */
    public void sendPacketUnResult(MsgEntity msgEntity) {
        SuningLog.w(TAG, "_fun#sendPacketUnResult:not connected, dropped " + (msgEntity == null ? null : msgEntity.getMsgId()));
    }

    /**
     * 已读回执
     */
    public void sendReadedMsgVersionConfirm(YXUserInfo userInfo, MsgEntity msgEntity) {
        SuningLog.w(TAG, "_fun#sendReadedMsgVersionConfirm:not connected, dropped " + (msgEntity == null ? null : msgEntity.getMsgId()));
    }

    public void sendGroupPacket(Packet packet, MessageOutListener listener) {
        SuningLog.w(TAG, "_fun#sendGroupPacket:not connected " + packet);
        if (listener != null) {
            listener.onFailed(packet == null || packet.getHead() == null ? null : packet.getHead().getId(), ERROR_NOT_CONNECTED);
        }
    }

    private void notifySendFailed(MsgEntity msgEntity) {
        if (msgEntity == null) {
            return;
        }
        SuningLog.w(TAG, "_fun#send:not connected, message failed " + msgEntity.getMsgId());
        msgEntity.setMsgStatus(2);
        YXBaseChatService service = YXBaseChatService.getInstance();
        Context context = service == null ? null : service.getThat();
        if (context != null) {
            DataBaseManager.updateMessage(context, msgEntity);
        }
        SendMsgEvent event = new SendMsgEvent(MsgAction.ACTION_OUT_MSG_STATUS_CHANGED, msgEntity.getMsgId());
        event.setMsgStatus(2);
        event.setEntity(msgEntity);
        EventNotifier.getInstance().notifyEvent(event);
    }
}
