/*
 * Turns Xiaomi push SDK callbacks into calls on GalveDorManager. Pass-through and clicked messages
 * are converted by MessageParser.fromMiPushMessage into a YxMessage for xiaomiMessageListener,
 * while arrivals are only logged. Register command results become onSuccess with the RegId, or
 * onFailure on miRegisterResultReceiver. Every handler checks context and then the message for
 * null, and logs and stops on either.
 */
package com.galvedor.lib.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.util.MessageParser;
import com.galvedor.lib.util.YXLog;
import com.galvedor.lib.bean.YxMessage;

import java.util.List;

/**
 * Receives Xiaomi push callbacks and forwards them to the static listener and receiver on
 * GalveDorManager. A null listener or receiver means the event is dropped.
 */
public class GalveDorMiReceiver extends PushMessageReceiver {

    /**
     * 显示处理小米推送发来的【透传消息】。
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        if (context == null) {
            YXLog.error("GalveDorMiReceiver", "[onReceivePassThroughMessage] 传入 Context 为空");
        } else if (miPushMessage == null) {
            YXLog.error("GalveDorMiReceiver", "[onReceivePassThroughMessage] 传入 MiPushMessage 为空");
        } else {
            YXLog.debug("GalveDorMiReceiver", "[onReceivePassThroughMessage] 服务端透传消息到达处理");
            // Conversion happens before the listener check, so it runs even when no listener is
            // set.
            YxMessage message = MessageParser.fromMiPushMessage(miPushMessage);
            if (GalveDorManager.xiaomiMessageListener != null) {
                GalveDorManager.xiaomiMessageListener.onPassThroughMessage(context, message);
            }
        }
    }

    /** 显示点击推送通知消息回调。*/
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        if (context == null) {
            YXLog.error("GalveDorMiReceiver", "[onNotificationMessageClicked] 传入 Context 为空");
        } else if (miPushMessage == null) {
            YXLog.error("GalveDorMiReceiver", "[onNotificationMessageClicked] 传入 MiPushMessage 为空");
        } else {
            YXLog.debug("GalveDorMiReceiver", "[onNotificationMessageClicked] 通知栏消息点击事件处理");
            YxMessage message = MessageParser.fromMiPushMessage(miPushMessage);
            if (GalveDorManager.xiaomiMessageListener != null) {
                GalveDorManager.xiaomiMessageListener.onNotificationClicked(context, message);
            }
        }
    }

    /** 显示推送通知消息到达回调。*/
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        if (context == null) {
            YXLog.error("GalveDorMiReceiver", "[onNotificationMessageArrived] 传入 Context 为空");
        } else if (miPushMessage == null) {
            YXLog.error("GalveDorMiReceiver", "[onNotificationMessageArrived] 传入 MiPushMessage 为空");
        } else {
            // An arrival is only logged, and no listener hears of it.
            YXLog.debug("GalveDorMiReceiver", "[onNotificationMessageArrived] 通知栏消息 = " + miPushMessage.toString());
        }
    }

    /** 获取客户端小米推送 RegId*/
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushMessage) {
        if (context == null) {
            YXLog.error("GalveDorMiReceiver", "[onReceiveRegisterResult] 传入 Context 为空");
        } else if (miPushMessage == null) {
            YXLog.error("GalveDorMiReceiver", "[onReceiveRegisterResult] 传入 MiPushMessage 为空");
        } else if ("register".equals(miPushMessage.getCommand()) && miPushMessage.getResultCode() == 0L) {
            List<String> arguments = miPushMessage.getCommandArguments();
            // The RegId is the first command argument; a null or empty list gives null, which the
            // next check reports as failure code "-1".
            String cmdArg2 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
            if (!TextUtils.isEmpty(cmdArg2)) {
                YXLog.debug("GalveDorMiReceiver", "[onReceiveRegisterResult] 小米 RegId = " + cmdArg2);
                if (GalveDorManager.miRegisterResultReceiver != null) {
                    GalveDorManager.miRegisterResultReceiver.onSuccess(cmdArg2);
                }
            } else {
                if (GalveDorManager.miRegisterResultReceiver != null) {
                    GalveDorManager.miRegisterResultReceiver.onFailure(String.valueOf(-1), "小米 RegId 为空");
                }
            }
        } else {
            if (GalveDorManager.miRegisterResultReceiver != null) {
                // The numeric result code is sent as text, so a result code of 5 arrives as "5",
                // along with the SDK's reason; a command other than "register" is also reported
                // here as a registration failure.
                GalveDorManager.miRegisterResultReceiver.onFailure(String.valueOf(miPushMessage.getResultCode()), miPushMessage.getReason());
            }
        }
    }

    /**
     * Other command results are ignored; registration outcomes are handled only in
     * onReceiveRegisterResult.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {}
}
