/*
 * Shows a report screen made of a back button and a single ReportGiftFragment placed in
 * content_layout. onCreate styles the status bar, builds the views and sets the statistics page
 * identity, which onPause then reports to the statistics utility. The static start method launches
 * the screen from any Context.
 */
package com.mivaro.mobile.microshop.sulijin.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.base.util.DeviceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.sulijin.fragment.ReportGiftFragment;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

/**
 * 奖励报表
 */

public class CashGiftReportActivity extends SuningActivity implements View.OnClickListener {

    private ImageView backImg;
    private StatisticsPageBean pageBean;
    /**
     * Adds no extras, and onCreate reads nothing from its intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CashGiftReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_cash_gift);
        if (DeviceUtils.isStatusBarModeSupported()) {
            StatusBarUtils.setStatusBarLightMode(this, true);
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        initViews();
        pageBean = new StatisticsPageBean();
        pageBean.setPageid("bAgmlbAaAa");
        pageBean.setPgtitle("奖励活动报表页面");
        pageBean.setPgcate("");
    }

    private void initViews() {
        backImg = (ImageView) findViewById(R.id.back_img);
        backImg.setOnClickListener(this);
        //给backImg设置状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && backImg.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) backImg.getLayoutParams()).topMargin = DensityUtils.getStatusBarHeight(this);
        }

        // The report fragment is added to content_layout with the framework FragmentManager. This
        // runs only when content_layout holds no fragment yet.
        FragmentManager fragmentManager = getFragmentManager();
        // After the activity is recreated, the framework restores the fragment into
        // content_layout, so this check keeps a second copy from being added.
        if (fragmentManager.findFragmentById(R.id.content_layout) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ReportGiftFragment giftFragment = new ReportGiftFragment();
            fragmentTransaction.add(R.id.content_layout, giftFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the page with pageBean's page value, calling the resume hook immediately before
        // the pause hook.
        if (pageBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "奖励活动报表页面", "", pageBean.getPageValue(), "");
        }
    }


    @Override
    public String getStatisticsTitle() {
        return "CashGiftReportActivity";
    }
}
