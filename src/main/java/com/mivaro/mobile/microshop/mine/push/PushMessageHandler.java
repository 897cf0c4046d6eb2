/*
 * Handles taps on push notifications by sending the user to a linked page or to the commission
 * records page. getInstance returns one shared instance through a holder class, and only the
 * receiver's click callback does anything, since onNotification returns null and onMessageReceive
 * is empty. Each click branch first checks whether the main activity is gone. If it is, the branch
 * stores the target URL in GlobalConfig2 and restarts through InitialActivity with the URL in the
 * bundle. Otherwise it navigates directly and closes the guide screen.
 */
package com.mivaro.mobile.microshop.mine.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.initial.InitialActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.utils.GlobalConfig2;
import com.mivaro.mobile.microshop.utils.PushSwitchUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.weex.WeexPageLauncher;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.galvedor.lib.bean.YxMessage;
import com.galvedor.lib.inter.GalveDorReceiver;

/**
 * 接收处理Push
 */

public class PushMessageHandler {

    public GalveDorReceiver receiver = new GalveDorReceiver() {

        @Override
        public Notification onNotification(Context context, YxMessage msg) {
            return null;
        }

        @Override
        public void onMessageReceive(Context context, YxMessage msg) {

        }

        @Override
        public void onNotificationClicked(Context context, YxMessage msg) {
            SuningLog.i("PushReceiver", "onNotificationClicked");
            handleNotificationClick(context, msg);
        }

    };

    /**
     * Class initialisation runs once, on the first getInstance call, so all callers share one
     * instance.
     */
    private static class InstanceHolder {
        public static final PushMessageHandler INSTANCE = new PushMessageHandler();
    }

    public static PushMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void handleNotificationClick(Context context, YxMessage msg) {

        boolean isActivityDestroyed = PushSwitchUtils.isMainActivityDestroyed();
        // A null or non-numeric action type is treated as unknown and takes the default route.
        int actionType = Utils.parseIntSafe(msg.getActionType());
        switch (actionType) {
            // 打开消息中的链接
            case 2:
                // Link clicks without a URL are ignored.
                if (TextUtils.isEmpty(msg.getAction())) {
                    return;
                }
                String actionUrl;
                // For push type 0, the customer number is appended with '&', which extends an
                // existing query string.
                if (PushSwitchUtils.parsePushType(msg.getActionParam()) == 0) {
                    actionUrl = msg.getAction() + "&custNum=" + SuningApplication.getInstance().getUserService().getCustNum();
                } else {
                    actionUrl = msg.getAction();
                }
                // launchCount is set to 0 for the link branch and to 1 for the records branch
                // below.
                GlobalConfig2.launchCount = 0;
                // When the main activity is gone, the URL is cached and the app restarts through
                // InitialActivity with the URL under pushClickUrl.
                if (isActivityDestroyed) {
                    GlobalConfig2.cachedToken = actionUrl;
                    Bundle bundle = new Bundle();
                    bundle.putString("pushClickUrl", actionUrl);
                    new IntentNavigator(context).goToActivity(bundle, InitialActivity.class);
                } else {
                    PageRouterUtils.homeBtnForward("isToHome",actionUrl);
                    PushSwitchUtils.finishGuiderActivity();
                }
                break;
            // 打开佣金记录页
            case 1:
                // Only action code 001 opens the records page; any other code does nothing.
                if (!TextUtils.equals("001", msg.getAction())) {
                    break;
                }
                String weexRecordUrl = UrlConfig.sumisUrl + "staticRes/weex/commissionRecords.index.js";
                GlobalConfig2.launchCount = 1;
                if (isActivityDestroyed) {
                    GlobalConfig2.cachedToken = UrlConfig.sumisUrl + "staticRes/weex/commissionRecords.index.js";
                    Bundle bundle = new Bundle();
                    bundle.putString("pushClickUrl", GlobalConfig2.cachedToken);
                    bundle.putInt("pushClickType", 1);
                    new IntentNavigator(context).goToActivity(bundle, InitialActivity.class);
                } else {
                    Intent intent = new Intent();
                    // NEW_TASK lets the launch work from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    WeexPageLauncher.handleWeexUrl(context, intent, weexRecordUrl);
                    PushSwitchUtils.finishGuiderActivity();
                }
                break;
            default:
                // Sends the user home with an empty target.
                PageRouterUtils.homeBtnForward("");
                break;
        }

    }
}
