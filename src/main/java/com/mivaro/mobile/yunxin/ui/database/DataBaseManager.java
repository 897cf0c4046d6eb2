package com.mivaro.mobile.yunxin.ui.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.depend.YXUserService;
import com.mivaro.mobile.yunxin.ui.bean.ChannelInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.ContactEntity;
import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.DisturbInfoEntity;
import com.mivaro.mobile.yunxin.ui.bean.EvaluationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.OfficalBlockEntity;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.SubscriptionEntity;
import com.mivaro.mobile.yunxin.ui.bean.YXUserInfo;
import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;
import com.mivaro.mobile.yunxin.ui.utils.biz.ConversationUtils;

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
            + " channel_smart_associate, business_nav_switch, selfShopCode, show_unread_count";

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
        entity.setShowUnreadCount(cursor.getInt(27));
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

    // ---------------------------------------------------------------- message centre lists

    /**
     * 渠道会话（客服）及其最后一条消息与未读数；会话不存在时返回 null
     */
    public static ConversationEntity queryConversationEntityItem(Context context, String channelId) {
        ConversationEntity conversation = queryConversationByChannelId(context, channelId);
        if (conversation == null) {
            return null;
        }
        List<MsgEntity> messages = queryMessage(context, channelId, 0, 1);
        if (!messages.isEmpty()) {
            conversation.setLastMsgEntity(messages.get(messages.size() - 1));
        }
        conversation.setUnreadMsgCount(queryMessageUnReadNum(context, channelId));
        return conversation;
    }

    /**
     * 推送会话（conversationType 1），不带消息；不存在时返回 null
     */
    public static ConversationEntity queryPushConversationByChannelId(Context context, String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return null;
        }
        List<ConversationEntity> list = queryConversations(context, "loginId = ? and conversationType = '1' and channelId = ?",
                new String[]{getLoginId(context), channelId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 推送会话及其最后一条推送与未读数；会话不存在或没有推送时返回 null
     */
    public static ConversationEntity queryPushConversationEntityItem(Context context, String channelId) {
        ConversationEntity conversation = queryPushConversationByChannelId(context, channelId);
        return conversation == null ? null : fillPushConversation(context, conversation);
    }

    /**
     * 父渠道下有推送的子推送会话（parentId 为空时为顶层推送会话），按 id 顺序
     */
    public static ArrayList<ConversationEntity> queryPushConversationList(Context context, String parentId) {
        ArrayList<ConversationEntity> list = new ArrayList<>();
        for (ConversationEntity conversation : queryConversations(context,
                "loginId = ? and conversationType = '1' and show_parent_id = ? order by id",
                new String[]{getLoginId(context), parentId == null ? "" : parentId})) {
            if (fillPushConversation(context, conversation) != null) {
                list.add(conversation);
            }
        }
        return list;
    }

    /**
     * 订阅号会话（conversationType 3），带最后一条推送，未读数取 show_unread_count
     */
    public static List<ConversationEntity> querySubscriptionConversationList(Context context) {
        return queryPushTypeConversations(context, "3");
    }

    /**
     * 官方号与品牌号会话（conversationType 6、7），带最后一条推送
     */
    public static List<ConversationEntity> queryOfficalConversationList(Context context) {
        List<ConversationEntity> list = queryPushTypeConversations(context, "6");
        list.addAll(queryPushTypeConversations(context, "7"));
        return list;
    }

    private static List<ConversationEntity> queryPushTypeConversations(Context context, String conversationType) {
        List<ConversationEntity> list = new ArrayList<>();
        for (ConversationEntity conversation : queryConversations(context, "loginId = ? and conversationType = ? order by id",
                new String[]{getLoginId(context), conversationType})) {
            PushMsgEntity last = queryLastPushMsg(context, conversation.getChannelId());
            conversation.setLastMsgEntity(last);
            conversation.setUnreadMsgCount(conversation.getShowUnreadCount());
            list.add(conversation);
        }
        return list;
    }

    private static ConversationEntity fillPushConversation(Context context, ConversationEntity conversation) {
        PushMsgEntity last = queryLastPushMsg(context, conversation.getChannelId());
        if (last == null) {
            return null;
        }
        conversation.setLastMsgEntity(last);
        conversation.setUnreadMsgCount(queryPushMessageUnReadNum(context, conversation.getChannelId()));
        return conversation;
    }

    private static PushMsgEntity queryLastPushMsg(Context context, String channelId) {
        List<PushMsgEntity> list = queryPushMsgs(context, "loginId = ? and channelId = ?",
                new String[]{getLoginId(context), channelId == null ? "" : channelId}, 0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 推送会话是否显示未读
     */
    public static void updatePushConversationShowUnread(Context context, String channelId, int showUnread) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("show_unread", showUnread);
            getDatabase(context).update("t_conversation", values, "loginId = ? and channelId = ?", new String[]{getLoginId(context), channelId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updatePushConversationShowUnread:" + e);
        }
    }

    /**
     * 渠道下未读的推送条数
     */
    public static int queryPushMessageUnReadNum(Context context, String channelId) {
        return queryCount(context, "select count(*) from t_pushmsg where loginId = ? and channelId = ? and readState != '1'",
                new String[]{getLoginId(context), channelId == null ? "" : channelId});
    }

    /**
     * 多个渠道的推送全部置为 readState
     */
    public static void updatePushMessageReadStateByChannelArray(Context context, ArrayList<String> channelIds, int readState) {
        if (context == null || channelIds == null) {
            return;
        }
        for (String channelId : channelIds) {
            if (!TextUtils.isEmpty(channelId)) {
                updatePushMessageReadState(context, "loginId = ? and channelId = ?", new String[]{getLoginId(context), channelId}, readState);
            }
        }
    }

    /**
     * 多个渠道的推送，新的在前，从 startIndex 起取 count 条
     */
    public static List<PushMsgEntity> queryPushMsgsByChannelIdArray(Context context, ArrayList<String> channelIds, int startIndex, int count) {
        return queryPushMsgsInChannels(context, channelIds, "", startIndex, count);
    }

    /**
     * 多个订阅渠道的订阅推送（subscription_type 非 0），新的在前，从 startIndex 起取 count 条
     */
    public static List<PushMsgEntity> querySubscribePushMsg(Context context, ArrayList<String> channelIds, int startIndex, int count) {
        return queryPushMsgsInChannels(context, channelIds, " and subscription_type != 0", startIndex, count);
    }

    private static List<PushMsgEntity> queryPushMsgsInChannels(Context context, ArrayList<String> channelIds, String filter, int startIndex, int count) {
        if (channelIds == null || channelIds.isEmpty()) {
            return new ArrayList<>();
        }
        StringBuilder where = new StringBuilder("loginId = ? and channelId in (");
        String[] args = new String[channelIds.size() + 1];
        args[0] = getLoginId(context);
        for (int i = 0; i < channelIds.size(); i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i + 1] = channelIds.get(i) == null ? "" : channelIds.get(i);
        }
        where.append(")").append(filter);
        return queryPushMsgs(context, where.toString(), args, startIndex, count);
    }

    private static List<PushMsgEntity> queryPushMsgs(Context context, String where, String[] args, int startIndex, int count) {
        List<PushMsgEntity> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            String[] pageArgs = java.util.Arrays.copyOf(args, args.length + 2);
            pageArgs[args.length] = String.valueOf(Math.max(0, count));
            pageArgs[args.length + 1] = String.valueOf(Math.max(0, startIndex));
            cursor = getDatabase(context).rawQuery("select " + PUSH_MSG_COLUMNS + " from t_pushmsg where " + where
                    + " and msgTitle is not null order by create_time desc limit ? offset ?", pageArgs);
            while (cursor != null && cursor.moveToNext()) {
                list.add(toPushMsg(cursor));
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryPushMsgs:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 删除一条推送
     */
    public static void deletePushMsgByMsgId(Context context, String msgId) {
        delete(context, "t_pushmsg", "loginId = ? and msgId = ?", new String[]{getLoginId(context), msgId}, "deletePushMsgByMsgId");
    }

    // ---------------------------------------------------------------- t_pointConversation

    private static final String POINT_CONVERSATION_COLUMNS = "contact_id, contact_type, contact_nickname, contact_remarks_name,"
            + " contact_portrait_url, contact_appcode, last_msg_id, draft_content, unread_msg_count, chat_type, last_msg_content,"
            + " last_msg_time, last_msg_state, last_msg_type, last_msg_direct, is_mute, group_user_num, group_has_at";

    private static ConversationEntity toPointConversation(Cursor cursor) {
        ConversationEntity entity = new ConversationEntity();
        entity.setContactId(cursor.getString(0));
        entity.setContactNo(cursor.getString(0));
        entity.setChannelId(cursor.getString(0));
        entity.setContactType(cursor.getString(1));
        String remarksName = cursor.getString(3);
        entity.setContactName(TextUtils.isEmpty(remarksName) ? cursor.getString(2) : remarksName);
        entity.setContactUrl(cursor.getString(4));
        entity.setAppcode(cursor.getString(5));
        entity.setLastMsgId(cursor.getString(6));
        entity.setDraftContent(cursor.getString(7));
        entity.setUnreadMsgCount(cursor.getInt(8));
        entity.setChartType(cursor.getString(9));
        entity.setLastMsgTime(cursor.getLong(11));
        if (!TextUtils.isEmpty(cursor.getString(6))) {
            MsgEntity last = new MsgEntity();
            last.setMsgId(cursor.getString(6));
            last.setContactNo(cursor.getString(0));
            last.setChatType(cursor.getString(9));
            last.setMsgContent(cursor.getString(10));
            last.setMsgTime(cursor.getLong(11));
            last.setMsgStatus(cursor.getInt(12));
            last.setMsgType(String.valueOf(cursor.getInt(13)));
            last.setMsgDirect(cursor.getInt(14));
            entity.setLastMsgEntity(last);
        }
        entity.setIsMute(cursor.getInt(15));
        entity.setGroupUserNum(cursor.getInt(16));
        entity.setHasAt(cursor.getString(17));
        return entity;
    }

    private static List<ConversationEntity> queryPointConversations(Context context, String where, String[] args) {
        List<ConversationEntity> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select " + POINT_CONVERSATION_COLUMNS + " from t_pointConversation where " + where, args);
            while (cursor != null && cursor.moveToNext()) {
                list.add(toPointConversation(cursor));
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryPointConversations:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 点对点会话（chat_type 3），新的在前
     */
    public static List<ConversationEntity> queryPointConversationList(Context context) {
        return queryPointConversations(context, "current_user_id = ? and chat_type = '3' order by last_msg_time desc",
                new String[]{getLoginId(context)});
    }

    /**
     * 群会话（chat_type 2），新的在前
     */
    public static List<ConversationEntity> queryGroupConversationList(Context context) {
        return queryPointConversations(context, "current_user_id = ? and chat_type = '2' order by last_msg_time desc",
                new String[]{getLoginId(context)});
    }

    public static ConversationEntity queryPointConversationByContactId(Context context, String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        List<ConversationEntity> list = queryPointConversations(context, "current_user_id = ? and contact_id = ?",
                new String[]{getLoginId(context), contactId});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 点对点会话的最后一条消息改为 msgEntity，未读数加 count；会话不存在时新建
     */
    public static void updatePointConversationLastMsgAndMsgCount(Context context, MsgEntity msgEntity, int count) {
        if (context == null || msgEntity == null || TextUtils.isEmpty(msgEntity.getContactNo())) {
            return;
        }
        ConversationEntity old = queryPointConversationByContactId(context, msgEntity.getContactNo());
        ContentValues values = new ContentValues();
        values.put("current_user_id", getLoginId(context));
        values.put("contact_id", msgEntity.getContactNo());
        values.put("chat_type", TextUtils.isEmpty(msgEntity.getChatType()) ? "3" : msgEntity.getChatType());
        values.put("last_msg_id", msgEntity.getMsgId());
        values.put("last_msg_content", msgEntity.getMsgContent());
        values.put("last_msg_time", msgEntity.getMsgTime());
        values.put("last_msg_state", msgEntity.getMsgStatus());
        values.put("last_msg_type", parseInt(msgEntity.getMsgType()));
        values.put("last_msg_direct", msgEntity.getMsgDirect());
        values.put("unread_msg_count", (old == null ? 0 : old.getUnreadMsgCount()) + count);
        try {
            if (old == null) {
                getDatabase(context).insert("t_pointConversation", null, values);
            } else {
                getDatabase(context).update("t_pointConversation", values, "current_user_id = ? and contact_id = ?",
                        new String[]{getLoginId(context), msgEntity.getContactNo()});
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updatePointConversationLastMsgAndMsgCount:" + e);
        }
    }

    /**
     * 与联系人的点对点消息中收到且未读的条数
     */
    public static int queryPointMessageUnreadNum(Context context, String contactId) {
        return queryCount(context, "select count(*) from t_friendMessage where current_user_id = ? and friend_id = ?"
                + " and fd_msg_direction = '1' and fd_msg_read_state = 0", new String[]{getLoginId(context), contactId == null ? "" : contactId});
    }

    /**
     * 群里最新的一条消息（只带内容、时间与提示），没有时返回 null
     */
    public static MsgEntity queryConversationLastMsgEntity(Context context, String groupId) {
        if (context == null || TextUtils.isEmpty(groupId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select group_msg_id, friend_id, group_msg_direction, group_msg_content, group_msg_type,"
                    + " group_msg_send_state, group_msg_time, group_msg_read_state, is_show_tip, show_tip from t_new_groupMessage"
                    + " where current_user_id = ? and group_id = ? and group_msg_delete = 0 order by group_msg_version desc, id desc limit 1",
                    new String[]{getLoginId(context), groupId});
            if (cursor != null && cursor.moveToFirst()) {
                MsgEntity entity = new MsgEntity();
                entity.setMsgId(cursor.getString(0));
                entity.setFrom(cursor.getString(1));
                entity.setGroupId(groupId);
                entity.setChatType("2");
                entity.setMsgDirect(cursor.getInt(2));
                entity.setMsgContent(cursor.getString(3));
                entity.setMsgType(String.valueOf(cursor.getInt(4)));
                entity.setMsgStatus(cursor.getInt(5));
                entity.setMsgTime(parseLong(cursor.getString(6)));
                entity.setReadState(cursor.getInt(7));
                entity.setIsShowTip(cursor.getInt(8));
                entity.setShowTip(cursor.getString(9));
                return entity;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryConversationLastMsgEntity:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static long parseLong(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0L : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // ---------------------------------------------------------------- contacts, mute, blocks

    /**
     * 联系人（好友信息），不存在时返回 null
     */
    public static ContactEntity queryContactById(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select friend_id, friend_nickname, friend_remarks_name, friend_portrait_url, friend_appcode,"
                    + " friend_sex, friend_signature, friend_phone_number, friend_encode_id, friend_auto_nick, friend_pinyin_name"
                    + " from t_friendInfo where current_user_id = ? and friend_id = ?", new String[]{getLoginId(context), contactId});
            if (cursor != null && cursor.moveToFirst()) {
                ContactEntity entity = new ContactEntity();
                entity.setContactId(cursor.getString(0));
                entity.setNickName(cursor.getString(1));
                entity.setRemarksName(cursor.getString(2));
                entity.setPortraitUrl(cursor.getString(3));
                entity.setAppCode(cursor.getString(4));
                entity.setSex(cursor.getInt(5));
                entity.setSignature(cursor.getString(6));
                entity.setPhoneNumber(cursor.getString(7));
                entity.setEnContactId(cursor.getString(8));
                entity.setIsAutoNick(cursor.getString(9));
                entity.setPinyinName(cursor.getString(10));
                return entity;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryContactById:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 当前用户的免打扰设置
     */
    public static List<DisturbInfoEntity> queryMuteUsers(Context context) {
        List<DisturbInfoEntity> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select mute_item_code, is_mute from t_mute_users where mute_user_id = ?",
                    new String[]{getLoginId(context)});
            while (cursor != null && cursor.moveToNext()) {
                DisturbInfoEntity entity = new DisturbInfoEntity();
                entity.setCategoryCode(cursor.getString(0));
                entity.setStatus(cursor.getInt(1));
                list.add(entity);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryMuteUsers:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public static void insertMuteUsers(Context context, List<DisturbInfoEntity> list) {
        if (context == null || list == null) {
            return;
        }
        try {
            SQLiteDatabase db = getDatabase(context);
            for (DisturbInfoEntity entity : list) {
                ContentValues values = new ContentValues();
                values.put("mute_user_id", getLoginId(context));
                values.put("mute_item_code", entity.getCategoryCode());
                values.put("is_mute", entity.getStatus());
                db.insert("t_mute_users", null, values);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#insertMuteUsers:" + e);
        }
    }

    /**
     * 信息块（楼层）的免打扰状态
     */
    public static void updateBlockMute(Context context, String blockId, int isMute) {
        if (context == null || TextUtils.isEmpty(blockId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("is_mute", isMute);
            getDatabase(context).update("t_blockInfo", values, "blockId = ?", new String[]{blockId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateBlockMute:" + e);
        }
    }

    // ---------------------------------------------------------------- subscriptions and official accounts

    /**
     * 一个渠道的推送，新的在前，从 startIndex 起取 count 条
     */
    public static List<PushMsgEntity> queryPushMsgsByChannelId(Context context, String channelId, int startIndex, int count) {
        return queryPushMsgs(context, "loginId = ? and channelId = ?", new String[]{getLoginId(context), channelId == null ? "" : channelId},
                startIndex, count);
    }

    /**
     * 订阅推送（subscription_type 非 0），不存在时返回 null
     */
    public static PushMsgEntity querySubscriptionMessageByMsgId(Context context, String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return null;
        }
        List<PushMsgEntity> list = queryPushMsgs(context, "loginId = ? and msgId = ? and subscription_type != 0",
                new String[]{getLoginId(context), msgId}, 0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 订阅号（渠道 subscriptionCode、类型 categoryType）未读的推送条数
     */
    public static int querySubscriptionMessageUnReadNum(Context context, String subscriptionCode, int categoryType) {
        return queryCount(context, "select count(*) from t_pushmsg where loginId = ? and channelId = ? and category_type = ? and readState != '1'",
                new String[]{getLoginId(context), subscriptionCode == null ? "" : subscriptionCode, String.valueOf(categoryType)});
    }

    public static void updateSubscriptionMessageReadState(Context context, String subscriptionCode, int categoryType, int readState) {
        if (TextUtils.isEmpty(subscriptionCode)) {
            return;
        }
        updatePushMessageReadState(context, "loginId = ? and channelId = ? and category_type = ?",
                new String[]{getLoginId(context), subscriptionCode, String.valueOf(categoryType)}, readState);
    }

    /**
     * 本地保存的订阅号，不存在或已删除时返回 null
     */
    public static SubscriptionEntity querySubscriptionItem(Context context, String subscriptionCode, int categoryType) {
        if (context == null || TextUtils.isEmpty(subscriptionCode)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select subscription_code, subscription_type, subscription_type_name, subscription_nickname,"
                    + " subscription_des, subscription_portrait_url, subscription_lastupdate_time, unread_show_type, subscription_state,"
                    + " category_id, category_type, delete_state, shop_code, subscription_tag from t_subscription"
                    + " where current_user_id = ? and subscription_code = ? and category_type = ? and delete_state != 1",
                    new String[]{getLoginId(context), subscriptionCode, String.valueOf(categoryType)});
            if (cursor != null && cursor.moveToFirst()) {
                SubscriptionEntity entity = new SubscriptionEntity();
                entity.setSubscriptionCode(cursor.getString(0));
                entity.setSubscriptionType(cursor.getInt(1));
                entity.setSubscriptionTypeName(cursor.getString(2));
                entity.setSubscriptionName(cursor.getString(3));
                entity.setSubscriptionDesc(cursor.getString(4));
                entity.setSubscriptionLogo(cursor.getString(5));
                entity.setLastUpdateTime(cursor.getLong(6));
                entity.setUnReadShowType(cursor.getInt(7));
                entity.setSubscriptionState(cursor.getInt(8));
                entity.setCategoryId(cursor.getString(9));
                entity.setCategoryType(cursor.getInt(10));
                entity.setDeleteState(cursor.getInt(11));
                entity.setShopCode(cursor.getString(12));
                entity.setSubscriptionTag(cursor.getString(13));
                return entity;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#querySubscriptionItem:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 保存订阅号：已有时更新，否则插入
     */
    public static void updateSubscriptionInfo(Context context, SubscriptionEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getSubscriptionCode())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("current_user_id", getLoginId(context));
        values.put("subscription_code", entity.getSubscriptionCode());
        values.put("subscription_type", entity.getSubscriptionType() == null ? 0 : entity.getSubscriptionType());
        values.put("subscription_type_name", entity.getSubscriptionTypeName());
        values.put("subscription_nickname", entity.getSubscriptionName());
        values.put("subscription_des", entity.getSubscriptionDesc());
        values.put("subscription_portrait_url", entity.getSubscriptionLogo());
        values.put("subscription_lastupdate_time", entity.getLastUpdateTime());
        values.put("unread_show_type", entity.getUnReadShowType());
        values.put("subscription_state", entity.getSubscriptionState());
        values.put("category_id", entity.getCategoryId());
        values.put("category_type", entity.getCategoryType());
        values.put("delete_state", entity.getDeleteState());
        values.put("shop_code", entity.getShopCode());
        values.put("subscription_tag", entity.getSubscriptionTag());
        String[] args = new String[]{getLoginId(context), entity.getSubscriptionCode(), String.valueOf(entity.getCategoryType())};
        try {
            SQLiteDatabase db = getDatabase(context);
            if (db.update("t_subscription", values, "current_user_id = ? and subscription_code = ? and category_type = ?", args) == 0) {
                db.insert("t_subscription", null, values);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateSubscriptionInfo:" + e);
        }
    }

    /**
     * 保存官方号：同一 feedId 的旧记录被替换
     */
    public static void addOfficalBlockEntity(Context context, OfficalBlockEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getOfficalFeedId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("yx_official_name", entity.getOfficalName());
        values.put("yx_official_image", entity.getOfficalImage());
        values.put("yx_official_feed_id", entity.getOfficalFeedId());
        values.put("yx_official_feed_type", entity.getOfficalType());
        values.put("yx_official_description", entity.getOfficalDesc());
        values.put("yx_official_shop_id", entity.getShopId());
        values.put("yx_official_bg_image", entity.getBgImage());
        values.put("yx_official_third_party_id", entity.getThirdPartyId());
        values.put("yx_official_show_num", entity.getOfficalShowNum());
        try {
            SQLiteDatabase db = getDatabase(context);
            db.delete("t_offical", "yx_official_feed_id = ?", new String[]{entity.getOfficalFeedId()});
            db.insert("t_offical", null, values);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#addOfficalBlockEntity:" + e);
        }
    }

    public static OfficalBlockEntity queryOfficalByFeedId(Context context, String feedId) {
        if (context == null || TextUtils.isEmpty(feedId)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select yx_official_name, yx_official_image, yx_official_feed_id, yx_official_feed_type,"
                    + " yx_official_description, yx_official_shop_id, yx_official_bg_image, yx_official_third_party_id, yx_official_show_num"
                    + " from t_offical where yx_official_feed_id = ?", new String[]{feedId});
            if (cursor != null && cursor.moveToFirst()) {
                OfficalBlockEntity entity = new OfficalBlockEntity();
                entity.setOfficalName(cursor.getString(0));
                entity.setOfficalImage(cursor.getString(1));
                entity.setOfficalFeedId(cursor.getString(2));
                entity.setOfficalType(cursor.getString(3));
                entity.setOfficalDesc(cursor.getString(4));
                entity.setShopId(cursor.getString(5));
                entity.setBgImage(cursor.getString(6));
                entity.setThirdPartyId(cursor.getString(7));
                entity.setOfficalShowNum(cursor.getInt(8));
                return entity;
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryOfficalByFeedId:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 保存联系人：已有时更新，否则插入
     */
    public static void insertContact(Context context, ContactEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getContactId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("current_user_id", getLoginId(context));
        values.put("friend_id", entity.getContactId());
        values.put("friend_nickname", entity.getNickName());
        values.put("friend_remarks_name", entity.getRemarksName());
        values.put("friend_portrait_url", entity.getPortraitUrl());
        values.put("friend_appcode", entity.getAppCode());
        values.put("friend_sex", entity.getSex());
        values.put("friend_signature", entity.getSignature());
        values.put("friend_phone_number", entity.getPhoneNumber());
        values.put("friend_encode_id", entity.getEnContactId());
        values.put("friend_auto_nick", entity.getIsAutoNick());
        values.put("friend_pinyin_name", entity.getPinyinName());
        String[] args = new String[]{getLoginId(context), entity.getContactId()};
        try {
            SQLiteDatabase db = getDatabase(context);
            if (db.update("t_friendInfo", values, "current_user_id = ? and friend_id = ?", args) == 0) {
                db.insert("t_friendInfo", null, values);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#insertContact:" + e);
        }
    }

    // ---------------------------------------------------------------- evaluation (t_customer)

    /**
     * 会话（渠道 channelId）与客服（contactId）的可评价状态 canEvaluation（"1" 可评价），带上评价内容时一并保存
     */
    public static void updateEvaluation(Context context, String channelId, String contactId, String canEvaluation,
                                        EvaluationEntity evaluation) {
        ContentValues values = new ContentValues();
        values.put("canEvaluation", canEvaluation);
        putEvaluation(values, evaluation);
        saveCustomer(context, channelId, contactId, values);
    }

    /**
     * 是否已评价（1 有，0 无）及评价内容
     */
    public static void updateHasEvaluationState(Context context, String channelId, String contactId, EvaluationEntity evaluation,
                                                int hasEvaluation) {
        ContentValues values = new ContentValues();
        values.put("hasEvaluation", hasEvaluation);
        putEvaluation(values, evaluation);
        saveCustomer(context, channelId, contactId, values);
    }

    public static boolean queryCanEvaluation(Context context, String channelId, String contactId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select canEvaluation from t_customer where companyId = ? and userId = ?",
                    new String[]{channelId, contactId == null ? "" : contactId});
            return cursor != null && cursor.moveToFirst() && "1".equals(cursor.getString(0));
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryCanEvaluation:" + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static void putEvaluation(ContentValues values, EvaluationEntity evaluation) {
        if (evaluation != null) {
            values.put("evaluationStar", evaluation.getOpinion());
            values.put("evaluationSign", evaluation.getUnsatisfy());
            values.put("evaluationContent", evaluation.getDesp());
        }
    }

    private static void saveCustomer(Context context, String channelId, String contactId, ContentValues values) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        String[] args = new String[]{channelId, contactId == null ? "" : contactId};
        try {
            SQLiteDatabase db = getDatabase(context);
            if (db.update("t_customer", values, "companyId = ? and userId = ?", args) == 0) {
                values.put("companyId", args[0]);
                values.put("userId", args[1]);
                db.insert("t_customer", null, values);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#saveCustomer:" + e);
        }
    }

    /**
     * 删除会话中的邀请评价消息（类型 102）
     */
    public static void deleteEvaluationMsgByChannelId(Context context, String channelId) {
        delete(context, "t_message", "loginId = ? and channelId = ? and msgType = '102'", new String[]{getLoginId(context), channelId},
                "deleteEvaluationMsgByChannelId");
    }

    /**
     * 以渠道信息更新已有的渠道会话（名称、头像、联系人类型与业务类型等）
     */
    public static void updateConversationByChannelInfoWithBizType(Context context, ChannelInfoEntity channelInfo) {
        if (context == null || channelInfo == null || TextUtils.isEmpty(channelInfo.getChannelId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("contactName", channelInfo.getChannelName());
        values.put("contactUrl", channelInfo.getChannelLogo());
        values.put("companyId", channelInfo.getCompanyId());
        values.put("contactType", ConversationUtils.getConversationContactType(channelInfo.getCompanyType()));
        values.put("channelState", channelInfo.getChannelStatus());
        values.put("biz_channel_type", channelInfo.getChannelBizType());
        values.put("channel_type", channelInfo.getChannelType());
        values.put("channel_title_anim", channelInfo.getChannelTitleAnim());
        values.put("channel_child_type", channelInfo.getChannelChildType());
        values.put("channel_smart_associate", channelInfo.getIntelligenceAssociate());
        values.put("business_nav_switch", channelInfo.getBusinessNavSwitch());
        values.put("selfShopCode", channelInfo.getSelfShopCode());
        try {
            getDatabase(context).update("t_conversation", values, "loginId = ? and channelId = ?",
                    new String[]{getLoginId(context), channelInfo.getChannelId()});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateConversationByChannelInfoWithBizType:" + e);
        }
    }

    /**
     * 保存点对点或群会话（t_pointConversation 中当前用户与联系人唯一，已有的被替换），最后一条消息取会话上的
     */
    public static void addPointConversation(Context context, ConversationEntity conversation) {
        if (context == null || conversation == null || TextUtils.isEmpty(conversation.getContactId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("current_user_id", getLoginId(context));
        values.put("contact_id", conversation.getContactId());
        values.put("contact_type", conversation.getContactType());
        values.put("contact_nickname", conversation.getContactName());
        values.put("contact_portrait_url", conversation.getContactUrl());
        values.put("contact_appcode", conversation.getAppcode());
        values.put("draft_content", conversation.getDraftContent());
        values.put("unread_msg_count", conversation.getUnreadMsgCount());
        values.put("chat_type", conversation.getChartType());
        values.put("is_mute", conversation.getIsMute());
        values.put("group_user_num", conversation.getGroupUserNum());
        values.put("group_has_at", conversation.getHasAt());
        MsgEntity last = conversation.getLastMsgEntity();
        if (last != null) {
            values.put("last_msg_id", last.getMsgId());
            values.put("last_msg_content", last.getMsgContent());
            values.put("last_msg_time", last.getMsgTime());
            values.put("last_msg_state", last.getMsgStatus());
            values.put("last_msg_type", parseInt(last.getMsgType()));
            values.put("last_msg_direct", last.getMsgDirect());
        }
        try {
            getDatabase(context).insertWithOnConflict("t_pointConversation", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#addPointConversation:" + e);
        }
    }

    /**
     * 群消息的发送状态
     */
    public static void updateGroupMessageSendStatus(Context context, int sendState, String msgId) {
        if (context == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("group_msg_send_state", sendState);
            getDatabase(context).update("t_new_groupMessage", values, "current_user_id = ? and group_msg_id = ?",
                    new String[]{getLoginId(context), msgId});
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updateGroupMessageSendStatus:" + e);
        }
    }

    // ---------------------------------------------------------------- t_friendMessage (point chat)

    /**
     * 与联系人的点对点消息：从最新往前跳过 startIndex 条取 count 条，结果按时间正序
     */
    public static List<MsgEntity> queryPointMessage(Context context, String contactId, int startIndex, int count) {
        List<MsgEntity> list = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(contactId)) {
            return list;
        }
        Cursor cursor = null;
        try {
            cursor = getDatabase(context).rawQuery("select fd_msg_id, fd_msg_direction, fd_msg_content, fd_msg_type, fd_msg_send_state,"
                            + " fd_msg_time, fd_msg_read_state, fd_msg_version from t_friendMessage where current_user_id = ? and friend_id = ?"
                            + " order by fd_msg_time desc limit ? offset ?",
                    new String[]{getLoginId(context), contactId, String.valueOf(count), String.valueOf(startIndex)});
            while (cursor != null && cursor.moveToNext()) {
                MsgEntity entity = new MsgEntity();
                entity.setMsgId(cursor.getString(0));
                entity.setMsgDirect(parseInt(cursor.getString(1)));
                entity.setMsgContent(cursor.getString(2));
                entity.setMsgType(cursor.getString(3));
                entity.setMsgStatus(cursor.getInt(4));
                entity.setMsgTime(cursor.getLong(5));
                entity.setReadState(cursor.getInt(6));
                entity.setMsgVersion(cursor.getLong(7));
                entity.setContactNo(contactId);
                entity.setChatType("3");
                entity.setExistDbFlag(1);
                list.add(0, entity);
            }
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#queryPointMessage:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 保存一条点对点消息（联系人为 contactNo）
     */
    public static void insertPointMessage(Context context, MsgEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getContactNo())) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("current_user_id", getLoginId(context));
            values.put("friend_id", entity.getContactNo());
            values.put("fd_msg_id", entity.getMsgId());
            values.put("fd_msg_direction", String.valueOf(entity.getMsgDirect()));
            values.put("fd_msg_content", entity.getMsgContent());
            values.put("fd_msg_type", entity.getMsgType());
            values.put("fd_msg_send_state", entity.getMsgStatus());
            values.put("fd_msg_time", entity.getMsgTime());
            values.put("fd_msg_read_state", entity.getReadState());
            values.put("fd_msg_version", entity.getMsgVersion());
            getDatabase(context).insert("t_friendMessage", null, values);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#insertPointMessage:" + e);
        }
    }

    /**
     * 与联系人的消息全部已读，点对点会话未读数清零
     */
    public static void updatePointMessageReadState(Context context, String contactId) {
        if (context == null || TextUtils.isEmpty(contactId)) {
            return;
        }
        try {
            String[] args = new String[]{getLoginId(context), contactId};
            ContentValues msgValues = new ContentValues();
            msgValues.put("fd_msg_read_state", 1);
            getDatabase(context).update("t_friendMessage", msgValues, "current_user_id = ? and friend_id = ?", args);
            ContentValues conversationValues = new ContentValues();
            conversationValues.put("unread_msg_count", 0);
            getDatabase(context).update("t_pointConversation", conversationValues, "current_user_id = ? and contact_id = ?", args);
        } catch (Exception e) {
            SuningLog.e(TAG, "_fun#updatePointMessageReadState:" + e);
        }
    }
}
