/*
 * Static access point for the group-chat database manager, event notifier, message helper and
 * my-groups Intent. It copies the delegate from GroupInstaller once, in its static initializer,
 * and afterwards only asks that copy. A delegate set in GroupInstaller after this class has loaded
 * is therefore never seen. Each getter falls back to a default implementation when the delegate
 * returns null, except getMyGroupAcitivty.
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
 *  获取数据库、订阅者、代理等
 */

public class GroupForYunxinHelper {

    private static IGroupForYunxinDelegate mDelegate;

    static {
        mDelegate = GroupInstaller.getInstance().getDelegate();
    }

    //对外暴露，数据库管理类
    public static IYXGroupChatDataBaseManager getGroupDataBaseManager() {
        // The delegate is called twice, once for the test and once for the return. With a delegate
        // that builds a new object per call, the instance returned is not the one that was
        // checked.
        if (mDelegate.getGroupDataBaseManager() == null) {
            return new DefaultGroupChatDataBaseManager();
        }
        return mDelegate.getGroupDataBaseManager();
    }


    //事件通知类
    public static IGroupEventNotifier getGroupEventNotifier() {
        if (mDelegate.getGroupEventNotifier() == null) {
            return new DefalutGroupEventNotifier();
        }
        return mDelegate.getGroupEventNotifier();
    }

    public static IGroupChatMsgHelper getGroupChatMsgHelper() {
        if (mDelegate.getGroupChatMsgHelper() == null) {
            return new DefaultGroupChatMsgHelper();
        }
        return mDelegate.getGroupChatMsgHelper();
    }

    public static Intent getMyGroupAcitivty(Context context) {
        // No fallback here: a null from the delegate is passed straight through to the caller.
        return mDelegate.getMyGroupActivity(context);
    }

}
