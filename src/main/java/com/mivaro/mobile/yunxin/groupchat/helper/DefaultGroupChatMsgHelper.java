package com.mivaro.mobile.yunxin.groupchat.helper;

import android.content.Context;

/**
 * 未安装群聊模块时的消息处理：没有群会话可删
 */
public class DefaultGroupChatMsgHelper implements IGroupChatMsgHelper {

    @Override
    public void deleteGroupConversation(Context context, String groupId) {
    }
}
