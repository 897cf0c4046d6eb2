package com.mivaro.mobile.yunxin.groupchat.datebase;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.List;

/**
 * 群聊数据库操作，由群聊模块提供实现
 */
public interface IYXGroupChatDataBaseManager {

    ConversationEntity queryGroupConversationByGroupId(Context context, String groupId);

    List<ConversationEntity> queryGroupConversationList(Context context);

    List<MsgEntity> queryGroupMessageAllSending(Context context);

    void updateGroupConversationLastMsg(Context context, MsgEntity msgEntity, String groupId);

    void updateGroupHasAtState(Context context, String groupId, String hasAt);
}
