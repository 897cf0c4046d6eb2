package com.mivaro.mobile.yunxin.groupchat.helper;

import android.content.Context;

/**
 * 群聊消息处理，由群聊模块提供实现
 */
public interface IGroupChatMsgHelper {

    /**
     * 删除群会话及其消息
     */
    void deleteGroupConversation(Context context, String groupId);
}
