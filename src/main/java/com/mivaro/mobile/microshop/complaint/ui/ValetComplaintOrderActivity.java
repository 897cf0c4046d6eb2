/*
 * Hosts three order lists, all built from one fragment type, in a ViewPager that stays in step
 * with a custom tab bar. The lists differ only in their order_status argument of 0, 1 or 2. A
 * swipe updates the tab bar and a tab tap moves the pager, and both store the position in
 * selectedPosition. The search entry passes that position to the search screen, and when the first
 * page is showing it also passes that page's current order type. The toolbar is sized to sit below
 * a tinted status bar.
 */
package com.mivaro.mobile.microshop.complaint.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.complaint.view.OrderTabLayout;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.service.ebuy.utils.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 微店代客投诉 - 订单页
 *
 */
public class ValetComplaintOrderActivity extends SuningActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private RelativeLayout searchLayout;
    private List<WidgetBaseFragment> fragments;
    private OrderTabLayout tabLayout;
    /**
     * Index of the visible page, from 0 to 2. It matches the order_status of that page's fragment,
     * so search receives the status directly.
     */
    private int selectedPosition;
    /**
     * Kept as a field so that the search click can ask the first page for its current order type.
     */
    private OrderPendingFragment allOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valet_complaint_order, false);

        initActionBar();
        initViews();
    }

    /**
     * 配置状态栏颜色和状态栏高度
     */
    private void initActionBar() {

        StatusBarUtils.setStatusBarTint(this, true);
        StatusBarUtil2.setDarkStatusBar(this, true);

        RelativeLayout mToolBarLayout = findViewById(R.id.rl_toolbar_container);
        ViewGroup.LayoutParams layoutParams = mToolBarLayout.getLayoutParams();
        // Example: a 24px status bar plus 44dp at density 3 gives a 24+132 = 156px toolbar. The
        // top 24px becomes padding, so the toolbar's contents sit below the status bar.
        layoutParams.height = DensityUtils.getStatusBarHeight(this) + DensityUtils.dpToPx(this, 44.0F);
        mToolBarLayout.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        mToolBarLayout.setLayoutParams(layoutParams);

        findViewById(R.id.img_icon_back).setOnClickListener(this);
        setSatelliteMenuVisible(false);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_order);
        viewPager = (ViewPager) findViewById(R.id.vp_order);

        searchLayout = (RelativeLayout) findViewById(R.id.home_a_btn_search_layout);
        searchLayout.setOnClickListener(this);
        // The order of adds sets the page order: page 0 has status 0, page 1 has status 1 and page
        // 2 has status 2.
        fragments = new ArrayList<>();
        allOrderFragment = new OrderPendingFragment();
        OrderPendingFragment partFragment = new OrderPendingFragment();
        OrderPendingFragment finishedFragment = new OrderPendingFragment();
        Bundle allOrderBundle = new Bundle();
        allOrderBundle.putInt("order_status", 0);
        allOrderFragment.setArguments(allOrderBundle);
        fragments.add(allOrderFragment);

        Bundle partBundle = new Bundle();
        partBundle.putInt("order_status", 1);
        partFragment.setArguments(partBundle);
        fragments.add(partFragment);

        Bundle finishedBundle = new Bundle();
        finishedBundle.putInt("order_status", 2);
        finishedFragment.setArguments(finishedBundle);
        fragments.add(finishedFragment);

        // The framework FragmentManager is used because this adapter works with android.app
        // fragments.
        viewPager.setAdapter(new OrderPagerAdapter(this.getFragmentManager(), fragments));
        // A limit of 3 is more than the two pages that are ever off screen, so no list is torn
        // down by swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the highlighted tab in step with swipes.
                tabLayout.updateTabState(position);
                selectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setTabChangeListener(new OrderTabLayout.OnTabChangeLinsten() {
            @Override
            public void onTabChanged(int position) {

                // When the page changes, setCurrentItem also triggers onPageSelected, which stores
                // the same position again.
                viewPager.setCurrentItem(position);
                selectedPosition = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_icon_back:
                finish();
                break;
            case R.id.home_a_btn_search_layout:

                Bundle bundle = new Bundle();
                bundle.putInt("key_order_status", selectedPosition);
                // The order type is added only for the first page; for the other pages the search
                // screen gets just the status.
                if (allOrderFragment != null && selectedPosition == 0) {

                    int orderType = allOrderFragment.getOrderType();
                    bundle.putInt("key_order_type", orderType);
                }
                new IntentNavigator(this).goToComplaintSearch(bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return ValetComplaintOrderActivity.class.getSimpleName();
    }

    /**
     * Returns the fragment instances built in initViews, in the same order, so the fragment on
     * page 0 is the same allOrderFragment that the search click asks.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {
        private List<WidgetBaseFragment> fragments;

        public OrderPagerAdapter(FragmentManager fragmentManager, List<WidgetBaseFragment> fragments){
            super(fragmentManager);
            this.fragments=fragments;

        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
