package com.mivaro.mobile.yunxin.ui.utils.biz;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.ui.bean.PushMsgEntity;
import com.mivaro.mobile.yunxin.ui.utils.common.DataUtils;
import com.galvedor.lib.GalveDorManager;

import org.json.JSONObject;

/**
 * 推送（通知、订阅）消息工具。本地会话表中推送会话的渠道 id 为分类编码加前缀，以区别于客服会话。
 */
public class PushUtils {

    private static final String TAG = "PushUtils";

    /**
     * 推送会话渠道 id 前缀
     */
    private static final String PUSH_CHANNEL_PREFIX = "push_";

    /**
     * 订阅号父会话渠道 id 前缀
     */
    private static final String SUBSCRIPTION_CHANNEL_PREFIX = "push_sub_";

    public static String prefixPushChannelId(String categoryCode) {
        if (TextUtils.isEmpty(categoryCode) || categoryCode.startsWith(PUSH_CHANNEL_PREFIX)) {
            return categoryCode;
        }
        return PUSH_CHANNEL_PREFIX + categoryCode;
    }

    public static String prefixSubscriptionChannelId(String categoryCode) {
        if (TextUtils.isEmpty(categoryCode) || categoryCode.startsWith(SUBSCRIPTION_CHANNEL_PREFIX)) {
            return categoryCode;
        }
        return SUBSCRIPTION_CHANNEL_PREFIX + categoryCode;
    }

    /**
     * 去掉推送或订阅号前缀，得到服务端的分类编码；无前缀时原样返回
     */
    public static String unprefixPushChannelId(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return channelId;
        }
        if (channelId.startsWith(SUBSCRIPTION_CHANNEL_PREFIX)) {
            return channelId.substring(SUBSCRIPTION_CHANNEL_PREFIX.length());
        }
        if (channelId.startsWith(PUSH_CHANNEL_PREFIX)) {
            return channelId.substring(PUSH_CHANNEL_PREFIX.length());
        }
        return channelId;
    }

    public static boolean isPushChannel(String channelId) {
        return !TextUtils.isEmpty(channelId) && channelId.startsWith(PUSH_CHANNEL_PREFIX);
    }

    /**
     * 按失效时间判断消息是否已失效
     *
     * @return "0" 已失效，"1" 未失效（无失效时间也为 "1"）
     */
    public static String getMsgIsExpired(String expireTime) {
        long time = DataUtils.parseTimeToLong(expireTime);
        return time > 0 && time <= DataUtils.getDateMillis() ? "0" : "1";
    }

    /**
     * 消息是否已到销毁时间（到期后不再展示并从本地删除）
     */
    public static boolean isTimeToLive(String destroyTime) {
        long time = DataUtils.parseTimeToLong(destroyTime);
        return time > 0 && time <= DataUtils.getDateMillis();
    }

    /**
     * 是否不在消息列表中展示（isDisplay 为 "2"）
     */
    public static boolean isNoDisplay(String isDisplay) {
        return "2".equals(isDisplay);
    }

    /**
     * 应用是否不在前台
     */
    public static boolean isBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * 点击推送后的去向：不展示的消息为 "1"（直接跳转目标），展示的消息为 "2"（进入通知详情）
     */
    public static String getPushSkipType(PushMsgEntity pushMsg) {
        if (pushMsg == null) {
            return "";
        }
        return isNoDisplay(pushMsg.getIsDisplay()) ? "1" : "2";
    }

    /**
     * 推送的跳转目标：链接或页面码
     */
    public static String getHrefFromPushMsg(PushMsgEntity pushMsg) {
        return pushMsg == null ? "" : pushMsg.getMsgPath();
    }

    /**
     * 把不入库展示的推送消息放进通知的 userData，点击时由 getNoDisplayPushMsgFromUserData 还原
     */
    public static String getNoDisplayPushMsgUserData(PushMsgEntity pushMsg) {
        if (pushMsg == null) {
            return "";
        }
        try {
            JSONObject object = new JSONObject();
            object.put("msgId", pushMsg.getMsgId());
            object.put("channelId", pushMsg.getChannelId());
            object.put("msgAction", pushMsg.getMsgAction());
            object.put("msgPath", pushMsg.getMsgPath());
            object.put("msgParams", pushMsg.getMsgParams());
            object.put("isDisplay", pushMsg.getIsDisplay());
            object.put("categoryType", pushMsg.getCategoryType());
            return object.toString();
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#getNoDisplayPushMsgUserData:" + e);
            return "";
        }
    }

    public static PushMsgEntity getNoDisplayPushMsgFromUserData(String userData) {
        if (TextUtils.isEmpty(userData)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(userData);
            PushMsgEntity pushMsg = new PushMsgEntity();
            pushMsg.setMsgId(object.optString("msgId"));
            pushMsg.setChannelId(object.optString("channelId"));
            pushMsg.setMsgAction(object.optString("msgAction"));
            pushMsg.setMsgPath(object.optString("msgPath"));
            pushMsg.setMsgParams(object.optString("msgParams"));
            pushMsg.setIsDisplay(object.optString("isDisplay", "2"));
            pushMsg.setCategoryType(object.optInt("categoryType"));
            return pushMsg;
        } catch (Exception e) {
            SuningLog.w(TAG, "_fun#getNoDisplayPushMsgFromUserData:" + e);
            return null;
        }
    }

    /**
     * 当前设备推送 token
     */
    public static String getCurrentToken(Context context) {
        return GalveDorManager.getCurrentToken(context);
    }
}
