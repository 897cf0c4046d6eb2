/*
 * Tracks a group member's forced deletion of a message: a static ConcurrentHashMap maps the ID of
 * the notice message being sent to the ID of the message to delete. sendForceDeletePacket stores
 * that pair and sends the notice as a group packet. If sending fails while the pair is still
 * stored, the pair is removed and a failed ACTION_GROUP_MSG_FROCE_DELETE event carrying the target
 * ID is posted with a timeout error. deleteMsgSuccess and deleteMsgFailed later close the pair by
 * the notice ID, and only the failure path posts an event. The map accessors swallow exceptions
 * and treat empty IDs or an unset map as "not found".
 */
package com.mivaro.mobile.yunxin.groupchat.business.groupchangebiz.groupinfobizhelper;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupMsgDeleteAndCancelEvent;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 群成员强制删除消息
 */
public class GroupMsgForceDeleteHelper {
    private static final String TAG = "GroupMsgForceDeleteHelp";
    private static final int DELETE_TIME_OUT = 10000;
    /**
     * Notice message ID to target message ID; it stays null until the first add or getDeleteMsgMap
     * call, and the readers below treat null as empty.
     */
    private static ConcurrentHashMap<String, String> mDeleteMsgMap;

    /**
     * 获取删除消息集合
     */
    public static ConcurrentHashMap getDeleteMsgMap() {
        // Creates the map on first use, so this never returns null.
        if (mDeleteMsgMap == null) {
            mDeleteMsgMap = new ConcurrentHashMap();
        }
        return mDeleteMsgMap;
    }

    /**
     * 添加删除消息到队列
     */
    public static void addDeleteMsg(String msgId, String deleteMsgId) {
        try {
            // A pair with either ID empty is ignored; a repeated notice ID replaces the earlier
            // target.
            if (!TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(deleteMsgId)) {
                if (mDeleteMsgMap == null) {
                    mDeleteMsgMap = new ConcurrentHashMap<>();
                }
                mDeleteMsgMap.put(msgId, deleteMsgId);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 从删除消息队列中删除消息
     */
    public static void removeDeleteMsg(String msgId) {
        try {
            // An empty ID, an unset map or an unknown key makes this a no-op.
            if (!TextUtils.isEmpty(msgId) && mDeleteMsgMap != null && mDeleteMsgMap.containsKey(msgId)) {
                mDeleteMsgMap.remove(msgId);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 删除消息队列中是否包含该删除消息
     */
    public static boolean isContainsDeleteMsg(String msgId) {
        try {
            if (!TextUtils.isEmpty(msgId) && mDeleteMsgMap != null) {
                return mDeleteMsgMap.containsKey(msgId);
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * 获取删除映射关系ID
     */
    public static String getDeleteMsgId(String msgId) {
        try {
            if (!TextUtils.isEmpty(msgId) && mDeleteMsgMap != null && mDeleteMsgMap.containsKey(msgId)) {
                return mDeleteMsgMap.get(msgId);
            }
        } catch (Exception exception) {
        }
        // A miss gives "" rather than null, which is why onFailed tests the result with
        // TextUtils.isEmpty.
        return "";
    }

    /**
     * 发送删除消息
     *
     * @param msgEntity       强制删除的通知消息
     * @param deleteMsgEntity 要强制删除的消息实体
     */
    public static void sendForceDeletePacket(final MsgEntity msgEntity, final MsgEntity deleteMsgEntity) {
        // Either entity being null returns before anything is stored or sent.
        if (msgEntity == null) {
            SuningLog.w(TAG, "_fun#sendForceDeletePacket:currentMsg is null");
            return;
        }
        if (deleteMsgEntity == null) {
            SuningLog.w(TAG, "_fun#sendForceDeletePacket:deleteMsg is null");
            return;
        }
        Header mHeader = ChatManager.buildGenerateMsgHeader(msgEntity);
        MsgBody msgBody = ChatManager.buildGenerateMsgBody(msgEntity);
        // Stored before the send so that onFailed can map the notice ID back to the target.
        addDeleteMsg(msgEntity.getMsgId(), deleteMsgEntity.getMsgId());
        ChatManager.getInstance().sendGroupPacket(new Packet(mHeader, msgBody), new MessageOutListener(DELETE_TIME_OUT) {
            @Override
            public void onFailed(String msgId, int errorCode) {
                //发送失败,处理自身逻辑
                String deleteMsgId = getDeleteMsgId(msgEntity.getMsgId());
                // Only an entry still present produces the failed event; the error text reports
                // that the forced delete timed out.
                if (!TextUtils.isEmpty(deleteMsgId)) {
                    removeDeleteMsg(msgEntity.getMsgId());
                    YXGroupMsgDeleteAndCancelEvent updateDeleteEvent = new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE, deleteMsgId, false);
                    updateDeleteEvent.setError("强制删除消息超时");
                    // This path posts through EventNotifier, whereas deleteMsgFailed posts through
                    // YXGroupEventNotifier.
                    EventNotifier.getInstance().notifyEvent(updateDeleteEvent);
                }
            }

            @Override
            public void onSuccessSync(String msgId) {
            }
        });
    }

    /**
     * called when delete msg succeeds
     */
    public static void deleteMsgSuccess(Context context, String msgId) {
        // The entry removed is the one keyed by msgId. An unmapped msgId removes nothing.
        removeDeleteMsg(msgId);
    }

    /**
     * Drops the entry for msgId and posts a failed event carrying the caller's deleteMsgId, not
     * one read from the map.
     */
    public static void deleteMsgFailed(String msgId, String deleteMsgId) {
        removeDeleteMsg(msgId);
        YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupMsgDeleteAndCancelEvent(GroupMsgAction.ACTION_GROUP_MSG_FROCE_DELETE, deleteMsgId, false));
    }
}
