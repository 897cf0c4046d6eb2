package com.galvedor.lib;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galvedor.lib.bean.GalveDorInfo;
import com.galvedor.lib.bean.YxAppInfo;
import com.galvedor.lib.bean.YxMessage;
import com.galvedor.lib.inter.GalveDorReceiver;
import com.galvedor.lib.inter.GalveDorSwitchResult;
import com.galvedor.lib.inter.PushMessageListener;
import com.galvedor.lib.inter.RegisterResultReceiver;
import com.galvedor.lib.inter.YxGatherInfoReceiver;
import com.galvedor.lib.util.TokenStore;
import com.galvedor.lib.util.YXLog;

/**
 * Joins the vendor push channels (Xiaomi, Meizu, Huawei receivers) to the app: their receivers
 * hand messages and tokens to the static listeners here, which keep the token and pass messages to
 * the app's GalveDorReceiver given to init.
 */
public class GalveDorManager {
    private static final String TAG = "GalveDorManager";

    public static final int PUSH_CATEGORY_OTHER = 0;
    public static final int PUSH_CATEGORY_XIAOMI = 1;
    public static final int PUSH_CATEGORY_HUAWEI = 2;
    public static final int PUSH_CATEGORY_MEIZU = 3;
    public static final int PUSH_CATEGORY_OPPO = 4;

    private static final String KEY_SWITCH = "push_switch";
    private static final String KEY_USER_ID = "user_id";

    public static PushMessageListener xiaomiMessageListener;
    public static PushMessageListener meizuMessageListener;
    public static RegisterResultReceiver miRegisterResultReceiver;
    public static RegisterResultReceiver mzRegisterResultReceiver;
    public static RegisterResultReceiver hwRegisterResultReceiver;

    private static Application application;
    private static GalveDorReceiver receiver;

    /**
     * Starts the push handling: vendor messages go to receiver, vendor tokens are kept as the
     * device's current token.
     */
    public static void init(Application app, GalveDorReceiver galveDorReceiver) {
        application = app;
        receiver = galveDorReceiver;
        PushMessageListener messageListener = new PushMessageListener() {
            @Override
            public void onPassThroughMessage(Context context, YxMessage message) {
                handleMessage(context, message);
            }

            @Override
            public void onNotificationClicked(Context context, YxMessage message) {
                if (message != null && receiver != null) {
                    receiver.onNotificationClicked(context, message);
                }
            }
        };
        xiaomiMessageListener = messageListener;
        meizuMessageListener = messageListener;
        miRegisterResultReceiver = new TokenReceiver("xiaomi");
        mzRegisterResultReceiver = new TokenReceiver("meizu");
        hwRegisterResultReceiver = new TokenReceiver("huawei");
    }

    /**
     * A pass-through message is dropped while the push switch is off; otherwise the app gets it
     * and the notification that it builds for it is shown.
     */
    private static void handleMessage(Context context, YxMessage message) {
        if (message == null || receiver == null) {
            return;
        }
        if ("0".equals(TokenStore.get(context, KEY_SWITCH))) {
            YXLog.info(TAG, "[handleMessage] push switch off, message dropped");
            return;
        }
        receiver.onMessageReceive(context, message);
        Notification notification = receiver.onNotification(context, message);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                String id = message.getMsgId();
                manager.notify(id == null ? 0 : id.hashCode(), notification);
            }
        }
    }

    private static class TokenReceiver implements RegisterResultReceiver {
        private final String channel;

        TokenReceiver(String channel) {
            this.channel = channel;
        }

        @Override
        public void onSuccess(String token) {
            YXLog.info(TAG, "[" + channel + "] token received");
            TokenStore.save(application, token);
        }

        @Override
        public void onFailure(String code, String message) {
            YXLog.error(TAG, "[" + channel + "] register failed: " + code + " " + message);
        }
    }

    /** The push token of this device, or null before a channel has handed one in. */
    public static String getCurrentToken(Context context) {
        return TokenStore.get(context);
    }

    /** The vendor channel of this device, by its maker. */
    public static int getDevicePushCategory(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return PUSH_CATEGORY_XIAOMI;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return PUSH_CATEGORY_HUAWEI;
        } else if (maker.contains("meizu")) {
            return PUSH_CATEGORY_MEIZU;
        } else if (maker.contains("oppo")) {
            return PUSH_CATEGORY_OPPO;
        }
        return PUSH_CATEGORY_OTHER;
    }

    /** Binds the user to this device's token; without a token there is nothing to bind. */
    public static void gatherUserInfo(Context context, YxAppInfo appInfo, YxGatherInfoReceiver gatherInfoReceiver) {
        String token = getCurrentToken(context);
        if (TextUtils.isEmpty(token)) {
            if (gatherInfoReceiver != null) {
                gatherInfoReceiver.onGatherInfoFailure("push token is empty");
            }
            return;
        }
        TokenStore.put(context, KEY_USER_ID, appInfo.getUserId());
        if (gatherInfoReceiver != null) {
            gatherInfoReceiver.onGatherInfoSuccess(appInfo.getUserId());
        }
    }

    /** Turns the push messages of this device on ("1") or off ("0"). */
    public static void setPushSwitch(Context context, String pushSwitch, GalveDorSwitchResult result) {
        if (!"1".equals(pushSwitch) && !"0".equals(pushSwitch)) {
            if (result != null) {
                result.onSwitchFailure("invalid switch " + pushSwitch);
            }
            return;
        }
        TokenStore.put(context, KEY_SWITCH, pushSwitch);
        if (result != null) {
            result.onSwitchSuccess(pushSwitch);
        }
    }

    /** Records that a push message was opened ("1") or shown in the app ("0"). */
    public static void collectPushInfo(Context context, GalveDorInfo info) {
        if (info == null) {
            return;
        }
        YXLog.info(TAG, "[collectPushInfo] msgId = " + info.getMsgId() + ", clickType = " + info.getClickType()
                + ", channel = " + getDevicePushCategory(context));
    }
}
