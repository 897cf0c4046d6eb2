package com.mivaro.mobile.yunxin.groupchat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.groupchat.bean.GroupMemberEntity;
import com.mivaro.mobile.yunxin.groupchat.datebase.IYXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupConversationInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.GroupInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.group.RedPacketRainInfoEntity;
import com.mivaro.mobile.yunxin.ui.database.DataBaseManager;
import com.mivaro.mobile.yunxin.ui.database.DataBaseOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊本地数据库：群消息 t_new_groupMessage、群成员 t_new_groupMember、群信息 t_new_groupInfo、
 * 可见消息范围 t_group_message_section（表结构见 DataBaseOpenHelper），群会话存于 t_pointConversation（chat_type 2）。
 * 所有记录按当前登录用户 current_user_id 区分
 */
public class YXGroupChatDataBaseManager implements IYXGroupChatDataBaseManager {

    private static final String TAG = "YXGroupChatDataBaseManager";

    private static final YXGroupChatDataBaseManager INSTANCE = new YXGroupChatDataBaseManager();

    private static final String USER_GROUP = "current_user_id = ? and group_id = ?";

    private static final String MESSAGE_COLUMNS = "group_msg_id, group_id, friend_id, group_msg_direction, group_msg_content,"
            + " group_msg_type, group_msg_send_state, group_msg_time, group_msg_read_state, group_msg_version, group_app_code,"
            + " group_atusers, is_show_tip, show_tip";

    private static final String MEMBER_COLUMNS = "group_id, friend_id, group_member_nickname, group_member_username,"
            + " group_member_portrait_url, group_member_role, group_member_appcode, group_member_state, group_member_isForbidden_talk";

    private static final int GROUP_PAGE_SIZE = 20;

    private YXGroupChatDataBaseManager() {
    }

    public static YXGroupChatDataBaseManager getInstance() {
        return INSTANCE;
    }

    private static SQLiteDatabase getDatabase(Context context) {
        return DataBaseOpenHelper.getInstance(context).getWritableDatabase();
    }

    private static String loginId(Context context) {
        return DataBaseManager.getLoginId(context);
    }

    private static String[] args(Context context, String groupId) {
        return new String[]{loginId(context), groupId == null ? "" : groupId};
    }

    private static long parseLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String queryString(Context context, String sql, String[] args) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryString:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static int queryCount(Context context, String sql, String[] args) {
        return parseInt(queryString(context, sql, args));
    }

    private static void update(Context context, String table, ContentValues values, String where, String[] args, String tag) {
        if (context == null) {
            return;
        }
        try {
            getDatabase(context).update(table, values, where, args);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#" + tag + ":" + e);
        }
    }

    private static void delete(Context context, String table, String where, String[] args, String tag) {
        if (context == null) {
            return;
        }
        try {
            getDatabase(context).delete(table, where, args);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#" + tag + ":" + e);
        }
    }

    // ---------------------------------------------------------------- group conversations (t_pointConversation)

    @Override
    public ConversationEntity queryGroupConversationByGroupId(Context context, String groupId) {
        ConversationEntity conversation = DataBaseManager.queryPointConversationByContactId(context, groupId);
        if (conversation == null || !"2".equals(conversation.getChartType())) {
            return null;
        }
        // 群主（2）与管理员（1），同 GroupManagerActivity.isManager
        String role = queryGroupMemberRole(context, groupId);
        conversation.setManager("1".equals(role) || "2".equals(role));
        return conversation;
    }

    @Override
    public List<ConversationEntity> queryGroupConversationList(Context context) {
        return DataBaseManager.queryGroupConversationList(context);
    }

    /**
     * 发送中（状态 1）的群消息
     */
    @Override
    public List<MsgEntity> queryGroupMessageAllSending(Context context) {
        return queryMessages(context, "current_user_id = ? and group_msg_send_state = 1", new String[]{loginId(context)});
    }

    /**
     * 群会话的最后一条消息改为 msgEntity
     */
    @Override
    public void updateGroupConversationLastMsg(Context context, MsgEntity msgEntity, String groupId) {
        if (msgEntity == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("last_msg_id", msgEntity.getMsgId());
        values.put("last_msg_content", msgEntity.getMsgContent());
        values.put("last_msg_time", msgEntity.getMsgTime());
        values.put("last_msg_state", msgEntity.getMsgStatus());
        values.put("last_msg_type", parseInt(msgEntity.getMsgType()));
        values.put("last_msg_direct", msgEntity.getMsgDirect());
        values.put("last_msg_nickname", msgEntity.getNickName());
        update(context, "t_pointConversation", values, "current_user_id = ? and contact_id = ?", args(context, groupId),
                "updateGroupConversationLastMsg");
    }

    /**
     * 群会话"有人@我"标识
     */
    @Override
    public void updateGroupHasAtState(Context context, String groupId, String hasAt) {
        ContentValues values = new ContentValues();
        values.put("group_has_at", hasAt);
        update(context, "t_pointConversation", values, "current_user_id = ? and contact_id = ?", args(context, groupId),
                "updateGroupHasAtState");
    }

    /**
     * 群会话的草稿
     */
    public static void updateGroupConversationDraftMsg(Context context, String groupId, String draft) {
        ContentValues values = new ContentValues();
        values.put("draft_content", draft);
        update(context, "t_pointConversation", values, "current_user_id = ? and contact_id = ?", args(context, groupId),
                "updateGroupConversationDraftMsg");
    }

    // ---------------------------------------------------------------- group messages (t_new_groupMessage)

    private static ContentValues toMessageValues(Context context, MsgEntity entity) {
        ContentValues values = new ContentValues();
        values.put("current_user_id", loginId(context));
        values.put("group_id", entity.getGroupId());
        values.put("group_msg_id", entity.getMsgId());
        values.put("friend_id", entity.getFrom());
        values.put("group_msg_direction", entity.getMsgDirect());
        values.put("group_msg_content", entity.getMsgContent());
        values.put("group_msg_type", parseInt(entity.getMsgType()));
        values.put("group_msg_send_state", entity.getMsgStatus());
        values.put("group_msg_time", String.valueOf(entity.getMsgTime()));
        values.put("group_msg_read_state", entity.getReadState());
        values.put("group_msg_version", entity.getMsgVersion());
        values.put("group_app_code", entity.getAppCode());
        values.put("group_atusers", entity.getAtTo());
        values.put("is_show_tip", entity.getIsShowTip());
        values.put("show_tip", entity.getShowTip());
        return values;
    }

    private static MsgEntity toMessage(Cursor cursor) {
        MsgEntity entity = new MsgEntity();
        entity.setMsgId(cursor.getString(0));
        entity.setGroupId(cursor.getString(1));
        entity.setFrom(cursor.getString(2));
        entity.setMsgDirect(cursor.getInt(3));
        entity.setMsgContent(cursor.getString(4));
        entity.setMsgType(String.valueOf(cursor.getInt(5)));
        entity.setMsgStatus(cursor.getInt(6));
        entity.setMsgTime(parseLong(cursor.getString(7)));
        entity.setReadState(cursor.getInt(8));
        entity.setMsgVersion(cursor.getLong(9));
        entity.setAppCode(cursor.getString(10));
        entity.setAtTo(cursor.getString(11));
        entity.setIsShowTip(cursor.getInt(12));
        entity.setShowTip(cursor.getString(13));
        entity.setChatType("2");
        entity.setExistDbFlag(1);
        return entity;
    }

    private static List<MsgEntity> queryMessages(Context context, String where, String[] args) {
        List<MsgEntity> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select " + MESSAGE_COLUMNS + " from t_new_groupMessage where " + where, args);
            while (cursor != null && cursor.moveToNext()) {
                list.add(toMessage(cursor));
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryMessages:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static void insertGroupMessage(Context context, MsgEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getMsgId())) {
            return;
        }
        try {
            getDatabase(context).insert("t_new_groupMessage", null, toMessageValues(context, entity));
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#insertGroupMessage:" + e);
        }
    }

    /**
     * 批量保存群消息（一个事务）
     */
    public static void insertGroupMessageList(Context context, List<MsgEntity> list) {
        if (context == null || list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = getDatabase(context);
        db.beginTransaction();
        try {
            for (MsgEntity entity : list) {
                if (entity != null && !TextUtils.isEmpty(entity.getMsgId())) {
                    db.insert("t_new_groupMessage", null, toMessageValues(context, entity));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#insertGroupMessageList:" + e);
        } finally {
            db.endTransaction();
        }
    }

    public static void updateGroupMessage(Context context, MsgEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getMsgId())) {
            return;
        }
        update(context, "t_new_groupMessage", toMessageValues(context, entity), "current_user_id = ? and group_msg_id = ?",
                new String[]{loginId(context), entity.getMsgId()}, "updateGroupMessage");
    }

    /**
     * 消息的内容改为 content（消息按 msgEntity 的 id 找）
     */
    public static void updateGroupMessageContent(Context context, MsgEntity msgEntity, String content) {
        if (msgEntity == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("group_msg_content", content);
        update(context, "t_new_groupMessage", values, "current_user_id = ? and group_msg_id = ?",
                new String[]{loginId(context), msgEntity.getMsgId()}, "updateGroupMessageContent");
    }

    public static void updateMsgType(Context context, String msgId, String msgType) {
        ContentValues values = new ContentValues();
        values.put("group_msg_type", parseInt(msgType));
        update(context, "t_new_groupMessage", values, "current_user_id = ? and group_msg_id = ?",
                new String[]{loginId(context), msgId}, "updateMsgType");
    }

    public static boolean existGroupMsgByMsgId(Context context, String msgId) {
        return queryCount(context, "select count(*) from t_new_groupMessage where current_user_id = ? and group_msg_id = ?",
                new String[]{loginId(context), msgId == null ? "" : msgId}) > 0;
    }

    public static MsgEntity queryGroupMessageByMsgId(Context context, String msgId) {
        List<MsgEntity> list = queryMessages(context, "current_user_id = ? and group_msg_id = ?",
                new String[]{loginId(context), msgId == null ? "" : msgId});
        return list.isEmpty() ? null : list.get(0);
    }

    public static long queryMsgVersionById(Context context, String msgId) {
        MsgEntity entity = queryGroupMessageByMsgId(context, msgId);
        return entity == null ? 0L : entity.getMsgVersion();
    }

    /**
     * 群里消息版本在 [startVersion, endVersion] 内、未删除的消息，按版本正序
     */
    public static List<MsgEntity> queryGroupChatMessagesBySection(Context context, long startVersion, long endVersion, String groupId) {
        return queryMessages(context, USER_GROUP + " and group_msg_delete = 0 and group_msg_version >= ? and group_msg_version <= ?"
                        + " order by group_msg_version asc, id asc",
                new String[]{loginId(context), groupId == null ? "" : groupId, String.valueOf(startVersion), String.valueOf(endVersion)});
    }

    /**
     * 群里未删除的消息条数
     */
    public static int getGroupMsgCount(Context context, String groupId) {
        return queryCount(context, "select count(*) from t_new_groupMessage where " + USER_GROUP + " and group_msg_delete = 0",
                args(context, groupId));
    }

    /**
     * 群里最大的消息版本（含已删除的消息）
     */
    public static long getGroupMsgLastContainDeleteVersion(Context context, String groupId) {
        return parseLong(queryString(context, "select max(group_msg_version) from t_new_groupMessage where " + USER_GROUP,
                args(context, groupId)));
    }

    /**
     * 标记消息已删除
     */
    public static void deleteGroupMessageByMsgId(Context context, String msgId) {
        ContentValues values = new ContentValues();
        values.put("group_msg_delete", 1);
        update(context, "t_new_groupMessage", values, "current_user_id = ? and group_msg_id = ?",
                new String[]{loginId(context), msgId}, "deleteGroupMessageByMsgId");
    }

    public static void deleteGroupMsgByGroupId(Context context, String groupId) {
        delete(context, "t_new_groupMessage", USER_GROUP, args(context, groupId), "deleteGroupMsgByGroupId");
    }

    /**
     * 入群前的消息：发送时间早于 time 的未删除消息，最近的 GROUP_PAGE_SIZE 条，按时间正序
     */
    public static List<MsgEntity> queryBeforeJoinGroupMsg(Context context, long time, String groupId) {
        List<MsgEntity> list = queryMessages(context, USER_GROUP + " and group_msg_delete = 0 and cast(group_msg_time as integer) < ?"
                        + " order by cast(group_msg_time as integer) desc, id desc limit " + GROUP_PAGE_SIZE,
                new String[]{loginId(context), groupId == null ? "" : groupId, String.valueOf(time)});
        java.util.Collections.reverse(list);
        return list;
    }

    // ---------------------------------------------------------------- group members (t_new_groupMember)

    private static ContentValues toMemberValues(Context context, GroupMemberEntity entity) {
        ContentValues values = new ContentValues();
        values.put("current_user_id", loginId(context));
        values.put("group_id", entity.getGroupId());
        values.put("friend_id", entity.getFriendId());
        values.put("group_member_nickname", entity.getName());
        values.put("group_member_username", entity.getUserName());
        values.put("group_member_pinyin_letters", entity.getHumpPinyin());
        values.put("group_member_portrait_url", entity.getGroupMemberPortraitUrl());
        values.put("group_member_role", parseInt(entity.getGroupMemberRole()));
        values.put("group_member_appcode", entity.getAppCode());
        values.put("group_member_state", parseInt(entity.getMemberState()));
        values.put("group_member_isForbidden_talk", TextUtils.isEmpty(entity.getIsMemberForbidden()) ? "0" : entity.getIsMemberForbidden());
        return values;
    }

    private static GroupMemberEntity toMember(Cursor cursor, String currentUserId) {
        GroupMemberEntity entity = new GroupMemberEntity();
        entity.setCurrentUserId(currentUserId);
        entity.setGroupId(cursor.getString(0));
        entity.setFriendId(cursor.getString(1));
        entity.setName(cursor.getString(2));
        entity.setUserName(cursor.getString(3));
        entity.setGroupMemberPortraitUrl(cursor.getString(4));
        entity.setGroupMemberRole(String.valueOf(cursor.getInt(5)));
        entity.setAppCode(cursor.getString(6));
        entity.setMemberState(String.valueOf(cursor.getInt(7)));
        entity.setIsMemberForbidden(cursor.getString(8));
        return entity;
    }

    private static List<GroupMemberEntity> queryMembers(Context context, String where, String[] args) {
        List<GroupMemberEntity> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select " + MEMBER_COLUMNS + " from t_new_groupMember where " + where, args);
            while (cursor != null && cursor.moveToNext()) {
                list.add(toMember(cursor, args[0]));
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryMembers:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static boolean existGroupMemberByUserId(Context context, String userId, String groupId) {
        return queryCount(context, "select count(*) from t_new_groupMember where " + USER_GROUP + " and friend_id = ?",
                new String[]{loginId(context), groupId == null ? "" : groupId, userId == null ? "" : userId}) > 0;
    }

    /**
     * 保存一个群成员（同群同用户已有的被更新），成功时为 true
     */
    public static boolean addOrUpdateGroupMember(Context context, GroupMemberEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getGroupId()) || TextUtils.isEmpty(entity.getFriendId())) {
            return false;
        }
        try {
            ContentValues values = toMemberValues(context, entity);
            String[] whereArgs = new String[]{loginId(context), entity.getGroupId(), entity.getFriendId()};
            if (getDatabase(context).update("t_new_groupMember", values, USER_GROUP + " and friend_id = ?", whereArgs) == 0) {
                getDatabase(context).insert("t_new_groupMember", null, values);
            }
            return true;
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#addOrUpdateGroupMember:" + e);
            return false;
        }
    }

    /**
     * 保存群成员列表，全部成功时为 true
     */
    public static boolean addOrUpdateGroupMember(Context context, List<GroupMemberEntity> list) {
        if (list == null) {
            return false;
        }
        boolean success = true;
        for (GroupMemberEntity entity : list) {
            success &= addOrUpdateGroupMember(context, entity);
        }
        return success;
    }

    public static GroupMemberEntity queryGroupMemberByIdAndAppCode(Context context, String groupId, String userId, String appCode) {
        List<GroupMemberEntity> list = queryMembers(context, USER_GROUP + " and friend_id = ?",
                new String[]{loginId(context), groupId == null ? "" : groupId, userId == null ? "" : userId});
        for (GroupMemberEntity entity : list) {
            if (TextUtils.isEmpty(appCode) || TextUtils.isEmpty(entity.getAppCode()) || appCode.equals(entity.getAppCode())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 群里所有成员，含已退出的
     */
    public static List<GroupMemberEntity> queryAllGroupMembersContainQuit(Context context, String groupId) {
        return queryMembers(context, USER_GROUP, args(context, groupId));
    }

    /**
     * 当前用户在群里的角色
     */
    public static String queryGroupMemberRole(Context context, String groupId) {
        return queryString(context, "select group_member_role from t_new_groupMember where " + USER_GROUP + " and friend_id = ?",
                new String[]{loginId(context), groupId == null ? "" : groupId, loginId(context)});
    }

    /**
     * 当前用户在群里是否被禁言（成员禁言或全群禁言）
     */
    public static boolean querySelfIsForbidden(Context context, String groupId) {
        String member = queryString(context, "select group_member_isForbidden_talk from t_new_groupMember where " + USER_GROUP
                + " and friend_id = ?", new String[]{loginId(context), groupId == null ? "" : groupId, loginId(context)});
        String group = queryString(context, "select group_is_forbidden_talk from t_new_groupInfo where " + USER_GROUP,
                args(context, groupId));
        return "1".equals(member) || "1".equals(group);
    }

    /**
     * 写入群里特殊身份用户的角色（成员不存在时新建）
     */
    public static void insertGroupMemberRoles(Context context, List<GroupConversationInfoEntity.UserRole> roles, String groupId) {
        if (context == null || roles == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        for (GroupConversationInfoEntity.UserRole role : roles) {
            if (role == null || TextUtils.isEmpty(role.getUserId())) {
                continue;
            }
            try {
                ContentValues values = new ContentValues();
                values.put("group_member_role", parseInt(role.getUserRole()));
                String[] whereArgs = new String[]{loginId(context), groupId, role.getUserId()};
                if (getDatabase(context).update("t_new_groupMember", values, USER_GROUP + " and friend_id = ?", whereArgs) == 0) {
                    values.put("current_user_id", loginId(context));
                    values.put("group_id", groupId);
                    values.put("friend_id", role.getUserId());
                    getDatabase(context).insert("t_new_groupMember", null, values);
                }
            } catch (Exception e) {
                SuningLog.e(TAG, "_fun#insertGroupMemberRoles:" + e);
            }
        }
    }

    /**
     * 群里角色不为普通成员（0）的用户
     */
    public static List<GroupConversationInfoEntity.UserRole> queryGroupMemberSpecialUsers(Context context, String groupId) {
        List<GroupConversationInfoEntity.UserRole> list = new ArrayList<>();
        for (GroupMemberEntity member : queryMembers(context, USER_GROUP + " and group_member_role != 0", args(context, groupId))) {
            GroupConversationInfoEntity.UserRole role = new GroupConversationInfoEntity.UserRole();
            role.setUserId(member.getFriendId());
            role.setUserRole(member.getGroupMemberRole());
            list.add(role);
        }
        return list;
    }

    public static void deleteGroupMembersByGroupId(Context context, String groupId) {
        delete(context, "t_new_groupMember", USER_GROUP, args(context, groupId), "deleteGroupMembersByGroupId");
    }

    // ---------------------------------------------------------------- group info (t_new_groupInfo)

    private static boolean existGroupInfo(Context context, String groupId) {
        return queryCount(context, "select count(*) from t_new_groupInfo where " + USER_GROUP, args(context, groupId)) > 0;
    }

    private static void addOrUpdateGroupInfoValues(Context context, String groupId, ContentValues values, String tag) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            if (existGroupInfo(context, groupId)) {
                getDatabase(context).update("t_new_groupInfo", values, USER_GROUP, args(context, groupId));
            } else {
                values.put("current_user_id", loginId(context));
                values.put("group_id", groupId);
                getDatabase(context).insert("t_new_groupInfo", null, values);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#" + tag + ":" + e);
        }
    }

    /**
     * 保存群信息（已有的被更新）
     */
    public static void addOrUpdateGroupInfo(Context context, GroupInfoEntity groupInfo) {
        if (groupInfo == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("group_nick_name", groupInfo.getGroupName());
        values.put("group_portrait_url", groupInfo.getGroupImage());
        values.put("group_welcome", groupInfo.getGroupWelcome());
        values.put("group_type", groupInfo.getGroupType());
        values.put("group_user_num", groupInfo.getGroupMemberNum());
        values.put("group_dismiss", TextUtils.isEmpty(groupInfo.getIsDismiss()) ? "0" : groupInfo.getIsDismiss());
        values.put("group_quit", TextUtils.isEmpty(groupInfo.getIsQuit()) ? "0" : groupInfo.getIsQuit());
        values.put("group_update_time", System.currentTimeMillis());
        addOrUpdateGroupInfoValues(context, groupInfo.getGroupId(), values, "addOrUpdateGroupInfo");
    }

    /**
     * 保存群公告（JSON，见 GroupNoticeEntity）
     */
    public static void updateGroupNotice(Context context, String groupId, String noticeJson) {
        ContentValues values = new ContentValues();
        values.put("group_notice", noticeJson);
        addOrUpdateGroupInfoValues(context, groupId, values, "updateGroupNotice");
    }

    public static GroupInfoEntity queryGroupInfoForGroupManager(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select group_nick_name, group_portrait_url, group_welcome, group_type, group_user_num,"
                    + " group_dismiss, group_quit from t_new_groupInfo where " + USER_GROUP, args(context, groupId));
            if (cursor != null && cursor.moveToFirst()) {
                GroupInfoEntity entity = new GroupInfoEntity();
                entity.setGroupId(groupId);
                entity.setGroupName(cursor.getString(0));
                entity.setGroupImage(cursor.getString(1));
                entity.setGroupWelcome(cursor.getString(2));
                entity.setGroupType(cursor.getInt(3));
                entity.setGroupMemberNum(cursor.getString(4));
                entity.setIsDismiss(cursor.getString(5));
                entity.setIsQuit(cursor.getString(6));
                return entity;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryGroupInfoForGroupManager:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 最近一次写入群信息的时间，没有时为 null
     */
    public static String getGroupChatMaxUpdateTime(Context context) {
        return queryString(context, "select max(group_update_time) from t_new_groupInfo where current_user_id = ?",
                new String[]{loginId(context)});
    }

    public static String queryGroupNotice(Context context, String groupId) {
        return queryString(context, "select group_notice from t_new_groupInfo where " + USER_GROUP, args(context, groupId));
    }

    public static String queryGroupNum(Context context, String groupId) {
        return queryString(context, "select group_user_num from t_new_groupInfo where " + USER_GROUP, args(context, groupId));
    }

    public static String queryGroupVersion(Context context, String groupId) {
        return queryString(context, "select group_member_version from t_new_groupInfo where " + USER_GROUP, args(context, groupId));
    }

    public static void updateGroupVersion(Context context, String groupId, String groupVersion) {
        ContentValues values = new ContentValues();
        values.put("group_member_version", groupVersion);
        addOrUpdateGroupInfoValues(context, groupId, values, "updateGroupVersion");
    }

    /**
     * 服务器上群里最新的消息序号
     */
    public static String queryCurrentMessageSeq(Context context, String groupId) {
        return queryString(context, "select yx_group_current_maxMsgSeq from t_new_groupInfo where " + USER_GROUP, args(context, groupId));
    }

    public static void updateCurrentMessageSeq(Context context, String groupId, String currentMessageSeq) {
        ContentValues values = new ContentValues();
        values.put("yx_group_current_maxMsgSeq", currentMessageSeq);
        addOrUpdateGroupInfoValues(context, groupId, values, "updateCurrentMessageSeq");
    }

    /**
     * 群里已读到的消息版本
     */
    public static long queryGroupMsgReadVersion(Context context, String groupId) {
        return parseLong(queryString(context, "select group_read_msg_version from t_new_groupInfo where " + USER_GROUP,
                args(context, groupId)));
    }

    public static void updateGroupMsgReadVersion(Context context, String groupId, String readVersion) {
        ContentValues values = new ContentValues();
        values.put("group_read_msg_version", parseLong(readVersion));
        addOrUpdateGroupInfoValues(context, groupId, values, "updateGroupMsgReadVersion");
    }

    public static void deleteGroupInfoByGroupId(Context context, String groupId) {
        delete(context, "t_new_groupInfo", USER_GROUP, args(context, groupId), "deleteGroupInfoByGroupId");
    }

    // ---------------------------------------------------------------- visible range (t_group_message_section)

    private static void addOrUpdateSection(Context context, String groupId, String column, String value, String tag) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(column, value);
            if (getDatabase(context).update("t_group_message_section", values, USER_GROUP, args(context, groupId)) == 0) {
                values.put("current_user_id", loginId(context));
                values.put("group_id", groupId);
                getDatabase(context).insert("t_group_message_section", null, values);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#" + tag + ":" + e);
        }
    }

    public static void addOrUpdateMinViewSeq(Context context, String groupId, String minViewSeq) {
        addOrUpdateSection(context, groupId, "min_view_seq", minViewSeq, "addOrUpdateMinViewSeq");
    }

    public static void addOrUpdateMaxViewSeq(Context context, String groupId, String maxViewSeq) {
        addOrUpdateSection(context, groupId, "max_view_seq", maxViewSeq, "addOrUpdateMaxViewSeq");
    }

    /**
     * 用户可见的最小消息版本，没有时为 null
     */
    public static String queryMinGroupSectionVisiableMsgVersion(Context context, String groupId) {
        return queryString(context, "select min_view_seq from t_group_message_section where " + USER_GROUP, args(context, groupId));
    }

    public static void deleteGroupMsgSectionByGroupId(Context context, String groupId) {
        delete(context, "t_group_message_section", USER_GROUP, args(context, groupId), "deleteGroupMsgSectionByGroupId");
    }

    // ---------------------------------------------------------------- red packet rain (t_red_packet_rainInfo)

    private static final String RAIN_COLUMNS = "group_id, activity_code, time_period_code, preheat_start_time, start_time, deal_type";

    /**
     * 群里最近一期红包雨活动，没有时为 null
     */
    public static RedPacketRainInfoEntity queryRedPacketRainInfo(Context context, String groupId) {
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select " + RAIN_COLUMNS + " from t_red_packet_rainInfo where " + USER_GROUP
                    + " order by start_time desc, id desc limit 1", args(context, groupId));
            if (cursor != null && cursor.moveToFirst()) {
                RedPacketRainInfoEntity entity = new RedPacketRainInfoEntity();
                entity.setGroupId(cursor.getString(0));
                entity.setActivityCode(cursor.getString(1));
                entity.setTimePeriodCode(cursor.getString(2));
                entity.setPreheatStartTime(cursor.getString(3));
                entity.setStartTime(cursor.getString(4));
                entity.setDealType(cursor.getString(5));
                return entity;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryRedPacketRainInfo:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删去群里结束日期早于 date（yyyy-MM-dd）的红包雨活动
     */
    public static void deleteRedPacketByCurNowTime(Context context, String groupId, String date) {
        delete(context, "t_red_packet_rainInfo", USER_GROUP + " and substr(end_time, 1, 10) < ?",
                new String[]{loginId(context), groupId == null ? "" : groupId, date == null ? "" : date}, "deleteRedPacketByCurNowTime");
    }

    /**
     * 这一期红包雨用户已参加过（活动状态 1）
     */
    public static boolean checkRedPacketActivityIsExist(Context context, RedPacketRainInfoEntity entity) {
        if (entity == null) {
            return false;
        }
        return queryCount(context, "select count(*) from t_red_packet_rainInfo where " + USER_GROUP
                        + " and activity_code = ? and time_period_code = ? and activity_status = 1",
                new String[]{loginId(context), entity.getGroupId() == null ? "" : entity.getGroupId(),
                        entity.getActivityCode() == null ? "" : entity.getActivityCode(),
                        entity.getTimePeriodCode() == null ? "" : entity.getTimePeriodCode()}) > 0;
    }

    /**
     * 从红包雨页回来：这一期记为已参加
     */
    public static void updateRedPacketRainStatus(Context context, RedPacketRainInfoEntity entity) {
        if (entity == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("activity_status", 1);
        update(context, "t_red_packet_rainInfo", values, USER_GROUP + " and activity_code = ? and time_period_code = ?",
                new String[]{loginId(context), entity.getGroupId() == null ? "" : entity.getGroupId(),
                        entity.getActivityCode() == null ? "" : entity.getActivityCode(),
                        entity.getTimePeriodCode() == null ? "" : entity.getTimePeriodCode()}, "updateRedPacketRainStatus");
    }
}
