/*
 * Shows flash-sale categories as swipeable tabs, each page an InstantKillFragment, under a
 * tappable search header. onCreate styles the status bar and calls initViews. initViews wires the
 * views, registers a connectivity receiver and starts two network tasks. onNetResult routes each
 * result by task id, and a valid category list goes to bindCategories, which builds the pager and
 * tab listener. The receiver registered in initViews is unregistered in onDestroy, and
 * onActivityResult uses the last selected tab position to decide whether to move the pager.
 */
package com.mivaro.mobile.microshop.instantkill.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.instantkill.fragment.InstantKillFragment;
import com.mivaro.mobile.microshop.instantkill.bean.Category2;
import com.mivaro.mobile.microshop.instantkill.bean.CategoryList;
import com.mivaro.mobile.microshop.instantkill.bean.SearchKeywords;
import com.mivaro.mobile.microshop.instantkill.task.CategoryListTask;
import com.mivaro.mobile.microshop.instantkill.task.PgSearchConfigTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

public class instantKillActivity extends SuningActivity implements View.OnClickListener {
    private Context context;

    public int currentIndex = 1;
    /**
     * Set to the list from the last successful category bind, so index i matches tab i; it is
     * cleared at the start of every category request.
     */
    public ArrayList<Category2> categoryList;
    public ViewPager viewPager;
    public FragmentStatePagerItemAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    //网络出错显示布局.
    private RelativeLayout networkTipLayout;
    //搜索热词.
    private TextView searchHintView;
    //无网络错误显示布局.
    private RelativeLayout errorNetworkLayout;
    //无数据错误显示布局.
    private RelativeLayout errorNoDataLayout;
    //单击刷新数据.
    private View refreshView;
    private StatisticsPageBean pageBean;

    /**
     * Updated in onPageSelected and read in onActivityResult, so the pager moves only when the
     * returned index differs from the current tab.
     */
    private int selectedPosition = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up the status bar is painted white. On 23 and up the light-status-bar flag
        // switches the bar icons to dark so they stay visible on white. The fullscreen layout flag
        // lets content draw under the bar, which is why initViews adds a top header margin.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_instantkill, true);
        StatusBarUtil2.setDarkStatusBar(this, true);
        initViews();

        //设置PageBean
        pageBean = new StatisticsPageBean();
        pageBean.setPgcate("10003");
        pageBean.setPgtitle(getResources().getString(R.string.pricetype_dajuhui));
        pageBean.setPageid("AzvC8HAAAA");
    }

    private void initViews() {
        // Kept for the inflater here and for FragmentPagerItem.create in bindCategories.
        context = this;
        tabLayout = (SmartTabLayout) findViewById(R.id.activity_pg_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.activity_pg_viewpager);
        networkTipLayout = (RelativeLayout) findViewById(R.id.layout_home_network_tip);
        errorNetworkLayout = (RelativeLayout) findViewById(R.id.layout_pg_recommend_error_network);
        errorNoDataLayout = (RelativeLayout) findViewById(R.id.layout_pg_recommend_error_no_data);
        // Looked up inside the network-error layout; its id is the one onClick matches to retry
        // the category request.
        refreshView = errorNetworkLayout.findViewById(R.id.tv_network_error_refresh);
        refreshView.setOnClickListener(this);
        // Pushes the header down by the status bar height, matching the fullscreen layout flag set
        // in onCreate, so the header is not hidden under the bar.
        if (Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        // Custom header with no parent; tapping anywhere on it logs the click and opens search
        // with the app's default word and an isFromPg flag.
        View inflate = LayoutInflater.from(context).inflate(R.layout.instant_search_bg, null, false);
        inflate.findViewById(R.id.logo_layout).setVisibility(View.VISIBLE);
        searchHintView = (TextView) inflate.findViewById(R.id.pg_search_hinit);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("120001001");
                UnionStatisticsUtil.commClickWithShop("LcY","caozuo","ssk","","");
                Bundle bundle = new Bundle();
                bundle.putSerializable("defaultWordBean", SuningApplication.getInstance().getDefaultWord());
                bundle.putBoolean("isFromPg", true);
                new IntentNavigator(instantKillActivity.this).goToSearch(bundle);
            }
        });

        setPgHeaderView(inflate);
        setPgType(3005);
        setSatelliteMenuVisible(false);

        // Must stay paired with unregisterConnectivityReceiver in onDestroy, or the activity's
        // receiver stays registered after the activity is destroyed.
        registerConnectivityReceiver();

        CmsDefaultWord defaultWord = SuningApplication.getInstance().getDefaultWord();
        // The hint changes only when a default word exists with a non-empty name; otherwise the
        // layout's own hint stays.
        if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getName())) {
            searchHintView.setHint(defaultWord.getName());
        }
        networkTipLayout.setOnClickListener(this);
        // Both requests start here; their results arrive in onNetResult and are told apart by task
        // id, 8598 for categories and 8727 for the search config.
        requestCategoryData();
        requestSecondaryData();
    }

    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * Shows the network tip on each connectivity broadcast when the network is down and hides it
     * when it is back. It returns early if the tip layout has not been assigned.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (networkTipLayout == null) {
                    return;
                }
                if (isNetworkAvailable()) {
                    networkTipLayout.setVisibility(View.GONE);
                } else {
                    networkTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void unregisterConnectivityReceiver() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this relies on initViews having run.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> actorList = new ArrayList<>();
        actorList.add(getHomeMenu());
        actorList.add(getFeedbackMenu());
        return actorList;
    }

    /**
     * Also called from the refresh button. When offline it shows the network-error layout and
     * sends nothing. Otherwise it hides that layout and sends a task whose id 8598 selects the
     * category branch in onNetResult.
     */
    private void requestCategoryData() {
        if (categoryList != null) {
            categoryList = null;
        }
        if (!isNetworkAvailable()) {
            errorNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        errorNetworkLayout.setVisibility(View.GONE);
        CategoryListTask categoryTask = new CategoryListTask();
        categoryTask.setId(8598);
        executeNetTask(categoryTask);
    }

    private void requestSecondaryData() {
        // Sent without a network check; id 8727 routes its result to the first case in
        // onNetResult.
        PgSearchConfigTask pgSearchInfoTask = new PgSearchConfigTask();
        pgSearchInfoTask.setVersion(3);
        pgSearchInfoTask.setId(8727);
        executeNetTask(pgSearchInfoTask);
    }


    /**
     * Each call installs a fresh adapter, which drops earlier pages. Each category becomes one
     * page whose bundle carries its index, name and code, and the category name is the tab title.
     * An empty list shows the no-data layout and leaves the pager with the empty adapter.
     */
    private void bindCategories(CategoryList catagories) {
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<FragmentPagerItem> items = new ArrayList<>();
        List<Category2> categories = catagories.getCategories();
        if (!categories.isEmpty()) {
            errorNoDataLayout.setVisibility(View.GONE);
            categoryList = (ArrayList) categories;
            for (int i = 0; i < categoryList.size(); i++) {
                Category2 ca = categoryList.get(i);
                Bundle bundle = new Bundle();
                bundle.putInt("category_index", i);
                bundle.putString("category_name", ca.getCategName());
                bundle.putString("categorycode", ca.getCategCode());
                items.add(FragmentPagerItem.create(context, categories.get(i).getCategName(), InstantKillFragment.class, bundle));
            }
            pagerAdapter.setItems(items);
            // Selects the first page before the tab layout is bound to the pager.
            viewPager.setCurrentItem(0);
            tabLayout.setViewPager(viewPager);
            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Event code is the base number plus the tab position; for example, position 2
                    // gives 120003003.
                    StatisticsTools.setClickEvent((Integer.parseInt("120003001") + position) + "");
                    // Pages not yet created have no cached fragment, so nothing is refreshed for
                    // them.
                    Fragment fragment = pagerAdapter.getCachedFragment(position);
                    if (fragment != null) {
                        if (fragment instanceof InstantKillFragment) {
                            ((InstantKillFragment) fragment).refreshIfSortChanged();
                        }
                    }
                    selectedPosition = position;

                    //更新大聚惠埋点
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("AzvC8HAAAA")
                            .withTitle("leimudaohang")
                            .withSubtitle("tab" + (position + 1))
                            .withPriceText("prd")
                            .build());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            errorNoDataLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // The base class sees every result first; a null task or result is ignored after that.
        if(task==null||result==null){
            return;
        }
        int id = task.getId();
        switch (id) {
            // The search-config result is only type-checked here; no view is updated from it.
            case 8727:
                if (result.isSuccess()) {
                    if (result.getData() == null) {

                    } else {
                        if (result.getData() instanceof SearchKeywords) {
                            SearchKeywords searchKeywords = (SearchKeywords) result.getData();
                            if (searchKeywords == null) {
                                return;
                            }

                        }
                    }
                }
                break;
            // A successful call with null data, or with data that is not a CategoryList, is
            // reported under the no-data key. A failed call is reported under the failure key.
            // Only a real CategoryList reaches bindCategories.
            case 8598:
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        BusiExceptionUtil.reportBusiExceptionForClass(instantKillActivity.class, task.getUrl(),"tk_snsecondsKill_category_data_space", "示例商城秒杀_类目接口_无数据");
                    } else {
                        if (!(result.getData() instanceof CategoryList)) {
                            BusiExceptionUtil.reportBusiExceptionForClass(instantKillActivity.class, task.getUrl(),"tk_snsecondsKill_category_data_space", "示例商城秒杀_类目接口_无数据");
                            return;
                        }

                        CategoryList catagories = (CategoryList) result.getData();
                        if (catagories == null) {
                            return;
                        }
                        bindCategories(catagories);
                    }
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(instantKillActivity.class, task.getUrl(),"tk_snsecondsKill_category_fail", "示例商城秒杀_类目接口_失败");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters after the base teardown; see the pairing with registration in initViews.
        unregisterConnectivityReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_home_network_tip:
                // Tapping the offline tip opens the system settings.
                new IntentNavigator(this).goToSystemSettings();
                break;
            case R.id.tv_network_error_refresh:
                // Retries only the category request; the search config is not re-fetched.
                requestCategoryData();
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the resume and pause statistics calls are made here, resume first, and only when
        // the page bean exists.
        if (pageBean != null) {
            UnionStatisticsUtil.pagerOnResume(this);
            UnionStatisticsUtil.pagerOnPause(this, "大聚惠", "", pageBean.getPageValue(), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 50 the tab layout is shown again whatever the result. On RESULT_OK the
        // chosen index, default 0, becomes the current page unless it is already selected.
        if (requestCode == 50) {
            tabLayout.setVisibility(View.VISIBLE);
            if (resultCode == Activity.RESULT_OK) {
                int menuIndex = data.getIntExtra("selectMenu", 0);
                if (selectedPosition != menuIndex) {
                    viewPager.setCurrentItem(menuIndex);
                }
            }
        }
    }
}
