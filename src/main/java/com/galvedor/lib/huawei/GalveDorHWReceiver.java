/*
 * Saves each token the Huawei push service hands out through TokenStore and then passes it to
 * GalveDorManager's Huawei receiver. Incoming pass-through messages are not consumed, click events
 * go to the superclass's handling, and connection state is only logged. Every method simply reacts
 * to an SDK callback, so no call order is needed.
 */
package com.galvedor.lib.huawei;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.galvedor.lib.GalveDorManager;
import com.galvedor.lib.util.TokenStore;
import com.galvedor.lib.util.YXLog;

/**
 * Receives Huawei push callbacks and passes the token on to
 * GalveDorManager.hwRegisterResultReceiver.
 */
public class GalveDorHWReceiver extends PushReceiver {

    /** 处理获取服务端分配的token*/
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        YXLog.info("GalveDorHWReceiver", "[onToken] 获取服务端华为 Token = " + token);
        YXLog.info("GalveDorHWReceiver", "[onToken] 获取服务端华为 extras = " + extras);
        // The token is saved before the receiver check, so it is stored even when no receiver has
        // been set yet.
        TokenStore.save(context, token);
        // With no receiver set, the token is only logged and stored; this method does not pass it
        // on later.
        if (GalveDorManager.hwRegisterResultReceiver == null) {
            YXLog.error("GalveDorHWReceiver",
                    "[onToken] 传入 GalveDorManager.mHWPushRegisterResultReceiver 为空");
        } else {
            GalveDorManager.hwRegisterResultReceiver.onSuccess(token);
        }
    }

    /**
     * 透传消息处理接口
     * @return true 消耗了这个消息, 不对这个消息进行默认处理,
     *         false 不消耗这个消息, 对这个消息继续默认处理
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Returning false lets the SDK's default handling deal with every pass-through message;
        // the message bytes are not read here.
        return false;
    }

    /** 接收通知点击事件*/
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }

    /** Push 连接状态回调*/
    @Override
    public void onPushState(Context context, boolean pushState) {
        YXLog.info("GalveDorHWReceiver", "[onPushState] Push连接状态为:" + pushState);
    }
}
