/*
 * Short-lived activity opened from an OPPO push notification. It reads the intent into a
 * YxMessage, routes it by action type, and finishes right away; onStop finishes it again. Routing
 * depends on whether the main activity has been destroyed. If it has, InitialActivity is launched
 * with the target in a "pushClickUrl" extra. If not, the target page is opened directly and the
 * guider activity is closed.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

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

public class OppoPushReceiveActivity extends SuningActivity {


    /**
     * 佣金明细链接
     */
    private static final String COMMISSION_RECORDS_URL = UrlConfig.sumisUrl + "staticRes/weex/commissionRecords.index.js";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        Log.i("OppoPushReceiveActivity", "from push");
        YxMessage data = null;
        if (intent != null) {
            data = YxMessageUtils.initYxMessageFromOPPO(this, intent);
            // A message is routed only when both its action and its action type are non-empty;
            // otherwise the activity just closes.
            if (data != null && !TextUtils.isEmpty(data.getAction()) && !TextUtils.isEmpty(data.getActionType())) {
                handlePushMessage(this, data);
            }
        }
        // Finishes whether or not anything was routed, so this screen never stays in the back
        // stack.
        finish();

    }

    @Override
    public String getStatisticsTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }


    private void handlePushMessage(final Context context, YxMessage data) {
        // Read once before routing, so both branches agree on which launch path to take.
        final boolean isMainDestroyed = PushSwitchUtils.isMainActivityDestroyed();
        int actionType = Utils.parseIntSafe(data.getActionType());
        // Action types other than 1 and 2 fall through with nothing opened.
        switch (actionType) {
            case 1:
                //佣金消息跳转佣金明细
                if (TextUtils.equals("001", data.getAction())) {
                    // Same value as COMMISSION_RECORDS_URL, built again in this method.
                    String recordsUrl = UrlConfig.sumisUrl + "staticRes/weex/commissionRecords.index.js";
                    if (isMainDestroyed) {
                        Bundle bundle = new Bundle();
                        bundle.putString("pushClickUrl", OppoPushReceiveActivity.COMMISSION_RECORDS_URL);
                        // "pushClickType" is set only for commission messages; case 2 passes the
                        // URL alone.
                        bundle.putInt("pushClickType", 1);
                        new IntentNavigator(context)
                                .goToActivity(bundle, InitialActivity.class);

                    } else {
                        Intent intent = new Intent();
                        WeexPageLauncher.handleWeexUrl(context, intent, recordsUrl);
                        PushSwitchUtils.finishGuiderActivity();
                    }
                }
                break;
            case 2:
                // For type 2 the action string is itself the target URL.
                String url = data.getAction();
                if (PushSwitchUtils.parsePushType(data.getActionParam()) == 0) {
                    // The customer number is joined with "&", so the action URL is expected to
                    // already carry a query string.
                    url += "&custNum=" + SuningApplication.getInstance().getUserService().getCustNum();
                }
                if (isMainDestroyed) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pushClickUrl", url);
                    new IntentNavigator(context)
                            .goToActivity(bundle, InitialActivity.class);
                } else {
                    PageRouterUtils.homeBtnForward("isToHome", url);
                    PushSwitchUtils.finishGuiderActivity();
                }

                break;

        }
    }
}
