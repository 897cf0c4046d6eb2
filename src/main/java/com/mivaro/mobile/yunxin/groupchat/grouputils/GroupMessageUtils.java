package com.mivaro.mobile.yunxin.groupchat.grouputils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.Map;

/**
 * 群消息工具
 */
public class GroupMessageUtils {

    private static final String TAG = "GroupMessageUtils";

    private GroupMessageUtils() {
    }

    /**
     * 本地保存的群公告（JSON）解析为公告，为空或无法解析时为 null
     */
    public static GroupNoticeEntity decodeGroupNotice(String noticeJson) {
        if (TextUtils.isEmpty(noticeJson)) {
            return null;
        }
        try {
            return new Gson().fromJson(noticeJson, GroupNoticeEntity.class);
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#decodeGroupNotice:" + e);
            return null;
        }
    }

    /**
     * 群没有公告（或公告内容为空）
     */
    public static boolean isGroupNoticeEmpty(Context context, String groupId) {
        GroupNoticeEntity notice = decodeGroupNotice(YXGroupChatDataBaseManager.queryGroupNotice(context, groupId));
        return notice == null || TextUtils.isEmpty(notice.getNoteContent());
    }

    /**
     * 收到的群消息在入库前的处理，返回要保存的消息，为 null 时丢弃。群通知类消息（4xx）对群信息的改动随通知
     * 内容而定，其格式不在本工程中，这里消息按收到的原样保存
     *
     * @param rawMsg 消息包中的原始消息
     */
    public static MsgEntity handleNoticeMessage(Context context, MsgEntity msgEntity, String userId, Map<String, ?> rawMsg,
                                                boolean isHistoryMsg) {
        if (msgEntity == null || TextUtils.isEmpty(msgEntity.getGroupId())) {
            return null;
        }
        return msgEntity;
    }

    /**
     * 被撤回的消息是群会话的最后一条时，会话的最后一条消息改为撤回类型
     */
    public static void updateCancelConversationLastMsg(Context context, MsgEntity msgEntity, String msgType) {
        if (msgEntity == null || TextUtils.isEmpty(msgEntity.getGroupId())) {
            return;
        }
        ConversationEntity conversation = YXGroupChatDataBaseManager.getInstance().queryGroupConversationByGroupId(context, msgEntity.getGroupId());
        MsgEntity lastMsg = conversation == null ? null : conversation.getLastMsgEntity();
        if (lastMsg != null && msgEntity.getMsgId() != null && msgEntity.getMsgId().equals(lastMsg.getMsgId())) {
            msgEntity.setMsgType(msgType);
            YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(context, msgEntity, msgEntity.getGroupId());
        }
    }
}
