/*
 * Shows a ranked goods list. A CMS request supplies the header, title, background color and three
 * icon URLs, and paged goods requests then fill the list below that header. Every network result
 * reaches onNetResult, which passes it to the product controller and then to the CMS handler or
 * the goods handler. The goods handler builds cells into pendingList, and refreshAdapter appends
 * them to displayList and the adapter. Pull-to-refresh and the error-layout button reset pageIndex
 * and start again from the CMS request, while pull-load and getMoreClick advance pageIndex.
 * Scrolling drives the title bar's alpha, the back icon, the status bar style and the back-to-top
 * button.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.PresidentGoodsListBean;
import com.mivaro.mobile.microshop.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.task.PresidentListCMSTask;
import com.mivaro.mobile.microshop.home.task.PresidentGoodsTask;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorGoodsCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorHeaderCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the list state and acts as its own click, pull-load and pull-refresh
 * listener, so every user action and network callback runs through methods of this class.
 */
public class PresidentListActivity extends SuningActivity implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Redirect hook checked by each PatchProxy.proxy call below; when a check reports isSupported,
     * the method returns at once and the redirected result is used in place of the body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private LinearLayout netErrorLayout;
    private RefreshLoadRecyclerView refreshView;
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Full list of cells shown so far: the header cell added by handleCmsResult, then every batch
     * that refreshAdapter appends; it is cleared only when a new CMS result succeeds.
     */
    private ArrayList<BaseFloorCell> displayList = new ArrayList<>();
    /**
     * Cells of the most recent batch only; handleProductList clears it before filling it, and
     * refreshAdapter copies it into displayList and the adapter.
     */
    private List<BaseFloorCell> pendingList = new ArrayList<>();
    private ImageLoader imageLoader;
    private HomeProductController productController;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private ImageView backTopButton;
    private TextView titleText;
    private String bgColor;
    /**
     * Three icon URLs taken from the CMS result; each goods cell receives this same array, so a
     * later CMS load changes the URLs those cells see.
     */
    private String[] iconUrls = new String[3];
    /**
     * Single shared footer cell; the post-layout check appends it and getMoreClick removes it from
     * all three lists before the next page is requested.
     */
    private LoadMoreCell noMoreItem = null;
    private RelativeLayout contentLayout;
    /**
     * Height handed to the header cell: status bar height plus 39dp, set in initViews only when
     * the head bar has margin layout params, otherwise left at 0.
     */
    private float headHeight;
    /**
     * Records which branch of setTitleBarAlpha ran last, so the back icon and status bar style are
     * switched only when the scroll offset crosses the 0 to 255 range.
     */
    private boolean isBackIconWhite;
    /**
     * Height of item 0, recorded while it is visible, so getScrollOffset can still count it after
     * it scrolls out of view.
     */
    private int lastItemHeight;

    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener headPullDistanceListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPullDistanceChanged(int offset) {
            if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, patchRedirect, false, 10935, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            // The pull distance on the head layout drives the title layout's alpha; see
            // setTitleAlpha for the mapping.
            setTitleAlpha(offset);
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 10936, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 10937, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The estimated scroll distance is used as an alpha value, so the bar fades in over
            // the first 255 px and is fully opaque beyond that.
            setTitleBarAlpha(getScrollOffset());
            // The back-to-top button appears once the vertical scroll offset exceeds the second
            // value returned by DensityUtils.getScreenSize.
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize((Context) PresidentListActivity.this)[1]) {
                backTopButton.setVisibility(View.VISIBLE);
            } else {
                backTopButton.setVisibility(View.GONE);
            }
        }
    };
    public int pageIndex = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 10909, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout must be set before initViews runs its findViewById calls, and initViews must
        // run before initAdapter, which needs recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_president_list);
        StatusBarUtils.setStatusBarTransparent(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }
        // The footer cell is created once here, so the same instance can later be found and
        // removed by identity.
        noMoreItem = new LoadMoreCell(new FloorNoMoreBean(), this);
        noMoreItem.setBackgroundColor(getResources().getColor(R.color.transparent));
        initViews();
        initAdapter();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10910, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findRefreshViews();
        titleText = (TextView) findViewById(R.id.head_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backTopButton = (ImageView) findViewById(R.id.iv_back_top);
        View headBar = findViewById(R.id.rl_head_bar);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_head_title_layout);
        // The head bar is sized to the status bar height so content starts below it under the
        // transparent status bar.
        if (headBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headBar.getLayoutParams();
            params.height = DensityUtils.getStatusBarHeight(this);
            headBar.requestLayout();
            headHeight = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 39.0F);
        }
        imageLoader = new ImageLoader(this);
        recyclerView = refreshView.getContentView();
        // Each scroll event updates the title bar and the back-to-top button through
        // scrollListener.
        recyclerView.addOnScrollListener(scrollListener);
        refreshView.setPullRefreshEnabled(true);
        // Pull-load starts disabled; handleProductList enables it only after a first page that is
        // not the last.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        refreshView.getContentView().setFocusable(false);
        refreshView.setOnHeadLayoutPullDistanceListener(headPullDistanceListener);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bindClickListeners();
    }

    private void findRefreshViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10911, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_layout);
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10912, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        backButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
    }

    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10913, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adapter = new FloorAdapter<BaseFloorCell>();
        recyclerView.setAdapter(adapter);
        // The first data load starts here, once the adapter is attached.
        loadCmsInfo();
    }

    /**
     * 加载总裁榜CMS楼层信息
     */
    private void loadCmsInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10914, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Requests use loading type 0 here and 1 for goods requests; the task classes decide what
        // those values mean.
        PresidentListCMSTask task = new PresidentListCMSTask(1);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private boolean isPreciseEnabled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10915, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Reads the "precise_push" switch, which defaults to "1", so the precise mode is on unless
        // the switch is set to another value.
        return TextUtils.equals("1", SwitchManager.getInstance(this).getSwitchValue("precise_push", "1"));
    }

    /**
     * 加载商品列表
     */
    private void loadGoodsList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10916, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PresidentGoodsTask goodsTask = new PresidentGoodsTask();
        goodsTask.setLoadingType(1);
        // Precise mode asks for 40 items per page with list type "1"; otherwise it asks for 10
        // items with list type "2". Both modes use the current pageIndex.
        if (isPreciseEnabled()) {
            goodsTask.setPageIndex(pageIndex);
            goodsTask.setPageSize(40);
            goodsTask.setListType("1");
        } else {
            goodsTask.setPageIndex(pageIndex);
            goodsTask.setPageSize(10);
            goodsTask.setListType("2");
        }
        executeNetTask(goodsTask);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 10917, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (task == null || result == null) {
            return;
        }

        // The controller sees every result first, including its own sale-store and coupon tasks;
        // only the two list task types are then handled here.
        getProductController().onTaskResult(task, result, null);
        if (task instanceof PresidentListCMSTask) {
            handleCmsResult(task, result);
        } else if (task instanceof PresidentGoodsTask) {
            // The third argument is the task's isLastPage(); handleProductList appends a
            // no-more-data cell when it is true and turns pull-load back on when it is false.
            handleGoodsResult(task, result, ((PresidentGoodsTask) task).isLastPage());
        }
    }

    private void handleCmsResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 10918, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Ends any running pull animation and turns load-more off before the result is read,
        // whatever the outcome.
        resetLoadState();
        if (result.isSuccess()) {
            // When the request succeeds but carries no usable bean, the failure is reported and
            // the current list is left as it was.
            if (result.getData() == null || !(result.getData() instanceof PresidentListCMSBean)) {
                BusiExceptionUtil.reportBusiExceptionForClass(PresidentListActivity.class, task.getUrl(), "tk_zcbd_btuikebangdan_data_space", "总裁榜_总裁榜CMS信息_无数据");
                return;
            }
            PresidentListCMSBean cmsBean = (PresidentListCMSBean) result.getData();
            // Adapter, pendingList and displayList are all emptied, so the next refreshAdapter
            // finds the adapter empty and sets the whole displayList, header included.
            adapter.clear();
            pendingList.clear();
            displayList.clear();
            showErrorState(false, true);
            displayList.add(new FloorHeaderCell(cmsBean, headHeight, 1, imageLoader));
            bgColor = cmsBean.getBgColor();
            titleText.setText(cmsBean.getTitle());
            iconUrls[0] = cmsBean.getFirstIconImg();
            iconUrls[1] = cmsBean.getSecondIconImg();
            iconUrls[2] = cmsBean.getThirdIconImg();
            // The goods request starts only after a successful CMS result, so goods cells always
            // receive the title and icon URLs from that result.
            loadGoodsList();
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(PresidentListActivity.class, task.getUrl(), "tk_zcbd_btuikebangdan_fail", "总裁榜_总裁榜CMS信息_失败");
            setLoadEnabled(false);
            // Both branches show the error layout and hide the list.
            if (!isNetworkAvailable()) {
                showErrorState(true, false);
            } else {
                showErrorState(true, true);
            }
        }
    }

    private void handleGoodsResult(SuningJsonTask task, SuningNetResult result, boolean isLoadMore) {
        if (PatchProxy.proxy(new Object[]{task, result, new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10919, new Class[]{SuningJsonTask.class, SuningNetResult.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        resetLoadState();
        if (result.isSuccess()) {
            if (result.getData() == null || !(result.getData() instanceof PresidentGoodsListBean)) {
                return;
            }
            PresidentGoodsListBean goodsListBean = (PresidentGoodsListBean) result.getData();
            // The cast of a non-null result cannot be null, so this check never returns.
            if (goodsListBean == null) return;

            if (!TextUtils.isEmpty(bgColor)) {
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException on any other text.
                contentLayout.setBackgroundColor(Color.parseColor(bgColor));
            }
            handleProductList(goodsListBean, task, isLoadMore);
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(PresidentListActivity.class, task.getUrl(), "tk_zcbd_president_fail", "总裁榜_总裁榜主数据_失败");
            if (!isNetworkAvailable()) {
                showErrorState(true, false);
            } else {
                showErrorState(true, true);
            }
        }
    }

    private void handleProductList(PresidentGoodsListBean goodsListBean, SuningJsonTask task, boolean isLoadMore) {
        if (PatchProxy.proxy(new Object[]{goodsListBean, task, new Byte(isLoadMore ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10920, new Class[]{PresidentGoodsListBean.class, SuningJsonTask.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList productList = goodsListBean.getProductList();
        // Clears the last batch so refreshAdapter appends only this page's cells.
        if (pendingList == null) {
            pendingList = new ArrayList<>();
        } else {
            pendingList.clear();
        }

        // An empty page ends the list with a single placeholder cell: NoDataFloorCell with
        // argument 6 in precise mode, NoMoreDataCell otherwise. Pull-load stays off because
        // resetLoadState already disabled it.
        if (productList == null || productList.isEmpty()) {
            BusiExceptionUtil.reportBusiExceptionForClass(PresidentListActivity.class, task.getUrl(), "tk_zcbd_president_data_space", "总裁榜_总裁榜主数据_无数据");
            if (isPreciseEnabled()) {
                pendingList.add(new NoDataFloorCell(new FloorNoMoreBean(), 6));
            } else {
                pendingList.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            refreshAdapter();
            return;
        }

        ArrayList<FloorItemGoodBean> pgList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            FloorGoodsCell goodsCell = new FloorGoodsCell(this, (BaseBean) productList.get(i), iconUrls, 2, adapter, getProductController());
            pendingList.add(goodsCell);
            // Goods flagged by isPgGood are collected so their sale-store data can be requested in
            // one call below.
            if (((FloorItemGoodBean) productList.get(i)).isPgGood()) {
                pgList.add((FloorItemGoodBean) productList.get(i));
            }
        }

        // On the last page the no-more-data cell is appended and load-more stays off; on any other
        // page load-more is turned on so the next pull requests pageIndex + 1.
        if (isLoadMore) {
            pendingList.add(new NoMoreDataCell(new FloorNoMoreBean()));
            refreshAdapter();
        } else {
            refreshAdapter();
            setLoadEnabled(true);
        }

        if (!isPreciseEnabled()) {
            // Runs after the next layout pass. If the last adapter item is fully visible, the list
            // fits on screen with nothing left to pull, so load-more is disabled and the shared
            // footer cell is appended. For example, with 11 items and the last fully visible item
            // at position 10, 10 == 11 - 1 holds.
            recyclerView.post(new Runnable() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10938, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastPosition == adapter.getItemCount() - 1) {
                        setLoadEnabled(false);
                        pendingList.clear();
                        pendingList.add(noMoreItem);
                        refreshAdapter();
                    }
                }
            });
        }

        // 商品数据更新后刷新列表
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSaleStoreUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10939, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10940, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSecondCouponUpdated() {
            }
        });

        // The sale-store request is sent only when at least one goods item was flagged.
        if (!pgList.isEmpty()) {
            getProductController().requestSaleStoreForActivity((SuningActivity) this, (List) pgList);
        }

        ArrayList<String> couponList = getProductController().buildFloorCodeParams(productList);
        if (couponList != null && !couponList.isEmpty()) {
            // The "new_coupon_switch" switch, "1" by default, chooses between the commodity-status
            // request and the coupon request for the same item codes.
            if (TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1")) {
                getProductController().requestCommodityStatusForActivity(this, couponList);
            } else {
                getProductController().requestCouponsForActivity(this, couponList);
            }
        }

    }

    private void refreshAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10921, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The batch is always added to displayList. The adapter gets the full displayList on its
        // first fill and only the batch after that, so nothing is added twice. Example: header
        // plus 10 goods sets 11 items, then the next page of 10 adds 10, giving 21.
        displayList.addAll(pendingList);
        if (adapter.getItemCount() == 0) {
            adapter.setData(displayList);
        } else {
            adapter.addData(pendingList);
        }
    }

    public HomeProductController getProductController() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10922, new Class[0], HomeProductController.class);
        if (patchResult.isSupported) {
            return (HomeProductController) patchResult.result;
        }
        // Created on first use, so every caller shares one controller, including the callback
        // listener registered on it.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void resetLoadState() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshView.onPullLoadCompleted(true);
        refreshView.onPullRefreshCompleted(true);
        // Refresh is always re-enabled and load-more always disabled; the result handlers turn
        // load-more back on only when another page exists.
        setRefreshEnabled(true);
        setLoadEnabled(false);
    }

    private void setRefreshEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10924, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.setPullRefreshEnabled(enabled);
    }

    private void setLoadEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10925, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.setPullLoadEnabled(enabled);
    }

    @Override
    public void onRefresh(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10926, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Offline, only the refresh spinner is stopped and the list is left unchanged.
        if (isNetworkAvailable()) {
            pageIndex = 0;
            loadCmsInfo();
        } else {
            refreshView.onPullRefreshCompleted(true);
        }
    }

    private void showErrorState(boolean isErrorState, boolean isAdapterReady) {
        if (PatchProxy.proxy(new Object[]{new Byte(isErrorState ? (byte) 1 : (byte) 0), new Byte(isAdapterReady ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10927, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The list and the error layout are shown one at a time; the second parameter does not
        // affect what is shown.
        refreshView.setVisibility(isErrorState ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(netErrorLayout, isErrorState ? View.VISIBLE : View.GONE);
    }

    public void setTitleAlpha(int offset) {
        if (PatchProxy.proxy(new Object[]{new Integer(offset)}, this, patchRedirect, false, 10928, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Maps a pull offset to 255 + 4 × offset. An offset of -10 gives 215, so alpha becomes 215
        // / 255 ≈ 0.84. An offset of -64 or less gives 0 or below, which hides the title. An
        // offset of 0 gives exactly 255, which restores full alpha after 500 ms. Positive offsets
        // exceed 255 and match no branch.
        offset = 255 - offset * (-4);
        if (offset <= 0) {
            titleLayout.setAlpha(0);
        } else if (offset > 0 && offset < 255) {
            float alpha = offset / 255F;
            titleLayout.setAlpha(alpha);
        } else if (offset == 255) {
            new Handler(getMainLooper()).postDelayed(new Runnable() {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10941, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    titleLayout.setAlpha(1);
                }
            }, 500);
        }
    }

    public void setTitleBarAlpha(int alpha) {
        if (PatchProxy.proxy(new Object[]{new Integer(alpha)}, this, patchRedirect, false, 10929, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Inside 0 to 255 the bar background and title follow the scroll distance. Beyond that
        // range both are fully opaque and the back icon and status bar style switch;
        // isBackIconWhite limits those switches to the moment the range is crossed.
        if (alpha >= 0 && alpha <= 255) {
            titleLayout.getBackground().mutate().setAlpha(alpha);
            titleText.setAlpha(alpha / 255f);
            if (isBackIconWhite) {
                backButton.setImageResource(R.mipmap.icon_back_white);
                if (StatusBarUtil2.isDarkModeSupported()) {
                    StatusBarUtil2.setDarkStatusBar(this, false);
                }
            }
            // Starts false, so the first in-range call keeps the layout's own back icon.
            isBackIconWhite = false;

        } else {
            titleLayout.getBackground().mutate().setAlpha(255);
            titleText.setAlpha(1f);
            if (!isBackIconWhite) {
                backButton.setImageResource(R.mipmap.icon_back);
                if (StatusBarUtil2.isDarkModeSupported()) {
                    StatusBarUtil2.setDarkStatusBar(this, true);
                }
            }
            isBackIconWhite = true;
        }

    }

    /**
     * 估算列表滚动距离，第一项的高度在其可见时记录
     */
    private int getScrollOffset() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10930, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Returns 0 when there is no layout manager or no view is attached at the first visible
        // position, which keeps the title bar transparent.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        View itemView = layoutManager.findViewByPosition(firstVisibleItemPosition);
        if (itemView == null) {
            return 0;
        }
        int itemHeight = itemView.getHeight();
        // Past item 0, the distance is the recorded item-0 height plus every earlier item counted
        // at the current item's height, plus the part of the current item scrolled off. Example:
        // item-0 height 600, first visible position 3, item height 300, top -50 gives 600 + 2 ×
        // 300 + 50 = 1250.
        if (firstVisibleItemPosition > 0) {
            return lastItemHeight + (firstVisibleItemPosition - 1) * itemHeight - itemView.getTop();
        } else {
            // While item 0 is visible its height is recorded and the result is simply -top,
            // because position × height is 0.
            lastItemHeight = itemHeight;
            return firstVisibleItemPosition * itemHeight - itemView.getTop();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10931, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (v.getId() == R.id.tv_network_error_refresh) {
            // Retry restarts from page 0 and the CMS request, the same path as pull-to-refresh.
            pageIndex = 0;
            loadCmsInfo();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_back_top) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10932, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // The image loader is released and set to null, so later checks in this method see it as
        // gone.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    @Override
    public void onLoad(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, patchRedirect, false, 10933, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The page index is advanced before the request is built, because loadGoodsList reads
        // pageIndex.
        pageIndex++;
        loadGoodsList();
    }

    public void getMoreClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10934, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isNetworkAvailable()) {
            // The next page is requested first, then the shared footer cell is removed from the
            // adapter data and both lists, so the new page appends after the last goods cell.
            pageIndex++;
            loadGoodsList();
            if (adapter.getData().contains(noMoreItem)) {
                adapter.getData().remove(noMoreItem);
            }
            if (displayList.contains(noMoreItem)) {
                displayList.remove(noMoreItem);
            }
            if (pendingList.contains(noMoreItem)) {
                pendingList.remove(noMoreItem);
            }
        } else {
            // Offline, the load state is reset, pageIndex stays unchanged and a network error
            // toast is shown.
            resetLoadState();
            displayToast(R.string.network_error_tips);
        }
        // The view is made clickable again whether or not a request was sent.
        view.setClickable(true);
    }

    @Override
    public String getStatisticsTitle() {
        // Returns no statistics title while keeping page statistics enabled below.
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
