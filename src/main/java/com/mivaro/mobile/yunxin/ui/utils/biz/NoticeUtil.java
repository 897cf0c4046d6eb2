package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 新消息通知栏提醒：按会话（通道 id 或联系人 id）为标签取消提醒，以及“新消息提醒”开关
 */
public class NoticeUtil {

    /**
     * 同一会话的提醒共用的通知 id，标签为会话 id
     */
    public static final int NOTICE_ID = 0;

    private static final String PREFS_NAME = "yunxin_info";
    private static final String KEY_NEW_MESSAGE_REMIND = "new_message_remind_switch";

    public static void cancelNotice(Context context, String tag) {
        if (context == null || TextUtils.isEmpty(tag)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(tag, NOTICE_ID);
        }
    }

    public static void setNewMessageRemindSwitch(Context context, boolean open) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_NEW_MESSAGE_REMIND, open).apply();
    }

    /**
     * 默认开启
     */
    public static boolean getNewMessageRemindSwitch(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_NEW_MESSAGE_REMIND, true);
    }
}
