package com.mivaro.mobile.yunxin.groupchat.datebase;

import android.content.Context;

import com.mivaro.mobile.yunxin.ui.bean.ConversationEntity;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未安装群聊模块时的数据库操作：没有群会话和群消息，更新不做任何事
 */
public class DefaultGroupChatDataBaseManager implements IYXGroupChatDataBaseManager {

    @Override
    public ConversationEntity queryGroupConversationByGroupId(Context context, String groupId) {
        return null;
    }

    @Override
    public List<ConversationEntity> queryGroupConversationList(Context context) {
        return new ArrayList<>();
    }

    @Override
    public List<MsgEntity> queryGroupMessageAllSending(Context context) {
        return new ArrayList<>();
    }

    @Override
    public void updateGroupConversationLastMsg(Context context, MsgEntity msgEntity, String groupId) {
    }

    @Override
    public void updateGroupHasAtState(Context context, String groupId, String hasAt) {
    }
}
