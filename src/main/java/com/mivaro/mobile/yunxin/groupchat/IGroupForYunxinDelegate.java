package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.yunxin.groupchat.datebase.IYXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.IGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.helper.IGroupChatMsgHelper;

/**
 * 群聊模块提供给云信的能力：数据库、事件通知、消息帮助类、我的群页面
 */
public interface IGroupForYunxinDelegate {

    IYXGroupChatDataBaseManager getGroupDataBaseManager();

    IGroupEventNotifier getGroupEventNotifier();

    IGroupChatMsgHelper getGroupChatMsgHelper();

    Intent getMyGroupActivity(Context context);
}
