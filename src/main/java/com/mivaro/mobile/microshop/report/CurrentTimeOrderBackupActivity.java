/*
 * Shows order lists grouped by status on a swipeable pager with a tab indicator, using the same
 * layout and window setup as the two-tab order screen. onCreate styles the status bar, records a
 * page event and calls initViews. initViews finds the views, sets the click listeners and then
 * calls initFragments. initFragments fills a SparseArray with five OrderFragment pages, which
 * OrderPagerAdapter serves by pager position with titles from allStatusTitles. onClick handles the
 * back button and opens the home and feedback menu.
 */
package com.mivaro.mobile.microshop.report;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.ActivityStack;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.MenuPopupWindow;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.popularize.bean.MenuPopwindowBean;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CurrentTimeOrderBackupActivity extends SuningActivity implements View.OnClickListener {
    /**
     * Holds this same activity after initViews. initMenu and the menu callbacks read it.
     */
    private SuningActivity activity; //当前场景
    private MenuPopupWindow menuPopup;
    private TextView ebuyTab;
    private LinearLayout ebuyOrderLayout;
    /**
     * Keys 0 to 4 map one-to-one to pager positions, and the adapter reads both the page count and
     * the pages from it.
     */
    private SparseArray<OrderFragment> fragments;
    private int[] statusTitles = {
            R.string.act_report_order_all_status,
            R.string.act_report_order_already_account,
            R.string.act_report_order_already_pay,
            R.string.act_report_order_pay_solid
    };
    /**
     * Its five entries supply the page titles by position, so it must stay at least as long as
     * fragments.
     */
    private int[] allStatusTitles = {
            R.string.act_report_order_all_status,
            R.string.act_report_order_already_account,
            R.string.act_report_order_already_pay,
            R.string.act_report_order_pay_solid,
            R.string.act_report_order_book
    };
    private SmartTabLayout reportIndicator; //指示器
    private ViewPager viewPager;

    private ImageView shareButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_time_order);
        // setStatusBarColor needs API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
        // draw that color itself.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the layout extends under the status bar and the icons turn dark for
                // the white background. initViews adds a matching top margin.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        CommodityDetail2.Builder builder = new CommodityDetail2.Builder();
        // Records the same page statistics event as the two-tab screen, with the key and labels
        // passed through as they are.
        UnionStatisticsUtil.track(builder.withPrimaryKey("apIM4fAaaa").withTitle("jrdd").withSubtitle("ckqb").build(), false);
        initViews();
    }

    private void initViews() {
        // Must precede initMenu, which passes this field to MenuPopupWindow.
        activity = this;
        initMenu();

        shareButton = findViewById(R.id.bt_share);

        ebuyTab = findViewById(R.id.tv_ebuy_order_tab);
        ebuyOrderLayout = findViewById(R.id.ll_ebuy_order);
        reportIndicator = findViewById(R.id.report_ebuy_order_indicator);
        viewPager = findViewById(R.id.report_ebuy_view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RelativeLayout llTitle = findViewById(R.id.ll_order_tab);
            // The title bar moves down by the status bar height, only on the versions where the
            // layout-fullscreen flag was set.
            if (llTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) llTitle.getLayoutParams())
                        .setMargins(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
                llTitle.requestLayout();
            }
        }
        findViewById(R.id.icon_title_back).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Runs after viewPager and reportIndicator are found, since initFragments uses both.
        initFragments();
    }

    private void initFragments() {
        fragments = new SparseArray<>();
        // Each page gets its own position as the first argument; for example, page 2 is
        // OrderFragment.newInstance("2", "1"). The second argument is the same for all five pages.
        fragments.put(0, OrderFragment.newInstance("0", "1"));
        fragments.put(1, OrderFragment.newInstance("1", "1"));
        fragments.put(2, OrderFragment.newInstance("2", "1"));
        fragments.put(3, OrderFragment.newInstance("3", "1"));
        fragments.put(4, OrderFragment.newInstance("4", "1"));
        // The adapter is given the platform fragment manager, matching the android.app.Fragment
        // pages it returns.
        OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(activity.getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The adapter is attached first, so the pager already has its pages when the indicator is
        // bound to it.
        reportIndicator.setViewPager(viewPager);
    }


    /**
     * 顶部菜单弹窗
     */
    private void initMenu() {
        int[] resId = new int[]{R.mipmap.icon_home, R.mipmap.icon_feedback};
        String[] name = new String[]{getString(R.string.home_tab), getString(R.string.act_about_score)};
        List<MenuPopwindowBean> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            MenuPopwindowBean menuPopwindowBean = new MenuPopwindowBean();
            menuPopwindowBean.setIconId(resId[i]);
            menuPopwindowBean.setName(name[i]);
            list.add(menuPopwindowBean);
        }
        menuPopup = new MenuPopupWindow(activity, list);
    }

    /**
     * 顶部菜单按钮显示
     */
    private void showMenu(View v) {
        // The popup is anchored to the tapped view, with offsets read from dimension resources so
        // they scale with density.
        menuPopup.show(
                activity,
                v,
                activity.getResources().getDimensionPixelOffset(
                        R.dimen.android_public_space_8dp),
                activity.getResources().getDimensionPixelOffset(
                        R.dimen.android_public_space_44dp));
        // A new listener is registered each time the menu opens. Items are matched by their
        // display text against the same string resources used in initMenu, so the two labels must
        // differ.
        menuPopup
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        String itemValue = ((MenuPopwindowBean) parent
                                .getAdapter().getItem(position)).getName();
                        if (TextUtils.equals(itemValue,
                                getString(R.string.home_tab))) {
                            StatisticsTools.setClickEvent("800002001");
                            IntentNavigator navigator = new IntentNavigator(activity);
                            navigator.goToHome();
                            menuPopup.hide();
                        } else if (TextUtils.equals(itemValue,
                                getString(R.string.act_about_score))) {
                            StatisticsTools.setClickEvent("800002002");
                            IntentNavigator navigator = new IntentNavigator(activity);
                            navigator.goToFeedback();
                            menuPopup.hide();
                        }
                    }
                });
    }

    @Override
    public String getStatisticsTitle() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_title_back:
                // More than one tracked activity means finishing returns to the one below. A
                // single activity or a null list sends the user home instead.
                List<Activity> activityList = ActivityStack.getInstance().activities;
                if (null != activityList && activityList.size() > 1) {
                    finish();
                } else {
                    IntentNavigator navigator = new IntentNavigator(this);
                    navigator.goToHome();
                }
                break;
            case R.id.bt_share:
                showMenu(shareButton);
                break;
        }
    }

    /**
     * Serves pages from the fragments array and titles from allStatusTitles, both indexed by pager
     * position.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // SparseArray.get returns null for a missing key, so every position must fall within
            // keys 0 to 4.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // With five fragments the count is 5, matching allStatusTitles. A sixth page would
            // index past this array and throw.
            return getResources().getString(allStatusTitles[position]);
        }
    }

}
