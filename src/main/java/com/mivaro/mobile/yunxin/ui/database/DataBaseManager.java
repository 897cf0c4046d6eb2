package com.mivaro.mobile.yunxin.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 云信本地数据库读写（表结构见 DataBaseOpenHelper），所有记录按当前登录用户 loginId 区分
 */
public class DataBaseManager {

    private static final String TAG = "DataBaseManager";

    /**
     * 当前登录用户编码
     */
    public static String getLoginId(Context context) {
        return YunxinChatConfig.getInstance(context).getUserId(context, YXUserService.getInstance());
    }

    private static SQLiteDatabase getDatabase(Context context) {
        return DataBaseOpenHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * 更新消息内容
     */
    public static void updateMessageContent(Context context, String content, String contentOther, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("content", content);
            values.put("contentOther", contentOther);
            getDatabase(context).update("t_message", values, "loginId = ? and msgId = ?", new String[]{getLoginId(context), msgId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateMessageContent:" + e);
        }
    }

    /**
     * 按渠道查询会话的名称与店铺编码，不存在时返回 null
     */
    public static ConversationEntity queryChannelNameAndShopCodeByChannelId(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select contactName, shopCode from t_conversation where loginId = ? and channelId = ?",
                    new String[]{getLoginId(context), channelId});
            if (cursor != null && cursor.moveToFirst()) {
                ConversationEntity entity = new ConversationEntity();
                entity.setChannelId(channelId);
                entity.setContactName(cursor.getString(0));
                entity.setShopCode(cursor.getString(1));
                return entity;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryChannelNameAndShopCodeByChannelId:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询与联系人的点对点聊天中内容含模板 id 的消息
     */
    public static List<MsgEntity> queryTemplateMessage(Context context, String contactId, String templateId) {
        List<MsgEntity> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(templateId)) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select fd_msg_id, friend_id, fd_msg_direction, fd_msg_content, fd_msg_type, fd_msg_send_state,"
                            + " fd_msg_time, fd_msg_read_state, fd_msg_version from t_friendMessage"
                            + " where current_user_id = ? and friend_id = ? and fd_msg_content like ? order by fd_msg_time",
                    new String[]{getLoginId(context), contactId == null ? "" : contactId, "%" + templateId + "%"});
            while (cursor != null && cursor.moveToNext()) {
                MsgEntity entity = new MsgEntity();
                entity.setMsgId(cursor.getString(0));
                entity.setContactNo(cursor.getString(1));
                entity.setMsgDirect(parseInt(cursor.getString(2)));
                entity.setMsgContent(cursor.getString(3));
                entity.setMsgType(cursor.getString(4));
                entity.setMsgStatus(cursor.getInt(5));
                entity.setMsgTime(cursor.getLong(6));
                entity.setReadState(cursor.getInt(7));
                entity.setMsgVersion(cursor.getLong(8));
                list.add(entity);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryTemplateMessage:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 更新点对点聊天消息的内容、状态与已读
     */
    public static void updatePointMessage(Context context, MsgEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getMsgId())) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("fd_msg_content", entity.getMsgContent());
            values.put("fd_msg_send_state", entity.getMsgStatus());
            values.put("fd_msg_read_state", entity.getReadState());
            getDatabase(context).update("t_friendMessage", values, "current_user_id = ? and fd_msg_id = ?",
                    new String[]{getLoginId(context), entity.getMsgId()});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updatePointMessage:" + e);
        }
    }

    private static int parseInt(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- t_conversation

    private static final String CONVERSATION_COLUMNS = "conversationType, contactId, contactNo, channelId, sub_channelId, biz_channel_type,"
            + " channelState, chartType, chatId, contactName, contactUrl, contactType, companyId, shopCode, show_up, show_description,"
            + " is_leaf, show_num, category_type, category_id, is_mute, channel_type, channel_title_anim, channel_child_type,"
            + " channel_smart_associate, business_nav_switch, selfShopCode";

    private static ContentValues toConversationValues(Context context, ConversationEntity entity) {
        ContentValues values = new ContentValues();
        values.put("loginId", getLoginId(context));
        values.put("conversationType", String.valueOf(entity.getConversationType()));
        values.put("contactId", entity.getContactId());
        values.put("contactNo", entity.getContactNo());
        values.put("channelId", entity.getChannelId());
        values.put("sub_channelId", entity.getSubChannelId());
        values.put("biz_channel_type", entity.getChannelBizType());
        values.put("channelState", entity.getChannelStatus());
        values.put("chartType", entity.getChartType());
        values.put("chatId", entity.getChatId());
        values.put("contactName", entity.getContactName());
        values.put("contactUrl", entity.getContactUrl());
        values.put("contactType", entity.getContactType());
        values.put("companyId", entity.getCompanyID());
        values.put("shopCode", entity.getShopCode());
        values.put("show_up", entity.getShowUp());
        values.put("show_description", entity.getShowDescription());
        values.put("is_leaf", entity.getLeaf());
        values.put("show_num", entity.getShowNum());
        values.put("category_type", entity.getCategoryType());
        values.put("category_id", entity.getCategoryId());
        values.put("is_mute", entity.getIsMute());
        values.put("channel_type", entity.getChannelType());
        values.put("channel_title_anim", entity.getChannelTitleAnim());
        values.put("channel_child_type", entity.getChannelChildType());
        values.put("channel_smart_associate", entity.getIntelligenceAssociate());
        values.put("business_nav_switch", entity.getBusinessNavSwitch());
        values.put("selfShopCode", entity.getSelfShopCode());
        return values;
    }

    /**
     * 按 CONVERSATION_COLUMNS 的列序读出会话
     */
    private static ConversationEntity toConversation(Cursor cursor) {
        ConversationEntity entity = new ConversationEntity();
        entity.setConversationType(parseInt(cursor.getString(0)));
        entity.setContactId(cursor.getString(1));
        entity.setContactNo(cursor.getString(2));
        entity.setChannelId(cursor.getString(3));
        entity.setSubChannelId(cursor.getString(4));
        entity.setChannelBizType(cursor.getString(5));
        entity.setChannelStatus(cursor.getString(6));
        entity.setChartType(cursor.getString(7));
        entity.setChatId(cursor.getString(8));
        entity.setContactName(cursor.getString(9));
        entity.setContactUrl(cursor.getString(10));
        entity.setContactType(cursor.getString(11));
        entity.setCompanyID(cursor.getString(12));
        entity.setShopCode(cursor.getString(13));
        entity.setShowUp(cursor.getInt(14));
        entity.setShowDescription(cursor.getString(15));
        entity.setLeaf(cursor.getInt(16));
        entity.setShowNum(cursor.getInt(17));
        entity.setCategoryType(cursor.getInt(18));
        entity.setCategoryId(cursor.getString(19));
        entity.setIsMute(cursor.getInt(20));
        entity.setChannelType(cursor.getString(21));
        entity.setChannelTitleAnim(cursor.getString(22));
        entity.setChannelChildType(cursor.getString(23));
        entity.setIntelligenceAssociate(cursor.getString(24));
        entity.setBusinessNavSwitch(cursor.getString(25));
        entity.setSelfShopCode(cursor.getString(26));
        return entity;
    }

    private static List<ConversationEntity> queryConversations(Context context, String where, String[] args) {
        List<ConversationEntity> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select " + CONVERSATION_COLUMNS + " from t_conversation where " + where, args);
            while (cursor != null && cursor.moveToNext()) {
                list.add(toConversation(cursor));
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryConversations:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static ConversationEntity queryConversationByChannelId(Context context, String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        List<ConversationEntity> list = queryConversations(context, "loginId = ? and channelId = ?", new String[]{getLoginId(context), channelId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 当前用户的全部会话
     */
    public static List<ConversationEntity> queryConversationList(Context context) {
        return queryConversations(context, "loginId = ? order by id desc", new String[]{getLoginId(context)});
    }

    /**
     * 保存会话：不存在时插入；已存在时 replace 为 true 才以新内容覆盖
     */
    public static void addConversation(Context context, ConversationEntity entity, boolean replace) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getChannelId())) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase(context);
            String[] args = new String[]{getLoginId(context), entity.getChannelId()};
            if (queryConversationByChannelId(context, entity.getChannelId()) == null) {
                db.insert("t_conversation", null, toConversationValues(context, entity));
            } else if (replace) {
                db.update("t_conversation", toConversationValues(context, entity), "loginId = ? and channelId = ?", args);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#addConversation:" + e);
        }
    }

    /**
     * 删除会话及其消息
     */
    public static void deleteConversation(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        try {
            String[] args = new String[]{getLoginId(context), channelId};
            SQLiteDatabase db = getDatabase(context);
            db.delete("t_conversation", "loginId = ? and channelId = ?", args);
            db.delete("t_message", "loginId = ? and channelId = ?", args);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#deleteConversation:" + e);
        }
    }

    public static void updateConversationNameAndAvatar(Context context, String name, String avatarUrl, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("contactName", name);
            values.put("contactUrl", avatarUrl);
            getDatabase(context).update("t_conversation", values, "loginId = ? and channelId = ?", new String[]{getLoginId(context), channelId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateConversationNameAndAvatar:" + e);
        }
    }

    public static void updateConversationMute(Context context, String channelId, int isMute) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("is_mute", isMute);
            getDatabase(context).update("t_conversation", values, "loginId = ? and channelId = ?", new String[]{getLoginId(context), channelId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateConversationMute:" + e);
        }
    }

    // ---------------------------------------------------------------- t_message

    private static final String MESSAGE_COLUMNS = "contactNo, msgId, channelId, sub_channelId, deviceType, chatType, readType, content,"
            + " contentOther, contentFlat, contentType, fromWhere, toWhere, chatId, companyId, msgType, headerUrl, create_time, msgVersion,"
            + " read_flag, is_show_tip, show_tip";

    /**
     * readType 存已读状态，contentFlat 存发送状态，contentType 存消息方向
     */
    private static ContentValues toMessageValues(Context context, MsgEntity entity) {
        ContentValues values = new ContentValues();
        values.put("loginId", getLoginId(context));
        values.put("contactNo", entity.getContactNo());
        values.put("msgId", entity.getMsgId());
        values.put("channelId", entity.getChannelId());
        values.put("sub_channelId", entity.getSubChannelId());
        values.put("deviceType", entity.getDeviceType());
        values.put("chatType", entity.getChatType());
        values.put("readType", String.valueOf(entity.getReadState()));
        values.put("content", entity.getMsgContent());
        values.put("contentOther", entity.getMsgContent1());
        values.put("contentFlat", String.valueOf(entity.getMsgStatus()));
        values.put("contentType", String.valueOf(entity.getMsgDirect()));
        values.put("fromWhere", entity.getFrom());
        values.put("toWhere", entity.getTo());
        values.put("chatId", entity.getChatId());
        values.put("companyId", entity.getCompanyId());
        values.put("msgType", entity.getMsgType());
        values.put("headerUrl", entity.getMsgHeaderUrl());
        values.put("create_time", entity.getMsgTime());
        values.put("msgVersion", entity.getMsgVersion());
        values.put("read_flag", entity.getReadFlag());
        values.put("is_show_tip", entity.getIsShowTip());
        values.put("show_tip", entity.getShowTip());
        return values;
    }

    private static MsgEntity toMessage(Cursor cursor) {
        MsgEntity entity = new MsgEntity();
        entity.setContactNo(cursor.getString(0));
        entity.setMsgId(cursor.getString(1));
        entity.setChannelId(cursor.getString(2));
        entity.setSubChannelId(cursor.getString(3));
        entity.setDeviceType(cursor.getString(4));
        entity.setChatType(cursor.getString(5));
        entity.setReadState(parseInt(cursor.getString(6)));
        entity.setMsgContent(cursor.getString(7));
        entity.setMsgContent1(cursor.getString(8));
        entity.setMsgStatus(parseInt(cursor.getString(9)));
        entity.setMsgDirect(parseInt(cursor.getString(10)));
        entity.setFrom(cursor.getString(11));
        entity.setTo(cursor.getString(12));
        entity.setChatId(cursor.getString(13));
        entity.setCompanyId(cursor.getString(14));
        entity.setMsgType(cursor.getString(15));
        entity.setMsgHeaderUrl(cursor.getString(16));
        entity.setMsgTime(cursor.getLong(17));
        entity.setMsgVersion(cursor.getLong(18));
        entity.setReadFlag(cursor.getInt(19));
        entity.setIsShowTip(cursor.getInt(20));
        entity.setShowTip(cursor.getString(21));
        entity.setExistDbFlag(1);
        return entity;
    }

    private static int queryCount(Context context, String sql, String[] args) {
        if (context == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryCount:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    public static void insertMessage(Context context, MsgEntity entity) {
        if (context == null || entity == null) {
            return;
        }
        try {
            getDatabase(context).insert("t_message", null, toMessageValues(context, entity));
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#insertMessage:" + e);
        }
    }

    public static void updateMessage(Context context, MsgEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getMsgId())) {
            return;
        }
        try {
            getDatabase(context).update("t_message", toMessageValues(context, entity), "loginId = ? and msgId = ?",
                    new String[]{getLoginId(context), entity.getMsgId()});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateMessage:" + e);
        }
    }

    public static void deleteMessageById(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            getDatabase(context).delete("t_message", "loginId = ? and msgId = ?", new String[]{getLoginId(context), msgId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#deleteMessageById:" + e);
        }
    }

    public static boolean existMessageByMsgId(Context context, String msgId) {
        return !TextUtils.isEmpty(msgId) && queryCount(context, "select count(*) from t_message where loginId = ? and msgId = ?",
                new String[]{getLoginId(context), msgId}) > 0;
    }

    /**
     * 会话中的消息条数（字符串）
     */
    public static String queryMessageNum(Context context, String channelId) {
        return String.valueOf(queryCount(context, "select count(*) from t_message where loginId = ? and channelId = ?",
                new String[]{getLoginId(context), channelId == null ? "" : channelId}));
    }

    /**
     * 会话中收到且未读的消息条数
     */
    public static int queryMessageUnReadNum(Context context, String channelId) {
        return queryCount(context, "select count(*) from t_message where loginId = ? and channelId = ? and contentType = '1' and readType != '1'",
                new String[]{getLoginId(context), channelId == null ? "" : channelId});
    }

    public static void updateMessageReadState(Context context, String channelId, int readState) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("readType", String.valueOf(readState));
            getDatabase(context).update("t_message", values, "loginId = ? and channelId = ? and contentType = '1'",
                    new String[]{getLoginId(context), channelId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateMessageReadState:" + e);
        }
    }

    /**
     * 分页查询会话消息：从最新往前跳过 startIndex 条取 count 条，结果按时间正序
     */
    public static List<MsgEntity> queryMessage(Context context, String channelId, int startIndex, int count) {
        List<MsgEntity> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(channelId)) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select " + MESSAGE_COLUMNS + " from t_message where loginId = ? and channelId = ?"
                            + " order by create_time desc limit ? offset ?",
                    new String[]{getLoginId(context), channelId, String.valueOf(count), String.valueOf(startIndex)});
            while (cursor != null && cursor.moveToNext()) {
                list.add(0, toMessage(cursor));
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryMessage:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 会话（chatId）中是否有该类型的消息
     */
    public static boolean queryMessageByMsgTypeAndChatId(Context context, String msgType, String chatId) {
        return queryCount(context, "select count(*) from t_message where loginId = ? and msgType = ? and chatId = ?",
                new String[]{getLoginId(context), msgType == null ? "" : msgType, chatId == null ? "" : chatId}) > 0;
    }

    // ---------------------------------------------------------------- t_userInfo

    /**
     * 更新当前用户的昵称
     */
    public static void updateUserInfoNickName(Context context, String nickName) {
        if (context == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("nickname", nickName);
            getDatabase(context).update("t_userInfo", values, "user_id = ?", new String[]{getLoginId(context)});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateUserInfoNickName:" + e);
        }
    }

    // ---------------------------------------------------------------- t_friendMessage / t_pointConversation

    public static void deletePointMessageByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            getDatabase(context).delete("t_friendMessage", "current_user_id = ? and fd_msg_id = ?", new String[]{getLoginId(context), msgId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#deletePointMessageByMsgId:" + e);
        }
    }

    /**
     * 点对点会话的最后一条消息改为 msgEntity
     */
    public static void updatePointConversationLastMsg(Context context, MsgEntity msgEntity) {
        if (context == null || msgEntity == null || TextUtils.isEmpty(msgEntity.getContactNo())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("last_msg_id", msgEntity.getMsgId());
        values.put("last_msg_content", msgEntity.getMsgContent());
        values.put("last_msg_time", msgEntity.getMsgTime());
        values.put("last_msg_state", msgEntity.getMsgStatus());
        values.put("last_msg_type", parseInt(msgEntity.getMsgType()));
        values.put("last_msg_direct", msgEntity.getMsgDirect());
        updatePointConversation(context, msgEntity.getContactNo(), values);
    }

    /**
     * 点对点会话已没有消息：清空其最后一条消息
     */
    public static void updatePointConversationLastMsg(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("last_msg_id", "");
        values.put("last_msg_content", "");
        values.put("last_msg_state", 0);
        values.put("last_msg_type", 0);
        values.put("last_msg_direct", 0);
        updatePointConversation(context, contactId, values);
    }

    private static void updatePointConversation(Context context, String contactId, ContentValues values) {
        try {
            getDatabase(context).update("t_pointConversation", values, "current_user_id = ? and contact_id = ?",
                    new String[]{getLoginId(context), contactId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updatePointConversation:" + e);
        }
    }

    /**
     * 当前用户所有会话中收到且未读的消息条数（单聊与群聊）
     */
    public static int queryAllMessageUnReadNum(Context context) {
        String loginId = getLoginId(context);
        return queryCount(context, "select count(*) from t_message where loginId = ? and contentType = '1' and readType != '1'", new String[]{loginId})
                + queryCount(context, "select count(*) from t_new_groupMessage where current_user_id = ? and group_msg_direction = 1"
                + " and group_msg_read_state = 0 and group_msg_delete = 0", new String[]{loginId});
    }

    /**
     * 群中收到且未读的消息条数
     */
    public static int getGroupUnreadMessageCount(Context context, String groupId) {
        return queryCount(context, "select count(*) from t_new_groupMessage where current_user_id = ? and group_id = ?"
                        + " and group_msg_direction = 1 and group_msg_read_state = 0 and group_msg_delete = 0",
                new String[]{getLoginId(context), groupId == null ? "" : groupId});
    }

    /**
     * 群消息全部置为已读，群会话未读数清零
     */
    public static void updateGroupConversationUnreadMsgCount(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        try {
            String[] args = new String[]{getLoginId(context), groupId};
            ContentValues msgValues = new ContentValues();
            msgValues.put("group_msg_read_state", 1);
            getDatabase(context).update("t_new_groupMessage", msgValues, "current_user_id = ? and group_id = ?", args);
            ContentValues conversationValues = new ContentValues();
            conversationValues.put("unread_msg_count", 0);
            getDatabase(context).update("t_pointConversation", conversationValues, "current_user_id = ? and contact_id = ?", args);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateGroupConversationUnreadMsgCount:" + e);
        }
    }

    /**
     * 本地保存的用户信息（yxNickName 为云信昵称），没有时返回 null
     */
    public static YXUserInfo queryUserInfoByCustNum(Context context, String custNum) {
        if (context == null || TextUtils.isEmpty(custNum)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select user_id, nickname, portrait_url from t_userInfo where user_id = ?", new String[]{custNum});
            if (cursor != null && cursor.moveToFirst()) {
                YXUserInfo userInfo = new YXUserInfo();
                userInfo.custNum = cursor.getString(0);
                userInfo.yxNickName = cursor.getString(1);
                userInfo.headImageUrl = cursor.getString(2);
                return userInfo;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryUserInfoByCustNum:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- t_pushmsg

    private static final String PUSH_MSG_COLUMNS = "msgId, channelId, msgType, msgTitle, msgContent, msgContent1, msgImgs, msgAction, msgPath,"
            + " msgParams, msgDetailLabel, msgExpiredLabel, msgDetailFlag, timeToLive, expiredMark, msgTemplet, expireTime, isExpired,"
            + " readState, create_time, msgExpand, remark, items, subscription_type, category_type";

    private static PushMsgEntity toPushMsg(Cursor cursor) {
        PushMsgEntity entity = new PushMsgEntity();
        entity.setMsgId(cursor.getString(0));
        entity.setChannelId(cursor.getString(1));
        entity.setMsgType(cursor.getString(2));
        entity.setMsgTitle(cursor.getString(3));
        entity.setMsgContent(cursor.getString(4));
        entity.setMsgContent1(cursor.getString(5));
        entity.setMsgImgs(cursor.getString(6));
        entity.setMsgAction(cursor.getString(7));
        entity.setMsgPath(cursor.getString(8));
        entity.setMsgParams(cursor.getString(9));
        entity.setMsgDetailLabel(cursor.getString(10));
        entity.setMsgExpiredLabel(cursor.getString(11));
        entity.setMsgExpiredDetailFlag(cursor.getString(12));
        entity.setMsgTimeToLive(cursor.getString(13));
        entity.setMsgExpiredMark(cursor.getString(14));
        entity.setMsgTemplet(cursor.getString(15));
        entity.setExpireTime(cursor.getString(16));
        entity.setIsExpired(cursor.getString(17));
        entity.setReadState(parseInt(cursor.getString(18)));
        entity.setMsgTime(cursor.getLong(19));
        entity.setMsgExpand(cursor.getString(20));
        entity.setMsgRemark(cursor.getString(21));
        entity.setMsgItems(cursor.getString(22));
        entity.setSubscriptionType(cursor.getInt(23));
        entity.setCategoryType(cursor.getInt(24));
        return entity;
    }

    /**
     * 当前用户的推送消息，不存在时返回 null
     */
    public static PushMsgEntity queryPushMessageByMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select " + PUSH_MSG_COLUMNS + " from t_pushmsg where loginId = ? and msgId = ?",
                    new String[]{getLoginId(context), msgId});
            if (cursor != null && cursor.moveToFirst()) {
                return toPushMsg(cursor);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryPushMessageByMsgId:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static void updatePushMessageReadStateByMsgId(Context context, String msgId, int readState) {
        updatePushMessageReadState(context, "loginId = ? and msgId = ?", new String[]{getLoginId(context), msgId}, readState);
    }

    /**
     * 不区分登录用户，按消息 id 更新已读（外部推送点击时可能尚未登录）
     */
    public static void updatePushMessageReadStateByMsgIdUnloginId(Context context, String msgId, int readState) {
        updatePushMessageReadState(context, "msgId = ?", new String[]{msgId}, readState);
    }

    private static void updatePushMessageReadState(Context context, String where, String[] args, int readState) {
        if (context == null || args[args.length - 1] == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("readState", String.valueOf(readState));
            getDatabase(context).update("t_pushmsg", values, where, args);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updatePushMessageReadState:" + e);
        }
    }

    /**
     * 只记下消息 id 的已读推送（消息内容尚未到达时，防止之后再计为未读）
     */
    public static void insertPushMsgOnlyMsgId(Context context, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("loginId", getLoginId(context));
            values.put("msgId", msgId);
            values.put("readState", "1");
            values.put("create_time", System.currentTimeMillis());
            getDatabase(context).insert("t_pushmsg", null, values);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#insertPushMsgOnlyMsgId:" + e);
        }
    }

    /**
     * 订阅会话的未读数：direction 为 0 时清零，否则加上 direction × count（不小于 0）
     */
    public static void updateSubscriptionConversationShowUnreadCount(Context context, int categoryType, int direction, int count) {
        if (context == null) {
            return;
        }
        try {
            if (direction == 0) {
                getDatabase(context).execSQL("update t_conversation set show_unread_count = 0 where loginId = ? and category_type = ?",
                        new Object[]{getLoginId(context), categoryType});
            } else {
                getDatabase(context).execSQL("update t_conversation set show_unread_count = max(0, show_unread_count + ?)"
                        + " where loginId = ? and category_type = ?", new Object[]{direction * count, getLoginId(context), categoryType});
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateSubscriptionConversationShowUnreadCount:" + e);
        }
    }

    // ---------------------------------------------------------------- deletes and read state

    private static void delete(Context context, String table, String where, String[] args, String tag) {
        if (context == null) {
            return;
        }
        for (String arg : args) {
            if (arg == null) {
                return;
            }
        }
        try {
            getDatabase(context).delete(table, where, args);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#" + tag + ":" + e);
        }
    }

    /**
     * 删除会话的快捷标签
     */
    public static void deleteChatLabel(Context context, String channelId) {
        delete(context, "t_chatLabel", "userId = ? and channelId = ?", new String[]{getLoginId(context), channelId}, "deleteChatLabel");
    }

    /**
     * 删除点对点会话
     */
    public static void deletePointConversation(Context context, String contactId) {
        delete(context, "t_pointConversation", "current_user_id = ? and contact_id = ?", new String[]{getLoginId(context), contactId},
                "deletePointConversation");
    }

    /**
     * 删除与联系人的全部点对点消息
     */
    public static void deletePointMessage(Context context, String contactId) {
        delete(context, "t_friendMessage", "current_user_id = ? and friend_id = ?", new String[]{getLoginId(context), contactId},
                "deletePointMessage");
    }

    /**
     * 删除联系人
     */
    public static void deleteContact(Context context, String contactId) {
        delete(context, "t_friendInfo", "current_user_id = ? and friend_id = ?", new String[]{getLoginId(context), contactId}, "deleteContact");
    }

    /**
     * 删除推送会话（渠道）下的全部推送消息
     */
    public static void deletePushMessage(Context context, String channelId) {
        delete(context, "t_pushmsg", "loginId = ? and channelId = ?", new String[]{getLoginId(context), channelId}, "deletePushMessage");
    }

    /**
     * 清空当前用户的免打扰设置
     */
    public static void deleteMuteUsers(Context context) {
        delete(context, "t_mute_users", "mute_user_id = ?", new String[]{getLoginId(context)}, "deleteMuteUsers");
    }

    /**
     * 当前用户收到的未读消息数（客服与推送）
     */
    public static int queryUnreadMsgNum(Context context) {
        String loginId = getLoginId(context);
        return queryCount(context, "select count(*) from t_message where loginId = ? and contentType = '1' and readType != '1'", new String[]{loginId})
                + queryCount(context, "select count(*) from t_pushmsg where loginId = ? and readState != '1'", new String[]{loginId});
    }

    /**
     * 当前用户的消息与推送全部置为已读，会话未读数清零
     */
    public static void updateReadState(Context context) {
        if (context == null) {
            return;
        }
        try {
            String[] args = new String[]{getLoginId(context)};
            SQLiteDatabase db = getDatabase(context);
            ContentValues msgValues = new ContentValues();
            msgValues.put("readType", "1");
            db.update("t_message", msgValues, "loginId = ? and contentType = '1'", args);
            ContentValues pushValues = new ContentValues();
            pushValues.put("readState", "1");
            db.update("t_pushmsg", pushValues, "loginId = ?", args);
            ContentValues conversationValues = new ContentValues();
            conversationValues.put("show_unread_count", 0);
            db.update("t_conversation", conversationValues, "loginId = ?", args);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateReadState:" + e);
        }
    }
}
