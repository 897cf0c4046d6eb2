package com.mivaro.mobile.yunxin.groupchat.grouputils;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群里已另行计过的未读消息数（按群 id）；群聊页算未读数时减去，退出群聊页时清除
 */
public class MsgUnreadHelper {

    private static final MsgUnreadHelper INSTANCE = new MsgUnreadHelper();

    private final Map<String, Integer> unreadMap = new ConcurrentHashMap<>();

    private MsgUnreadHelper() {
    }

    public static MsgUnreadHelper getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount(String groupId) {
        Integer count = TextUtils.isEmpty(groupId) ? null : unreadMap.get(groupId);
        return count == null ? 0 : count;
    }

    public void clearMap(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            unreadMap.remove(groupId);
        }
    }
}
