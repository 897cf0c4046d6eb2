/*
 * Final step of third-party binding. It reads the model, phone number, access token, customer
 * number and scene from the intent, shows a provider icon and tips with the phone number partly
 * masked, and sets loginType 0 to 3 for statistics. Both the OK button and a task delayed by 5
 * seconds return RESULT_OK with the access token and scene, then finish. When a customer number is
 * present and the "FreshmanGift" switch is "1", DrawPacketTask runs and onResult shows or hides
 * the gift panel; otherwise the panel is hidden.
 */
package com.mivaro.mobile.login.unionLogin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.task.DrawPacketTask;
import com.mivaro.mobile.newlogin.module.UnionLogonModel;
import com.mivaro.mobile.login.util.ResourceUtils;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

/**
 * 绑定手机号成功
 */
public class UnionLogonBindSuccessActivity extends LoginBaseActivity implements SuningNetTask.OnResultListener {
    private UnionLogonModel model;
    private String account;
    /**
     * Read from the intent in initViews; accessToken and scene are only passed back in the result.
     */
    private String accessToken;
    private String custNum;
    private String scene;
    private RelativeLayout giftLayout;
    /**
     * Stays 0 when the model is null or its provider is unmatched, so statistics then use the
     * first provider's names.
     */
    private int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_unionlogon_success, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.unionlogon_pagetitle_step4);
        initViews();
    }

    private void initViews() {
        model = (UnionLogonModel) getIntent().getSerializableExtra("model");
        account = getIntent().getStringExtra("account");
        accessToken = getIntent().getStringExtra("accessToken");
        custNum = getIntent().getStringExtra("custNum");
        scene = getIntent().getStringExtra("scene");

        // An empty or under-9-character account returns here: no views are filled, no buttons get
        // listeners and no auto-close is scheduled, because the masking below needs at least 9
        // characters.
        if (TextUtils.isEmpty(account) || account.length() < 9) {
            return;
        }

        ImageView icon = (ImageView) findViewById(R.id.unionlogon_icon);
        ImageView bind_icon = (ImageView) findViewById(R.id.unionlogon_bind_icon);
        TextView tip1 = (TextView) findViewById(R.id.tv_union_logon_tip1);
        TextView tip2 = (TextView) findViewById(R.id.tv_union_logon_tip2);

        // 账号中间部分以星号隐藏
        String a = account.substring(0, 3) + "******" + account.substring(9, account.length());

        // The masked form keeps the first 3 characters and everything from index 9 on; for
        // example, "12345678901" becomes "123******01".
        if (model != null && model.getProviderType().equals("WeiXinSNAllianceLoginProvider")) {
            loginType = 0;
            icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_wechat));
            tip1.setText(ResourceUtils.formatString(R.string.unionlogon_bind_success_tip1,
                    model.getNickName() + getString(R.string.union_logon_wechat)));
            tip2.setText(ResourceUtils.formatString(R.string.unionlogon_bind_success_tip2, a));
            getPageStatisticsData().setLayer4(this.getString(R.string.layer4_wx_success));
        } else if (model != null && model.getProviderType().equals("AppQQProvider")) {
            loginType = 1;
            icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_qq));
            tip1.setText(ResourceUtils.formatString(R.string.unionlogon_bind_success_tip1,
                    model.getNickName() + getString(R.string.union_logon_qq)));
            tip2.setText(ResourceUtils.formatString(R.string.unionlogon_bind_success_tip2, a));
            getPageStatisticsData().setLayer4(this.getString(R.string.layer4_qq_success));
        } else if (model != null && model.getProviderType().equals("EppProvider")) {
            // This branch sets no tip texts, so the layout's own text stays.
            loginType = 2;
            icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_yfb));
            if (LoginManager.getInstance().getLoginMode() == 2) {
                bind_icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_redbaby));
            }
            getPageStatisticsData().setLayer4(this.getString(R.string.layer4_yfb_success));
        } else if (model != null && model.getProviderType().equals("AppAlipayProvider")) {
            loginType = 3;
            icon.setImageDrawable(getResources().getDrawable(R.drawable.login_icon_unionlogon_zfb));
            tip1.setText(ResourceUtils.formatString(R.string.unionlogon_bind_success_tip1,
                    model.getNickName() + getString(R.string.union_logon_zfb)));
            tip2.setText(ResourceUtils.formatString(R.string.unionlogon_bind_success_tip2, a));
            getPageStatisticsData().setLayer4(this.getString(R.string.layer4_zfb_success));
        }

        // Uses the loginType set above, so it must come after the provider branches.
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loginType 2 logs no click event here.
                if (loginType == 0) {
                    StatisticsTools.setClickEvent("1160229");
                } else if (loginType == 1) {
                    StatisticsTools.setClickEvent("1170229");
                } else if (loginType == 3) {
                    StatisticsTools.setClickEvent("1040229");
                }
                Intent intent = new Intent();
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("scene", scene);
                // Same result as the auto-close below.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        giftLayout = (RelativeLayout) findViewById(R.id.giftpacks_layout);
        findViewById(R.id.giftpacks_goto_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the packet page in the background through ActivityRouter.
                String url = SuningUrl.C_M_SUNING_COM + "newPacket.html";
                new ActivityRouter(UnionLogonBindSuccessActivity.this).openInBackground(url);
            }
        });
        // The switch default "0" keeps the panel hidden when the value is unset.
        if (!TextUtils.isEmpty(custNum) &&
                SwitchManager.getInstance(LoginManager.getApplication()).getSwitchValue("FreshmanGift", "0").equals("1")) {
            loadGiftStatus(custNum);
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        // 5秒后自动返回结果并关闭
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 5000 ms after setup and returns the same result as the OK button.
                Intent intent = new Intent();
                intent.putExtra("accessToken", accessToken);
                intent.putExtra("scene", scene);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 5000);
    }

    private void loadGiftStatus(String custNumber) {
        // The result arrives in onResult; no id is set because this is the only task this screen
        // runs.
        DrawPacketTask giftStatusTask = new DrawPacketTask(custNumber);
        giftStatusTask.setOnResultListener(UnionLogonBindSuccessActivity.this);
        giftStatusTask.execute();
    }

    @Override
    public String getPageStatisticsName() {
        switch (loginType) {
            case 0:
                return this.getString(R.string.unionlogon_pagetitle_statistic_step4_wx);
            case 1:
                return this.getString(R.string.unionlogon_pagetitle_statistic_step4_qq);
            case 2:
                return this.getString(R.string.unionlogon_pagetitle_statistic_step4_yfb);
            case 3:
                return this.getString(R.string.unionlogon_pagetitle_statistic_step4_zfb);
            default:
                break;
        }
        return this.getString(R.string.unionlogon_pagetitle_statistic_step4_wx);
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // A reply that arrives after the screen has started finishing is ignored.
        if (isFinishing()) {
            return;
        }
        // Success shows the gift panel, and any failure hides it.
        if (result.isSuccess()) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }
    }
}
