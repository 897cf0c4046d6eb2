/*
 * Lists the goods of one activity, identified by the "activityId" intent extra, in a two-column
 * grid that pages 20 items at a time. requestGoods sends the shared page counter; onNetResult
 * stops the pull spinners and hands a goods page to showGoods. showGoods turns each product into a
 * cell, adds it to the adapter and then asks the shared HomeProductController for coupon, shelf
 * and sale-store data, whose updates redraw every row. Load more increments the counter, while
 * pull refresh and the retry button reset it to 1 and clear the adapter first. An empty page shows
 * the no-data view if nothing is listed yet, or otherwise appends a no-more cell and disables load
 * more.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.FloorTicketsCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.mine.bean.GetHighCommissionGoodsBean;
import com.mivaro.mobile.microshop.mine.request.HighCommissionGoodsTask;
import com.mivaro.mobile.microshop.popularize.bean.ICommodity;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 专享高佣
 */
public class ExclusiveHighCommissionActivity extends SuningActivity implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Set to this activity in initViews and used as the Context for the layout manager and the
     * cells.
     */
    private SuningActivity activity;

    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout errorLayout;
    private TextView refreshButton;
    /**
     * Created in initViews, passed to every goods cell and released in onDestroy.
     */
    private ImageLoader imageLoader;
    //页数
    private int page = 1;
    private MyHomeGrideLayoutManager layoutManager;
    private com.mivaro.mobile.microshop.home.ui.GridItemDecoration itemDecoration;
    /**
     * Created on first use by getProductController; the same instance handles results, builds
     * price parameters, serves the cells and receives the update callbacks.
     */
    private HomeProductController productController;

    /**
     * The same list object is cleared and refilled for each result, so it holds only the cells
     * built from the latest page.
     */
    private List<BaseFloorCell> goodsCells;
    /**
     * Read once in loadData and reused for every later page, refresh and retry request.
     */
    private String activityId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the status bar is drawn white; from API 23 it uses dark icons, and the
        // layout extends under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
            }
        }

        setContentView(R.layout.activity_exclusive_high_commission, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.mine_exclusive_high_commission));
        // Because the content is laid out under the status bar, the header is pushed down by the
        // status bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        initViews();
        loadData();
    }

    private void initViews() {
        activity = this;
        imageLoader = new ImageLoader(this);
        errorLayout = findViewById(R.id.layout_team_error);
        networkErrorLayout = errorLayout.findViewById(R.id.layout_team_error_network);
        refreshButton = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = errorLayout.findViewById(R.id.layout_team_error_no_data);
        refreshButton.setOnClickListener(this);
        refreshRecyclerView = findViewById(R.id.rrv_home);
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        recyclerView = refreshRecyclerView.getContentView();
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        layoutManager = new MyHomeGrideLayoutManager(activity, 2);
        // The grid has two spans: a FloorTicketsCell takes one, so two products share a row, and
        // any other cell, such as the no-more cell, takes both.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 商品占半行，其余楼层占整行
                return (adapter.getDataList().get(position) instanceof FloorTicketsCell) ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Spacing of 6dp and 0dp, converted to pixels for the device density.
        itemDecoration = new com.mivaro.mobile.microshop.home.ui.GridItemDecoration(DensityUtils.dip2px(SuningApplication.getInstance(), 6f),
                DensityUtils.dip2px(SuningApplication.getInstance(), 0f));
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void loadData() {
        activityId = getIntent().getStringExtra("activityId");
        // With no activity id, no request is sent and the screen keeps its initial layout.
        if (!TextUtils.isEmpty(activityId)) {
            requestGoods(activityId);
        }
    }

    /**
     * 请求专享高佣商品
     */
    private void requestGoods(String activityId) {
        HighCommissionGoodsTask task = new HighCommissionGoodsTask();
        // The page number is sent as a string with a page size of "20"; after two load-more pulls
        // the page sent is "3".
        task.setParams(activityId, page + "", "20");
        executeNetTask(task);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Every result goes to the controller before this screen's own handling.
        getProductController().onTaskResult(task, result, null);
        if (result == null) {
            finishRefreshLoad();
            return;
        }

        // The spinners stop on both success and failure, and pull refresh is turned back on.
        finishRefreshLoad();

        if (result.isSuccess()) {
            // Results whose data is not a GetHighCommissionGoodsBean stop here, so only a goods
            // page reaches showGoods.
            if (result.getData() == null ||
                    !(result.getData() instanceof GetHighCommissionGoodsBean)) {
                return;
            }
            GetHighCommissionGoodsBean getHighCommissionGoodsBean = (GetHighCommissionGoodsBean) result.getData();
            if (getHighCommissionGoodsBean == null) {
                return;
            }
            showGoods(getHighCommissionGoodsBean);
        } else {
            // On failure, load more is switched off and no error view is shown from here.
            setLoadMoreEnabled(false);
        }
    }

    /**
     * 展示活动商品数据
     */
    private void showGoods(GetHighCommissionGoodsBean getHighCommissionGoodsBean) {
        ArrayList<FloorItemGoodBean> goodsBeanList = getHighCommissionGoodsBean.getProductList();

        if (goodsCells != null) {
            goodsCells.clear();
        } else {
            goodsCells = new ArrayList<>();
        }

        if (goodsBeanList == null || goodsBeanList.isEmpty()) {
            // An empty adapter means the first page came back empty, so the no-data view replaces
            // the list; otherwise this was the page after the last one.
            if (adapter.getItemCount() == 0) {
                showNoData();
            } else {//最后一页没有数据
                setLoadMoreEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                goodsCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addDataList(goodsCells);
            }
        } else {
            // The list is shown and all error views are hidden before the new cells are added.
            showContent(false, true);

            // Collects only products where isPgGood is true; these alone are sent to the
            // sale-store request.
            ArrayList<ICommodity> saleStoreBeanList = new ArrayList<>();
            for (FloorItemGoodBean bean : goodsBeanList) {
                goodsCells.add(new FloorTicketsCell(activity, imageLoader, bean, getProductController(), 0, adapter, 0, false, null));
                if (bean.isPgGood()) {
                    saleStoreBeanList.add(bean);
                }
            }
            // The first page replaces the adapter's data, and later pages are appended after the
            // rows already shown.
            if (adapter.getItemCount() == 0) {
                adapter.setDataList(goodsCells);
            } else {
                adapter.addDataList(goodsCells);
            }
            // The coupon request is skipped when the controller builds no price parameters from
            // this page.
            ArrayList<String> queryFanPriceBeanList = getProductController().buildFloorPriceParams(goodsBeanList);
            if (!queryFanPriceBeanList.isEmpty()) {
                getProductController().requestCouponsForActivity(this, queryFanPriceBeanList);
            }
            getProductController().requestCommodityOnShelfForActivity(this, goodsBeanList);
            if (!saleStoreBeanList.isEmpty()) {
                getProductController().requestSaleStoreForActivity(this, saleStoreBeanList);
            }

            // Set again for every non-empty page; each callback redraws all rows, since the
            // updated data can belong to any of them.
            getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void showPrivacyDialogIfNeeded() {
                    // Skips the redraw when the adapter has no rows.
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
            });
        }
    }

    /**
     * 加载完成
     */
    private void finishRefreshLoad() {
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
        setRefreshEnabled(true);
    }

    /**
     * 设置加载更多
     */
    private void setLoadMoreEnabled(boolean enable) {
        refreshRecyclerView.setPullLoadEnabled(enable);
    }

    /**
     * 设置下拉刷新
     */
    private void setRefreshEnabled(boolean enable) {
        refreshRecyclerView.setPullRefreshEnabled(enable);
    }

    /**
     * With netErr false the list is shown and every error view is hidden; with true the list is
     * hidden and the network-error view is shown. The no-data view is hidden in both cases.
     */
    private void showContent(boolean netErr, boolean error) {
        refreshRecyclerView.setVisibility(netErr ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, netErr ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, netErr ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    /**
     * Hides the list and shows only the no-data view inside the error layout.
     */
    private void showNoData() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility((View) errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) networkErrorLayout, View.GONE);
    }

    /**
     * 获取ProductController
     *
     * @return HomeProductController
     */
    public HomeProductController getProductController() {
        // Created lazily, so any caller, including the update callbacks and cells, shares one
        // controller.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onLoad(Object o) {
        // 加载更多
        page++;
        // Requests the next page, for example page 2 after the first load.
        requestGoods(activityId);
    }

    @Override
    public void onRefresh(Object o) {
        // 刷新
        page = 1;
        // Clearing first leaves the adapter empty, so showGoods takes the setDataList path, and an
        // empty answer shows the no-data view.
        adapter.clearData();
        requestGoods(activityId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_network_error_refresh) {
            // The error layout is hidden while the first page is requested again.
            ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
            page = 1;
            adapter.clearData();
            requestGoods(activityId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageLoader != null) {
            // Releases the loader and drops the reference once the activity is destroyed.
            imageLoader.destory();
            imageLoader = null;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

}
