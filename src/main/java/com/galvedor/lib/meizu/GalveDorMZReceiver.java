/*
 * Handles Meizu push SDK callbacks on behalf of GalveDorManager. A registration result becomes
 * onSuccess with the push id or onFailure on mzRegisterResultReceiver. A pass-through message or a
 * clicked notification is parsed from JSON by MessageParser into a YxMessage for
 * meizuMessageListener. Switch status and notification arrival are only logged. Each handler that
 * does work checks context first and then its payload, and logs and stops if either is null. The
 * push id is read only in onRegisterStatus, and the unregister, tag, alias and plain onRegister
 * callbacks have empty bodies.
 */
package com.galvedor.lib.meizu;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.util.MessageParser;
import com.galvedor.lib.util.YXLog;
import com.galvedor.lib.bean.YxMessage;

/**
 * Routes Meizu callbacks to the static receivers and listeners on GalveDorManager. Each of these may
 * be null, so it is checked before every call, and a null one means the event is dropped.
 */
public class GalveDorMZReceiver extends MzPushMessageReceiver {

    /** 通知栏消息推送开关结果回调*/
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        if (context == null) {
            YXLog.error("GalveDorMZReceiver", "[onPushStatus] 传入 Context 为空");
        } else if (pushSwitchStatus == null) {
            YXLog.error("GalveDorMZReceiver", "[onPushStatus] 传入 PushSwitchStatus 为空");
        } else {
            // The code is compared as text, so only exactly "200" counts as success; any other
            // code, null included, takes the failure branch.
            if ("200".equals(pushSwitchStatus.getCode())) {
                YXLog.error("GalveDorMZReceiver",
                        "[onPushStatus] 设置魅族推送成功："
                                + "通知开关" + pushSwitchStatus.isSwitchNotificationMessage()
                                + "透传开关：" + pushSwitchStatus.isSwitchThroughMessage());
            } else {
                YXLog.error("GalveDorMZReceiver",
                        "[onPushStatus] 设置魅族推送失败："
                                + pushSwitchStatus.getCode()
                                + "错误信息：" + pushSwitchStatus.getMessage());
            }
        }
    }

    /** 注册状态回调*/
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        if (context == null) {
            YXLog.error("GalveDorMZReceiver", "[onRegisterStatus] 传入 Context 为空");
        } else if (registerStatus == null) {
            YXLog.error("GalveDorMZReceiver", "[onRegisterStatus] 传入 RegisterStatus 为空");
        } else {
            // Success needs both code "200" and a push id that is neither null nor empty, so the
            // receiver is never handed an empty token.
            if ("200".equals(registerStatus.getCode())) {
                if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                    if (GalveDorManager.mzRegisterResultReceiver != null) {
                        GalveDorManager.mzRegisterResultReceiver.onSuccess(registerStatus.getPushId());
                    }
                } else {
                    // A "200" result without a push id is still turned into a failure, with the
                    // code String.valueOf(-1), which is "-1".
                    YXLog.error("GalveDorMZReceiver", "[onRegisterStatus] 魅族 Token 为空");
                    if (GalveDorManager.mzRegisterResultReceiver != null) {
                        GalveDorManager.mzRegisterResultReceiver.onFailure(String.valueOf(-1), "魅族 Token 为空");
                    }
                }
            } else {
                // Any code other than "200" is passed to the receiver unchanged, together with the
                // SDK's message text.
                YXLog.error("GalveDorMZReceiver",
                        "[onRegisterStatus] 注册魅族推送失败，错误码："
                                + registerStatus.getCode()
                                + "错误信息：" + registerStatus.getMessage());
                if (GalveDorManager.mzRegisterResultReceiver != null) {
                    GalveDorManager.mzRegisterResultReceiver.onFailure(
                            registerStatus.getCode(),
                            registerStatus.getMessage());
                }
            }
        }
    }

    /** 反注册状态回调*/
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
    }

    /**
     * 透传消息回调
     * @param message String，json串
     */
    @Override
    public void onMessage(Context context, String message) {
        if (context == null) {
            YXLog.error("GalveDorMZReceiver", "[onMessage] 传入 Context 为空");
        } else if (message == null) {
            YXLog.error("GalveDorMZReceiver", "[onMessage] 传入 message 为空");
        } else {
            YXLog.info("GalveDorMZReceiver", "[onMessage] 服务端透传消息到达处理");
            // The JSON is parsed before the listener check, so parsing runs even when no listener
            // is set and the result is then discarded.
            YxMessage yxMessage = MessageParser.fromJson(message);
            if (GalveDorManager.meizuMessageListener != null) {
                // The parsed YxMessage is passed on as returned by MessageParser, with no null
                // check here.
                GalveDorManager.meizuMessageListener.onPassThroughMessage(context, yxMessage);
            }
        }
    }

    /** 通知栏消息到达回调*/
    @Override
    public void onNotificationArrived(Context context, String pushTitle, String content, String selfDefine) {
        if (context == null) {
            YXLog.error("GalveDorMZReceiver", "[onNotificationArrived] 传入 Context 为空");
        } else if (selfDefine == null) {
            YXLog.error("GalveDorMZReceiver", "[onNotificationArrived] 传入 MiPushMessage 为空");
        } else {
            // An arriving notification is only logged, and no listener is told about it.
            YXLog.info("GalveDorMZReceiver", "[onNotificationArrived] 通知栏消息 = " + selfDefine);
        }
    }

    /** 通知栏消息点击回调*/
    @Override
    public void onNotificationClicked(Context context, String pushTitle, String content, String selfDefine) {
        if (context == null) {
            YXLog.error("GalveDorMZReceiver", "[onNotificationClicked] 传入 Context 为空");
        } else if (selfDefine == null) {
            YXLog.error("GalveDorMZReceiver", "[onNotificationClicked] 传入 message 为空");
        } else {
            YXLog.info("GalveDorMZReceiver", "[onNotificationClicked] 通知栏消息点击事件处理");
            // A click is parsed from selfDefine alone, so the listener sees only the custom
            // payload and not the title or content.
            YxMessage yxMessage = MessageParser.fromJson(selfDefine);
            if (GalveDorManager.meizuMessageListener != null) {
                GalveDorManager.meizuMessageListener.onNotificationClicked(context, yxMessage);
            }
        }
    }

    /**
     * Left empty: the push id reaches the receiver only through onRegisterStatus.
     */
    @Override
    public void onRegister(Context context, String s) {
    }

    @Override
    public void onUnRegister(Context context, boolean success) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
    }
}
