package com.mivaro.mobile.yunxin.ui.service.helper;

import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgCancelEvent;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息撤回：发送撤回通知消息，并记下通知消息 id 与被撤回消息 id 的对应，直到服务端确认或失败
 */
public class MsgCancelHelper {

    private static final String TAG = "MsgCancelHelper";

    private static final Map<String, String> CANCEL_MSG_MAP = new HashMap<>();

    protected static synchronized void addCancelMsg(String noticeMsgId, String cancelMsgId) {
        if (!TextUtils.isEmpty(noticeMsgId)) {
            CANCEL_MSG_MAP.put(noticeMsgId, cancelMsgId);
        }
    }

    protected static synchronized String getCancelMsgId(String noticeMsgId) {
        return noticeMsgId == null ? null : CANCEL_MSG_MAP.get(noticeMsgId);
    }

    protected static synchronized void removeCancelMsg(String noticeMsgId) {
        if (noticeMsgId != null) {
            CANCEL_MSG_MAP.remove(noticeMsgId);
        }
    }

    /**
     * 发送撤回通知
     *
     * @param msgEntity       撤回的通知消息
     * @param cancelMsgEntity 即将撤回的消息
     */
    public static void sendCancelPacket(final MsgEntity msgEntity, final MsgEntity cancelMsgEntity) {
        if (msgEntity == null || cancelMsgEntity == null) {
            SuningLog.w(TAG, "_fun#sendCancelPacket:msg is null");
            return;
        }
        addCancelMsg(msgEntity.getMsgId(), cancelMsgEntity.getMsgId());
        Packet packet = new Packet(ChatManager.buildGenerateMsgHeader(msgEntity), ChatManager.buildGenerateMsgBody(msgEntity));
        ChatManager.getInstance().sendGroupPacket(packet, new MessageOutListener(10000L) {
            @Override
            public void onFailed(String msgId, int errorCode) {
                String cancelMsgId = getCancelMsgId(msgEntity.getMsgId());
                if (!TextUtils.isEmpty(cancelMsgId)) {
                    removeCancelMsg(msgEntity.getMsgId());
                    EventNotifier.getInstance().notifyEvent(new MsgCancelEvent(MsgAction.ACTION_CANCEL_MESSAGE, cancelMsgId, false,
                            "消息撤回失败，请检查您的网络连接"));
                }
            }

            @Override
            public void onSuccessSync(String msgId) {
            }
        });
    }
}
