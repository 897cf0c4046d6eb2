/*
 * Runs the page shown after a successful registration. It shows the account with its middle
 * masked, and shows the freshman gift view only when a DrawPacketTask reports success.
 * handleJumpAfterRegister reads the epp extras and stores the decoded eppUrl as the red-packet
 * button's tag. Depending on the switches and the parity of the stored customer number, it may
 * also open eppNewUrl at once and finish. The red-packet button routes to the tagged URL, or else
 * opens RegisterSuccessActivity with eppUrl and eppToken.
 */
package com.mivaro.mobile.login.common.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.LoginManager;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.task.DrawPacketTask;
import com.mivaro.mobile.login.util.UrlUtil2;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.net.URLDecoder;

/**
 * @desc 注册成功页面
 */
public class RegisterLoginActivity extends LoginBaseActivity implements View.OnClickListener, SuningNetTask.OnResultListener {
    private TextView successInfoView;
    private Button redPacketButton;
    private TextView exitView;
    /**
     * These three fields come from intent extras in handleJumpAfterRegister. eppUrl and eppToken
     * are passed on to RegisterSuccessActivity.
     */
    private String eppUrl;
    private String eppNewUrl;
    private String eppToken;
    private TextView giftView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_register_logon, true);
        setActionViewVisible(false);
        setHeaderTitleRes(R.string.register_success);
        initViews();
        initRegisterInfo();
        handleJumpAfterRegister();
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_register_success));
    }

    private void initViews() {
        successInfoView = (TextView) findViewById(R.id.tv_register_success_info);
        redPacketButton = (Button) findViewById(R.id.btn_register_success_get_red_packet);
        exitView = (TextView) findViewById(R.id.tv_register_success_exit);
        giftView = (TextView) findViewById(R.id.giftpacks_layout);
        redPacketButton.setOnClickListener(this);
        exitView.setOnClickListener(this);
    }

    private void initRegisterInfo() {
        String registerAccount = SuningSP.getInstance().getPreferencesVal("register_account", "");
        // Only accounts longer than nine characters are masked: the first three and everything
        // from index 9 are kept. For example, "abcdefghijk" becomes "abc******jk". Shorter
        // accounts leave the layout's default text.
        if (!TextUtils.isEmpty(registerAccount) && registerAccount.length() > 9) {
            registerAccount = registerAccount.substring(0, 3) + "******" + registerAccount.substring(9, registerAccount.length());
            successInfoView.setText(getString(R.string.register_success_info, registerAccount));
        }
        String userId = SuningSP.getInstance().getPreferencesVal("logonCustnum", "");
        // The gift status is queried only when a customer number is stored and the "FreshmanGift"
        // switch is "1"; otherwise the gift view is hidden at once.
        if (!TextUtils.isEmpty(userId)
                && SwitchManager.getInstance(LoginManager.getApplication()).getSwitchValue("FreshmanGift", "0").equals("1")) {
            queryGiftStatus(userId);
        } else {
            giftView.setVisibility(View.GONE);
        }
    }

    private void queryGiftStatus(String userId) {
        DrawPacketTask mDrawPacketTask = new DrawPacketTask(userId);
        mDrawPacketTask.setOnResultListener(this);
        mDrawPacketTask.execute();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_register_success_get_red_packet) {// 领红包
            StatisticsTools.setClickEvent("1030221");
            // The tag holds the decoded eppUrl and is set only when that extra was present.
            if (redPacketButton.getTag() != null) {
                routeUrl((String) redPacketButton.getTag());
            } else {
                openSuccessPage();
            }
        } else if (viewId == R.id.tv_register_success_exit) {// 退出
            StatisticsTools.setClickEvent("1030222");
            finish();
        }
    }

    /**
     * 根据开关决定是否直接跳转到 eppNewUrl
     */
    private void handleJumpAfterRegister() {
        eppUrl = getIntent().getStringExtra("eppUrl");
        eppNewUrl = getIntent().getStringExtra("eppNewUrl");
        eppToken = getIntent().getStringExtra("eppToken");
        // The missing-value default "1" and the fallback on a parse error both make the number
        // odd. Its parity splits users into two groups: "1000000002" gives 0, so that user can
        // take the direct jump.
        String logonCustnum =
                SuningSP.getInstance().getPreferencesVal("logonCustnum", "1");
        long mReminder = 1;
        try {
            mReminder = Long.parseLong(logonCustnum) % 2;
        } catch (NumberFormatException e) {
            SuningLog.e(tag, e);
        }

        if (!TextUtils.isEmpty(eppUrl)) {
            redPacketButton.setTag(URLDecoder.decode(eppUrl));
        }
        String grayScaled = SwitchManager.getInstance(LoginManager.getApplication()).getSwitchValue("newregsucjump", "0");
        String newVal = SwitchManager.getInstance(LoginManager.getApplication()).getSwitchValue("newregsucjumpab", "0");
        // With "newregsucjump" at "1", only users with even numbers and a non-empty eppNewUrl
        // jump. With it off, everyone with eppNewUrl jumps while "newregsucjumpab" keeps its
        // default "0". Either way, one event records "eppsuc" or "b2csuc" with the member number.
        if ("1".equals(grayScaled)) {
            if (mReminder % 2 == 0 && !TextUtils.isEmpty(eppNewUrl)) {
                String decodeUrl = URLDecoder.decode(eppNewUrl);
                openUrl(decodeUrl);
                StatisticsTools.customEvent("regsuccessjump", "pgtype$@$memberId",
                        "eppsuc$@$" + SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
                // Finishing here stops the page from staying open under the opened URL, though the
                // rest of onCreate still runs.
                finish();
            } else {
                StatisticsTools.customEvent("regsuccessjump", "pgtype$@$memberId",
                        "b2csuc$@$" + SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
            }
        } else {
            if (!TextUtils.isEmpty(eppNewUrl) && "0".equals(newVal)) {
                String decodeUrl = URLDecoder.decode(eppNewUrl);
                openUrl(decodeUrl);
                StatisticsTools.customEvent("regsuccessjump", "pgtype$@$memberId",
                        "eppsuc$@$" + SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
                finish();
            } else {
                StatisticsTools.customEvent("regsuccessjump", "pgtype$@$memberId",
                        "b2csuc$@$" + SuningSP.getInstance().getPreferencesVal("logonCustnum", ""));
            }
        }
    }

    private void openSuccessPage() {
        Intent intent = new Intent(this, RegisterSuccessActivity.class);
        intent.putExtra("eppUrl", eppUrl);
        intent.putExtra("eppToken", eppToken);
        startActivity(intent);
    }

    /*去红包跳转*/
    private void routeUrl(String routeUrl) {
        // Any URL containing "adTypeCode" is parsed for its query. A non-empty adTypeCode is
        // routed inside the app together with adId. Otherwise the URL is opened as it is.
        if (routeUrl.contains("adTypeCode")) {
            Bundle mBundle = UrlUtil2.parseUrlQuery(routeUrl);
            String mAdTypeCode = mBundle.getString("adTypeCode");
            String mAdId = mBundle.getString("adId");
            if (!TextUtils.isEmpty(mAdTypeCode)) {
                PageRouterUtils.getInstance().route(0, mAdTypeCode, mAdId);
            } else {
                openUrl(routeUrl);
            }
        } else {
            openUrl(routeUrl);
        }
    }

    private void openUrl(String url) {
        ActivityRouter mRouter = new ActivityRouter(RegisterLoginActivity.this);
        mRouter.openInBackground(url);
    }

    @Override
    public String getPageStatisticsName() {
        return getResources().getString(R.string.page_reg_success_static);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean shouldInterceptBack() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // Results that arrive after the page has started finishing are ignored. Otherwise, success
        // shows the gift view and any failure hides it.
        if (isFinishing()) {
            return;
        }
        if (result.isSuccess()) {
            giftView.setVisibility(View.VISIBLE);
        } else {
            giftView.setVisibility(View.GONE);
        }
    }
}
