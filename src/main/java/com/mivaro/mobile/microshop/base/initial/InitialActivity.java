package com.mivaro.mobile.microshop.base.initial;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.weex.WeexPageLauncher;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

/**
 * 启动页: the first start of a version shows the guide pages, any other start goes home, or to
 * the page of a pending push link (pushClickUrl, pushClickType).
 */
public class InitialActivity extends SuningActivity {

    /**
     * Version code for which the guide pages were last shown.
     */
    private static final String SP_KEY_GUIDE_VERSION = "guide_version_code";

    /**
     * How long the launch screen stays before moving on.
     */
    private static final long LAUNCH_DELAY = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private String pushUrl;

    private int pushType;

    private final Runnable openNextPageTask = new Runnable() {
        @Override
        public void run() {
            openNextPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher tap on a running task only brings it to the front: nothing to route.
        if (!isTaskRoot() && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_initial);
        // A kept login (the ids_r_me cookie the user service restored) is renewed at each start; the
        // pages take its result from the auto-login events.
        getUserService().autoLogin();
        readPushIntent();
        handler.postDelayed(openNextPageTask, LAUNCH_DELAY);
    }

    private void readPushIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            pushUrl = intent.getStringExtra("pushClickUrl");
            pushType = intent.getIntExtra("pushClickType", 0);
        }
    }

    private void openNextPage() {
        int versionCode = AppUtils2.getVersionCode(this);
        if (SuningSP.getInstance().getPreferencesVal(SP_KEY_GUIDE_VERSION, -1) != versionCode) {
            // First start of this version: the guide pages, which carry the push link on.
            SuningSP.getInstance().putPreferencesVal(SP_KEY_GUIDE_VERSION, versionCode);
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(pushUrl)) {
                bundle.putString("pushClickUrl", pushUrl);
                bundle.putInt("pushClickType", pushType);
            }
            new IntentNavigator(this, true).goToActivity(bundle, GuiderActivity.class);
        } else if (TextUtils.isEmpty(pushUrl)) {
            new IntentNavigator(this, true).goToHome();
        } else {
            if (1 == pushType) {
                Intent intent = new Intent();
                intent.putExtra("isToHome", true);
                WeexPageLauncher.handleWeexUrl(this, intent, pushUrl);
            } else {
                PageRouterUtils.homeBtnForward("isToHome", pushUrl);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(openNextPageTask);
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }
}
