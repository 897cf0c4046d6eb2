/*
 * Shows the About screen: a header under a white status bar, a row with the installed version and
 * its update state, and rows for sharing, agreements, privacy, feedback and a record site. A
 * VersionUpdateControl checks for updates silently on creation, and its listener rewrites the
 * update row. Tapping that row starts a fresh check, and so does resuming while an app-store
 * update runs and this activity is on top. Two agreement rows are hidden when a remote switch is
 * on and the device brand matches one fixed value.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mivaro.mobile.base.UrlConfig;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.version.ui.VersionInfoListener;
import com.mivaro.mobile.microshop.base.version.ui.VersionUpdateControl;
import com.mivaro.mobile.microshop.base.version.utils.AppUtils2;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.BothSideRelativeLayout;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * 关于
 */
public class AboutActivity extends SuningActivity implements View.OnClickListener {

    /**
     * Reassigned for each manual check and on qualifying resumes, so it always points at the
     * latest control.
     */
    private VersionUpdateControl versionChecker;

    /**
     * Kept as a field because the version listener updates its right text and icon after the
     * asynchronous check.
     */
    private BothSideRelativeLayout updateRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and above the window draws its own status bar background in white. On 23 and
        // above, content is laid out under the status bar with dark icons, and the header below
        // gets a top margin equal to the status bar height.
        if (android.os.Build.VERSION.SDK_INT >= 21) {

            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_about_union, true);
        setHeaderTitle(R.string.act_setting_about);
        setSatelliteMenuVisible(false);
        setHeaderBackVisible(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        initViews();
        ImageView iv_activity_about_qr = (ImageView) findViewById(R.id.iv_activity_about_qr);
        iv_activity_about_qr.setImageResource(R.mipmap.icon_info);
        // Page statistics use the about-screen title string as both page name and layer4, with a
        // fixed layer1 code.
        getPageStatisticsData().setPageName(getResources().getString(R.string.act_setting_about));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.act_setting_about));
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    private void initViews() {
        updateRow = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_union_check_update);
        BothSideRelativeLayout weiXinShareRow = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_union_share);
        BothSideRelativeLayout policyRow = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_personal_agreement);
        BothSideRelativeLayout informationSafetyRow = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_lqb_agreement);
        BothSideRelativeLayout agreementRow = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_private_agreement);
        BothSideRelativeLayout feedbackRow = (BothSideRelativeLayout) findViewById(R.id.brl_activity_about_feedback);

        weiXinShareRow.setOnClickListener(this);
        policyRow.setOnClickListener(this);
        informationSafetyRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        agreementRow.setOnClickListener(this);
        updateRow.setOnClickListener(this);
        findViewById(R.id.tv_record_websit).setOnClickListener(this);
        versionChecker = new VersionUpdateControl(this);
        versionChecker.setListener(new VersionInfoListener() {

            @Override
            public boolean onVersionChecked(VersionUpdateControl control, Boolean result) {
                // true means a newer version exists, so the row shows the version with the
                // new-version suffix and the update icon. Otherwise it shows the latest-version
                // suffix and the arrow icon.
                if (result) {
                    updateRow.setRightText(getVersionText(true));
                    updateRow.setRightIcon(R.mipmap.icon_update);
                } else {
                    updateRow.setRightText(getVersionText(false));
                    updateRow.setRightIcon(R.mipmap.icon_right_narrows);
                }
                return true;
            }

            @Override
            public void onVersionInfo(VersionUpdateControl versionControl) {
                // Here the row is set to the latest-version text whatever the update state.
                updateRow.setRightText(getVersionText(false));
            }
        });
        versionChecker.checkUpdateSilently();

        // The switch value defaults to "0" when unset. Both rows stay visible unless the switch is
        // exactly "1" and the brand check also passes.
        if (TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("sn_tk_about_show", "0"), "1") && isHuaweiDevice()) {
            policyRow.setVisibility(View.GONE);
            informationSafetyRow.setVisibility(View.GONE);
        } else {
            policyRow.setVisibility(View.VISIBLE);
            informationSafetyRow.setVisibility(View.VISIBLE);
        }
    }

    private boolean isHuaweiDevice() {
        // Compares Build.BRAND case-insensitively with one fixed brand name; any other brand
        // returns false.
        if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
            return true;
        }
        return false;
    }

    /**
     * Example: versionName 3.2 with isNewVersion true gives "V3.2" followed by the new-version
     * string resource. If the package lookup throws, the error is logged and null is returned,
     * which setRightText then receives.
     */
    private String getVersionText(boolean isNewVersion) {
        String versionText = null;
        try {
            versionText = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            if (isNewVersion) {
                versionText = "V" + versionText + getResources().getString(R.string.act_setting_new_version);
            } else {
                versionText = "V" + versionText + getResources().getString(R.string.act_setting_lastest_version);
            }
        } catch (PackageManager.NameNotFoundException e) {
            SuningLog.e(this, e);
        }
        return versionText;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new manual-update check starts only while an app-store update is in progress and this
        // activity is on top, so an ordinary resume does nothing extra.
        if (VersionUpdateControl.isAppStoreUpdating()) {
            if (AppUtils2.isTopActivity(this)) {
                versionChecker = new VersionUpdateControl(this);
                versionChecker.setManualUpdate(true);
                versionChecker.checkUpdateSilently();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brl_activity_about_union_check_update:
                StatisticsTools.setClickEvent("103003002");
                // The loading view is shown before the check. Each tap replaces the previous
                // control with a new one in silent and manual-update mode.
                showLoadingView();
                versionChecker = new VersionUpdateControl(this);
                versionChecker.setSilentMode(true);
                versionChecker.setManualUpdate(true);
                versionChecker.checkUpdateSilently();
                break;
            case R.id.brl_activity_about_union_share:
                StatisticsTools.setClickEvent("103003001");
                IntentNavigator navigator = new IntentNavigator(this);
                // Shares a fixed title, text, link and QR drawable through the navigator's default
                // share flow.
                navigator.goToShareWithDefaults(getResources().getString(R.string.act_about_share_title),
                        getResources().getString(R.string.setting_suning_share), "http://link.example/9-5EVp", R.mipmap.icon_download_qr);
                break;

            case R.id.brl_activity_about_personal_agreement:
                StatisticsTools.setClickEvent("103003003");
                // The web pages for both agreement rows are built from AppConfig.hcUrl plus a
                // route with a fixed channel id and a URL-encoded list title.
                String personal = AppConfig.hcUrl + "index.htm#/orderService?secondLevelChannelId=" + "165941962959699087" + "&listTitle=%E8%AF%81%E7%85%A7%E4%BF%A1%E6%81%AF";
                IntentNavigator navigator1 = new IntentNavigator(this);
                navigator1.goToWebView(personal);
                break;

            case R.id.brl_activity_about_lqb_agreement:
                String personals = AppConfig.hcUrl + "index.htm#/orderService?secondLevelChannelId=" + "159356551838847983" + "&listTitle=%E5%8D%8F%E8%AE%AE%E8%A7%84%E5%88%99";
                IntentNavigator navigators = new IntentNavigator(this);
                navigators.goToWebView(personals);
                break;

            case R.id.brl_activity_about_feedback:
                StatisticsTools.setClickEvent("103002002");
                IntentNavigator intentNavigator = new IntentNavigator(this);
                // Feedback requires login; without a user service or a logged-in user, the login
                // screen opens instead.
                if (getUserService() != null && getUserService().isLogin()) {
                    intentNavigator.goToFeedback();
                } else {
                    intentNavigator.goToLogin();
                }
                break;
            case R.id.brl_activity_about_private_agreement:
                new IntentNavigator(this).goToWebView(UrlConfig.privacyUrl);
                break;
            case R.id.tv_record_websit:
                new IntentNavigator(this).goToWebView("https://beian.miit.gov.cn");
                break;
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
