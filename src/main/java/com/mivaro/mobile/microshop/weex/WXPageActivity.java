package com.mivaro.mobile.microshop.weex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.taobao.weex.WXSDKInstance;

/**
 * Hosts one Weex page. The page's bundle URL comes in the "bundleUrl" extra (WeexPageLauncher,
 * NotifiJumpReceiver) and is kept as the page URL that JsBridgeModule reads. The page instance
 * follows the activity's pause and resume.
 */
public class WXPageActivity extends SuningActivity {
    private WXSDKInstance instance;
    private String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            pageUrl = intent.getStringExtra("bundleUrl");
        }
        setContentView(new FrameLayout(this));
        instance = new WXSDKInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (instance != null) {
            instance.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (instance != null) {
            instance.onActivityPause();
        }
    }

    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public String getStatisticsTitle() {
        return pageUrl == null ? "" : pageUrl;
    }
}
