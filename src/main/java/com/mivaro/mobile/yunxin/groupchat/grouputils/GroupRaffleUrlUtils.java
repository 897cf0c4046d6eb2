/*
 * Builds raffle page URLs by appending activityCode, groupId, catalogId and source as query
 * parameters to a base address read from YunxinChatConfig. The two getters differ only in which
 * configured address they pass to jointRaffleUrl.
 */
package com.mivaro.mobile.yunxin.groupchat.grouputils;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.yunxin.ui.config.YunxinChatConfig;

/**
 * 获取抽奖url
 *
 */
public class GroupRaffleUrlUtils {

    public static String getRaffleTaskListUrl(Context context, String activityCode, String groupId, String catalogId, String source) {
        return jointRaffleUrl(context, activityCode, groupId, catalogId, source, YunxinChatConfig.getInstance(context).getGroupGameRaffleDetail());
    }

    public static String getRaffleMyDrawListUrl(Context context, String activityCode, String groupId, String catalogId, String source) {
        return jointRaffleUrl(context, activityCode, groupId, catalogId, source, YunxinChatConfig.getInstance(context).getGroupGameRaffleList());
    }

    /**
     * @param activityCode      活动code
     * @param groupId           群id
     * @param catalogId         群类目
     * @param source            来源
     * @param groupGameRaffleDetail 地址
     */
    public static String jointRaffleUrl(Context context, String activityCode, String groupId, String catalogId, String source, String groupGameRaffleDetail) {
        // A null context returns an empty string instead of a URL.
        if (context == null) {
            return "";
        }
        // Empty or null activityCode, groupId and catalogId become empty values, but source is
        // appended unchanged. For example, base "B", activityCode "A1", groupId null, catalogId ""
        // and source "s" give "B?activityCode=A1&groupId=&catalogId=&source=s".
        return groupGameRaffleDetail + "?activityCode=" + (TextUtils.isEmpty(activityCode) ? "" : activityCode) +
                "&groupId=" + (TextUtils.isEmpty(groupId) ? "" : groupId) +
                "&catalogId=" + (TextUtils.isEmpty(catalogId) ? "" : catalogId) +
                "&source=" + source;
    }


}
