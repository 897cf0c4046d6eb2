/*
 * Fallback delegate that hands out default collaborators. Each getter builds a new object on every
 * call, so successive callers never share an instance or its state. getMyGroupActivity returns
 * null, so no my-groups screen is offered. GroupInitHelper installs a different delegate backed by
 * singletons.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.yunxin.groupchat.datebase.DefaultGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.datebase.IYXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.DefalutGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.IGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.helper.DefaultGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.helper.IGroupChatMsgHelper;

/**
 * delegate代理
 */
public class DefaultGroupForYXDelegate implements IGroupForYunxinDelegate {
    @Override
    public IYXGroupChatDataBaseManager getGroupDataBaseManager() {
        return new DefaultGroupChatDataBaseManager();
    }

    @Override
    public IGroupEventNotifier getGroupEventNotifier() {
        return new DefalutGroupEventNotifier();
    }

    @Override
    public IGroupChatMsgHelper getGroupChatMsgHelper() {
        return new DefaultGroupChatMsgHelper();
    }

    @Override
    public Intent getMyGroupActivity(Context context) {
        return null;
    }
}
