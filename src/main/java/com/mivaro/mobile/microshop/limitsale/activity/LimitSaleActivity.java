/*
 * Hosts the limit-sale channel screen: a translucent status bar, a back button, and a tab strip
 * over a ViewPager with two fragment pages, the on-robbing list and the pre-rob list. onCreate
 * sets the content view first. setupViewPager then finds the views, pushes the title bar below the
 * status bar, fills the pager adapter and binds the tabs and back button. Finally initStatistics
 * fills the page statistics bean that onPause reports.
 */
package com.mivaro.mobile.microshop.limitsale.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.limitsale.prerob.LimitSaleRushingFragment;
import com.mivaro.mobile.microshop.limitsale.prerob.PreRobFragment;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;

public class LimitSaleActivity extends SuningActivity implements View.OnClickListener {

    private SmartTabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Page statistics bean. It is created in the constructor, so it exists before onCreate fills
     * it and is never null when onPause reads it.
     */
    private StatisticsPageBean statisticsPage;

    public LimitSaleActivity(){
        statisticsPage = new StatisticsPageBean();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_sale);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        // setDarkStatusBar is called, with false, only when StatusBarUtil2 reports dark mode
        // support. Elsewhere the status bar stays as setStatusBarTranslucent left it.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }
        // setupViewPager looks up views in the inflated layout, so it must follow setContentView.
        setupViewPager();
        initStatistics("限时抢购频道页");
    }

    private void initStatistics(String s){
        statisticsPage.setPgcate("10003");
        statisticsPage.setPgtitle(s);
        statisticsPage.setPageid("OOQ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statisticsPage != null) {
            // Reports a resume and then a pause for the page, both from onPause, passing the page
            // title string and the bean's page value.
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "限时抢购频道页", "", statisticsPage.getPageValue(), "");
        }
    }

    /**
     * 初始化viewpager
     */
    private void setupViewPager() {
        findViews();
        // 标题栏下移状态栏高度
        RelativeLayout rlHeadTitleLayout = (RelativeLayout) findViewById(R.id.rl_head_title_layout);
        // With a translucent status bar the content starts underneath it, so a top margin of the
        // status bar height keeps the title row visible. The margin is applied only when the
        // layout params support margins, and requestLayout makes the change take effect.
        if (rlHeadTitleLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) rlHeadTitleLayout.getLayoutParams())
                    .setMargins(0, DensityUtils.getStatusBarHeight(this), 0, 0);
            rlHeadTitleLayout.requestLayout();
        }
        // The adapter is attached before it has items; setItems below supplies the two pages.
        FragmentStatePagerItemAdapter adapter = new FragmentStatePagerItemAdapter(getFragmentManager(),null);
        viewPager.setAdapter(adapter);

        // Pages in tab order: index 0 is the on-robbing list and index 1 is the pre-rob list, each
        // with an empty arguments Bundle.
        ArrayList<FragmentPagerItem> pages = new ArrayList<>();
        Bundle bundleh1 = new Bundle();
        pages.add(FragmentPagerItem.create(
                this, this.getString(R.string.limit_sale_on_robbing), LimitSaleRushingFragment.class,bundleh1)
        );
        Bundle bundleh2 = new Bundle();
        pages.add(FragmentPagerItem.create(
                this, this.getString(R.string.limit_sale_pre_rob), PreRobFragment.class,bundleh2));
        adapter.setItems(pages);

        // Opens on the first page. The tab strip is bound only after setItems, so it can read both
        // page titles.
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);

        setupTabListeners();
    }

    private void findViews() {
        tabLayout = (SmartTabLayout) findViewById(R.id.limit_sale_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.limit_sale_viewpager);
    }

    private void setupTabListeners() {
        // The click listener body is empty, so a tab click adds no behaviour of its own.
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
            }
        });
        // 后退按钮
        findViewById(com.mivaro.mobile.base.R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        if (v.getId() == com.mivaro.mobile.base.R.id.iv_back) {
            finish();
        }
    }

    /**
     * The activity's code starts no network task, so no result is handled here.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {

    }

    @Override
    public String getStatisticsTitle() {
        // The statistics title is the class name as a fixed string.
        return "LimitSaleActivity";
    }
}
