/*
 * Shows an ad landing page chosen by the adTypeCode extra: parseIntent maps the code to pageType
 * (1 by default), and loadData starts the matching network request behind a loading overlay.
 * onNetResult accepts only responses whose task id matches one of those requests. It then either
 * binds the returned bean into a header image and one HomeSubTabFragment page per tab, or shows
 * the error layout. The arrow opens HomeAdSelectMenuActivity with the bean, the current tab index
 * and the header's top margin, and onActivityResult pages to the tab picked there. hideHeader and
 * showHeader slide the header by animating its negative top margin.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.HomeAdCommoditiesBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.AdPageHeadTask;
import com.mivaro.mobile.microshop.home.request.CouponCategoryTask;
import com.mivaro.mobile.microshop.home.request.LeaderCategoriesTask;
import com.mivaro.mobile.microshop.home.ui.HomeSubTabFragment;
import com.mivaro.mobile.microshop.membershipmarkup.task.RecommendedAdTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告商品
 *
 */
public class HomeAdCommoditiesActivity extends SuningActivity implements View.OnClickListener {

    private ImageView headImage;
    private SmartTabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private Context context;
    private RelativeLayout loadingLayout;
    private LinearLayout contentLayout;
    private LinearLayout errorLayout;
    private RelativeLayout errorNetworkLayout, errorNoDataLayout, networkTipLayout;
    private TextView refreshText;
    /**
     * Last bean bound by bindAdData; it stays null until a request succeeds with data, and the
     * arrow click does nothing while it is null.
     */
    private HomeAdCommoditiesBean adBean;
    public String adId;
    /**
     * Selects which request loadData sends and whether the header image shows; it stays 1 when the
     * intent is null or carries an adTypeCode that matches no branch.
     */
    private int pageType = 1;
    private boolean unusedFlag = true;
    /**
     * True while the header image sits at top margin 0; hideHeader and showHeader flip it so each
     * slide runs only once per direction.
     */
    private boolean headerVisible = true;

    private View arrowView,tabShadowView;
    /**
     * Pager position last reported by the tab listener; it is sent to the select menu so that menu
     * can mark the tab, and it is compared with the menu's answer in onActivityResult.
     */
    private int currentTabIndex = 0;
    /**
     * Set only in the page type 4 branch of parseIntent, so onPause reports page statistics only
     * on that page.
     */
    private StatisticsPageBean statisticsBean;

    private View tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the window draws a white status bar; from Marshmallow on, the layout
        // also extends under it with dark status icons, which is why initViews pushes the header
        // down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }

        setContentView(R.layout.activity_home_ad_commidities, true);
        // parseIntent must run before initViews because initViews ends with loadData, which reads
        // pageType and adId.
        parseIntent();
        initViews();
    }

    private void parseIntent() {
        if (getIntent() == null) {
            return;
        }
        adId = getIntent().getStringExtra("adId");
        // Example: adTypeCode 3003 gives pageType 2, so loadData calls requestAdSpecial; a missing
        // extra reads as 0 and leaves pageType at 1.
        int adTypeCode = getIntent().getIntExtra("adTypeCode", 0);
        if (3002 == adTypeCode) {
            pageType = 1;
        } else if (3003 == adTypeCode) {
            pageType = 2;
        } else if(3020 == adTypeCode){
            pageType = 3;
        }else if (100097 == adTypeCode){
            pageType = 4;
            statisticsBean = new StatisticsPageBean();
            statisticsBean.setPgtitle("内购专享");
            statisticsBean.setPgcate("10009");
            statisticsBean.setPageid("bsn0FLaaAa");
        }
    }

    private void initViews() {
        context = this;
        headImage = (ImageView) findViewById(R.id.ad_commidities_headimg);
        tabLayout = (SmartTabLayout) findViewById(R.id.ad_commidities_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.ad_commidities_viewpager);
        loadingLayout = (RelativeLayout) findViewById(R.id.layout_ad_commodity_loading);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        errorLayout = (LinearLayout) findViewById(R.id.layout_ad_commodity_error);
        networkTipLayout = (RelativeLayout) findViewById(R.id.layout_ad_commodity_network_tip);
        errorNetworkLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_commodity_error_network);
        refreshText = (TextView) errorNetworkLayout.findViewById(R.id.tv_network_error_refresh);
        errorNoDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_ad_commodity_error_no_data);
        arrowView = findViewById(R.id.rl_home_arrow);
        tabShadowView = findViewById(R.id.iv_home_tab_shadow);
        arrowView.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        tabBar = findViewById(R.id.tl_tab);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Moves the header below the status bar, since onCreate lets the layout draw beneath
            // it on these versions.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        }
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        // Sets a default statistics title; bindAdData overwrites it with the page title from the
        // response.
        updatePageStatistics(getResources().getString(R.string.home_ad_commotities));

        loadData();
    }

    private void loadData(){
        // Also re-run by the refresh click, so a retry sends the same request as the first load;
        // parseIntent only produces values 1 to 4.
        switch (pageType) {
            case 1:
                requestAdCommodities();
                break;
            case 2:
                requestAdSpecial();
                break;
            case 3:
                requestAdLayout();
                break;
            case 4:
                requestAdCoupons();
                break;

        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Statistics are reported on pause only when statisticsBean exists, which is only for page
        // type 4.
        if (statisticsBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "内购专享页", "", statisticsBean.getPageValue(), "");
        }
    }

    /**
     * 滑动隐藏Header
     */
    public void hideHeader() {
        // Guarded by headerVisible so repeated calls don't restart the animation, and skipped when
        // the header is GONE for page types 2 and 3.
        if (headImage.getVisibility() == View.VISIBLE && headerVisible) {
            headerVisible = false;
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headImage.getLayoutParams();
            // Animates from 0 to the measured height and applies it as a negative top margin; with
            // a 300px image the margin goes from 0 to -300 over 500 ms, pulling the image and the
            // views after it in the LinearLayout upward.
            ValueAnimator animator = ValueAnimator.ofInt(0, headImage.getMeasuredHeight());
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animativalue = (Integer) animation.getAnimatedValue();
                    params.topMargin = -animativalue;
                    headImage.setLayoutParams(params);
                }
            });
            animator.start();
        }
    }
    /**
     * 下滑显示Header
     */
    public void showHeader() {
        if (headImage.getVisibility() == View.VISIBLE && !headerVisible) {
            headerVisible = true;
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headImage.getLayoutParams();
            // Reverse of hideHeader: the margin runs from minus the measured height back to 0, so
            // the image slides back into place.
            ValueAnimator animator = ValueAnimator.ofInt(headImage.getMeasuredHeight(), 0);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animativalue = (Integer) animation.getAnimatedValue();
                    params.topMargin = - animativalue;
                    headImage.setLayoutParams(params);
                }
            });
            animator.start();
        }
    }
    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * 根据不同页面更新统计信息
     *
     * @param title 页面名称
     */
    private void updatePageStatistics(String title) {
        // Layer4 joins a fixed prefix string resource with the title, so it changes along with the
        // page name.
        getPageStatisticsData().setPageName(title);
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getString(R.string.ad_commodity_statistics) + title);
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        // The satellite menu offers two actions taken from the base activity: home and feedback.
        List<SatelliteMenuActor> menuList = new ArrayList<>();
        menuList.add(getHomeMenu());
        menuList.add(getFeedbackMenu());
        return menuList;
    }

    /**
     * Each request method sets a distinct task id before executing; onNetResult uses that id to
     * recognise the response. Only this request and requestAdCommodities send adId.
     */
    private void requestAdCoupons(){
        showLoading();
        RecommendedAdTask task = new RecommendedAdTask(adId);
        task.setLoadingType(0);
        task.setId(13208);
        executeNetTask(task);
    }
    /**
     * 商品模板广告
     */
    private void requestAdCommodities() {
        showLoading();
        AdPageHeadTask adPageHeadTask = new AdPageHeadTask();
        adPageHeadTask.setAdId(adId);
        adPageHeadTask.setLoadingType(0);
        // Id 8600 is the only id whose empty or failed result is also reported as a business
        // exception in onNetResult.
        adPageHeadTask.setId(8600);
        executeNetTask(adPageHeadTask);
    }

    private void requestAdSpecial() {
        showLoading();
        // Page types 2 and 3 send no adId in the request; adId still reaches each tab fragment
        // through the bundles built in bindAdData.
        CouponCategoryTask adSpecialTask = new CouponCategoryTask();
        adSpecialTask.setId(8712);
        adSpecialTask.setLoadingType(0);
        executeNetTask(adSpecialTask);
    }

    private void requestAdLayout() {
        showLoading();
        LeaderCategoriesTask leaderCategoriesTask = new LeaderCategoriesTask();
        leaderCategoriesTask.setId(8853);
        leaderCategoriesTask.setLoadingType(0);
        executeNetTask(leaderCategoriesTask);
    }

    /**
     * 设置数据
     *
     * @param bean
     */
    private void bindAdData(HomeAdCommoditiesBean bean) {
        // Stored so the arrow click can pass the whole bean to the select menu.
        adBean = bean;
        // Shows the content layout and hides the error and network-tip layouts before the pages
        // are filled.
        setContentState(false, true);
        setHeaderTitle(bean.getPageTitle());
        updatePageStatistics(bean.getPageTitle());
        // Only page types 1 and 4 show a header image; for 2 and 3 it is GONE, which also makes
        // hideHeader and showHeader do nothing.
        if (pageType == 1 ||pageType == 4) {
            headImage.setVisibility(View.VISIBLE);

            Meteor.with(context).loadImage(bean.getHeadImg(), headImage);
        } else {
            headImage.setVisibility(View.GONE);
        }
        // A new adapter is built on every bind, so a retry after an error replaces any earlier
        // pages instead of appending to them.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<FragmentPagerItem> items = new ArrayList<>();
        List<HomeAdCommoditiesBean.HomeAdCommoditiesTabBean> tabList = bean.getTabList();
        // With fewer than two tabs there is nothing to choose between, so the arrow to the select
        // menu and its shadow are hidden.
        if(tabList == null || tabList.size() <= 1){
            arrowView.setVisibility(View.INVISIBLE);
            tabShadowView.setVisibility(View.INVISIBLE);
        }
        if (tabList != null && !tabList.isEmpty()) {
            // modID is 1-based: three tabs get "1", "2" and "3".
            int size = 1;
            for (HomeAdCommoditiesBean.HomeAdCommoditiesTabBean tabBean : tabList) {
                Bundle bundle = new Bundle();
                bundle.putString("adId", adId);
                bundle.putInt("adCommoditiesPageTypeFlag", pageType);
                bundle.putString("flag", tabBean.getId());
                bundle.putString("modID",size + "");
                bundle.putString("city_code", Utils.getCityCode(this));
                // Only on page type 2 does the tab with id "1" get the grade-coupon picture flag.
                if(pageType == 2 && "1".equals(tabBean.getId())){
                    bundle.putBoolean("adShowGradeCouponPic",true);
                }
                items.add(FragmentPagerItem.create(context, tabBean.getName(), HomeSubTabFragment.class, bundle));
                size++;
            }
        } else {
            // With no tabs, a single untitled page is still created, with an empty flag and no
            // modID, so the pager is never empty.
            Bundle bundle = new Bundle();
            bundle.putString("adId", adId);
            bundle.putInt("adCommoditiesPageTypeFlag", pageType);
            bundle.putString("flag", "");
            bundle.putString("city_code", Utils.getCityCode(this));
            items.add(FragmentPagerItem.create(context, "", HomeSubTabFragment.class, bundle));
        }

        pagerAdapter.setItems(items);
        viewPager.setCurrentItem(0);
        // Keeps up to 4 pages on each side alive when there are more than 4 pages, otherwise 2;
        // for example, 6 tabs give a limit of 4.
        if (items.size() > 4) {
            viewPager.setOffscreenPageLimit(4);
        } else {
            viewPager.setOffscreenPageLimit(2);
        }
        tabLayout.setViewPager(viewPager);
        if(tabList == null || tabList.size() < 2){//如果只有一个或没有，直接隐藏掉tab
            tabBar.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
        // Tracks the selected page so the select menu and onActivityResult know the current tab.
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
            }
        });
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // The overlay is hidden for every result, including results from tasks this activity does
        // not handle.
        hideLoading();
        if (task == null || result == null) {
            return;
        }
        int taskId = task.getId();
        // Ignores results from any task other than the four requests sent by loadData.
        if(taskId != 8600 && taskId != 8712 && taskId != 8853 && taskId != 13208){
            return;
        }
        if (result.isSuccess()) {
            // A successful response without a HomeAdCommoditiesBean returns without switching to
            // the error layout, leaving the layouts as they were.
            if(result.getData() != null && result.getData() instanceof HomeAdCommoditiesBean){
                bindAdData((HomeAdCommoditiesBean) result.getData());
            }else {
                if (task.getId() == 8600) {
                    BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class, UrlConfig.sumisUrl + "tuike/ad/v1/queryAdPageHeadInfo.json", "tkapp-0208-2001", "调用商品模板广告头部信息接口无数据");
                }
            }
            return;
        }else {
            if (task.getId() == 8600) {
                BusiExceptionUtil.reportBusiExceptionForClass(HomeAdCommoditiesActivity.class, UrlConfig.sumisUrl + "tuike/ad/v1/queryAdPageHeadInfo.json", "tkapp-0208-2001", "调用商品模板广告头部信息接口失败");
            }
        }

        // Offline shows the error layout plus the network tip; online shows the error layout with
        // the tip hidden.
        if (!isNetworkAvailable()) {
            setContentState(true, false);
        } else {
            setContentState(true, true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_arrow:
                // Does nothing until data is bound. The header's top margin is 0 when it is shown
                // and negative when it has slid away, and it is passed so the menu can place
                // itself relative to the header.
                if(adBean != null ){
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)headImage.getLayoutParams();
                    int topMargin = layoutParams.topMargin;
                    Intent intent = new Intent(this,HomeAdSelectMenuActivity.class);
                    intent.putExtra("homeAdBean",adBean);
                    intent.putExtra("currentTabIndex",currentTabIndex);
                    intent.putExtra("topMargin",topMargin);
                    // Request code 600 is the one matched in onActivityResult.
                    startActivityForResult(intent,600);
                }
                break;
            case R.id.tv_network_error_refresh:
                // Hides the error layout and re-sends the request for the same pageType.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                loadData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In HomeAdSelectMenuActivity only an item tap sets RESULT_OK, so closing the menu any
        // other way leaves the current tab unchanged.
        if(requestCode == 600 && resultCode == RESULT_OK){
            // The position defaults to 0 if the extra is missing, and the pager moves only when it
            // differs from currentTabIndex.
            int result = data.getIntExtra("selectMenu", 0);
            if(currentTabIndex != result){
                viewPager.setCurrentItem(result);
            }
        }
    }

    /**
     * showError swaps the content for the error block and its network view; netOK controls the
     * network tip on its own; the no-data view is always hidden. For example, (true, false) shows
     * the error and the tip, while (false, true) shows only the content.
     */
    private void setContentState(boolean showError, boolean netOK) {
        contentLayout.setVisibility(showError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, showError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(errorNetworkLayout, showError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkTipLayout, netOK ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorNoDataLayout, View.GONE);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }
}
