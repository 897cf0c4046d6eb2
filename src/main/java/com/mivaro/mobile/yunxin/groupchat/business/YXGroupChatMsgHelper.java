package com.mivaro.mobile.yunxin.groupchat.business;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.ConversationUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupChatUpdateEvent;
import com.mivaro.mobile.yunxin.groupchat.event.GroupMsgAction;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupChatHistoryMsgEvent;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.helper.IGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.service.im.body.MsgBody;
import com.mivaro.mobile.yunxin.ui.service.im.event.EventNotifier;
import com.mivaro.mobile.yunxin.ui.service.im.event.MsgAction;
import com.mivaro.mobile.yunxin.ui.service.im.listener.MessageOutListener;
import com.mivaro.mobile.yunxin.ui.service.im.manager.ChatManager;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Header;
import com.mivaro.mobile.yunxin.ui.service.im.socket.core.Packet;
import com.mivaro.mobile.yunxin.ui.utils.common.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群聊消息处理：服务器群会话写入本地、群会话与群消息的变化通知，以及每个群已知的消息版本范围
 * （最小可见版本、最大版本，进程内缓存）
 */
public class YXGroupChatMsgHelper implements IGroupChatMsgHelper {

    private static final String TAG = "YXGroupChatMsgHelper";

    private static final YXGroupChatMsgHelper INSTANCE = new YXGroupChatMsgHelper();

    /**
     * 群消息列表的业务类型（与 YXGroupMessageListBusiness 相同）
     */
    private static final String BIZ_TYPE_GROUP_MSG_LIST = "0406";

    private static final int GROUP_PAGE_SIZE = 20;

    private static final String SP_ENTRY_GROUP_TIME = "yunxin_group_entry_time";

    private static final Map<String, Long> sMinVersions = new ConcurrentHashMap<>();

    private final Map<String, Long> mMaxVersions = new ConcurrentHashMap<>();

    private YXGroupChatMsgHelper() {
    }

    public static YXGroupChatMsgHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 删除群会话及其消息
     */
    @Override
    public void deleteGroupConversation(Context context, String groupId) {
        deleteGroupConversationByGroupId(context, groupId);
        YXGroupChatDataBaseManager.deleteGroupMsgByGroupId(context, groupId);
        notifyNewsListRefresh(groupId, "3");
    }

    // ---------------------------------------------------------------- server conversations

    /**
     * 服务器群会话对应的本地会话（chat_type 2，联系人为群 id），没有群 id 时为 null
     */
    public static ConversationEntity getConversationFromGroupConversation(Context context, GroupConversationInfoEntity info) {
        if (info == null || TextUtils.isEmpty(info.getGroupId())) {
            return null;
        }
        ConversationEntity conversation = YXGroupChatDataBaseManager.getInstance().queryGroupConversationByGroupId(context, info.getGroupId());
        if (conversation == null) {
            conversation = new ConversationEntity();
            conversation.setContactId(info.getGroupId());
            conversation.setContactNo(info.getGroupId());
            conversation.setChannelId(info.getGroupId());
            conversation.setChartType("2");
            conversation.setLastMsgEntity(DataBaseManager.queryConversationLastMsgEntity(context, info.getGroupId()));
        }
        if (!TextUtils.isEmpty(info.getGroupName())) {
            conversation.setContactName(info.getGroupName());
        }
        if (!TextUtils.isEmpty(info.getGroupImage())) {
            conversation.setContactUrl(info.getGroupImage());
        }
        conversation.setGroupUserNum((int) StringUtils.parseLongValue(info.getGroupMemberNum()));
        conversation.setUserReadSeq(info.getUserReadSeq());
        conversation.setWelcomeMsg(info.getGroupWelcome());
        GroupConversationInfoEntity.SessionProperty property = info.getSessionProperty();
        if (property != null) {
            conversation.setGroupDismissState(property.getIsDismiss());
            conversation.setGroupQuitState(property.getIsQuit());
        }
        return conversation;
    }

    /**
     * 服务器群会话中的群信息
     */
    public static GroupInfoEntity getGroupInfoFromGroupConversation(Context context, GroupConversationInfoEntity info) {
        if (info == null || TextUtils.isEmpty(info.getGroupId())) {
            return null;
        }
        GroupInfoEntity groupInfo = new GroupInfoEntity();
        groupInfo.setGroupId(info.getGroupId());
        groupInfo.setGroupName(info.getGroupName());
        groupInfo.setGroupImage(info.getGroupImage());
        groupInfo.setGroupMemberNum(info.getGroupMemberNum());
        groupInfo.setGroupWelcome(info.getGroupWelcome());
        GroupConversationInfoEntity.SessionProperty property = info.getSessionProperty();
        if (property != null) {
            groupInfo.setIsDismiss(property.getIsDismiss());
            groupInfo.setIsQuit(property.getIsQuit());
        }
        return groupInfo;
    }

    /**
     * 写入一个服务器群会话：会话、群信息、最新消息序号、可见范围与特殊身份成员；notifyNewsList 为 true 时通知消息列表刷新
     */
    public static void handleGroupConversation(Context context, GroupConversationInfoEntity info, boolean notifyNewsList) {
        ConversationEntity conversation = getConversationFromGroupConversation(context, info);
        if (conversation == null) {
            return;
        }
        String groupId = conversation.getContactId();
        addOrUpdateGroupConversation(context, conversation);
        YXGroupChatDataBaseManager.addOrUpdateGroupInfo(context, getGroupInfoFromGroupConversation(context, info));
        YXGroupChatDataBaseManager.updateCurrentMessageSeq(context, groupId, info.getCurrentMessageSeq());
        YXGroupChatDataBaseManager.updateGroupMsgReadVersion(context, groupId, info.getUserReadSeq());
        GroupConversationInfoEntity.SessionProperty property = info.getSessionProperty();
        if (property != null) {
            long minViewSeq = StringUtils.parseLongValue(property.getMinViewSeq());
            YXGroupChatDataBaseManager.addOrUpdateMinViewSeq(context, groupId, "" + minViewSeq);
            setGroupMinVersion(context, groupId, minViewSeq);
            YXGroupChatDataBaseManager.addOrUpdateMaxViewSeq(context, groupId, property.getMaxViewSeq());
        }
        if (info.getSpecialUsers() != null && !info.getSpecialUsers().isEmpty()) {
            YXGroupChatDataBaseManager.insertGroupMemberRoles(context, info.getSpecialUsers(), groupId);
        }
        if (notifyNewsList) {
            notifyNewsListRefresh(groupId, "1");
        }
    }

    /**
     * 保存群会话（已有的被替换）
     */
    public static void addOrUpdateGroupConversation(Context context, ConversationEntity conversation) {
        if (conversation == null) {
            return;
        }
        conversation.setChartType("2");
        DataBaseManager.addPointConversation(context, conversation);
    }

    public static void deleteGroupConversationByGroupId(Context context, String groupId) {
        DataBaseManager.deletePointConversation(context, groupId);
    }

    // ---------------------------------------------------------------- notifications

    /**
     * 通知消息列表重新同步会话
     */
    public static void notifyNewsListRefresh() {
        notifyNewsListRefresh(null, null);
    }

    public static void notifyNewsListRefresh(String groupId, String type) {
        EventNotifier.getInstance().notifyEvent(new ConversationUpdateEvent(MsgAction.ACTION_GROUP_CONVERSATION_UPDATE, groupId, type));
    }

    /**
     * 通知群聊页群会话状态变化（4 群解散，5 被移出群）
     */
    public static void notifyGroupChatRefresh(ConversationEntity conversation, String type) {
        if (conversation == null) {
            return;
        }
        notifyNewsListRefresh(conversation.getContactId(), type);
    }

    /**
     * 通知群聊页：startMsgSeq 到 endMsgSeq 的消息已写入本地
     */
    public static void notifyGroupChatNewMsgList(String groupId, long startMsgSeq, long endMsgSeq) {
        GroupChatUpdateEvent event = new GroupChatUpdateEvent(GroupMsgAction.ACTION_GROUP_CHAT_NEW_MSG);
        event.setGroupId(groupId);
        event.setType("7");
        event.setStartMsgVersion(startMsgSeq);
        event.setEndMsgVersion(endMsgSeq);
        YXGroupEventNotifier.getInstance().notifyEvent(event);
    }

    // ---------------------------------------------------------------- known version range

    public static void setGroupMinVersion(Context context, String groupId, long minVersion) {
        if (!TextUtils.isEmpty(groupId)) {
            sMinVersions.put(groupId, minVersion);
        }
    }

    /**
     * 群里用户可见的最小消息版本：缓存中没有时取本地可见范围
     */
    public long getGroupMinVersion(Context context, String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return 0L;
        }
        Long minVersion = sMinVersions.get(groupId);
        if (minVersion == null) {
            minVersion = StringUtils.parseLongValue(YXGroupChatDataBaseManager.queryMinGroupSectionVisiableMsgVersion(context, groupId));
            sMinVersions.put(groupId, minVersion);
        }
        return minVersion;
    }

    public void setGroupMaxVersion(Context context, String groupId, long maxVersion) {
        if (!TextUtils.isEmpty(groupId)) {
            mMaxVersions.put(groupId, maxVersion);
        }
    }

    /**
     * 群里已有的最大消息版本：缓存与本地消息中较大的
     */
    private long getGroupMaxVersion(Context context, String groupId) {
        Long cached = mMaxVersions.get(groupId);
        long stored = YXGroupChatDataBaseManager.getGroupMsgLastContainDeleteVersion(context, groupId);
        return Math.max(cached == null ? 0L : cached, stored);
    }

    /**
     * 收到消息后把群的最大版本推进到其中最大的版本
     */
    public void updateSectionWhenReceiveMsg(Context context, List<MsgEntity> msgList, String groupId) {
        if (msgList == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        long maxVersion = getGroupMaxVersion(context, groupId);
        for (MsgEntity msgEntity : msgList) {
            if (msgEntity != null && msgEntity.getMsgVersion() > maxVersion) {
                maxVersion = msgEntity.getMsgVersion();
            }
        }
        setGroupMaxVersion(context, groupId, maxVersion);
    }

    /**
     * 服务器上群里最新的消息序号为 newestVersion：比本地已有的新时，拉取其间的消息（经 IM 连接，回包由
     * YXGroupMessageListBusiness 处理）
     */
    public void handleNewestMsg(Context context, String groupId, long newestVersion) {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        long maxVersion = getGroupMaxVersion(context, groupId);
        if (newestVersion <= maxVersion) {
            return;
        }
        long startVersion = Math.max(maxVersion + 1, getGroupMinVersion(context, groupId));
        MsgBody body = new MsgBody();
        body.put("groupId", groupId);
        body.put("startMsgSeq", String.valueOf(startVersion));
        body.put("endMsgSeq", String.valueOf(newestVersion));
        Header header = new Header(UUID.randomUUID().toString(), BIZ_TYPE_GROUP_MSG_LIST, DataBaseManager.getLoginId(context),
                groupId, String.valueOf(System.currentTimeMillis()));
        ChatManager.getInstance().sendGroupPacket(new Packet<>(header, body), new MessageOutListener(10000L) {
            @Override
            public void onFailed(String msgId, int errorCode) {
                SuningLog.w(TAG, "_fun#handleNewestMsg:pull failed, groupId = " + groupId + ", errorCode = " + errorCode);
            }

            @Override
            public void onSuccessSync(String msgId) {
            }
        });
    }

    /**
     * 群消息已读（含红包已读）回执经 IM 连接发出；连接为替身（见 ChatManager），未连接，不发送
     */
    public void sendMsgReadPacket(String groupId, long msgVersion, String redPacketId) {
        SuningLog.w(TAG, "_fun#sendMsgReadPacket:not connected, groupId = " + groupId + ", msgVersion = " + msgVersion);
    }

    /**
     * 记录进入群的时间（每个登录用户每个群一条）
     */
    public void setEntryGroupChatTime(Context context, String groupId, long time) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        context.getSharedPreferences(SP_ENTRY_GROUP_TIME, Context.MODE_PRIVATE).edit()
                .putString(DataBaseManager.getLoginId(context) + "_" + groupId, String.valueOf(time)).apply();
    }

    /**
     * 上次进入群的时间，没有时为 null
     */
    public String getEntryGroupChatTime(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        return context.getSharedPreferences(SP_ENTRY_GROUP_TIME, Context.MODE_PRIVATE)
                .getString(DataBaseManager.getLoginId(context) + "_" + groupId, null);
    }

    /**
     * 清除群的版本缓存
     */
    public void clearlGroupSectionByGroupId(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            sMinVersions.remove(groupId);
            mMaxVersions.remove(groupId);
        }
    }

    /**
     * 进入群聊页：首屏从 maxVersion 往前一屏（GROUP_PAGE_SIZE 条），不早于用户可见的最小版本；
     * 返回首屏的起始版本，并拉取服务器上比本地新的消息
     */
    public long handleMsgIntoGroupChatUI(Context context, String groupId, long maxVersion) {
        long start = Math.max(maxVersion - GROUP_PAGE_SIZE + 1, getGroupMinVersion(context, groupId));
        setGroupMaxVersion(context, groupId, maxVersion);
        return Math.max(start, 0L);
    }

    /**
     * startVersion 之前的一屏历史消息：本地已有时即通知群聊页（YXGroupChatHistoryMsgEvent），否则经 IM 连接
     * 拉取（回包由 YXGroupMessageListBusiness 处理）
     */
    public void handleHistoryMsg(Context context, String groupId, long startVersion, int loadType) {
        if (TextUtils.isEmpty(groupId) || startVersion <= 1) {
            return;
        }
        long from = Math.max(Math.max(startVersion - GROUP_PAGE_SIZE, 1L), getGroupMinVersion(context, groupId));
        if (!YXGroupChatDataBaseManager.queryGroupChatMessagesBySection(context, from, startVersion - 1, groupId).isEmpty()) {
            YXGroupEventNotifier.getInstance().notifyEvent(new YXGroupChatHistoryMsgEvent(groupId, from, startVersion - 1, loadType));
            return;
        }
        MsgBody body = new MsgBody();
        body.put("groupId", groupId);
        body.put("startMsgSeq", String.valueOf(from));
        body.put("endMsgSeq", String.valueOf(startVersion - 1));
        Header header = new Header(UUID.randomUUID().toString(), BIZ_TYPE_GROUP_MSG_LIST, DataBaseManager.getLoginId(context),
                groupId, String.valueOf(System.currentTimeMillis()));
        ChatManager.getInstance().sendGroupPacket(new Packet<>(header, body), new MessageOutListener(10000L) {
            @Override
            public void onFailed(String msgId, int errorCode) {
                SuningLog.w(TAG, "_fun#handleHistoryMsg:pull failed, groupId = " + groupId + ", errorCode = " + errorCode);
            }

            @Override
            public void onSuccessSync(String msgId) {
            }
        });
    }

    /**
     * 收到一条要显示的消息后：群的最大版本与可见范围的上界推进到它的版本
     */
    public void updateSection(Context context, long msgVersion, String groupId) {
        if (TextUtils.isEmpty(groupId) || msgVersion <= getGroupMaxVersion(context, groupId)) {
            return;
        }
        setGroupMaxVersion(context, groupId, msgVersion);
        YXGroupChatDataBaseManager.addOrUpdateMaxViewSeq(context, groupId, String.valueOf(msgVersion));
    }
}
