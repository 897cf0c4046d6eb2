/*
 * Hosts a tabbed pager of category pages: it fetches the category list, turns each entry into a
 * pager item (the first a recommendation page, the rest goods pages) and binds the pager to a tab
 * strip. initViews builds a header with a search box, registers a connectivity receiver and starts
 * loadMenus; onNetResult sends the result with id 8598 into showCategories. The arrow opens
 * PgSelectMenuActivity with the menus and current page under request code 50, and onActivityResult
 * restores the hidden tab views and jumps to the chosen page. currentPage, updated on each page
 * selection, links the pager and the picker.
 */
package com.mivaro.mobile.microshop.pingou.activity;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.CmsDefaultWord;
import com.mivaro.mobile.microshop.home.bean.HomeTabMenuBean;
import com.mivaro.mobile.microshop.home.bean.PgBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.PgChannelCommentTask;
import com.mivaro.mobile.microshop.pingou.bean.SearchKeywordBean;
import com.mivaro.mobile.microshop.pingou.e.RecommendCategorysTask;
import com.mivaro.mobile.microshop.pingou.goods.PgRecommendFragment;
import com.mivaro.mobile.microshop.pingou.goods.PinGouGoodsFragment;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼购Activity, 实现了Tab二级拼购
 *
 */

public class PinGouActivity extends SuningActivity implements View.OnClickListener {
    //封装在Fragment中数据绑定的Adapter
    public FragmentStatePagerItemAdapter pagerAdapter;
    /**
     * Its adapter is replaced on each successful load in showCategories.
     */
    public ViewPager viewPager;
    /**
     * Null until a load succeeds with a non-empty list and reset to null at the start of every
     * loadMenus, so the arrow click does nothing meanwhile.
     */
    public ArrayList<HomeTabMenuBean> categoryMenus; // category menus
    /**
     * initViews overwrites this with 4 for A/B group B and 3 otherwise.
     */
    public int tabCount = 3; // 默认为3个类目
    private SmartTabLayout tabLayout;
    private ImageView arrowImage; // 进入频道选择menus的箭头
    private ImageView tabShadowImage; // tab的阴影效果
    private TextView searchHintView;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private View refreshView;
    /**
     * Index of the selected tab; sent to the picker so it highlights the same entry, and compared
     * with the picker's answer to skip a redundant page switch.
     */
    private int currentPage = 0;
    /**
     * Filled by setPageInfo and reported in onPause.
     */
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    private Context context;
    private RelativeLayout networkTipLayout;
    /**
     * Shows the network tip bar while connectivity is lost and hides it once it returns; other
     * actions, and broadcasts arriving before initViews binds the tip layout, are ignored.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return;
            }
            if (networkTipLayout == null) {
                return;
            }
            if (isNetworkAvailable()) { //网络可用
                networkTipLayout.setVisibility(View.GONE);
            } else { //网络断开
                networkTipLayout.setVisibility(View.VISIBLE);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same status bar styling as the picker: white bar, dark icons from M, content drawn under
        // the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_pg, true);
        StatusBarUtil2.setDarkStatusBar(this, true);
        // initViews runs before setPageInfo and already starts the first menu request.
        initViews();
        setPageInfo(getResources().getString(R.string.pricetype_pg));
    }

    private void initViews() {
        context = PinGouActivity.this;

        tabLayout = (SmartTabLayout) this.findViewById(R.id.activity_pg_tab_layout);
        arrowImage = (ImageView) this.findViewById(R.id.iv_pg_arrow);
        tabShadowImage = (ImageView) this.findViewById(R.id.iv_pg_tab_shadow);
        viewPager = (ViewPager) this.findViewById(R.id.activity_pg_viewpager);
        networkTipLayout = (RelativeLayout) findViewById(R.id.layout_home_network_tip);
        networkErrorLayout = (RelativeLayout) this.findViewById(R.id.layout_pg_recommend_error_network);
        noDataLayout = (RelativeLayout) this.findViewById(R.id.layout_pg_recommend_error_no_data);
        // The refresh button sits inside the network error layout; its click goes through onClick
        // back into loadMenus.
        refreshView = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        refreshView.setOnClickListener(this);

        // AB测试 ，4个Tab的方案
        if (AbTestManager.getInstance().isPglmGroupB(this)) { //b组
            tabCount = 4;
        } else {
            tabCount = 3;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The header is shifted down by the status bar height because the window draws under
            // the bar from Lollipop on.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this),0,0);
        }
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        View searchView = LayoutInflater.from(context).inflate(R.layout.pg_search_bg,null,false);
        searchView.findViewById(R.id.logo_layout).setVisibility(View.VISIBLE);
        searchHintView = (TextView)searchView.findViewById(R.id.pg_search_hinit);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsTools.setClickEvent("120001001");//拼购搜索框
                UnionStatisticsUtil.commClickWithShop("LcY", "caozuo", "ssk", "", "");
                Bundle bundle = new Bundle();
                // The search page receives the application's default search word and an isFromPg
                // flag; the word may be null if none has been loaded.
                bundle.putSerializable("defaultWordBean", SuningApplication.getInstance().getDefaultWord());
                bundle.putBoolean("isFromPg",true);
                IntentNavigator navigator = new IntentNavigator(PinGouActivity.this);
                navigator.goToSearch(bundle);
            }
        });
        setPgHeaderView(searchView);
        setPgType(3005);
        setSatelliteMenuVisible(false);
        // Registered here, and initViews is called only from onCreate, so this pairs with the
        // single unregister in onDestroy.
        registerNetworkReceiver();

        CmsDefaultWord defaultWord = SuningApplication.getInstance().getDefaultWord();
        // The hint is replaced only when a default word with a non-empty name exists; otherwise
        // the layout's own hint stays.
        if (defaultWord != null && !TextUtils.isEmpty(defaultWord.getName())) {
            searchHintView.setHint(defaultWord.getName());
        }

        arrowImage.setOnClickListener(this);
        networkTipLayout.setOnClickListener(this);
        loadMenus();
    }

    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    private void setPageInfo(String pgTitle) {
        statisticsPage.setPgcate("10003");
        statisticsPage.setPgtitle(pgTitle);
        statisticsPage.setPageid("LcY");
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> list = new ArrayList<SatelliteMenuActor>();
        list.add(getHomeMenu());
        list.add(getFeedbackMenu());
        return list;
    }

    /**
     * 加载一级推荐的Menus
     */
    private void loadMenus() {
        // Cleared first so the arrow cannot open the picker with stale menus while this request is
        // pending or after it fails.
        categoryMenus = null;
        // Offline, only the error layout is shown and no request is sent; the refresh button
        // retries.
        if (!isNetworkAvailable()) {  //网络不可用
            networkErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        networkErrorLayout.setVisibility(View.GONE);
        // Both request types use id 8598, so onNetResult handles either in one case and expects a
        // PgBean from each.
        if (AbTestManager.getInstance().isPglmGroupB(this)) {
            RecommendCategorysTask recommendCategorysTask = new RecommendCategorysTask();
            recommendCategorysTask.setId(8598);
            executeNetTask(recommendCategorysTask);
        } else {
            PgChannelCommentTask pgChannelCommentTask = new PgChannelCommentTask();
            pgChannelCommentTask.setParams(5, 1, 10);
            pgChannelCommentTask.setId(8598);
            executeNetTask(pgChannelCommentTask);
        }

    }

    /**
     * 显示一级类目，并默认切换到第一个“精选类目”
     */
    private void showCategories(PgBean pgBean) {
        // A fresh adapter on every successful load makes a retry replace the old pages instead of
        // adding to them.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);
        ArrayList<FragmentPagerItem> pagerItems = new ArrayList<FragmentPagerItem>();
        List<HomeTabMenuBean> items = pgBean.getMenus();
        // getMenus must not return null here; an empty list shows the no-data layout and leaves
        // the tabs unbuilt.
        if (!items.isEmpty()) {
            arrowImage.setVisibility(View.VISIBLE);
            tabShadowImage.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            // The cast requires the bean to hold an ArrayList; this same list is later put into
            // the picker's intent as a Serializable.
            categoryMenus = (ArrayList<HomeTabMenuBean>) items;
            // The first entry is always relabeled "精选" and its category id overwritten from a
            // second A/B flag, whatever the server sent.
            categoryMenus.get(0).setCateName("精选");
            if(AbTestManager.getInstance().isPgjxGroupB(this)){
                categoryMenus.get(0).setCateId("10001951");
            }else {
                categoryMenus.get(0).setCateId("2012");
            }
            for (int i = 0; i < categoryMenus.size(); i++) {

                HomeTabMenuBean homeTabBrandMenuBean = categoryMenus.get(i);
                // 第一个默认为推荐类目，其余为常规类目
                if (i == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category_index", i);
                    // Each page gets getBandCateId as text when it is not -1, else getCateId: band
                    // id 123 gives "123"; band id -1 with cateId "2012" gives "2012". So for index
                    // 0 the overwritten cateId only applies when the band id is -1.
                    bundle.putString("pgCategoryId",homeTabBrandMenuBean.getBandCateId() != -1 ? homeTabBrandMenuBean.getBandCateId() +"" :homeTabBrandMenuBean.getCateId());
                    pagerItems.add(FragmentPagerItem.create(context, homeTabBrandMenuBean.getCateName(), PgRecommendFragment.class, bundle));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("category_index", i);
                    bundle.putString("category_name", homeTabBrandMenuBean.getCateName());
                    bundle.putString("pgCategoryId",homeTabBrandMenuBean.getBandCateId() != -1 ? homeTabBrandMenuBean.getBandCateId() +"" :homeTabBrandMenuBean.getCateId());
                    if (AbTestManager.getInstance().isPglmGroupB(this)) {
                        bundle.putString("categoryDesc", homeTabBrandMenuBean.getCategoryDesc());
                    }
                    // Goods pages also get the category name and, in group B, the description; the
                    // recommendation page gets neither.
                    pagerItems.add(FragmentPagerItem.create(context, items.get(i).getCateName(), PinGouGoodsFragment.class, bundle));
                }
            }

            // Items are set before the tab strip is bound, so the strip builds its tabs from the
            // filled adapter.
            pagerAdapter.setItems(pagerItems);
            viewPager.setCurrentItem(0);
            tabLayout.setViewPager(viewPager);
            tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }
                @Override
                public void onPageSelected(int position) {
                    if (categoryMenus != null && categoryMenus.size() > position) {
                        if (categoryMenus.get(position).getBandCateId() != -1) {
                            categoryMenus.get(position).getBandCateId();
                        } else {
                            categoryMenus.get(position).getCateId();
                        }
                    }

                    // The click code is the base number plus the position: position 2 sends
                    // "120003003".
                    StatisticsTools.setClickEvent((Integer.parseInt("120003001") + position) + "");//拼购点击某个一级类目

                    // Only a page the adapter has already created and cached is asked to show its
                    // privacy dialog; recommendation pages are never asked.
                    Fragment fragment = pagerAdapter.getCachedFragment(position);
                    if (fragment != null) {
                        if (fragment instanceof PinGouGoodsFragment) {
                            ((PinGouGoodsFragment) fragment).showPrivacyDialogIfNeeded();
                        }
                    }
                    currentPage = position;
                }
                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Tasks or results arriving as null are ignored beyond the base handling.
        if (task == null || result == null) {
            return;
        }
        int id = task.getId();
        switch (id) {
            case 8598:
                if (result.isSuccess()) {
                    // A success without a PgBean is reported as a business exception and nothing
                    // is shown, so categoryMenus stays null and the arrow stays inert.
                    if (result.getData() == null || !(result.getData() instanceof PgBean)) {//data is null may be really no data or parser error
                        BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, "tk_pg_channelcom", "tk_pg_channelcom_data_space", "星河拼购_拼购tab下二级类目_无数据");
                        return;
                    }
                    PgBean pgBean = (PgBean) result.getData();
                    if (pgBean == null) {
                        break;
                    }
                    showCategories(pgBean);
                } else {
                    // A failed request is only reported; no error layout is shown, so the screen
                    // keeps its current state.
                    BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, "tk_pg_channelcom", "tk_pg_channelcom_fail", "星河拼购_拼购tab下二级类目_失败");
                }
                break;
            case 8727:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof SearchKeywordBean)) {//data is null may be really no data or parser error
                        break;
                    }
                    SearchKeywordBean keywordBean = (SearchKeywordBean) result.getData();
                    if (keywordBean == null) {
                        break;
                    }
                }
                break;
            default:
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initViews.
        unregisterNetworkReceiver();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pg_arrow:
                // Ignored until menus have loaded.
                if (categoryMenus == null || categoryMenus.isEmpty()) {
                    return;
                }
                // The arrow, tab strip and shadow are hidden while the picker is up;
                // onActivityResult shows them again for request 50 whatever the result code.
                arrowImage.setVisibility(View.INVISIBLE);
                tabLayout.setVisibility(View.INVISIBLE);
                tabShadowImage.setVisibility(View.INVISIBLE);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("homeMergeBean", categoryMenus);
                intent.putExtra("currentTabIndex", currentPage);
                intent.putExtras(bundle);
                intent.setClass(this, PgSelectMenuActivity.class);
                // Request code 50 must match the check in onActivityResult; the zero transition
                // matches the picker's own animation-free finish.
                startActivityForResult(intent, 50);
                overridePendingTransition(0, 0);
                break;
            case R.id.tv_network_error_refresh:
                loadMenus();
                break;
            case R.id.layout_home_network_tip:
                // Tapping the offline tip bar opens the system settings.
                new IntentNavigator(this).goToSystemSettings();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnionStatisticsUtil.pagerOnPause(this, "星河拼购", "", statisticsPage.getPageValue(), "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 50) {
                arrowImage.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                tabShadowImage.setVisibility(View.VISIBLE);
                if (resultCode == RESULT_OK) {
                    // With RESULT_OK the picker always attaches an intent carrying "selectMenu",
                    // so data is not null on this path; the pager only moves when the choice
                    // differs from currentPage.
                    int selectMenu = data.getIntExtra("selectMenu", 0);
                    if (currentPage != selectMenu) {
                        viewPager.setCurrentItem(selectMenu);
                    }
                }
            }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

}
