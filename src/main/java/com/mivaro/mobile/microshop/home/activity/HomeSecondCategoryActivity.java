/*
 * Shows a paged, sortable list of goods for the category code passed in the launching intent,
 * inside a pull-to-refresh recycler that can switch between two columns and one. Sort changes,
 * pull-to-refresh and the error-view retry reset pageIndex to 0 and call loadProducts with tag 1,
 * so the adapter is cleared when the result arrives. Pull-up load, the load-more click and the
 * short-first-page refetch increment pageIndex and use tag 2, so new cells are appended.
 * onNetResult sends product pages through bindProducts, which builds the cells, adds end-of-list
 * markers and starts follow-up requests on the shared HomeProductController; a result with id 8992
 * patches goods in productList in place. Scroll callbacks toggle the back-to-top button and set
 * the static MagicViewPager.disallowParentIntercept flag.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.MagicViewPager;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HomeProductBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.HomeGoodCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.LoadMoreCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.request.CategoryProductTask;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.ui.ColumnSpacingDecoration;
import com.mivaro.mobile.microshop.home.ui.CommoditySortLayout;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 二级类目商品列表页：支持排序、单双列切换及分页加载
 */

public class HomeSecondCategoryActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, CommoditySortLayout.OnGoodSortListener {
    /**
     * Holds only the goods of the most recently bound page; each bindProducts replaces it, and the
     * 8992 branch of onNetResult patches its entries.
     */
    private ArrayList<FloorItemGoodBean> productList;
    private RefreshLoadRecyclerView refreshRecycler;
    private RecyclerView productRecycler;
    /**
     * Scratch list reused on every bind: it is cleared, filled with the new cells and handed to
     * submitFloors; the posted layout checks also clear and refill it.
     */
    private List<BaseFloorCell> floorItems;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private MyHomeGrideLayoutManager gridLayoutManager;
    private ColumnSpacingDecoration itemDecoration;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView networkRefreshText;
    private ImageView backTopButton;
    /**
     * readIntent overwrites this default with the intent extra, and loadProducts sends it in two
     * argument positions of each request.
     */
    private String categoryCode = "0";
    private String tabName;
    private HomeProductController productController;
    private ImageView sortButton;
    private CommoditySortLayout sortLayout;

    /**
     * Set to 1 when the bound page reports it is the last one; every loadProducts call resets it
     * to 0 until the next result is bound.
     */
    private int isLastPage = 0;//0不是
    /**
     * Zero-based page number; only page 0 passes true as the second argument of executeNetTask.
     */
    private int pageIndex = 0;
    /**
     * Becomes true once any non-empty page is bound and is never reset, so later failed loads show
     * a toast instead of the full error view.
     */
    private boolean hasProducts = false;
    /**
     * Direction of the latest scroll event, read by updateScrollFlag when it is locked.
     */
    private boolean scrolledDown = false;
    /**
     * Copied from the last successful product response and sent back with the next request.
     */
    private String resultFlag = "";
    /**
     * Also decides the goods view type: 2222 in one-column mode, 1111 in two-column mode.
     */
    private boolean gridVertical = false;//商品信息展示形式:true单列,false双列
    /**
     * Price sorting uses "3" for descending and "4" otherwise, set in onGoodSortChanged.
     */
    private String sortType = "1";//综合-1,销量-2,分佣-5,分佣-6
    /**
     * One shared marker instance, so contains and removeCell can find it and drop it before new
     * goods are appended.
     */
    private LoadMoreCell noMoreCell = null;

    /**
     * Makes the status bar white, and on API 23+ gives it dark icons and lets the layout draw
     * behind it. readIntent runs before initViews so categoryCode and the header title are set
     * before the adapter and the first sort tab are initialised.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setContentView(R.layout.activity_home_second_category, true);
        setSatelliteMenuVisible(false);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pushes the header down by the status bar height on the same API levels where the
            // status bar is recoloured.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        readIntent();
        initViews();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * getStringExtra returns null when an extra is absent, so a missing category code replaces the
     * "0" default with null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        categoryCode = intent.getStringExtra("second_categorycode");
        tabName = intent.getStringExtra("tabName");
        setHeaderTitle(tabName);
    }

    /**
     * Wires the refresh/load listeners to this activity: pull-to-refresh and manual pull-up load
     * are on, auto-load is off. It also builds the two-span grid, the spacing decoration, the
     * error panels, the shared no-more marker and the sort controls, then creates the adapter.
     */
    private void initViews() {
        refreshRecycler = (RefreshLoadRecyclerView) findViewById(R.id.rrv_home_second_category);
        productRecycler = refreshRecycler.getContentView();
        refreshRecycler.setPullRefreshEnabled(true);
        refreshRecycler.setPullAutoLoadEnabled(false);
        refreshRecycler.setPullLoadEnabled(true);
        refreshRecycler.setOnRefreshListener(this);
        refreshRecycler.setOnLoadListener(this);
        refreshRecycler.getContentView().setFocusable(false);
        //初始化本地Manager
        gridLayoutManager = new MyHomeGrideLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Goods take one of the two spans and every other cell takes the full row;
                // positions past the cell list also get 2. For example, cells [good, good,
                // NoMoreDataCell] give spans 1, 1, 2.
                return (position < floorAdapter.getCells().size() && floorAdapter.getCells().get(position) instanceof HomeGoodCell) ? 1 : 2;
            }
        });
        productRecycler.setLayoutManager(gridLayoutManager);
        // Spacing values are converted from 6dp and 12dp to pixels for the current screen density.
        itemDecoration = new ColumnSpacingDecoration(DensityUtils.dpToPx(SuningApplication.getInstance(), 6), DensityUtils.dpToPx(SuningApplication.getInstance(), 12));
        productRecycler.addItemDecoration(itemDecoration);
        productRecycler.setOnScrollListener(scrollListener);
        errorLayout = (LinearLayout) findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_network);
        networkRefreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_no_data);
        backTopButton = (ImageView) findViewById(R.id.iv_back_top);
        // no more data cell
        noMoreCell = new LoadMoreCell(new FloorNoMoreBean(), this);
        noMoreCell.setBackgroundColor(getResources().getColor(R.color.transparent));
        sortButton = (ImageView) findViewById(R.id.iv_home_second_sort);
        sortLayout = (CommoditySortLayout) findViewById(R.id.ssl_home_second_tab);
        sortLayout.setGoodSortListener(this);

        networkRefreshText.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);

        initAdapter();
    }

    private void initAdapter() {
        floorAdapter = new FloorAdapter<BaseFloorCell>();
        productRecycler.setAdapter(floorAdapter);
        // Starts the sort bar on its first tab.
        if (sortLayout != null) {
            sortLayout.selectTab(0);
        }
    }

    RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener headPullListener = new RefreshLoadRecyclerView.OnHeadLayoutPullDistanceListener() {
        @Override
        public void onPullDistanceChanged(int distance) {

        }
    };

    /**
     * Records the scroll direction, updates the intercept flag and toggles the back-to-top button
     * from the scroll offset.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int state) {
            super.onScrollStateChanged(view, state);
            // The direction is re-evaluated when a drag starts.
            if (RecyclerView.SCROLL_STATE_DRAGGING == state) {
                // When a drag begins it is counted as downward unless the view reports a negative
                // scrollY.
                scrolledDown = view.getScrollY() < 0 ? false : true;
                updateScrollFlag();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrolledDown = dy > 0 ? true : false;
            updateScrollFlag();

            int firstVisibleView = Utils.getScrollOffset((MyHomeGrideLayoutManager) productRecycler.getLayoutManager());
            // The button appears once the offset passes 1000 and hides below it; an offset of
            // exactly 1000 leaves it as it is.
            if (firstVisibleView > 1000) {
                if (backTopButton.getVisibility() == View.GONE) {
                    ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
                }
            } else if (firstVisibleView < 1000) {
                if (backTopButton.getVisibility() == View.VISIBLE) {
                    ViewUtils2.setVisibility(backTopButton, View.GONE);
                }
            }
        }
    };

    /**
     * Requests one page of 20 goods for the current category, page index and resultFlag with the
     * given sort type. The tag travels with the task and comes back in onNetResult: 1 replaces the
     * list and 2 appends to it.
     */
    private void loadProducts(String type, int resultTag) {
        //加载商品数据
        isLastPage = 0;
        CategoryProductTask productTask = new CategoryProductTask();
        productTask.configure("", categoryCode, pageIndex, 20, 300, resultFlag, type, categoryCode);
        productTask.setId(8705);
        productTask.setTag(resultTag);
        executeNetTask(productTask, pageIndex == 0);
    }

    /**
     * The controller sees every result first. Id 8705 is a product page: the load indicators stop,
     * a successful bean updates resultFlag and, for tag 1, clears the old cells before binding. A
     * failure shows the full error panel while nothing has been shown yet and a toast otherwise.
     * Id 8992 carries commodity details for the goods on screen.
     */
    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        getProductController().onTaskResult(task, result, null);
        switch (task.getId()) {
            case 8705:
                finishLoading();
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof HomeProductBean) {
                    HomeProductBean data = (HomeProductBean) result.getData();
                    resultFlag = data.getResultFlag();
                    // Only tag 1 (refresh, sort or retry) clears the cells; tag 2 keeps them so
                    // the new page is appended.
                    if (task.getTag() instanceof Integer && ((Integer) task.getTag()) == 1) {
                        floorAdapter.clearCells();
                    }
                    //绑定商品数据
                    bindProducts(data);
                } else {
                    if (!hasProducts) {
                        if (!isNetworkAvailable()) {
                            toggleErrorView(true, false);
                        } else {
                            toggleErrorView(true, true);
                        }
                    } else {
                        displayToast(R.string.network_error_title);
                    }
                }
                break;
            // Each returned commodity updates the first good in productList with the same
            // commodity code and supplier code. An empty reward flag is stored as "0", and the
            // supplier type is copied only when it is non-empty; then every row is redrawn.
            case 8992:
                SuningActivity tag = (SuningActivity) task.getTag();
                if (!(result.isSuccess())) {
                    return;
                }
                if (result.getData() != null && result.getData() instanceof CommodityInfoList) {
                    CommodityInfoList data = (CommodityInfoList) result.getData();
                    if (!CollectionUtils2.isEmpty((Collection) data.getCommodities())) {
                        List<CommodityInfo> list = data.getCommodities();
                        for (int i = 0; i < list.size(); i++) {
                            for (int j = 0; j < productList.size(); j++) {
                                if (TextUtils.equals(productList.get(j).getCommodityCode(), list.get(i).getCommodityCode())
                                        & TextUtils.equals(productList.get(j).getSupplierCode(), list.get(i).getSupplierCode())) {
                                    productList.get(j).setRewardFlag(TextUtils.isEmpty(list.get(i).getRewardFlag()) ? "0" : list.get(i).getRewardFlag());
                                    productList.get(j).setIsPresale(list.get(i).getIsPresale());
                                    productList.get(j).setAllowance(list.get(i).getAllowance());
                                    if (!TextUtils.isEmpty(list.get(i).getSupplierType())) {
                                        productList.get(j).setSupplierType(list.get(i).getSupplierType());
                                    }
                                    break;
                                }
                            }
                        }
                        floorAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * 获取下一页数据关闭
     */
    private void finishLoading() {
        // Ends both the load and the refresh indicators, whichever one started the request.
        refreshRecycler.completeLoad(true);
        refreshRecycler.completeRefresh(true);
    }

    /**
     * 设置是否可以下拉加载更多
     */
    private void setLoadEnabled(boolean enabled) {
        refreshRecycler.setPullLoadEnabled(enabled);
    }

    /**
     * 显示错误视图
     */
    private void toggleErrorView(boolean isShow, boolean isNetworkError) {
        // Swaps the list for the network error panel or back; the no-data panel is hidden in both
        // cases.
        refreshRecycler.setVisibility(isShow ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    /**
     * 绑定商品列表组组装
     */
    private void bindProducts(final HomeProductBean data) {
        if (floorItems == null) {
            floorItems = new ArrayList<BaseFloorCell>();
        } else {
            floorItems.clear();
        }
        // A lone no-data placeholder left by an earlier empty result is dropped so real goods do
        // not appear after it.
        if (floorAdapter.getItemCount() == 1 && floorAdapter.getCells().get(0) instanceof NoDataFloorCell) {
            floorAdapter.clearCells();
        }
        productList = data.getProductList();
        isLastPage = data.getIsLastPage();
        // An empty page on an empty list shows the no-data cell, turns off pull-up load and stops
        // here.
        if (CollectionUtils2.isEmpty((Collection) productList)) {
            if (floorAdapter.getItemCount() == 0) {
                setLoadEnabled(false);
                refreshRecycler.setVisibility(View.VISIBLE);
                floorItems.add(new NoDataFloorCell(new FloorNoMoreBean(), 6));
                floorAdapter.addCells(floorItems);
                return;
            }
        }
        // On the last page, load-more is disabled and a no-more-data cell ends the list: at once
        // for an empty page, after the goods otherwise.
        if (1 == data.getIsLastPage()) {
            setLoadEnabled(false);
            refreshRecycler.setVisibility(View.VISIBLE);
            if (CollectionUtils2.isEmpty((Collection) productList)) {
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                floorAdapter.addCells(floorItems);
            }
        }
        // For an empty page that is not the last, the check runs after layout. If the final row is
        // fully visible, load-more is turned off and the shared marker is appended; for example, 8
        // cells with position 7 fully visible qualify.
        if (CollectionUtils2.isEmpty((Collection) productList)) {
            final int lastPage = data.getIsLastPage();
            productRecycler.post(new Runnable() {
                @Override
                public void run() {
                    if (lastPage == 0 && gridLayoutManager.findLastCompletelyVisibleItemPosition() == floorAdapter.getItemCount() - 1) {
                        setLoadEnabled(false);
                        refreshRecycler.setVisibility(View.VISIBLE);
                        floorItems.clear();
                        floorItems.add(noMoreCell);
                        submitFloors();
                    }
                }
            });
            return;
        }

        toggleErrorView(false, true);
        hasProducts = true;
        List<FloorItemGoodBean> pgGoods = new ArrayList<FloorItemGoodBean>();
        // The shared marker is removed from the scratch list and the adapter so this page's goods
        // follow the previous goods directly.
        if (floorItems.contains(noMoreCell)) {
            floorItems.remove(noMoreCell);
        }
        floorAdapter.removeCell(noMoreCell);
        for (int i = 0; i < productList.size(); i++) {
            HomeGoodCell cell = new HomeGoodCell(this, productList.get(i), this.floorAdapter, getProductController(), "", 219, null, "", "");
            cell.setViewType(this.gridVertical ? 2222 : 1111);
            cell.setSoldOutImageUrl(data.getFlagUrl());
            floorItems.add(cell);
            // Goods flagged by isPgGood are collected for the sale-store request below.
            if (productList.get(i).isPgGood()) {
                pgGoods.add(productList.get(i));
            }
        }
        if (1 == data.getIsLastPage()) {
            floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
        }
        submitFloors();
        final int lastPage = data.getIsLastPage();
        // After the cells are submitted, a page that is not the last but whose final row is fully
        // on screen gets the no-more marker, and pull-up load is turned off.
        productRecycler.post(new Runnable() {
            @Override
            public void run() {
                if (lastPage == 0 && gridLayoutManager.findLastCompletelyVisibleItemPosition() == floorAdapter.getItemCount() - 1) {
                    setLoadEnabled(false);
                    refreshRecycler.setVisibility(View.VISIBLE);
                    floorItems.clear();
                    floorItems.add(noMoreCell);
                    submitFloors();
                }
            }
        });
        // The "new_coupon_switch" value (default "1") picks between commodity-code parameters with
        // a status request and price parameters with a coupon request.
        boolean newCoupon = TextUtils.equals(SwitchManager.getInstance(HomeSecondCategoryActivity.this).getSwitchValue("new_coupon_switch", "1"), "1");
        ArrayList<String> storeList;
        if (newCoupon) {
            storeList = getProductController().buildFloorCodeParams(productList);
        } else {
            storeList = getProductController().buildFloorPriceParams(productList);
        }
        if (storeList != null && !storeList.isEmpty()) {
            if (newCoupon) {
                getProductController().requestCommodityStatusForActivity(this, storeList);
            } else {
                getProductController().requestCouponsForActivity(this, storeList);
            }
        }
        // Suffix-code parameters feed a separate batch request, sent only when the list is
        // non-empty.
        storeList = getProductController().buildFloorCodeSuffixParams(productList);
        if (storeList != null && !storeList.isEmpty()) {
            getProductController().requestPgCommodityBatchForActivity((SuningActivity) this, (List) storeList);
        }
        getProductController().requestCommodityOnShelfForActivity(this, productList);
        if (!pgGoods.isEmpty()) {
            getProductController().requestSaleStoreForActivity(this, pgGoods);
        }
        // Each controller callback redraws every row, but only when the adapter has rows.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void showPrivacyDialogIfNeeded() {
                if (floorAdapter == null || floorAdapter.getItemCount() <= 0) {
                    return;
                }
                floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
            }

            @Override
            public void onSecondCouponUpdated() {
                if (floorAdapter == null || floorAdapter.getItemCount() <= 0) {
                    return;
                }
                floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
            }

            @Override
            public void onSaleStoreUpdated() {
                if (floorAdapter == null || floorAdapter.getItemCount() <= 0) {
                    return;
                }
                floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
            }
        });
        // A first page with fewer than 20 items that is not the last immediately fetches page 1 and
        // appends it (tag 2).
        if (pageIndex == 0 && isLastPage == 0 && ListUtils.getSize((Collection) productList) < 20) {
            pageIndex++;
            loadProducts(sortType, 2);
        }
    }

    /**
     * An empty adapter gets the scratch list as its whole content; otherwise the cells are
     * appended after the existing ones.
     */
    public void submitFloors() {
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setCells(floorItems);
        } else {
            floorAdapter.addCells(floorItems);
        }
    }

    /**
     * When online, removes the shared marker from the adapter's cells and the scratch list, then
     * requests the next page with tag 2. When offline, it stops the indicators and shows a toast.
     * Either way the clicked view is made clickable again.
     */
    public void getMoreClick(View view) {
        if (isNetworkAvailable()) {
            if (floorAdapter.getCells().contains(noMoreCell)) {
                floorAdapter.getCells().remove(noMoreCell);
            }
            if (floorItems.contains(noMoreCell)) {
                floorItems.remove(noMoreCell);
            }
            pageIndex++;
            loadProducts(sortType, 2);
        } else {
            finishLoading();
            displayToast(R.string.network_error_tips);
        }
        view.setClickable(true);
    }

    /**
     * Created lazily, so cells, requests and result handling all share one controller for the life
     * of the activity.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    /**
     * 设置当前页面滑动到顶部标识进行MagicViewPager scrollLocked处理
     */
    private void updateScrollFlag() {
        // Uses item 0 and the last item to tell whether the list is at its top and whether it
        // overflows the screen. Item 0 counts as at the top when its top is at most 10px above the
        // padding; for example, a top 5px above the padding gives -5, which is at least -10. At
        // the top and overflowing, a locked pager stops intercepting only while scrolling up; at
        // the top with everything visible, the parent may intercept; scrolled away from the top,
        // it never may.
        if (this.gridLayoutManager == null) {
            return;
        }
        int itemCount = gridLayoutManager.getItemCount();
        if (itemCount == 0) {
            MagicViewPager.disallowParentIntercept = false;
            return;
        }
        if (this.productRecycler == null) {
            return;
        }
        if (productRecycler.getChildCount() == 0) {
            return;
        }
        RecyclerView.LayoutManager firstLM = productRecycler.getLayoutManager();
        if (firstLM == null) {
            return;
        }
        View firstView = firstLM.findViewByPosition(0);
        if (null == firstView) {
            return;
        }
        View lastView = gridLayoutManager.findViewByPosition(itemCount - 1);
        // A null last view means the final item is not laid out, so the list is longer than the
        // screen.
        if (firstView.getTop() - productRecycler.getPaddingTop() >= -10 && lastView == null) {
            if (MagicViewPager.scrollLocked) {
                MagicViewPager.disallowParentIntercept = !scrolledDown;
            } else {
                MagicViewPager.disallowParentIntercept = false;
            }
        } else if (firstView.getTop() - productRecycler.getPaddingTop() >= -10) {
            // A non-negative value means the final item reaches the bottom edge or goes past it.
            if (lastView.getBottom() - productRecycler.getPaddingBottom() - productRecycler.getHeight() >= 0) {
                if (MagicViewPager.scrollLocked) {
                    MagicViewPager.disallowParentIntercept = !scrolledDown;
                } else {
                    MagicViewPager.disallowParentIntercept = false;
                }
            } else {
                MagicViewPager.disallowParentIntercept = false;
            }
        } else {
            MagicViewPager.disallowParentIntercept = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
                pageIndex = 0;
                //加载商品数据
                floorAdapter.clearCells();
                loadProducts(sortType, 1);
                break;
            case R.id.iv_back_top:
                productRecycler.scrollToPosition(0);
                break;
            case R.id.iv_home_second_sort:
                int index = 0;
                if (productRecycler.getLayoutManager() != null) {
                    // Saves the first fully visible position so the same item is scrolled back
                    // into view after the layout change.
                    index = ((LinearLayoutManager) productRecycler.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                }
                if (gridVertical) {
                    gridVertical = false;
                    sortButton.setImageResource(R.mipmap.icon_list_horizontal);
                    itemDecoration.setFullWidth(false);
                } else {
                    gridVertical = true;
                    sortButton.setImageResource(R.mipmap.icon_list_vertical);
                    itemDecoration.setFullWidth(true);
                }
                for (BaseFloorCell cell : floorAdapter.getCells()) {
                    if (cell instanceof HomeGoodCell) {
                        ((HomeGoodCell) cell).setViewType(gridVertical ? 2222 : 1111);
                    }
                }
                // After the switch, goods take one span only in two-column mode; in one-column
                // mode every cell fills the row.
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (floorAdapter.getCells().get(position) instanceof HomeGoodCell && !gridVertical) ? 1 : 2;
                    }
                });
                // The layout manager is set again and every row is redrawn so the new spans and
                // view types take effect.
                productRecycler.setLayoutManager(gridLayoutManager);
                floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
                productRecycler.scrollToPosition(index);
                // Pull-up load is turned back on after the marker is removed, and the posted check
                // below decides again from the new layout.
                floorAdapter.removeCell(noMoreCell);
                setLoadEnabled(true);
                productRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isLastPage == 0 && gridLayoutManager.findLastCompletelyVisibleItemPosition() == floorAdapter.getItemCount() - 1) {
                            setLoadEnabled(false);
                            refreshRecycler.setVisibility(View.VISIBLE);
                            if (floorItems == null) {
                                return;
                            }
                            floorItems.clear();
                            floorItems.add(noMoreCell);
                            submitFloors();
                        } else if (1 == isLastPage) {
                            setLoadEnabled(false);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onLoad(Object object) {
        pageIndex++;
        loadProducts(sortType, 2);
    }

    @Override
    public void onRefresh(Object object) {
        pageIndex = 0;
        //加载商品数据
        floorAdapter.clearCells();
        loadProducts(sortType, 1);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
        if (UserEvent.TYPE_LOGOUT == event.getEventType()) {
            floorAdapter.notifyItemRangeChanged(0, floorAdapter.getItemCount());
        } else if (UserEvent.TYPE_LOGIN == event.getEventType()) {
            List<FloorItemGoodBean> productGoods = new ArrayList<FloorItemGoodBean>();
            for (BaseFloorCell cell : floorAdapter.getCells()) {
                if (cell instanceof HomeGoodCell) {
                    productGoods.add((FloorItemGoodBean) (cell.data));
                }
            }
            if (!productGoods.isEmpty()) {
                getProductController().requestCommodityOnShelfForActivity(this, productGoods);
            }
        }
    }

    @Override
    public void onGoodSortChanged(final int position, String sortFlag) {
        floorAdapter.clearCells();
        if (productRecycler != null) {
            productRecycler.scrollToPosition(0);
        }
        // sortLabels is indexed by the tapped tab position, and the label resource picks the
        // branch.
        if (CommoditySortLayout.sortLabels[position] == R.string.act_search_comprehensive_ranking) {//综合
            sortType = "1";
            pageIndex = 0;
            loadProducts("1", 1);
        } else if (CommoditySortLayout.sortLabels[position] == R.string.act_search_commission_rate) {//佣金比例
            if (!"GOOD_SORT_DOWN".equals(sortFlag)) {
                sortType = "5";
                pageIndex = 0;
                loadProducts("5", 1);
            }
        } else if (CommoditySortLayout.sortLabels[position] == R.string.act_search_commission_price) {//佣金
            if (!"GOOD_SORT_DOWN".equals(sortFlag)) {
                sortType = "6";
                pageIndex = 0;
                loadProducts("6", 1);
            }
        } else if (CommoditySortLayout.sortLabels[position] == R.string.act_search_sales) {//销量
            if (!"GOOD_SORT_DOWN".equals(sortFlag)) {
                sortType = "2";
                pageIndex = 0;
                loadProducts("2", 1);
            }
        } else if (CommoditySortLayout.sortLabels[position] == R.string.home_search_price) {//价格
            boolean isDown = "GOOD_SORT_DOWN".equals(sortFlag);
            sortType = isDown ? "3" : "4";
            pageIndex = 0;
            loadProducts(isDown ? "3" : "4", 1);
        }
    }

}
