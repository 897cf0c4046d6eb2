/*
 * Shows a list page made of a header cell built from a CMS response, followed by pages of goods
 * cells in a pull-to-refresh RecyclerView. Loading runs in two steps: loadFirstPage requests the
 * CMS data, and its success handler clears every list, adds the header cell and then requests the
 * first goods page. Each goods page is turned into cells by bindGoods and appended through
 * refreshList. The paging cursor, pageIndex plus the resultFlag returned by the last goods
 * response, goes with each next request and is reset on pull-to-refresh. Scrolling drives the
 * title bar's transparency, back icon and status bar style, and shows a back-to-top button once
 * past one screen.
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
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.LockFansGoodsListBean;
import com.mivaro.mobile.microshop.home.bean.PresidentListCMSBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorGoodsCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorHeaderCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.microshop.home.task.LockFansGoodsTask;
import com.mivaro.mobile.microshop.home.task.PresidentListCMSTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁粉榜 页面
 */

public class LockFansActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    /**
     * Static hook read by PatchProxy at the top of most methods here; when the proxy reports a
     * call as supported, the method returns at once, handing back the proxy's result where it has
     * a return value.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * 数据
     */
    public LinearLayoutManager layoutManager;
    /**
     * Created lazily by getProductController and reused for the page's lifetime; it sees every
     * network result and runs the price and coupon refreshes started in bindGoods.
     */
    public HomeProductController productController;
    /**
     * Set to true once a goods page with items has been bound; a later goods failure then only
     * shows a toast instead of replacing the list with the error layout.
     */
    public boolean hasData = false;
    /**
     * Every cell shown so far, in display order: the header first, then goods cells, then any end
     * cell; refreshList appends each new batch here.
     */
    public ArrayList<BaseFloorCell> displayItems = new ArrayList<>();
    /**
     * Only the batch of cells built by the latest step; refreshList hands just this batch to a
     * non-empty adapter, so it is cleared before each new batch is built.
     */
    public List<BaseFloorCell> pendingItems = new ArrayList<>();
    public FloorAdapter<BaseFloorCell> adapter;
    /**
     * Three icon URLs taken from the CMS response and passed to every goods cell; they stay null
     * until the CMS call succeeds.
     */
    public String[] iconImgs = new String[3];
    /**
     * Zero-based page number sent with each goods request; onLoad and getMoreClick add one before
     * requesting, and onRefresh resets it to 0.
     */
    public int pageIndex = 0;
    /**
     * Cursor from the last goods response, sent back with the next page request; empty means start
     * from the beginning.
     */
    public String resultFlag = "";
    public ImageLoader imageLoader;

    /**
     * Page background color string from the CMS response, applied only when a goods response
     * succeeds.
     */
    public String bgColor;
    /**
     * Height handed to the header cell: status bar height plus 39dp, e.g. 72px + 39dp at density 3
     * (117px) = 189px; it stays 0 if the bar's layout params are not margin params.
     */
    public float headHeight;

    /**
     * 视图
     */
    public TextView titleText;
    public RecyclerView recyclerView;
    public RelativeLayout contentLayout;
    private ImageView backButton;
    private ImageView backTopButton;
    private RefreshLoadRecyclerView refreshView;
    private LinearLayout netErrorLayout;
    private RelativeLayout titleLayout;
    /**
     * True while the opaque title bar state is applied, so updateTitleBar swaps the back image and
     * status bar style only when the scroll distance crosses 255, not on every scroll event.
     */
    private boolean isWhiteBackIcon;
    /**
     * Height of the item at position 0, recorded only while that item is the first visible one;
     * getScrollDistance uses it after the item has scrolled away.
     */
    private int firstItemHeight;

    /**
     * End-of-list cell added when a later goods page comes back with no products.
     */
    public NoMoreDataCell noMoreCell = null;
    /**
     * Footer appended when a whole page fits on screen; getMoreClick removes it from all three
     * lists before loading the next page.
     */
    public LoadMoreCell noMoreFooter = null;

    @Override
    public void onCreate(Bundle aSavedInstanceState) {
        if (PatchProxy.proxy(new Object[]{aSavedInstanceState}, this, patchRedirect, false, 10877, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(aSavedInstanceState);
        setContentView(R.layout.activity_president_list);
        // Both end cells are built before initAdapter, because initAdapter starts loading, and the
        // result handlers and the post-layout check may append them.
        noMoreCell = new NoMoreDataCell(new FloorNoMoreBean());
        noMoreCell.setBgColor(getResources().getColor(R.color.transparent));
        noMoreFooter = new LoadMoreCell(new FloorNoMoreBean(), this);
        noMoreFooter.setBackgroundColor(getResources().getColor(R.color.transparent));
        StatusBarUtils.setImmersive(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, false);
        }
        // initViews must run first: initAdapter attaches the adapter to recyclerView, which only
        // initViews assigns.
        initViews();
        initAdapter();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs first so that refreshView exists before its content view is read below.
        initRefreshViews();
        titleText = (TextView) findViewById(R.id.head_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backTopButton = (ImageView) findViewById(R.id.iv_back_top);
        View barLayout = findViewById(R.id.rl_head_bar);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_head_title_layout);

        // Sizes the placeholder bar to the status bar height, since the immersive mode set in
        // onCreate draws content under the status bar.
        if (barLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) barLayout.getLayoutParams()).height = DensityUtils.getStatusBarHeight(this);
            barLayout.requestLayout();
            // 头部区域高度
            headHeight = DensityUtils.getStatusBarHeight(this) + DensityUtils.dip2px(this, 39.0F);
        }
        imageLoader = new ImageLoader(this);
        recyclerView = refreshView.getContentView();
        // scrollListener recomputes the title bar look and the back-to-top button on every scroll.
        recyclerView.setOnScrollListener(scrollListener);
        refreshView.setOnLoadListener(this);
        refreshView.setPullRefreshEnabled(true);
        // Automatic loading at the list end is off; only an explicit pull-up triggers onLoad.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.getContentView().setFocusable(false);
        // While the header is pulled down, headPullListener fades the title layout via
        // updateTitleAlpha.
        refreshView.setOnHeadLayoutPullDistanceListener(headPullListener);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 绑定监听
        bindClickListeners();
    }

    /**
     * 初始化刷新视图
     */
    private void initRefreshViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10879, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshView = (RefreshLoadRecyclerView) findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout) findViewById(R.id.layout_net_error);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_layout);
    }

    /**
     * 绑定监听
     */
    private void bindClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10880, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        backButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        // The adapter is attached before loading so that the result handlers can always call it.
        loadFirstPage();
    }

    /**
     * 加载首页数据
     */
    private void loadFirstPage() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PresidentListCMSTask task = new PresidentListCMSTask(3);
        task.setLoadingType(0);
        // Its result comes back through onNetResult and is routed to handleCmsResult.
        executeNetTask(task);
    }

    /***
     * 加载商品数据
     * @param pageSize      请求条数
     * @param pageIndex     页码
     * @param resultFlag    当前值，上一次请求返回
     */
    private void requestGoodsPage(int pageSize, int pageIndex, String resultFlag) {
        if (PatchProxy.proxy(new Object[]{pageSize, pageIndex, resultFlag}, this, patchRedirect, false, 10883, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LockFansGoodsTask task = new LockFansGoodsTask();
        // The resultFlag from the previous response goes back with the page number so the server
        // can continue from where the last page ended.
        task.setParams(pageSize, pageIndex, resultFlag);
        task.setLoadingType(1);
        executeNetTask(task);
    }


    @Override
    public void onNetResult(SuningJsonTask aRequest, SuningNetResult aResult) {
        if (PatchProxy.proxy(new Object[]{aRequest, aResult}, this, patchRedirect, false, 10884, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without both objects there is nothing to route, so the result is dropped.
        if (aRequest == null || aResult == null) {
            return;
        }
        // The controller sees every result before it is routed by task type below.
        getProductController().onTaskResult(aRequest, aResult, null);
        if (aRequest instanceof PresidentListCMSTask) {
            handleCmsResult(aRequest, aResult);
        } else if (aRequest instanceof LockFansGoodsTask) {
            handleGoodsResult(aRequest, aResult);
        }
    }

    /**
     * 处理CMS结果
     *
     * @param aRequest 请求
     * @param aResult  结果
     */
    private void handleCmsResult(SuningJsonTask aRequest, SuningNetResult aResult) {
        if (PatchProxy.proxy(new Object[]{aRequest, aResult}, this, patchRedirect, false, 10885, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        // finishLoading re-enables pull-up loading, so it must come before any
        // setLoadEnabled(false) below, or that call would be undone.
        finishLoading();
        if (aResult.isSuccess()) {
            if (aResult.getData() == null || !(aResult.getData() instanceof PresidentListCMSBean)) {
                BusiExceptionUtil.reportBusiExceptionForClass(LockFansActivity.class, aRequest.getUrl(), "tk_sfbd_btuikesuofen_data_space", "锁粉榜_锁粉榜CMS信息_无数据");
                return;
            }
            PresidentListCMSBean entity = (PresidentListCMSBean) aResult.getData();

            // A successful CMS load restarts the page: the adapter and both lists are emptied
            // before the new header is added.
            adapter.clearItems();
            pendingItems.clear();
            displayItems.clear();
            setContentState(false, true);
            // The header goes only into displayItems; the adapter is empty, so the next
            // refreshList passes the whole list, header included, through setItems.
            displayItems.add(new FloorHeaderCell(entity, headHeight, 1, imageLoader));

            bgColor = entity.getBgColor();
            titleText.setText(entity.getTitle());

            iconImgs[0] = entity.getFirstIconImg();
            iconImgs[1] = entity.getSecondIconImg();
            iconImgs[2] = entity.getThirdIconImg();

            // Requests goods only after the header data and icons are stored, since each goods
            // cell needs iconImgs.
            requestGoodsPage(10, pageIndex, resultFlag);
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(LockFansActivity.class, aRequest.getUrl(), "tk_sfbd_btuikesuofen_fail", "锁粉榜_锁粉榜CMS信息_失败");
            // With no header data there is nothing to page through, so pull-up loading is turned
            // off.
            setLoadEnabled(false);
            if (!isNetworkAvailable()) {
                // Either branch hides the list and shows the error layout, whose refresh text
                // calls loadFirstPage again.
                setContentState(true, false);
            } else {
                setContentState(true, true);
            }
        }
    }

    /**
     * 处理商品结果
     *
     * @param aRequest 请求
     * @param aResult  结果
     */
    private void handleGoodsResult(SuningJsonTask aRequest, SuningNetResult aResult) {
        if (PatchProxy.proxy(new Object[]{aRequest, aResult}, this, patchRedirect, false, 10886, new Class[]{SuningJsonTask.class, SuningNetResult.class}, Void.TYPE).isSupported) {
            return;
        }
        finishLoading();
        if (aResult.isSuccess()) {
            if (!TextUtils.isEmpty(bgColor)) {
                // Color.parseColor throws IllegalArgumentException for a string it can't parse.
                contentLayout.setBackgroundColor(Color.parseColor(bgColor));
            }
            if (aResult.getData() == null || !(aResult.getData() instanceof LockFansGoodsListBean)) {
                BusiExceptionUtil.reportBusiExceptionForClass(LockFansActivity.class, aRequest.getUrl(), "tk_sfbd_querynew_data_space", "锁粉榜_锁粉榜主数据_无数据");
                return;
            }
            LockFansGoodsListBean entity = (LockFansGoodsListBean) aResult.getData();
            // An empty page ends paging; which cell closes the list depends on whether the adapter
            // already shows anything.
            if (entity.getProductList().size() == 0) {
                // On the first page the adapter is still empty while displayItems holds the
                // header, so the header and the no-data cell are added together.
                if (adapter.getItemCount() == 0) {
                    setLoadEnabled(false);
                    displayItems.add(new NoDataFloorCell(new FloorNoMoreBean(), 6));
                    adapter.addItems(displayItems);
                } else {
                    setLoadEnabled(false);
                    pendingItems.clear();
                    pendingItems.add(noMoreCell);
                    adapter.addItems(pendingItems);
                }
                return;
            }
            // Stored before binding so that the next onLoad sends this cursor.
            resultFlag = entity.resultFlag;
            bindGoods(entity, aRequest);
        } else {
            BusiExceptionUtil.reportBusiExceptionForClass(LockFansActivity.class, aRequest.getUrl(), "tk_sfbd_queryne_fail", "锁粉榜_锁粉榜主数据_失败");
            // A failure before any goods were shown replaces the list with the error layout; after
            // that the shown rows are kept and only a toast appears.
            if (!hasData) {
                if (!isNetworkAvailable()) {
                    setContentState(true, false);
                } else {
                    setContentState(true, true);
                }
            } else {
                displayToast(R.string.network_error_title);
            }
        }
    }

    /**
     * 绑定商品数据
     *
     * @param entity  商品
     * @param aRequest @link {SuningJsonTask}
     */
    private void bindGoods(LockFansGoodsListBean entity, SuningJsonTask aRequest) {
        if (PatchProxy.proxy(new Object[]{entity, aRequest}, this, patchRedirect, false, 10887, new Class[]{LockFansGoodsListBean.class, SuningJsonTask.class}, Void.TYPE).isSupported) {
            return;
        }
        ArrayList<FloorItemGoodBean> goodsDataList = entity.getProductList();
        // Clears the previous batch so that refreshList only appends the cells built in this call.
        if (pendingItems == null) {
            pendingItems = new ArrayList<>();
        } else {
            pendingItems.clear();
        }
        // Handles a null or empty product list; each branch turns off pull-up loading and calls
        // refreshList before returning.
        if (goodsDataList == null || goodsDataList.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                setLoadEnabled(false);
                pendingItems.add(new NoDataFloorCell(new FloorNoMoreBean(), 6));
                adapter.addItems(displayItems);
            } else {
                setLoadEnabled(false);
                pendingItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addItems(displayItems);
            }
            refreshList();
            return;
        }
        hasData = true;
        List<FloorItemGoodBean> pgList = new ArrayList<>();
        for (int i = 0; i < goodsDataList.size(); i++) {
            // One goods cell per product, in response order; each one shares the adapter and
            // controller so price and coupon updates can reach it.
            FloorGoodsCell floorGoodsCell = new FloorGoodsCell(this, goodsDataList.get(i), iconImgs, 2, adapter, getProductController());
            pendingItems.add(floorGoodsCell);
            // Items whose isPgGood() is true are collected for the separate price request below.
            if (goodsDataList.get(i).isPgGood()) {
                pgList.add(goodsDataList.get(i));
            }
        }
        refreshList();
        // 列表布局完成后，若已显示到最后一项则追加加载更多尾部
        recyclerView.post(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10905, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // findLastCompletelyVisibleItemPosition returns -1 when no row is fully visible,
                // so an empty adapter (count 0, -1 on the right) also matches.
                if (layoutManager.findLastCompletelyVisibleItemPosition() == (adapter.getItemCount() - 1)) {
                    //显示全部
                    setLoadEnabled(false);
                    pendingItems.clear();
                    pendingItems.add(noMoreFooter);
                    refreshList();
                }
            }
        });
        //商品价格刷新
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onSaleStoreUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10906, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemUpdated() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10907, new Class[0], Void.TYPE).isSupported) {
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
        // 刷新拼购商品价格
        if (!pgList.isEmpty()) {
            // Sent only when at least one item matched isPgGood().
            getProductController().requestSaleStoreForActivity((SuningActivity) this, pgList);
        }
        // 刷新优惠券
        ArrayList<String> couponList = getProductController().buildFloorCodeParams(goodsDataList);
        if (couponList == null || couponList.isEmpty()) {
            // no op
        } else {
            // The switch defaults to "1", so the commodity-status request is used unless the
            // switch holds some other value.
            boolean needUnifyVersion = TextUtils.equals(SwitchManager.getInstance(this).getSwitchValue("new_coupon_switch", "1"), "1");
            if (needUnifyVersion) {
                getProductController().requestCommodityStatusForActivity(this, couponList);
            } else {
                getProductController().requestCouponsForActivity(this, couponList);
            }
        }
    }

    /**
     * 刷新列表数据
     */
    public void refreshList() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // displayItems grows on every call, while the adapter gets either the full list when empty
        // (first fill, header included) or just the new batch.
        displayItems.addAll(pendingItems);
        if (adapter.getItemCount() == 0) {
            adapter.setItems(displayItems);
        } else {
            adapter.addItems(pendingItems);
        }
    }

    /**
     * 获取控制类
     */
    public HomeProductController getProductController() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10889, new Class[0], HomeProductController.class);
        if (proxyResult.isSupported) {
            return (HomeProductController) proxyResult.result;
        }
        // Created on first use; onNetResult may call this before bindGoods does.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * 结束刷新
     */
    public void finishLoading() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ends both the pull-up and the pull-down indicators, then turns both gestures back on;
        // callers that need loading off must disable it afterwards.
        refreshView.onPullLoadCompleted(true);
        refreshView.onPullRefreshCompleted(true);
        setRefreshEnabled(true);
        setLoadEnabled(true);
    }

    private void setRefreshEnabled(boolean enable) {
        // The boolean argument is passed to PatchProxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10891, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.setPullRefreshEnabled(enable);
    }

    /**
     * 设置上拉加载可用性
     */
    public void setLoadEnabled(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10892, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        refreshView.setPullLoadEnabled(enable);
    }

    @Override
    public void onRefresh(Object aRefreshView) {
        if (PatchProxy.proxy(new Object[]{aRefreshView}, this, patchRedirect, false, 10893, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Offline, only the refresh indicator is stopped; online, the paging cursor is reset
        // before the CMS reload clears and rebuilds the list.
        if (isNetworkAvailable()) {
            this.resultFlag = "";
            pageIndex = 0;
            loadFirstPage();
        } else {
            refreshView.onPullRefreshCompleted(true);
        }
    }

    public void setContentState(boolean hideContent, boolean netError) {
        if (PatchProxy.proxy(new Object[]{new Byte(hideContent ? (byte) 1 : (byte) 0), new Byte(netError ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 10894, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // hideContent true hides the refresh view and shows the error layout; false does the
        // reverse.
        refreshView.setVisibility(hideContent ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) netErrorLayout, hideContent ? View.VISIBLE : View.GONE);
    }

    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener headPullListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPullDistanceChanged(int aDistance) {
            if (PatchProxy.proxy(new Object[]{new Integer(aDistance)}, this, patchRedirect, false, 10902, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // Forwards the header's pull distance so the title layout fades while the header is
            // pulled.
            updateTitleAlpha(aDistance);
        }
    };

    public void updateTitleAlpha(int aDistance) {
        if (PatchProxy.proxy(new Object[]{new Integer(aDistance)}, this, patchRedirect, false, 10895, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Equal to 255 + 4 × distance: 0 gives 255, -30 gives 135 (alpha about 0.53), and -64 or
        // less gives 0 or below, so the title layout is hidden.
        int alpha = 255 - aDistance * -4;
        if (alpha <= 0) {
            titleLayout.setAlpha(0);
        } else if (alpha > 0 && alpha < 255) {
            // Values above 255, from a positive distance, match no branch and leave the alpha
            // unchanged.
            titleLayout.setAlpha(((float) alpha) / 255.0f);
        } else if (alpha == 255) {
            // At exactly 255 the full opacity is restored after 500 ms on the main thread instead
            // of at once.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10908, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    titleLayout.setAlpha(1);
                }
            }, 500);
        }
    }


    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(newState)}, this, patchRedirect, false, 10903, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.proxy(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, patchRedirect, false, 10904, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            // The scroll distance picks the title bar look; the back-to-top button is shown once
            // the vertical scroll offset passes the second value of getScreenSize.
            updateTitleBar(getScrollDistance());
            if (recyclerView.computeVerticalScrollOffset() > DensityUtils.getScreenSize((Context) LockFansActivity.this)[1]) {
                backTopButton.setVisibility(View.VISIBLE);
            } else {
                backTopButton.setVisibility(View.GONE);
            }
        }
    };

    public void updateTitleBar(int aDistance) {
        if (PatchProxy.proxy(new Object[]{new Integer(aDistance)}, this, patchRedirect, false, 10896, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // From 0 to 255 the distance is used directly as the background alpha, so the bar fades in
        // over the first 255px; beyond that range it stays fully opaque.
        if (aDistance >= 0 && aDistance <= 255) {
            titleLayout.getBackground().mutate().setAlpha(aDistance);
            titleText.setAlpha(((float) aDistance) / 255.0f);
            // Switches to the white back image and clears the dark status bar style only when
            // coming from the opaque state.
            if (isWhiteBackIcon) {
                backButton.setImageResource(R.mipmap.icon_back_white);
                if (StatusBarUtil2.isDarkModeSupported()) {
                    StatusBarUtil2.setDarkStatusBar(this, false);
                }
            }
            isWhiteBackIcon = false;
        } else {
            titleLayout.getBackground().mutate().setAlpha(255);
            titleText.setAlpha(1);
            // Switches to the other back image and sets the dark status bar style once, on
            // entering the opaque state.
            if (!isWhiteBackIcon) {
                backButton.setImageResource(R.mipmap.icon_back);
                if (StatusBarUtil2.isDarkModeSupported()) {
                    StatusBarUtil2.setDarkStatusBar(this, true);
                }
            }
            isWhiteBackIcon = true;
        }
    }

    private int getScrollDistance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10897, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Estimates the scroll offset from the first visible row, assuming every row after
        // position 0 is as tall as the current first visible row.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return 0;
        }
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View firstVisItem = layoutManager.findViewByPosition(firstPosition);
        if (firstVisItem != null) {
            int itemHeight = firstVisItem.getHeight();
            if (firstPosition > 0) {
                // 首项高度与其后各项高度不同，单独累加
                return firstItemHeight + itemHeight * (firstPosition - 1) - firstVisItem.getTop();
            } else {
                // At position 0 the product is 0, so the result is just -top; a header scrolled
                // 120px up (top -120) gives 120.
                firstItemHeight = itemHeight;
                return itemHeight * firstPosition - firstVisItem.getTop();
            }
        }
        // No view for the first position (e.g. an empty list) counts as no scroll.
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 10898, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Retrying from the error layout reloads the CMS data, which rebuilds the list if it
        // succeeds.
        if (v.getId() == R.id.tv_network_error_refresh) {
            loadFirstPage();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_back_top) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onLoad(Object view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10899, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Advances the page before requesting; offline, the loading indicator is stopped, pull
        // gestures are re-enabled and a toast is shown.
        if (isNetworkAvailable()) {
            pageIndex += 1;
            requestGoodsPage(10, pageIndex, resultFlag);
        } else {
            finishLoading();
            displayToast(R.string.network_error_tips);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 10900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Released after super.onDestroy, then nulled so the release cannot run twice.
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    /**
     * Loads the next page on a tap rather than a pull; same paging rules as onLoad.
     */
    public void getMoreClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, patchRedirect, false, 10901, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isNetworkAvailable()) {
            pageIndex += 1;
            requestGoodsPage(10, pageIndex, resultFlag);

            // 移除加载更多尾部
            if (adapter.getItems().contains(noMoreFooter)) {
                adapter.getItems().remove(noMoreFooter);
            }
            if (displayItems.contains(noMoreFooter)) {
                displayItems.remove(noMoreFooter);
            }
            if (pendingItems.contains(noMoreFooter)) {
                pendingItems.remove(noMoreFooter);
            }
        } else {
            finishLoading();
            displayToast(R.string.network_error_tips);
        }
        // Makes the tapped view clickable again whether or not the request was sent.
        view.setClickable(true);
    }

}
