/*
 * Receives a push-message tap, opens the matching page, and finishes at once. onCreate builds a
 * YxMessage from the intent data and routes it only when both its action and action type are
 * non-empty. Type 1 with action "001" opens the commission records Weex page, and type 2 opens the
 * action as an H5 path. For either type, if the main activity has been destroyed, InitialActivity
 * is started with the target in a bundle instead. The activity finishes at the end of onCreate and
 * again in onStop.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.initial.InitialActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.PushSwitchUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.weex.WeexPageLauncher;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.galvedor.lib.bean.YxMessage;
import com.galvedor.lib.utils.YxMessageUtils;

/**
 * 接收华为推送点击并跳转到对应页面
 */
public class HwPushReceiveActivity extends SuningActivity {
    /**
     * Built once from UrlConfig.sumisUrl and passed as "pushClickUrl" when the main activity is
     * gone.
     */
    private static final String commissionRecordsUrl = UrlConfig.sumisUrl + "staticRes/weex/commissionRecords.index.js";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent or no data URI nothing is opened, but the activity still finishes below.
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                String data = intent.getDataString();
                SuningLog.i("HwPushReceiveActivity", "HwPushReceiveActivity get data:" + data);
                Uri.parse(data).getQueryParameter("unionpush");
                // Builds the message from the intent using the "unionpush" parameter key.
                YxMessage yxMessage = YxMessageUtils.initYxMessageFromHuaWei(this, intent, "unionpush");
                if (yxMessage != null && !TextUtils.isEmpty(yxMessage.getAction()) && !TextUtils.isEmpty(yxMessage.getActionType())) {
                    handlePushMessage(this, yxMessage);
                }
            }
        }
        // Finishes whether or not a page was opened, so this activity only relays the tap.
        finish();
    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop as well keeps this activity from staying in the back stack behind the
        // page it opened.
        finish();
    }

    private void handlePushMessage(Context context, YxMessage yxMessage) {
        // Decides for both types whether the target goes through InitialActivity or is opened
        // directly.
        boolean isDestroy = PushSwitchUtils.isMainActivityDestroyed();
        // Action types other than 1 and 2 fall to the default branch, which does nothing.
        int messageType = Utils.parseIntSafe(yxMessage.getActionType());
        switch (messageType) {
            case 1:
                // Type 1 acts only on action "001"; any other action does nothing.
                if (TextUtils.equals("001", yxMessage.getAction())) {
                    String commissionRecordsUrl = UrlConfig.sumisUrl + "staticRes/weex/commissionRecords.index.js";
                    if (isDestroy) {
                        //主页销毁了，启动闪屏页
                        Bundle bundle = new Bundle();
                        bundle.putString("pushClickUrl", HwPushReceiveActivity.commissionRecordsUrl);
                        // Only type 1 adds "pushClickType", set to 1, next to the URL for
                        // InitialActivity.
                        bundle.putInt("pushClickType", 1);
                        IntentNavigator navigator = new IntentNavigator(context);
                        navigator.goToActivity(bundle, InitialActivity.class);
                    } else {
                        Intent intent = new Intent();
                        // Opens the page directly and then closes the guide activity.
                        WeexPageLauncher.handleWeexUrl(context, intent, commissionRecordsUrl);
                        PushSwitchUtils.finishGuiderActivity();
                    }
                }
                break;
            case 2://H5页
                int uType = PushSwitchUtils.parsePushType(yxMessage.getActionParam());
                String urlPath = yxMessage.getAction();
                // When the parsed type is 0, the customer number is appended, so an action "p?a=1"
                // becomes "p?a=1&custNum=" followed by that number.
                if (uType == 0) {
                    urlPath += "&custNum=" + SuningApplication.getInstance().getUserService().getCustNum();
                }
                if (isDestroy) {//主页销毁了，启动闪屏页
                    // The type 2 bundle carries only "pushClickUrl".
                    Bundle bundle = new Bundle();
                    bundle.putString("pushClickUrl", urlPath);
                    IntentNavigator navigator = new IntentNavigator(context);
                    navigator.goToActivity(bundle, InitialActivity.class);
                } else {
                    // With the main activity alive, the path is forwarded through the page router,
                    // and then the guide activity is closed.
                    PageRouterUtils.homeBtnForward("isToHome", urlPath);
                    PushSwitchUtils.finishGuiderActivity();
                }
                break;

            default:
                break;
        }
    }


}
