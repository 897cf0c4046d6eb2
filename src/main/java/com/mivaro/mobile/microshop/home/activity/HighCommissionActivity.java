/*
 * An Android screen that shows a paged list of goods under a configurable header. It first
 * requests the header configuration; on success it builds a header cell, keeps the title, icons
 * and background colour, and requests the first goods page. Each goods page is turned into cells
 * that are staged in pendingCells, then appended through refreshCells to allCells and the
 * FloorAdapter. Pull-to-refresh resets paging and starts again from the header request, while
 * pull-up loading and getMoreClick advance pageIndex. Scroll and pull-distance listeners fade the
 * title bar and show or hide the back-to-top button. Most methods begin with a PatchProxy check
 * that skips the body when isSupported is set, returning the patch's result where there is one.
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
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HighCommissionGoodsListBean;
import com.mivaro.mobile.microshop.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorGoodsCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorHeaderCell;
import com.mivaro.mobile.microshop.home.task.HighCommissionGoodsTask;
import com.mivaro.mobile.microshop.home.task.PresidentListCMSTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own clicks and the refresh view's pull-to-refresh and pull-to-load callbacks; task
 * results are handled in the overridden onNetResult.
 */
public class HighCommissionActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Passed to every PatchProxy check in this class; each anonymous inner class declares its own
     * field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;

    private RefreshLoadRecyclerView refreshView;

    private LinearLayout netErrorLayout;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;

    /**
     * Set by the first non-empty goods page and never reset by refresh; it decides whether a later
     * goods failure replaces the list with the error layout or only shows a toast.
     */
    private boolean hasProducts = false;
    /**
     * Every cell built so far, header first; cleared when a header result is valid, and handed
     * whole to the adapter while the adapter is empty.
     */
    private ArrayList<BaseFloorCell> allCells = new ArrayList<>();
    /**
     * Cells from the latest result, staged until refreshCells appends them to allCells and to the
     * adapter.
     */
    private List<BaseFloorCell> pendingCells = new ArrayList<>();
    /**
     * Filled from the header config in first, second, third order and shared by every
     * FloorGoodsCell.
     */
    private String[] iconImages = new String[3];

    /**
     * Index of the last requested goods page that has not failed, starting at 0.
     */
    private int pageIndex = 0;

    /**
     * Built once in onCreate and reused for every page that ends the list.
     */
    private NoMoreDataCell noMoreCell = null;

    /**
     * Copied from each non-empty goods page into the next page request; onRefresh resets it to an
     * empty string.
     */
    private String resultFlag = "";
    /**
     * One shared instance, so getMoreClick can remove it by identity from each list that holds it.
     */
    private LoadMoreCell loadMoreCell = null;

    // 显示是否为高亮状态
    private boolean isTitleLight;
    /**
     * Height of item 0, cached by getScrollDistance while item 0 is the first visible item, and
     * used to estimate the offset once it has scrolled away.
     */
    private int firstItemHeight;

    // 头部楼层图片imageLoader
    private ImageLoader imageLoader;
    /**
     * Status bar height plus 39dp in pixels, set only when the head bar has margin layout params
     * and otherwise left at 0; passed to the header cell.
     */
    private float headerHeight;
    private RelativeLayout titleLayout;
    private RelativeLayout contentLayout;
    private TextView titleText;
    private ImageView backButton;
    // 背景颜色
    private String bgColor;

    private ImageView backTopButton;
    /**
     * Created on first use by getProductController; receives every task result and sends the sale
     * store, coupon and status requests for goods.
     */
    private HomeProductController productController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 10746,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_president_list);
        // Both end-of-list cells get a transparent background, so the colour applied from bgColor
        // to contentLayout shows through them.
        noMoreCell = new NoMoreDataCell(new FloorNoMoreBean());
        noMoreCell.setBgColor(getResources().getColor(R.color.transparent));
        loadMoreCell = new LoadMoreCell(new FloorNoMoreBean(), this);
        loadMoreCell.setBackgroundColor(getResources().getColor(R.color.transparent));
        // The status bar becomes translucent with dark status bar mode off, matching the title
        // bar, which starts transparent.
        StatusBarUtils.setTranslucentStatus(this,true);
        if (StatusBarUtil2.isDarkModeSupported()){
            StatusBarUtil2.setDarkStatusBar(this, false);
        }

        // initViews must run first because setupAdapter needs recyclerView and immediately starts
        // the header request.
        initViews();
        setupAdapter();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 10747, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs first because refreshView is used below to get recyclerView and to register
        // listeners.
        initRefreshViews();

        titleText = (TextView) findViewById(R.id.head_title);
        //初始化返回键、回顶部按钮
        backButton = (ImageView) findViewById(R.id.iv_back);
        backTopButton = (ImageView) findViewById(R.id.iv_back_top);
        //防止titleLayout状态栏大小不同
        View view = findViewById(R.id.rl_head_bar);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_head_title_layout);
        // The placeholder head bar takes the status bar height so the title sits below it on any
        // device. For example, a 72px status bar at density 3 gives headerHeight 72 + 117 = 189px.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).height = DensityUtils.getStatusBarHeight(this);
            view.requestLayout();
            headerHeight = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 39f);
        }
        imageLoader = new ImageLoader(this);

        recyclerView = refreshView.getContentView();
        //监听滚动距离
        recyclerView.setOnScrollListener(scrollListener);

        refreshView.setOnLoadListener(this);
        refreshView.setPullRefreshEnabled(true);
        // Loading more starts only from a pull gesture, not automatically at the list end.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.getContentView().setFocusable(false);

        // The refresh header's pull distance drives the title layout's alpha through
        // updateTitleAlpha.
        refreshView.setOnHeadLayoutPullDistanceListener(pullDistanceListener);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        bindClickListeners();

    }

    private void initRefreshViews() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 10748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_layout);
    }

    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 10749, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The retry text in the error layout calls loadPresidentList directly and keeps the
        // current pageIndex and resultFlag.
        findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);

        backButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
    }

    private void setupAdapter() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 10750, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter starts empty, and refreshCells uses getItemCount() == 0 to choose between
        // setCells and addCells.
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        loadPresidentList();
    }

    private void loadPresidentList() {
        if (PatchProxy.proxy(new Object[]{}, this, patchRedirect, false, 10751, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result comes back through onNetResult and goes to handlePresidentResult by its type.
        PresidentListCMSTask task = new PresidentListCMSTask(2);
        task.setLoadingType(0);
        executeNetTask(task);
    }

    private void loadGoodsPage(int pageSize, int pageIndex, String flag) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageSize), new Integer(pageIndex), flag}, this, patchRedirect, false, 10752, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Requests pageSize items at pageIndex, carrying the previous page's flag; every caller
        // passes a pageSize of 10.
        HighCommissionGoodsTask task = new HighCommissionGoodsTask();
        task.setParams(pageSize, pageIndex, flag);
        task.setLoadingType(1);
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 10753, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null task or result is dropped. Every other result goes to the product controller
        // before the type dispatch, so task types other than the two below reach only the
        // controller.
        if (task != null && result != null) {
            getProductController().onTaskResult(task, result, null);
            if (task instanceof PresidentListCMSTask) {
                handlePresidentResult(task, result);
            } else if (task instanceof HighCommissionGoodsTask) {
                handleGoodsResult(task, result);
            }
        }
    }

    private void handlePresidentResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 10754, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // This re-enables refresh and load, and the failure branch below turns load off again.
        finishLoading();
        if (result.isSuccess()) {
            // A success with missing or wrongly typed data is reported and returns, leaving the
            // current list as it is.
            if (result.getData() == null || !(result.getData() instanceof PresidentListCMSBean)) {
                BusiExceptionUtil.reportBusiExceptionForClass(HighCommissionActivity.class, task.getUrl(), "tk_gybd_btuikegaoyong_data_space", "高佣榜_高佣榜CMS信息_无数据");
                return;
            }
            PresidentListCMSBean cmsBean = (PresidentListCMSBean) result.getData();
            // A valid header clears all three lists, so a refresh rebuilds from scratch. The
            // header cell waits in allCells and reaches the adapter together with the first goods
            // page, when refreshCells finds the adapter empty.
            adapter.clear();
            pendingCells.clear();
            allCells.clear();
            showContentOrError(false, true);
            allCells.add(new FloorHeaderCell(cmsBean, headerHeight, 1, imageLoader));
            //获取cmsbean背景颜色
            bgColor = cmsBean.getBgColor();
            titleText.setText(cmsBean.getTitle());
            iconImages[0] = cmsBean.getFirstIconImg();
            iconImages[1] = cmsBean.getSecondIconImg();
            iconImages[2] = cmsBean.getThirdIconImg();
            // Uses the current pageIndex and resultFlag, which onRefresh sets to 0 and an empty
            // string before it reloads the header.
            loadGoodsPage(10, pageIndex, resultFlag);
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(HighCommissionActivity.class, task.getUrl(), "tk_gybd_btuikegaoyong_fail", "高佣榜_高佣榜CMS信息_失败");
            // A failed header request turns load off and replaces the list with the error layout.
            setLoadEnabled(false);
            if (!isNetworkAvailable()) {
                showContentOrError(true, false);
            } else {
                showContentOrError(true, true);
            }
        }
    }

    private void handleGoodsResult(SuningJsonTask task, SuningNetResult result) {
        if (PatchProxy.proxy(new Object[]{task, result}, this, patchRedirect, false, 10755, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        finishLoading();
        if (result.isSuccess()) {
            // The background colour is applied only after a successful goods response;
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            if (!TextUtils.isEmpty(bgColor)) {
                contentLayout.setBackgroundColor(Color.parseColor(bgColor));
            }
            if (result.getData() == null || !(result.getData() instanceof HighCommissionGoodsListBean)) {
                return;
            }
            HighCommissionGoodsListBean productBean = (HighCommissionGoodsListBean) result.getData();
            // For an empty page, if the adapter is still empty the no-data cell joins allCells and
            // the whole list, header included, is added. Otherwise a no-more cell is appended
            // after the existing goods. Load stays off in both cases.
            if (productBean.getProductList().size() == 0) {
                if (adapter.getItemCount() == 0) {
                    setLoadEnabled(false);
                    allCells.add(new NoDataFloorCell(new FloorNoMoreBean(), 6));
                    adapter.addCells(allCells);
                } else {
                    setLoadEnabled(false);
                    pendingCells.clear();
                    pendingCells.add(noMoreCell);
                    adapter.addCells(pendingCells);
                }

            } else {
                // The flag is saved before the cells are built, so the next page request carries
                // it.
                resultFlag = productBean.resultFlag;
                handleGoodsList(productBean, task);
            }
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(HighCommissionActivity.class, task.getUrl(), "tk_gybd_queryhigh_fail", "高佣榜_高佣榜主数据_失败");
            // A failed page is requested again by the next load.
            if (pageIndex > 0) {
                pageIndex--;
            }
            // Before any goods have been shown, the error layout replaces the list. After that,
            // only a toast appears and the shown goods stay.
            if (!hasProducts) {
                if (!isNetworkAvailable()) {
                    showContentOrError(true, false);
                } else {
                    showContentOrError(true, true);
                }
            } else {
                displayToast(R.string.network_error_title);
            }
        }
    }

    private void handleGoodsList(HighCommissionGoodsListBean productBean, SuningJsonTask task) {
        if (PatchProxy.proxy(new Object[]{productBean, task}, this, patchRedirect, false, 10756, new Class[]{HighCommissionGoodsListBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        // Raw list whose elements are cast to BaseBean and FloorItemGoodBean below, so any other
        // element type throws ClassCastException.
        ArrayList goods = productBean.getProductList();
        // Cleared so that refreshCells appends only this page's cells and not those of earlier
        // pages.
        if (pendingCells == null) {
            pendingCells = new ArrayList<>();
        } else {
            pendingCells.clear();
        }
        if (goods == null || goods.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                BusiExceptionUtil.reportBusiExceptionForClass(HighCommissionActivity.class, task.getUrl(), "tk_gybd_queryhigh_data_space", "高佣榜_高佣榜主数据_无数据");
                setLoadEnabled(false);
                pendingCells.add(new NoDataFloorCell(new FloorNoMoreBean(), 6));
                adapter.addCells(allCells);
            } else {
                setLoadEnabled(false);
                pendingCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addCells(allCells);
            }

            refreshCells();
            return;
        }

        // Any non-empty page switches later goods failures to the toast-only path.
        hasProducts = true;
        ArrayList pgGoodList = new ArrayList();

        // One FloorGoodsCell per item, each sharing iconImages, the adapter and the controller;
        // items whose isPgGood is true are also collected for the sale store request.
        for (int i = 0; i < goods.size(); i++) {
            pendingCells.add(new FloorGoodsCell(this, (BaseBean) goods.get(i), iconImages, 2, adapter, getProductController()));
            if (((FloorItemGoodBean) goods.get(i)).isPgGood()) {
                pgGoodList.add(goods.get(i));
            }
        }
        refreshCells();
        // 列表未占满一屏时直接显示加载更多楼层
        recyclerView.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10774, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Posted so it runs after the new cells are laid out. If the last adapter item is
                // not fully visible, the list fills the screen and pull-load stays enabled.
                // Otherwise pull-load is turned off and loadMoreCell is appended as a row instead.
                if (layoutManager.findLastCompletelyVisibleItemPosition() != adapter.getItemCount() - 1) {
                    return;
                }
                setLoadEnabled(false);
                pendingCells.clear();
                pendingCells.add(loadMoreCell);
                refreshCells();

            }
        });

        // Both callbacks redraw the whole adapter when it has items, so controller updates show on
        // every goods cell; the second-coupon callback does nothing.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSaleStoreUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10775, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSecondCouponUpdated() {
            }

            @Override
            public void onItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10776, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Sale store data is requested only for the isPgGood items of this page.
        if (!pgGoodList.isEmpty()) {
            getProductController().requestSaleStoreForActivity((SuningActivity) this, (List) pgGoodList);
        }
        // The switch value, which defaults to "1", selects commodity status requests when it is
        // "1" and coupon requests otherwise; nothing is requested when the controller builds no
        // codes.
        ArrayList<String> priceGoodList = getProductController().buildFloorCodeParams(goods);
        if (priceGoodList != null && !priceGoodList.isEmpty()) {
            if (TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1")) {
                getProductController().requestCommodityStatusForActivity(this, priceGoodList);
            } else {
                getProductController().requestCouponsForActivity(this, priceGoodList);
            }
        }
    }

    private void refreshCells() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10757, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // allCells always receives the new cells. The adapter gets the whole list when it is
        // empty, and only the new cells otherwise. For example, header plus 10 goods gives
        // setCells with 11 cells, and the next page gives addCells with 10.
        allCells.addAll(pendingCells);
        if (adapter.getItemCount() == 0) {
            adapter.setCells(allCells);
        } else {
            adapter.addCells(pendingCells);
        }
    }

    public HomeProductController getProductController() {
        // Creates the controller on first call and returns the same instance afterwards.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10758, new Class[0], HomeProductController.class);
        if (patchProxyResult.isSupported) {
            return (HomeProductController) patchProxyResult.result;
        }
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private void finishLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ends both pull animations and re-enables both gestures; callers that must keep load off
        // disable it again afterwards.
        refreshView.onPullLoadCompleted(true);
        refreshView.onPullRefreshCompleted(true);
        setRefreshEnabled(true);
        setLoadEnabled(true);
    }

    private void setRefreshEnabled(boolean isRefreshable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRefreshable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10760, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.setPullRefreshEnabled(isRefreshable);
    }

    private void setLoadEnabled(boolean isLoadable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoadable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10761, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.setPullLoadEnabled(isLoadable);
    }

    @Override
    public void onRefresh(Object tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 10762, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Offline, only the refresh animation is stopped, and paging state and the list stay as
        // they are.
        if (isNetworkAvailable()) {
            pageIndex = 0;
            resultFlag = "";
            loadPresidentList();
        } else {
            refreshView.onPullRefreshCompleted(true);
        }
    }

    @Override
    public void onLoad(Object tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, patchRedirect, false, 10768, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // pageIndex is raised before the request, and a failed page lowers it again in
        // handleGoodsResult.
        if (this.isNetworkAvailable()) {
            ++pageIndex;
            loadGoodsPage(10, pageIndex, resultFlag);
        } else {
            // Offline, the loading state is reset and a toast shown, and pageIndex is left
            // unchanged.
            finishLoading();
            displayToast(R.string.network_error_tips);
        }

    }

    private void showContentOrError(boolean isError, boolean isRefresh) {
        if (PatchProxy.proxy(new Object[]{new Byte(isError ? (byte) 1 : (byte) 0), new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10763, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The list and the error layout are always shown opposite each other.
        refreshView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) netErrorLayout, isError ? View.VISIBLE : View.GONE);
    }

    //下拉距离监听
    private RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener pullDistanceListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPullDistanceChanged(int distance) {
            if (PatchProxy.proxy(new Object[]{new Integer(distance)}, this, patchRedirect, false, 10771, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Each change in the refresh header's pull distance recomputes the title layout's
            // alpha.
            updateTitleAlpha(distance);
        }
    };

    /**
     * 更新背景透明度
     *
     * @param distance 头部下拉距离，换算出的alpha范围为0~255（255：完全不透明；0：完全透明）
     */
    public void updateTitleAlpha(int distance) {
        if (PatchProxy.proxy(new Object[]{new Integer(distance)}, this, patchRedirect, false, 10764, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // alpha = 255 + distance * 4
        int alpha = 255 - distance * -4;
        // 透明度处理
        if (alpha <= 0) {
            // Traced through the formula: distance -30 gives alpha 135, so the layout's alpha is
            // 135/255 ≈ 0.53; distance -64 or lower gives 0 or less and hides the layout. Any
            // positive distance gives more than 255 and matches no branch.
            titleLayout.setAlpha(0);
        } else if (alpha > 0 && alpha < 255) {
            titleLayout.setAlpha((float) alpha / 255);
        } else if (alpha == 255) {
            // At exactly 255, full opacity is restored on the main looper after a 500 ms delay
            // rather than at once.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10777, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    titleLayout.setAlpha(1);
                }
            }, 500);
        }
    }

    /**
     * 根据RecyclerView滑动距离更新标题栏
     */
    public void updateTitleBar(int distance) {
        if (PatchProxy.proxy(new Object[]{new Integer(distance)}, this, patchRedirect, false, 10765, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 控制头部显示颜色
        if (distance >= 0 && distance <= 255) {

            // A distance from 0 to 255 maps straight to background alpha, with text alpha
            // distance/255; for example, 128 gives about 0.5. mutate() keeps the alpha change from
            // spreading to other drawables that share the same state.
            titleLayout.getBackground().mutate().setAlpha(distance);
            titleText.setAlpha(distance * 1f / 255);
            // isTitleLight records the opaque state, so the icon and status bar mode change only
            // when the state flips, not on every scroll event.
            if (isTitleLight) {
                backButton.setImageResource(R.mipmap.icon_back_white);
                if (StatusBarUtil2.isDarkModeSupported()){
                    StatusBarUtil2.setDarkStatusBar(this, false);
                }
            }
            isTitleLight = false;
        } else {
            // Past 255, or at a negative distance, the bar is fully opaque, with the other back
            // icon and dark status bar mode on.
            titleLayout.getBackground().mutate().setAlpha(255);
            titleText.setAlpha(1);
            if (!isTitleLight) {
                backButton.setImageResource(R.mipmap.icon_back);
                if (StatusBarUtil2.isDarkModeSupported()){
                    StatusBarUtil2.setDarkStatusBar(this, true);
                }
            }
            isTitleLight = true;
        }
    }

    // 获取RecyclerView纵向滑过的距离
    private int getScrollDistance() {
        //获取当前排的position
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10766, new Class[0], Integer.TYPE);
        if (patchProxyResult.isSupported) {
            return (Integer) patchProxyResult.result;
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return 0;
            }
            // Estimates the offset by assuming every item after the first has the height of the
            // first visible one. For example, with firstItemHeight 600, pos 3, item height 400 and
            // top -100, the result is 600 + 2 * 400 + 100 = 1500.
            int pos = layoutManager.findFirstVisibleItemPosition();
            //获取position对应的item的高度
            View view = layoutManager.findViewByPosition(pos);
            if (view != null) {
                int itemHeight = view.getHeight();
                if (pos > 0) {
                    return firstItemHeight + (pos - 1) * itemHeight - view.getTop();
                } else {
                    // While item 0 is the first visible item, its height is cached and the result
                    // is simply minus its top.
                    firstItemHeight = itemHeight;
                    return pos * itemHeight - view.getTop();
                }
            }
            // With no view at that position, as with an empty list, the distance is 0.
            return 0;
        }
    }

    //监听滑动距离
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 10772, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 10773, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The estimated distance drives the title bar, while the back-to-top check uses the
            // RecyclerView's own scroll offset.
            updateTitleBar(getScrollDistance());
            // Compares the offset with element 1 of DensityUtils.getScreenSize.
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize((Context) HighCommissionActivity.this)[1]) {
                backTopButton.setVisibility(View.VISIBLE);
            } else {
                backTopButton.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10767, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Back finishes the activity, and back-to-top jumps to position 0 without a smooth scroll.
        if (view.getId() == R.id.tv_network_error_refresh) {
            loadPresidentList();
        } else if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_back_top) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10769, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (this.imageLoader != null) {
            // The header's image loader is released after super.onDestroy and set to null.
            this.imageLoader.destory();
            this.imageLoader = null;
        }

    }

    public void getMoreClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10770, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the same paging as onLoad, and also removes loadMoreCell by identity from the
        // adapter's cell list, allCells and pendingCells so it is not carried into later pages.
        if (isNetworkAvailable()) {
            pageIndex++;
            loadGoodsPage(10, pageIndex, resultFlag);

            if (adapter.getCells().contains(loadMoreCell)) {
                adapter.getCells().remove(loadMoreCell);
            }
            if (allCells.contains(loadMoreCell)) {
                allCells.remove(loadMoreCell);
            }
            if (pendingCells.contains(loadMoreCell)) {
                pendingCells.remove(loadMoreCell);
            }
        } else {
            finishLoading();
            displayToast(R.string.network_error_tips);
        }
        // The clicked view is made clickable again whether or not a request was sent.
        v.setClickable(true);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
