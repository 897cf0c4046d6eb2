package com.mivaro.mobile.yunxin.groupchat.grouputils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.YXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupNoticeEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import com.mivaro.mobile.yunxin.groupchat.bean.QueryTabActivityEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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

    /**
     * 群里已知的最大消息版本：本地消息（含已删除的）与 msgEntity（可为 null）中较大的
     */
    public static long calculateMaxMsgVersion(Context context, MsgEntity msgEntity, String groupId) {
        long maxVersion = YXGroupChatDataBaseManager.getGroupMsgLastContainDeleteVersion(context, groupId);
        if (msgEntity != null && msgEntity.getMsgVersion() > maxVersion) {
            maxVersion = msgEntity.getMsgVersion();
        }
        return maxVersion;
    }

    /**
     * 统计页面名里的群 id 部分
     */
    public static String handleGroupId(String groupId) {
        return TextUtils.isEmpty(groupId) ? "" : "/" + groupId;
    }

    /**
     * 群通知文字里的占位：{nickName} 换为发送者的群昵称，{admin} 换为"管理员"
     */
    public static String replaceContentHasSpecialStr(Context context, String content, String fromId, String fromName) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        return content.replace("{nickName}", TextUtils.isEmpty(fromName) ? (fromId == null ? "" : fromId) : fromName)
                .replace("{admin}", "管理员");
    }

    /**
     * 店铺群的顶部栏目：群聊页只会显示的栏目类型（1 活动、2 直播、3/4 图文、5 频道）之外的去掉
     */
    public static void handleShopCatalogInfo(List<QueryTabActivityEntity.CatalogActivityViewInfo> list, Context context) {
        removeUnknownCatalog(list);
    }

    /**
     * 兴趣群的顶部栏目：同店铺群，去掉群聊页不会显示的栏目
     */
    public static void handleInterestRaffleCatalogInfo(List<QueryTabActivityEntity.CatalogActivityViewInfo> list, String groupId) {
        removeUnknownCatalog(list);
        SuningLog.i(TAG, "_fun#handleInterestRaffleCatalogInfo:groupId = " + groupId + ", size = " + (list == null ? 0 : list.size()));
    }

    private static void removeUnknownCatalog(List<QueryTabActivityEntity.CatalogActivityViewInfo> list) {
        if (list == null) {
            return;
        }
        List<String> types = Arrays.asList(QueryTabActivityEntity.CatalogActivityViewInfo.TAB_TYPE_GROUP_ACTIVITYS,
                QueryTabActivityEntity.CatalogActivityViewInfo.TAB_TYPE_LIVE,
                QueryTabActivityEntity.CatalogActivityViewInfo.TAB_TYPE_COMMUNITY_1,
                QueryTabActivityEntity.CatalogActivityViewInfo.TAB_TYPE_COMMUNITY_2,
                QueryTabActivityEntity.CatalogActivityViewInfo.TAB_TYPE_CHANNEL);
        Iterator<QueryTabActivityEntity.CatalogActivityViewInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            QueryTabActivityEntity.CatalogActivityViewInfo info = iterator.next();
            if (info == null || !types.contains(info.getActivityType())) {
                iterator.remove();
            }
        }
    }

    /**
     * 店铺群的频道入口（类型 5）：栏目里没有时加一个"进店逛逛"，点击进店
     */
    public static void tabAddChannel(List<QueryTabActivityEntity.CatalogActivityViewInfo> list) {
        if (list == null) {
            return;
        }
        for (QueryTabActivityEntity.CatalogActivityViewInfo info : list) {
            if (QueryTabActivityEntity.CatalogActivityViewInfo.TAB_TYPE_CHANNEL.equals(info.getActivityType())) {
                return;
            }
        }
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo shop =
                new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo();
        shop.setActivityName("进店逛逛");
        List<QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent.ActivityInfo> activities = new ArrayList<>();
        activities.add(shop);
        QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent content =
                new QueryTabActivityEntity.CatalogActivityViewInfo.ActivityContent();
        content.setActivityList(activities);
        QueryTabActivityEntity.CatalogActivityViewInfo channel = new QueryTabActivityEntity.CatalogActivityViewInfo();
        channel.setActivityType(QueryTabActivityEntity.CatalogActivityViewInfo.TAB_TYPE_CHANNEL);
        channel.setActivityContent(content);
        list.add(channel);
    }

    /**
     * 入群成功：本地存一条"你已加入群聊"的提示消息（400），并作为会话的最后一条
     */
    public static void createJoinGroupMsg(Context context, GroupConversationInfoEntity info) {
        saveLocalGroupMsg(context, info, "你已加入群聊", 1);
    }

    /**
     * 入群成功且群有欢迎语：本地存一条欢迎语消息（400）
     */
    public static void createGroupWelcomeMsg(Context context, GroupConversationInfoEntity info) {
        saveLocalGroupMsg(context, info, info == null ? null : info.getGroupWelcome(), 2);
    }

    private static void saveLocalGroupMsg(Context context, GroupConversationInfoEntity info, String content, int offset) {
        if (info == null || TextUtils.isEmpty(info.getGroupId()) || TextUtils.isEmpty(content)) {
            return;
        }
        MsgEntity msg = new MsgEntity();
        msg.setMsgId(UUID.randomUUID().toString());
        msg.setGroupId(info.getGroupId());
        msg.setMsgType("400");
        msg.setMsgContent(content);
        msg.setMsgDirect(1);
        msg.setMsgTime(System.currentTimeMillis() + offset);
        msg.setMsgVersion(calculateMaxMsgVersion(context, null, info.getGroupId()));
        YXGroupChatDataBaseManager.insertGroupMessage(context, msg);
        YXGroupChatDataBaseManager.getInstance().updateGroupConversationLastMsg(context, msg, info.getGroupId());
    }
}
