/*
 * Shows one category of commodities as a paged, sortable list inside a RefreshLoadView, then
 * fetches extra price, coupon and commission data for the items shown. onCreateView reads the
 * category arguments, and initView wires up the views and starts page 1 through setupAdapter and
 * loadData. The reply comes back through onJsonResult. It may retry once, fall back to a static
 * per-category cache, or hand the page to onDataLoaded. onDataLoaded turns each commodity into a
 * FloorGoodsAdapter cell, replaces or appends the adapter data depending on pageIndex, and asks
 * the shared HomeProductController for follow-up data whose callbacks redraw the list. Tapping a
 * sort tab or loading more changes sortType or pageIndex before the next loadData call.
 */
package com.mivaro.mobile.microshop.pingou.goods;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ListUtils;
import com.mivaro.mobile.ebuy.barcode.util.DensityUtil;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoGoodsFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.interfaces.IRefreshListener;
import com.mivaro.mobile.microshop.home.interfaces.ScrollToTopListener;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.home.view.RefreshLoadView;
import com.mivaro.mobile.microshop.pingou.adapter.FloorGoodsAdapter;
import com.mivaro.mobile.microshop.pingou.bean.PgCommodityPage;
import com.mivaro.mobile.microshop.pingou.d.ProductListPresenter;
import com.mivaro.mobile.microshop.pingou.e.PinGouGoodsTask;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PingouListFragment extends WidgetBaseFragment
        implements View.OnClickListener, IRefreshListener<Void>, RefreshLoadView.LoadAndRefreshListener {
    /**
     * Static, so every instance of this fragment shares it and it outlives each one. It maps
     * pgCategoryId to the last successful page-1 result. It is read only when a page-1 request
     * started from a refresh fails.
     */
    private static Map<String, PgCommodityPage> categoryDataCache = new HashMap<>();
    // 当前页索引
    private int pageIndex = 1;
    // 数据源
    private List<BaseFloorCell> floorItems = null;

    private View rootView;
    private RefreshLoadView refreshLoadView;
    private RecyclerView recyclerView;
    /**
     * One adapter for the fragment's whole life; page 1 replaces its data and later pages append
     * to it.
     */
    private final FloorAdapter<BaseFloorCell> adapter = new FloorAdapter<>();

    /**
     * 0 is the default order, 1 commission rate, 2 commission amount and 3 sales, as set in
     * onClick. It is sent with each request and also selects the translation code and the tab
     * colours.
     */
    private int sortType = 0;
    /**
     * Allows one silent reload after the first failed request. It is cleared after that retry or
     * after any successful load, so later failures go straight to the error path.
     */
    private boolean autoRetry = true;
    /**
     * Read from the arguments. When true, the silent retry is skipped and a failed page 1 falls
     * back to categoryDataCache.
     */
    private boolean isFromRefresh = false;

    private TextView tvCommissionRate;
    private TextView tvCommissionPrice;
    private TextView tvSale;

    /**
     * Copied onto every goods cell as its tab index after each load.
     */
    private int categoryIndex;
    private String pgCategoryId;

    private ProductListPresenter commissionHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewpager_pg_new, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryIndex = bundle.getInt("category_index");
            pgCategoryId = bundle.getString("pgCategoryId");
            isFromRefresh = bundle.getBoolean("is_from_refresh");

        }
        commissionHelper = new ProductListPresenter(getSuningActivity());
        // initView ends in setupAdapter, so the page-1 request is already sent before this view is
        // returned.
        initView();
        return rootView;
    }

    private void initView() {
        refreshLoadView = (RefreshLoadView) rootView.findViewById(R.id.rrv_pg);
        refreshLoadView.setPullEnabled(false);
        refreshLoadView.setId(rootView.hashCode());
        recyclerView = refreshLoadView.getRecyclerView();
        refreshLoadView.setLoadAndRefreshListener(this);
        refreshLoadView.getRecyclerView().setFocusable(false);
        refreshLoadView.setRefreshListener(new RefreshLoadView.RefreshListtener() {
            @Override
            public boolean canRefresh() {
                // Refreshing is allowed only when the parent is a PingouFragment and its
                // showPrivacyDialogIfNeeded returns true; any other parent refuses.
                if (getParentFragment() instanceof PingouFragment) {
                    return ((PingouFragment) getParentFragment()).showPrivacyDialogIfNeeded();
                }
                return false;
            }
        });
        // The grid has two spans, but getSpanSize returns 2 for every position, so each cell takes
        // the full width and the grid behaves as a single column.
        MyHomeGrideLayoutManager layoutManager = new MyHomeGrideLayoutManager(
                getSuningActivity(), 2);
        recyclerView.setOnScrollListener(scrollListener);
        // Every item gets 6dp above, 12dp on both sides and nothing below, converted to pixels on
        // each call.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.bottom = 0;
                outRect.top = DensityUtil.dpToPx(getActivity(), 6.0F);
                outRect.left = DensityUtil.dpToPx(getActivity(), 12.0F);
                outRect.right = DensityUtil.dpToPx(getActivity(), 12.0F);
            }
        });
        tvCommissionRate = rootView.findViewById(R.id.tv_pg_commission_rate);
        tvCommissionPrice = rootView.findViewById(R.id.tv_pg_commission_price);
        tvSale = rootView.findViewById(R.id.tv_pg_sale);
        // Starts in default order, so updateTabColors in setupAdapter paints all three tabs
        // unselected.
        sortType = 0;
        tvSale.setOnClickListener(this);
        tvCommissionRate.setOnClickListener(this);
        tvCommissionPrice.setOnClickListener(this);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        View backTop = rootView.findViewById(R.id.home_iv_back_top);
        // The back-to-top view is handed to ScrollToTopListener with a threshold of 6. It is added
        // alongside scrollListener, whose callbacks do nothing.
        recyclerView.addOnScrollListener(new ScrollToTopListener(recyclerView, backTop).setThreshold(6));
        setupAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    private void setupAdapter() {
        recyclerView.setAdapter(adapter);
        updateTabColors();
        loadData();
    }

    /**
     * 滚动监听
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    /**
     * Builds the request from the current pageIndex, sortType and pgCategoryId, 10 items per page.
     * Id 8599 is how onJsonResult recognises the reply, so the two values must stay equal.
     */
    private void loadData() {
        PinGouGoodsTask task = new PinGouGoodsTask();
        task.setPage(pageIndex, 10); // 每页 10 条
        task.setSortType(sortType);
        task.setChannelId(pgCategoryId);
        task.setLoadingType(1);
        task.setId(8599);
        executeTask(task);
    }

    /**
     * data is null when a load failed and no cached copy was used; then list is null, goodsList is
     * empty and hasNext is false.
     */
    private void onDataLoaded(PgCommodityPage data, SuningJsonTask task) {
        List<CommodityItem> list = null;
        if (data != null) {
            list = data.getCommodities();
        }

        boolean hasNext = (data != null && !data.isLastPage());
        // Inverted flag: 0 means more pages follow, 1 means this is the last page or there is no
        // data.
        int hasNextInt = hasNext ? 0 : 1;

        List<PgGoodItemBean> goodsList = extractGoods(list);
        if (ListUtils.isEmpty(goodsList)) {
            // On page 1, cells already in the list are kept and only a toast is shown. A
            // successful page 1 has already cleared the adapter in onJsonResult, so this mostly
            // applies to failures while old cells remain. With an empty adapter, a
            // NoGoodsFloorCell placeholder is shown instead.
            if (1 == pageIndex) {
                if (adapter != null && adapter.getItemCount() > 0) {
                    showToast(R.string.network_error_title);
                } else {
                    if (floorItems == null) {
                        floorItems = new ArrayList<>();
                    } else {
                        floorItems.clear();
                    }
                    addNoMoreItem();
                }
                return;
            } else {
                // Empty later page: if it is the last page, one transparent NoMoreDataCell is
                // appended and load-more is turned off. Example: page 3 returns isLastPage true
                // with no commodities, so hasNextInt is 1 and the footer is added. If more pages
                // are reported, the code falls through with an empty batch and loading stays
                // enabled.
                if (hasNextInt != 0) {
                    if (floorItems == null) {
                        floorItems = new ArrayList<>();
                    } else {
                        floorItems.clear();
                    }
                    setLoadMoreEnabled(false);
                    refreshLoadView.setVisibility(View.VISIBLE);
                    NoMoreDataCell noMoreDataCell = new NoMoreDataCell(new FloorNoMoreBean());
                    noMoreDataCell.setBgColor(Color.TRANSPARENT);
                    floorItems.add(noMoreDataCell);
                    adapter.addData(floorItems);
                    return;
                }
                floorItems = new ArrayList<>();
            }
        } else {
            if (floorItems == null) {
                floorItems = new ArrayList<>();
            } else {
                floorItems.clear();
            }
        }

        ArrayList<FloorItemGoodBean> mItemList = new ArrayList<>();
        ArrayList<PgGoodItemBean> sourceList = new ArrayList<>();
        PgGoodItemBean good;
        // Filtered with the same test as extractGoods, so index i here matches index i in
        // goodsList; ListUtils.getItem pairs them.
        List<CommodityItem> goodsItems = new ArrayList<>();
        if (list != null) {
            for (CommodityItem item : list) {
                if (item != null && item.getCommodity() instanceof PgCommodityPage.PgCommodityDetail) {
                    goodsItems.add(item);
                }
            }
        }
        for (int i = 0; i < goodsList.size(); i++) {
            good = goodsList.get(i);
            sourceList.add(good);
            FloorItemGoodBean bean = buildFloorItem(good, ListUtils.getItem(goodsItems, i));
            String translation = "";
            // Maps the sort type to a code passed to each cell: sales (3) gives "1", commission
            // rate (1) gives "2", commission amount (2) gives "3", and default (0) gives "".
            if (3 == sortType) {
                translation = "1";
            } else if (1 == sortType) {
                translation = "2";
            } else if (2 == sortType) {
                translation = "3";
            }
            // This local variable shadows the adapter field; this.adapter is the list adapter
            // handed to the cell.
            FloorGoodsAdapter adapter = new FloorGoodsAdapter(getActivity(), bean, 0, this.adapter,
                    getProductController(), translation);
            adapter.setTabInfo(ListUtils.getItem(goodsItems, i));
            floorItems.add(adapter);
            mItemList.add(bean);
        }

        setLoadMoreEnabled(true);
        // Page 1 replaces the adapter content and later pages append, so floorItems holds only the
        // current batch.
        if (1 == pageIndex) {
            this.adapter.setData(floorItems);
        } else {
            this.adapter.addData(floorItems);
        }

        // Indexes are reassigned across the whole adapter, not only the new batch. i counts every
        // cell, placeholders included, so itemIndex equals the adapter position.
        List<BaseFloorCell> itemsInAdapter = this.adapter.getData();
        if (itemsInAdapter != null && !itemsInAdapter.isEmpty()) {
            for (int i = 0; i < itemsInAdapter.size(); i++) {
                BaseFloorCell item = itemsInAdapter.get(i);
                if (!(item instanceof FloorGoodsAdapter)) {
                    continue;
                }
                FloorGoodsAdapter cell = (FloorGoodsAdapter) item;
                cell.setTabIndex(this.categoryIndex);
                cell.setItemIndex( i);
            }
        }

        // The switch defaults to "1", so unless it is set otherwise the product-code params and
        // requestCommodityStatus are used; otherwise price params go to requestCouponsForPg.
        // Either request is skipped when its params list is null or empty.
        boolean isNewSwitch = TextUtils.equals(SwitchManager.getInstance(getActivity())
                .getSwitchValue("new_coupon_switch", "1"), "1");

        ArrayList<String> couponList = null;
        if (isNewSwitch) {
            couponList = getProductController().buildFloorCodeParams(mItemList);
        } else {
            couponList = getProductController().buildFloorPriceParams(mItemList);
        }
        if (couponList != null && !couponList.isEmpty()) {
            if (isNewSwitch) {
                getProductController().requestCommodityStatus(this,
                        couponList);
            } else {
                getProductController().requestCouponsForPg(this, couponList);
            }
        }

        // These callbacks are replaced on every load. Each one redraws the full item range of the
        // adapter field; showPrivacyDialogIfNeeded here does nothing but redraw.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void showPrivacyDialogIfNeeded() {
                if (adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onSecondCouponUpdated() {
                if(adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onSaleStoreUpdated() {

            }
        });

        // Sent on every load, even when mItemList is empty.
        getProductController().requestCommodityCoupon(this, mItemList);

        getProductController().setComissionRateUpdate(new HomeProductController.IComissionRateUpdate() {
            @Override
            public void onComissionRateUpdated() {
                if (adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        });

        // Uses the raw commodity list, including items extractGoods skipped. When
        // requestFloorGoodsInfo completes, the whole list is redrawn.
        if (list != null && !list.isEmpty()) {
            commissionHelper.loadProducts(list, this);

            getProductController().requestFloorGoodsInfo(list, this, new HomeProductController.OnCompleteListener() {
                @Override
                public void onComplete() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Created lazily and kept for the fragment's life, so onJsonResult and onDataLoaded talk to
     * the same controller and its callbacks.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    private HomeProductController productController;

    /**
     * Keeps only non-null items whose commodity is a PgCommodityDetail and converts each with
     * toGoodItem. Returns an empty list for null or empty input.
     */
    private List<PgGoodItemBean> extractGoods(List<CommodityItem> list) {
        List<PgGoodItemBean> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }
        for (CommodityItem item : list) {
            if (item != null && item.getCommodity() instanceof PgCommodityPage.PgCommodityDetail) {
                PgCommodityPage.PgCommodityDetail detail = (PgCommodityPage.PgCommodityDetail) item.getCommodity();
                result.add(detail.toGoodItem());
            }
        }
        return result;
    }


    /**
     * The caller must have prepared floorItems. Shows the list, disables load-more and appends one
     * NoGoodsFloorCell.
     */
    private void addNoMoreItem() {
        refreshLoadView.setVisibility(View.VISIBLE);
        setLoadMoreEnabled(false);
        floorItems.add(new NoGoodsFloorCell(new FloorNoMoreBean(), -1));
        adapter.addData(floorItems);
    }

    /**
     * Load-more is controlled through RefreshLoadView's inverse flag.
     */
    private void setLoadMoreEnabled(boolean b) {
        refreshLoadView.setLoadDisabled(!b);
    }

    /**
     * Going back to page 1 makes onJsonResult clear the adapter and onDataLoaded call setData
     * instead of addData.
     */
    private void resetAndLoad() {
        pageIndex = 1;
        loadData();
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (result == null) {
            return;
        }

        // Every result, whatever its task id, is first passed to the product controller, which is
        // how its coupon, status and info replies arrive; only id 8599 is handled below.
        getProductController().onTaskResult(task, result, this);

        switch (task.getId()) {
            case 8599:
                // Ends the loading indicator whether the request succeeded or not.
                stopRefreshing();
                if (result.isSuccess() && result.getData() instanceof PgCommodityPage) {
                    PgCommodityPage data = (PgCommodityPage) result.getData();
                    // Only page 1 updates the cache and clears the list before onDataLoaded
                    // rebuilds it.
                    if (adapter != null && pageIndex == 1) {
                        categoryDataCache.put(pgCategoryId, data);
                        adapter.clear();
                    }
                    autoRetry = false;
                    onDataLoaded(data, task);
                } else {
                    // Example: a first failure with isFromRefresh false reloads the same page once
                    // and sets autoRetry to false. A second failure falls through to the error
                    // path.
                    if (autoRetry && !isFromRefresh) {
                        loadData();
                        autoRetry = false;
                    } else {
                        // Shows the cached page 1 with a toast when one exists; otherwise
                        // onDataLoaded(null) shows the empty or error state.
                        if (isFromRefresh && pageIndex == 1) {
                            if (categoryDataCache != null && categoryDataCache.get(pgCategoryId) != null) {
                                onDataLoaded(categoryDataCache.get(pgCategoryId), task);
                                showToast(R.string.network_error_title);
                                return;
                            }
                        }
                        onDataLoaded(null, task);
                    }
                }
                break;
        }
    }

    private void stopRefreshing() {
        refreshLoadView.finishLoad();
    }

    /**
     * Tapping the active sort tab returns to default order; tapping another tab selects it.
     * Example: with sortType 1, tapping the rate tab gives 0 and tapping sales gives 3. Each tap
     * recolours the tabs and reloads from page 1.
     */
    @Override
    public void onClick(View v) {
        int checkedId = v.getId();
        if (checkedId == R.id.tv_pg_commission_rate) {
            if (sortType == 1) {
                sortType = 0; // 取消排序，默认排序
            } else {
                sortType = 1; // 佣金比例排序
            }
            updateTabColors();
            resetAndLoad();
        } else if (checkedId == R.id.tv_pg_commission_price) {
            if (sortType == 2) {
                sortType = 0; // 取消排序，默认排序
            } else {
                sortType = 2; // 佣金金额排序
            }
            updateTabColors();
            resetAndLoad();
        } else if (checkedId == R.id.tv_pg_sale) {
            if (sortType == 3) {
                sortType = 0; // 取消排序，默认排序
            } else {
                sortType = 3; // 销量排序
            }
            updateTabColors();
            resetAndLoad();
        }
    }

    /**
     * The tab matching sortType gets color_ff0837 and the others color_333333; with sortType 0, no
     * tab is highlighted.
     */
    private void updateTabColors() {
        tvSale.setTextColor(3 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        tvCommissionRate.setTextColor(1 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        tvCommissionPrice.setTextColor(2 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
    }


    /**
     * pageIndex is advanced before the request, so onDataLoaded sees the new page number and
     * appends.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        loadData();
    }

    /**
     * Only redraws the existing cells; no request is made.
     */
    @Override
    public void onRefresh(Void data) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    /**
     * The second parameter is the CommodityItem at the same index as good, not an index. Price,
     * commission rate and image come from it only when it is present; everything else comes from
     * good. Origins "6", "7", "10" and "14" set isIndepent to 1.
     */
    private FloorItemGoodBean buildFloorItem(PgGoodItemBean good, CommodityItem tabIndex) {
        FloorItemGoodBean bean = new FloorItemGoodBean();
        bean.setCommodityName(good.getItemName());
        bean.setCommodityCode(good.getProductCode());
        bean.setSupplierCode(good.getVenderCode());
        bean.setCommodityType(SearchTypeMapper.convertType(good.getOrigin()));
        bean.setPgNum("" + good.getMemberNum());
        if (tabIndex != null) {
            bean.setCommodityPrice(tabIndex.getCommodityPrice() + "");
        }
        bean.setPgGood(true);
        bean.setPgInterface(true);
        bean.setPriceTypeCode("99");
        bean.setBaoyou(1);
        bean.setPgActionId(good.getActId() + "");
        if (tabIndex != null) {
            bean.setRebateCommissionRate(tabIndex.getRebateCommissionRate());
        }
        if ("6".equals(good.getOrigin()) || "7".equals(good.getOrigin()) || "10".equals(good.getOrigin()) || "14".equals(good.getOrigin())) {
            bean.setIsIndepent(1L);
        }
        if (tabIndex != null) {
            bean.setCmmdtyUrl(tabIndex.getImageUrl());
        }
        return bean;
    }

}
