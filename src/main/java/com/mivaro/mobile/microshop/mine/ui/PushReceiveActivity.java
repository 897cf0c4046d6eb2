/*
 * Works as a pass-through screen opened from a push: it marks the incoming intent to return home,
 * hands it with the cached token to the Weex page launcher, clears that token, and finishes at
 * once.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.utils.GlobalConfig2;
import com.mivaro.mobile.microshop.weex.WeexPageLauncher;

public class PushReceiveActivity extends SuningActivity {

    private static final String commissionRecordsUrl = UrlConfig.sumisUrl +
            "staticRes/weex/commissionRecords.index.js";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Log.e("PushReceiveActivity", "from push");
        if (intent != null) {
            intent.putExtra("isToHome",true);
            // Runs only when there is an intent; in every case the activity finishes right after.
            WeexPageLauncher.handleWeexUrl(this, intent, GlobalConfig2.cachedToken);
            // Clearing the token here means it is used by this launch only.
            GlobalConfig2.cachedToken = null;
        }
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
}
