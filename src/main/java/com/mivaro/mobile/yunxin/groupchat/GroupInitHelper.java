/*
 * Installs the group-chat delegate into GroupInstaller. It is backed by the YX singletons for the
 * database, events and message helper, and by an Intent that opens MyGroupsActivity.
 * ChatService.onCreate calls init before its base setup. It must run before GroupForYunxinHelper
 * is first loaded, because that class reads the delegate only once.
 */
package com.mivaro.mobile.yunxin.groupchat;

import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.yunxin.groupchat.business.YXGroupChatMsgHelper;
import com.mivaro.mobile.yunxin.groupchat.datebase.IYXGroupChatDataBaseManager;
import com.mivaro.mobile.yunxin.groupchat.event.IGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.event.YXGroupEventNotifier;
import com.mivaro.mobile.yunxin.groupchat.grouplist.MyGroupsActivity;
import com.mivaro.mobile.yunxin.groupchat.helper.IGroupChatMsgHelper;

public class GroupInitHelper {
    public static void init() {
        GroupInstaller.getInstance().setDelegate(new IGroupForYunxinDelegate() {
            @Override
            public IYXGroupChatDataBaseManager getGroupDataBaseManager() {
                // Each getter returns a shared singleton, so every caller works with the same
                // instance.
                return YXGroupChatDataBaseManager.getInstance();
            }

            @Override
            public IGroupEventNotifier getGroupEventNotifier() {
                return YXGroupEventNotifier.getInstance();
            }

            @Override
            public IGroupChatMsgHelper getGroupChatMsgHelper() {
                return YXGroupChatMsgHelper.getInstance();
            }

            @Override
            public Intent getMyGroupActivity(Context context) {
                // A new Intent per call, built from the given context.
                return new Intent(context, MyGroupsActivity.class);
            }
        });
    }
}
