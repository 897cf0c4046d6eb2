/*
 * Shows the last screen of a third-party login binding and hands the bound credentials back to the
 * screen that started it. initViews reads the model, account and password extras and sets
 * providerIndex from the provider type, which chooses the logo, hint text and statistics names. It
 * also wires two buttons. OK returns the account and password with RESULT_OK and finishes. When a
 * customer number is stored and the FreshmanGift switch is on, a DrawPacketTask runs, and its
 * result in onResult decides whether the gift section is shown.
 */
package com.mivaro.mobile.login.unionLogin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.task.DrawPacketTask;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

public class UnionLogonBindYFBSuccessActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener {
    private UnionLogonModel logonModel;
    /**
     * 0, 1 or 2 for the three known provider types; it stays 0 when the model is null or its type
     * unknown, which selects the index-0 events and page name while the logos and hint keep their
     * layout defaults.
     */
    private int providerIndex;

    private RelativeLayout giftPacksLayout;
    private String account;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_unionlogon_yfb_success, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.unionlogon_pagetitle_step4);
        this.initViews();

        // Runs after initViews so the page name reflects the providerIndex it set.
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_yfb_success));

    }

    private void initViews() {
        logonModel = (UnionLogonModel) getIntent().getSerializableExtra("model");
        account = getIntent().getStringExtra("account");
        password = getIntent().getStringExtra("password");

        ImageView unionLogoView = (ImageView) findViewById(R.id.unionlogon_icon);
        ImageView bindLogoView = (ImageView) findViewById(R.id.unionlogon_bind_icon);
        TextView hintText = (TextView) findViewById(R.id.union_logon_hint_tv);
        if (logonModel != null && logonModel.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            providerIndex = 0;
            unionLogoView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
            hintText.setText(getString(R.string.unionlogon_bind_success_wx_hint));
        } else if (logonModel != null && logonModel.getProviderType().equals("AppQQProvider")) {
            providerIndex = 1;
            unionLogoView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
            hintText.setText(getString(R.string.unionlogon_bind_success_qq_hint));
        } else if (logonModel != null && logonModel.getProviderType().equals("EppProvider")) {
            providerIndex = 2;
            unionLogoView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            hintText.setText(getString(R.string.unionlogon_bind_success_yfb_hint));
            if (LoginManager.getInstance().getLoginMode() == 2) {
                bindLogoView.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
        }
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 sends one click event and indexes 1 and 2 the other. The returned extras
                // are the ones read in initViews, so either is null when the starting intent
                // lacked it.
                if (providerIndex == 0) {
                    StatisticsTools.setClickEvent("1160605");
                } else {
                    StatisticsTools.setClickEvent("1171005");
                }
                Intent intent = new Intent();
                intent.putExtra("account", account);
                intent.putExtra("password", password);
                UnionLogonBindYFBSuccessActivity.this.setResult(RESULT_OK, intent);
                UnionLogonBindYFBSuccessActivity.this.finish();
            }
        });


        giftPacksLayout = (RelativeLayout) findViewById(R.id.giftpacks_layout);
        findViewById(R.id.giftpacks_goto_look).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = SuningUrl.C_M_SUNING_COM + "newPacket.html";
                        new ActivityRouter(UnionLogonBindYFBSuccessActivity.this).openInBackground(url);
                    }
                });

        // The switch defaults to "0", so a missing switch counts as off. A request needs both a
        // non-empty stored customer number and a switch value of exactly "1"; otherwise the
        // section is hidden and no request is made.
        String custNum = SuningSP.getInstance().getPreferencesVal(
                "logonCustnum", "");
        if (!TextUtils.isEmpty(custNum)
                && SwitchManager.getInstance(LoginManager.getApplication())
                .getSwitchValue(
                        "FreshmanGift",
                        "0").
                        equals("1")) {
            loadGiftPacks(custNum);
        } else {
            giftPacksLayout.setVisibility(View.GONE);
        }
    }

    // 领取新人礼包
    private void loadGiftPacks(String custNum) {
        // Results arrive in onResult, and until then the gift section keeps whatever visibility
        // the layout gives it.
        DrawPacketTask task = new DrawPacketTask(custNum);
        task.setOnResultListener(this);
        task.execute();
    }

    @Override
    public String getPageStatisticsName() {
        switch (providerIndex) {
            case 0:
                return getString(R.string.unionlogon_pagetitle_statistic_step4_wx);
            case 1:
                return getString(R.string.unionlogon_pagetitle_statistic_step4_qq);
            case 2:
                return getString(R.string.unionlogon_pagetitle_statistic_step4_yfb);
            default:
                return getString(R.string.unionlogon_pagetitle_statistic_step4_wx);
        }
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // The response can arrive after the screen has started finishing; it is ignored then, so
        // views of a closing screen are left alone.
        if (isFinishing()) {
            return;
        }
        // Any failure hides the gift section, so it shows only after a successful draw request.
        if (result.isSuccess()) {
            giftPacksLayout.setVisibility(View.VISIBLE);
        } else {
            giftPacksLayout.setVisibility(View.GONE);
        }
    }
}
