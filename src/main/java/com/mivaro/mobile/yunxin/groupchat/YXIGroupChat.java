package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;

/**
 * 群会话：从服务器同步群会话列表、群聊开关
 */
public interface YXIGroupChat {

    void queryGroupConversationList(Context context);

    void getGroupSwitch(Context context);
}
