/*
 * Shows one commodity as a vertical list of floor cells, with a two-tab strip ("商品" and "详情") that
 * jumps within the list and follows its scroll position. onCreate reads commodityCode and builds
 * the views, and initTabs starts a ProductDetailTask. Its reply in onResult either builds the
 * head, shop-score and picture floors, merged in FloorComparator order by refreshFloors, or shows
 * the empty view and disables tab clicks. The buy-self button fetches a share command with
 * ShareTask, and pendingAction decides in showKoulingDialog what the reply does. A login event
 * requests the details again.
 */
package com.mivaro.mobile.microshop.membershipmarkup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.smarttablayout2.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.CustomLinearLayoutManager;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.douyin.dialog.KoulingDialog;
import com.mivaro.mobile.microshop.douyin.fragment.DouYinHomeFragment;
import com.mivaro.mobile.microshop.douyin.model.CommodityInfo;
import com.mivaro.mobile.microshop.douyin.model.ShareInfo2;
import com.mivaro.mobile.microshop.douyin.task.ProductDetailTask;
import com.mivaro.mobile.microshop.douyin.task.ShareTask;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.CommodityBaseActivity;
import com.mivaro.mobile.microshop.popularize.ShareBaseWidget;
import com.mivaro.mobile.microshop.popularize.adapter.DouyinHeadAdapter;
import com.mivaro.mobile.microshop.popularize.adapter.EbuyEmptyFloor;
import com.mivaro.mobile.microshop.popularize.adapter.CommodityPicFloor;
import com.mivaro.mobile.microshop.popularize.adapter.FloorPgCommodityHead;
import com.mivaro.mobile.microshop.popularize.adapter.ShopStarAdapter;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.EventBusSubscriber;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 会员加价商品详情
 */
public class MarkupCommodityActivity extends CommodityBaseActivity
        implements View.OnClickListener, SuningNetTask.OnResultListener {

    /**
     * Both tasks report to this activity, so their ids let onResult tell the detail reply from the
     * share reply.
     */
    private static final int INDEX_LIST_TASK = 1;
    private static final int INDEX_SHARE_TASK = 2;

    /**
     * These are the values of pendingAction, which showKoulingDialog reads when the share reply
     * arrives; -1 means nothing is pending.
     */
    private static final int ACTION_DLG_SHARE = 1;
    private static final int ACTION_SHOW_KOULING = 2;

    private String commodityCode;

    private ViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private ImageView backTopButton;
    private ArrayList<FragmentPagerItem> tabs = new ArrayList<>();
    /**
     * Maps each tab title to the floor position scrollToTab jumps to. initTabs seeds "商品" as 0 and
     * "详情" as 1, and addPopularizeFloors then moves "详情" to the picture floor's index.
     */
    private HashMap<String, Integer> tabPositions = new HashMap<>();
    private int nextTabIndex = 0;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private RefreshLoadRecyclerView refreshRecyclerView;
    public RecyclerView recyclerView;
    private View backButton3;
    private View emptyView;
    private View bottomBar;
    private TextView buySelfButton, popularizeButton;
    private View customerServiceView;
    private TextView searchHint;
    /**
     * Each detail result rebuilds these lists, and refreshFloors merges them into the TreeSet
     * ordered by FloorComparator. Cells the comparator treats as equal keep only the first one
     * added.
     */
    private List<BaseFloorCell> primaryFloors = new ArrayList<>();
    private List<BaseFloorCell> secondaryFloors = new ArrayList<>();
    private Set<BaseFloorCell> sortedFloors = new TreeSet<>(new FloorComparator());

    private Handler handler = new Handler();

    private FragmentPagerItem productTab;
    private FragmentPagerItem detailTab;

    /**
     * The running scroll position used for the title fade: onScrolled adds each dy, while
     * scrollToTab re-reads it from the RecyclerView.
     */
    private int scrollOffset;
    private CustomLinearLayoutManager layoutManager;
    /**
     * A tab click sets this flag so that the next onScrolled does not move the tab back to match
     * the scroll position.
     */
    private boolean tabClickPending;

    AdapterView.OnItemClickListener itemClickListener = new CommodityBaseActivity.WeakItemClickListener(this);

    private int pendingAction = -1;

    private StatisticsPageBean pageStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchMode = true;
        setContentView(R.layout.activity_commodity_markup);
        StatusBarUtils.setStatusBar(this);

        // initMenuItems must run first so commodityCode is set before initViews starts the detail
        // request through initTabs.
        initMenuItems();
        initViews();
        // The subscriber is registered here and removed in onDestroy; onSuningEvent only receives
        // login events while it is registered.
        SuningApplication.getInstance().registerSubscriber((EventBusSubscriber) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SuningApplication.getInstance().unregisterSubscriber(this);
    }

    private void initMenuItems() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        commodityCode = intent.getStringExtra("commodityCode");
        if (!TextUtils.isEmpty(commodityCode)) {
            // Strips leading zeros, so "000123" becomes "123" and "000" becomes an empty string.
            // Without an intent, commodityCode stays null and both tasks are built with null.
            commodityCode = commodityCode.replaceFirst("^0*", "");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Statistics are reported only after a successful detail load has built pageStatistics.
        if (pageStatistics != null) {
            UnionStatisticsUtil.pagerOnResume(MarkupCommodityActivity.this);
            UnionStatisticsUtil.pagerOnPause(this, "抖音推广信息页", "", pageStatistics.getPageValue(), "");
        }
    }

    private void initViews() {
        setHeaderTitle(getResources().getString(R.string.commodity_popularize_title));
        backTopButton = (ImageView) findViewById(R.id.iv_back_top);
        backButton3 = findViewById(R.id.iv_commodity_back);
        emptyView = findViewById(R.id.cev_empty);
        bottomBar = findViewById(R.id.cl_bottom);
        buySelfButton = (TextView) findViewById(R.id.tv_buy_self);
        popularizeButton = (TextView) findViewById(R.id.tv_to_popularize);
        customerServiceView = findViewById(R.id.ll_customer_service);
        searchHint = (TextView) findViewById(R.id.tv_search_hint);
        if (DouYinHomeFragment.defaultWord != null && !TextUtils.isEmpty(DouYinHomeFragment.defaultWord.getName())) {
            searchHint.setHint(DouYinHomeFragment.defaultWord.getName());
        } else {
            searchHint.setHint("输入您想查看的商品");
        }

        initRecyclerView();
        // This ViewPager is created in code and not placed in the layout here. refreshFloors hands
        // it to tabLayout, and its current item marks the selected tab.
        pagerAdapter = new FragmentStatePagerItemAdapter(getFragmentManager(), null);
        viewPager = new ViewPager(this);
        viewPager.setAdapter(pagerAdapter);

        // Both tabs must exist before initTabs runs at the end of initViews, or null entries would
        // be added to tabs.
        productTab = FragmentPagerItem.create(this, "商品", ShareBaseWidget.class, null);
        detailTab = FragmentPagerItem.create(this, "详情", ShareBaseWidget.class, null);

        //设置标签栏控件点击回调
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {

            @Override
            public void onTabClicked(int position) {
                String title = (String) tabs.get(position).getTitle();
                SuningLog.e("title," + title);
                // The flag is set before scrolling, so the onScrolled call that the jump causes
                // skips its own tab sync.
                tabClickPending = true;
                if (title.equals("商品")) {
                    scrollToTab(tabPositions.get("商品"));
                } else if (title.equals("详情")) {
                    scrollToTab(tabPositions.get("详情"));
                }
            }
        });

        popularizeButton.setOnClickListener(this);
        buySelfButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
        backButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initTabs();
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // Only login events reload the details. The reload reuses INDEX_LIST_TASK, so its reply
        // takes the same path in onResult as the first load.
        if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            // The result replaces the floor objects in primaryFloors and secondaryFloors.
            ProductDetailTask task = new ProductDetailTask(commodityCode, "");
            task.setId(INDEX_LIST_TASK);
            task.setOnResultListener(this);
            task.execute();
        }
    }

    private void initTabs() {
        tabs.add(productTab);
        // The post-increment gives "商品" position 0 and "详情" position 1, and leaves nextTabIndex at
        // 1.
        tabPositions.put("商品", nextTabIndex++);
        tabs.add(detailTab);
        tabPositions.put("详情", nextTabIndex);

        ProductDetailTask task = new ProductDetailTask(commodityCode, "");
        task.setId(INDEX_LIST_TASK);
        task.setOnResultListener(this);
        task.execute();
    }

    private void addPopularizeFloors(CommodityInfo commodityInfo) {
        // Clearing the lists first means a reload, such as the one after login, replaces the
        // floors instead of adding duplicates.
        primaryFloors.clear();
        secondaryFloors.clear();
        DouyinHeadAdapter douyinHeadBean = new DouyinHeadAdapter(floorAdapter, this, commodityInfo, itemClickListener,
                1);
        primaryFloors.add(douyinHeadBean);

        // Any parse failure, including a null or non-numeric score, leaves the score at 0; "4.8"
        // parses to 4.8.
        double score = 0;
        try {
            score = Double.valueOf(commodityInfo.getShopScore());
        } catch (Exception e) {
        }
        ShopStarAdapter shopStarBean = new ShopStarAdapter(floorAdapter, this, commodityInfo, score,
                2);
        primaryFloors.add(shopStarBean);

        ArrayList<String> imageUrls = commodityInfo.getImageUrls();

        CommodityPicFloor commodityPicFloor = new CommodityPicFloor(floorAdapter, this, imageUrls,
                3);
        secondaryFloors.add(commodityPicFloor);

        // The refresh must come before indexOf, because the picture floor only enters the
        // adapter's items there. If it is not found, indexOf gives -1 and scrollToTab ignores the
        // "详情" tab.
        refreshFloors();
        tabPositions.put("详情", floorAdapter.getItems().indexOf(commodityPicFloor));
    }

    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // A reply that arrives while the activity is finishing is dropped, so no views are
        // touched.
        if (isFinishing()) {
            return;
        }
        if (task.getId() == INDEX_LIST_TASK) {
            // Success needs both the success flag and CommodityInfo data; anything else takes the
            // empty branch.
            if (result.isSuccess() && result.getData() instanceof CommodityInfo) { // 如果有数据
                emptyView.setVisibility(View.GONE);
                bottomBar.setVisibility(View.VISIBLE);

                CommodityInfo commodityInfo = (CommodityInfo) result.getData();
                addPopularizeFloors(commodityInfo);

                getPageStatisticsData().setLayer5(commodityCode);

                pageStatistics = new StatisticsPageBean();
                pageStatistics.setPgtitle("抖音推广信息");
                pageStatistics.setPgcate("10008");
                pageStatistics.setPageid("bCPYEBaAaa");
                pageStatistics.setShopid(commodityInfo.getShopId());
                pageStatistics.setPrdid(commodityCode);
            } else { //如果无数据
                bottomBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

                // On a failed reload the lists still hold the previous floors, so those are set
                // again; on a first load they are empty.
                refreshFloors();

                viewPager.setCurrentItem(tabs.indexOf(detailTab)); // 当无数据时，将tab标记定位到详情
                titleContainer.setAlpha(1.0f);
                titleContainer.setVisibility(View.VISIBLE);
                // With no data, the tab strip stays fully visible and tab clicks are disabled both
                // by removing the listener and by the disabled flag.
                tabLayout.setOnTabClickListener((SmartTabLayout.OnTabClickListener) null);
                tabLayout.setTabClickDisabled(true);
            }
        } else if (task.getId() == INDEX_SHARE_TASK) {
            // Closes the loading view that requestKouling opened, whether or not the share reply
            // succeeded.
            hideLoadingView();
            if (result.isSuccess() && result.getData() instanceof ShareInfo2) {
                ShareInfo2 shareInfo = (ShareInfo2) result.getData();
                showKoulingDialog(shareInfo);
            } else {
                SuningToast.showMessage(this, "本商品暂不支持推广，请选择其它商品");
            }
        }
    }

    private void refreshFloors(){
        // The set is rebuilt from scratch each time, so floors dropped from the lists also leave
        // the adapter.
        sortedFloors.clear();
        if (primaryFloors != null && primaryFloors.size() != 0) {
            sortedFloors.addAll(primaryFloors);
        }
        if (secondaryFloors != null && secondaryFloors.size() != 0) {
            sortedFloors.addAll(secondaryFloors);
        }
        floorAdapter.setItems(sortedFloors);

        // Rebinding the pager and the tab layout here refreshes the tab strip along with the
        // floors.
        pagerAdapter.setItems(tabs);
        tabLayout.setViewPager(viewPager);

        pagerAdapter.notifyDataSetChanged();
        floorAdapter.notifyDataSetChanged();
    }

    private void scrollToTab(final int position) {
        // A position of -1 comes from addPopularizeFloors when the picture floor is not in the
        // adapter.
        if (position == -1) {
            return;
        }
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Places the target floor just below a band of status-bar height plus 44dp, the same band
        // onScrolled uses to decide which floor is on top.
        mLayoutManager.scrollToPositionWithOffset(position, DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 44));
        if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(this)[1]) {
            ViewUtils2.setVisibility(backTopButton, View.GONE);
        } else {
            ViewUtils2.setVisibility(backTopButton, View.GONE);
        }

        // The read is posted so the offset is taken after the jump has been laid out. The value
        // replaces the accumulated scrollOffset and is clamped at 0 before the title alpha is set.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollOffset = recyclerView.computeVerticalScrollOffset();
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                setTitleAlpha(scrollOffset);
            }
        });
    }

    private void initRecyclerView() {
        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_refresh);

        // Pull-to-refresh, pull-to-load and auto-load are all off; only the inner RecyclerView's
        // scrolling is used.
        refreshRecyclerView.setPullRefreshEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        recyclerView = refreshRecyclerView.getContentView();
        layoutManager = new CustomLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        // This listener drives both the title fade and the tab selection from scrolling.
        recyclerView.addOnScrollListener(scrollListener);

        recyclerView.setVerticalScrollBarEnabled(false);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            scrollOffset += dy;
            int i = layoutManager.findFirstVisibleItemPosition();
            // findFirstVisibleItemPosition gives -1 when nothing is visible, so this guard also
            // keeps get from failing on an empty list.
            if (i >= 0 && i < floorAdapter.getItems().size()) {
                BaseFloorCell firstCell = floorAdapter.getItems().get(i);
                if (MarkupCommodityActivity.this.recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize(MarkupCommodityActivity.this)[1]) {
                    ViewUtils2.setVisibility(backTopButton, View.GONE);
                } else {
                    ViewUtils2.setVisibility(backTopButton, View.GONE);
                }

                // When the head or empty floor is on top, the summed dy is capped at the
                // RecyclerView's own computed offset.
                if ((firstCell instanceof FloorPgCommodityHead || firstCell instanceof EbuyEmptyFloor)
                        && scrollOffset > MarkupCommodityActivity.this.recyclerView.computeVerticalScrollOffset()) {
                    scrollOffset = MarkupCommodityActivity.this.recyclerView.computeVerticalScrollOffset();
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                setTitleAlpha(scrollOffset);

                // For example, a 72px status bar plus 44dp at 132px puts the band's edge at 204px.
                // If the top floor's bottom is at 180px, the next floor decides the tab: a head
                // floor selects "商品" and the picture floor selects "详情".
                if (!tabClickPending) {
                    View topView = layoutManager.findViewByPosition(i);
                    if (topView.getBottom() <= (DensityUtils.getStatusBarHeight(MarkupCommodityActivity.this) + (DensityUtils.dip2px(MarkupCommodityActivity.this, 44)))
                            && (i + 1) < floorAdapter.getItems().size()) {
                        firstCell = floorAdapter.getItems().get(i + 1);
                    }
                    if (firstCell instanceof DouyinHeadAdapter) {
                        viewPager.setCurrentItem(tabs.indexOf(productTab));
                    } else if (firstCell instanceof CommodityPicFloor) {
                        viewPager.setCurrentItem(tabs.indexOf(detailTab));
                    }
                }
                // The flag is cleared on any scroll with a valid top position, so a tab click
                // suppresses the sync only once.
                tabClickPending = false;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_self: //自购
                StatisticsTools.setSPMClick("bCPYEBaAaa", "ymdb", "dyzmf", null, null);
                // Both share buttons send a logged-out user to login first. Only buy-self then
                // requests the share command, and pendingAction is read when that reply arrives.
                if (!isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    return;
                }
                pendingAction = ACTION_DLG_SHARE;
                requestKouling();
                break;
            case R.id.tv_to_popularize: //立即分享
                StatisticsTools.setSPMClick("bCPYEBaAaa", "ymdb", "dyljfx", null, null);
                if (!isLogin()) {
                    new IntentNavigator(this).goToLogin();
                    return;
                }
                break;
            case R.id.ll_customer_service: //客服
                if (!isLogin()) {
                    gotoLogin();
                    return;
                }
                // A null bean is passed, so handleShopBean gets no shop data from this screen.
                handleShopBean((BaseBean) null);
                CommodityDetail2 mStatisticsBean = new CommodityDetail2.Builder()
                        .withPrimaryKey("hH7K")
                        .withTitle("yigou")
                        .withSubtitle("kfrk")
                        .build();
                UnionStatisticsUtil.trackClick(mStatisticsBean);
                break;
        }
    }

    private void showKoulingDialog(ShareInfo2 shareInfo) {
        // Only ACTION_SHOW_KOULING builds a dialog, passing the share command under the "kouling"
        // key.
        switch (pendingAction) {
            case ACTION_DLG_SHARE:

                break;
            case ACTION_SHOW_KOULING:
                String kouling = shareInfo.getCommand();
                KoulingDialog dialog = new KoulingDialog();
                Bundle bundle = new Bundle();
                bundle.putString("kouling", kouling);
                dialog.setArguments(bundle);
                dialog.showDialog(getFragmentManager(), dialog.getDialogName());
                break;
        }
        // The reset keeps a later share reply from repeating the action.
        pendingAction = -1;
    }

    private void requestKouling() {
        ShareTask task = new ShareTask(commodityCode, "");
        task.setId(INDEX_SHARE_TASK);
        task.setOnResultListener(this);
        task.execute();
        // The loading view shown here is hidden in onResult when the share reply arrives.
        showLoadingView(false);
    }

    @Override
    public boolean isLogin() {
        // With no user service, the user is treated as logged out.
        boolean result = false;
        UserService userService = getUserService();
        if (userService != null) {
            result = userService.isLogin();
        }
        return result;
    }

    @Override
    public void onPopupItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public String getStatisticsTitle() {
        // Returns the class's simple name, "MarkupCommodityActivity".
        return this.getClass().getSimpleName();
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
