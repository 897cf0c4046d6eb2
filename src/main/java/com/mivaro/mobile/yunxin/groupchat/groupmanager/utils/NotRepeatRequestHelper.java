package com.mivaro.mobile.yunxin.groupchat.groupmanager.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 群管理信息请求去重：记录本轮已请求过的群，同步群会话列表时清空
 */
public class NotRepeatRequestHelper {

    private static final NotRepeatRequestHelper INSTANCE = new NotRepeatRequestHelper();

    private final Map<String, Boolean> groupManagerMap = new ConcurrentHashMap<>();

    private NotRepeatRequestHelper() {
    }

    public static NotRepeatRequestHelper getInstance() {
        return INSTANCE;
    }

    public void resetGroupManagerMap() {
        groupManagerMap.clear();
    }
}
