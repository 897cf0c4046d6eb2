/*
 * Runs the full-screen gift page that follows registration. It has a close icon, a "hang out"
 * button and a get-gift button, and every action ends the page. A FreshmanGiftTask started in
 * initViews may later replace the button titles, and stores the button URLs in their tags. A click
 * made before that result arrives, or when it brings no URL, falls back to an in-app route for the
 * first button and a fixed activity page for the second.
 */
package com.mivaro.mobile.login.common.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.login.ActivityRouter;
import com.mivaro.mobile.login.LoginBaseActivity;
import com.mivaro.mobile.login.R;
import com.mivaro.mobile.login.common.model.FreshmanButton;
import com.mivaro.mobile.login.common.task.FreshmanGiftTask;
import com.mivaro.service.ebuy.config.SuningUrl;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 注册成功领礼包
 */
public class RegisterSuccessActivity extends LoginBaseActivity {

    private ImageView closeView;
    private Button hangoutButton;
    private Button getGiftButton;
    private TextView giftTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithOptionalHeader(R.layout.activity_register_success, false);
        setActionViewVisible(false);
        // The page uses a layout without a header and stretches its window to fill the screen.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initViews();
        getPageStatisticsData().setPageName(getPageStatisticsName());
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer3("null/null");
        getPageStatisticsData().setLayer4(getString(R.string.layer4_register_gift));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getPageStatisticsName() {
        return getResources().getString(R.string.page_register_success_gift);
    }

    private void initViews() {
        closeView = (ImageView) findViewById(R.id.iv_gift_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//关闭
                StatisticsTools.setClickEvent("1391402");
                finish();
            }
        });
        hangoutButton = (Button) findViewById(R.id.btn_gift_hangout);
        hangoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 去逛首页
                StatisticsTools.setClickEvent("1030229");
                // The tag is set only by the gift task, and only from a non-empty URL.
                if (hangoutButton.getTag() != null) {
                    PageRouterUtils.homeBtnForward((String) hangoutButton.getTag());
                } else {
                    PageRouterUtils.getInstance().route(0, "1001", "");
                }
                finish();
            }
        });

        getGiftButton = (Button) findViewById(R.id.btn_get_gift);
        getGiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//领取礼包
                StatisticsTools.setClickEvent("1391401");
                if (getGiftButton.getTag() != null) {
                    openUrl((String) getGiftButton.getTag());
                } else {
                    // The fallback page is built from the base URL constant in SuningUrl.
                    String activeUrl = SuningUrl.C_M_SUNING_COM + "xrhb0718.html";
                    openUrl(activeUrl);
                }
                finish();
            }
        });
        giftTextView = (TextView) findViewById(R.id.tv_success_gift);
        SpannableString spannableString = new SpannableString(getString(R.string.register_gift_bag));
        //颜色色值
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // Colours characters 7 through 9 of the string resource red. The string must be at least
        // ten characters long, or setSpan throws.
        spannableString.setSpan(foregroundColorSpan, 7, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        giftTextView.setText(spannableString);
        /** 拿到按钮数据源 */
        FreshmanGiftTask freshmanGiftTask = new FreshmanGiftTask();
        freshmanGiftTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                if (result != null && result.isSuccess()) {
                    // The data is expected to map "freshLeftButton" and "freshRightButton" to
                    // lists of FreshmanButton. Only the first item of each list is used: the left
                    // one feeds the hang-out button and the right one feeds the gift button. Empty
                    // titles or URLs keep the defaults.
                    HashMap<String, List> hashMap = (HashMap<String, List>) result.getData();
                    if (hashMap.containsKey("freshLeftButton")) {
                        List<FreshmanButton> list = hashMap.get("freshLeftButton");
                        if (list != null && list.size() > 0) {
                            FreshmanButton freshmanButton = list.get(0);
                            if (!TextUtils.isEmpty(freshmanButton.getTitle())) {
                                hangoutButton.setText(freshmanButton.getTitle());
                            }
                            if (!TextUtils.isEmpty(freshmanButton.getUrl())) {
                                hangoutButton.setTag(freshmanButton.getUrl());
                            }
                        }
                    }
                    if (hashMap.containsKey("freshRightButton")) {
                        List<FreshmanButton> list = hashMap.get("freshRightButton");
                        if (list != null && list.size() > 0) {
                            FreshmanButton freshmanButton = list.get(0);
                            if (!TextUtils.isEmpty(freshmanButton.getTitle())) {
                                getGiftButton.setText(freshmanButton.getTitle());
                            }
                            if (!TextUtils.isEmpty(freshmanButton.getUrl())) {
                                getGiftButton.setTag(freshmanButton.getUrl());
                            }
                        }
                    }
                    SuningLog.i("promotions size " + hashMap.size());
                }
            }
        });
        freshmanGiftTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both gift actions open their URL through this method and then finish the page.
     */
    private void openUrl(String url) {
        ActivityRouter mRouter = new ActivityRouter(RegisterSuccessActivity.this);
        mRouter.openInBackground(url);
    }
}
