/*
 * Shows one category's group-buy goods as a paged grid with pull-to-refresh, pull-to-load, sort
 * tabs, a layout toggle and a back-to-top button. onCreateView reads the category from the
 * arguments, initViews wires the views, and initAdapter sends the first request. requestGoods
 * picks one of two tasks from sortType and the A/B group. onJsonResult routes each reply by task
 * id to bindGoods or bindPgGoods, which build floor cells and ask HomeProductController for
 * prices, coupons and sale-store data; the controller's callbacks then redraw the rows. The
 * selected tab lives in PinGouActivity.tabCount, and the layout choice is kept in a SwitchManager
 * value and broadcast with RefreshListEvent.
 */
package com.mivaro.mobile.microshop.pingou.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.PgGoodBean;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;
import com.mivaro.mobile.microshop.home.bean.PgPriceBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.PgCommissionTask;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.event.RefreshListEvent;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.pingou.activity.PinGouActivity;
import com.mivaro.mobile.microshop.pingou.adapter.PgGoodsFloor;
import com.mivaro.mobile.microshop.pingou.adapter.PingouGoodsFloor;
import com.mivaro.mobile.microshop.pingou.bean.IPgCommodity;
import com.mivaro.mobile.microshop.pingou.bean.PgFloorGoodsBean;
import com.mivaro.mobile.microshop.pingou.e.RecommendCategoryGoodsTask;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.pingou.view.SpacingItemDecoration;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives its own view clicks, pull-to-load and pull-to-refresh callbacks; network replies reach
 * it through onJsonResult.
 */
public class PinGouGoodsFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Inflated once per onCreateView; every view lookup in initViews goes through it.
     */
    private View rootView;
    private SuningActivity activity;

    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    /**
     * Reused buffer holding only the cells built from the latest reply; bind methods clear it
     * before filling it, so the adapter holds the accumulated list.
     */
    private List<BaseFloorCell> goodsFloors;
    private MyHomeGrideLayoutManager gridLayoutManager;
    private FloorAdapter<BaseFloorCell> adapter;
    private SpacingItemDecoration spacingDecoration;
    /**
     * Created lazily by getProductController; keeps the price map and the update listeners for
     * this fragment.
     */
    private HomeProductController productController;

    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView refreshButton;
    private ImageView backTopIcon;

    private TextView tvAll;
    private TextView tvSales;
    private TextView tvCommissionRate;
    private TextView tvCommissionPrice;
    private LinearLayout allLayout;
    private ImageView sortIcon;

    /**
     * One-based page number; onLoad increments it and reloadList resets it to 1. A value of 1
     * makes the bind methods replace the adapter data instead of appending.
     */
    private int pageNum = 1;
    /**
     * Row cursor used only by the recommend request; it is taken from the previous reply's
     * getMaxRowNum and reset to 0 on reload.
     */
    private int nextIndex = 0;
    /**
     * True only for A/B group B, which shows the "all" tab and can use the recommend request.
     */
    private boolean isAllTabVisible;
    /**
     * Read from the "0neRowAndTwoColumns" switch and flipped by toggleSort; it decides each goods
     * cell's span and style code (2222 when true, 1111 when false).
     */
    private boolean isTwoColumns = true;
    /**
     * Zero-based position of this category, sent to cells as categoryIndex + 1.
     */
    private int categoryIndex = 0;

    //从1开始，1-佣金率，2-佣金，3-销量 4-默认排名
    private int sortType = 3;
    /**
     * Display name passed unchanged to every goods cell.
     */
    private String categoryName;
    /**
     * Category key sent by the recommend request, and by the commission request when
     * isAllTabVisible is false.
     */
    private String categoryId;
    /**
     * Filled only for group B; the commission request uses it in place of categoryId when the
     * "all" tab is visible.
     */
    private String categoryDesc;

    /**
     * Page-statistics values set in initViews and read in onPause.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_pg, container, false);
        // Without arguments all category fields keep their defaults, so categoryId and
        // categoryName stay null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryIndex = arguments.getInt("category_index");
            categoryName = arguments.getString("category_name");
            categoryId = arguments.getString("pgCategoryId");
            if (AbTestManager.getInstance().isPglmGroupB(getSuningActivity())) {
                categoryDesc = arguments.getString("categoryDesc");
            }
        }
        // initViews ends by calling initAdapter, so the first request is sent before this view is
        // returned.
        initViews();
        return rootView;
    }

    private void initViews() {
        // The host is later cast to PinGouActivity to reach tabCount, so this fragment must live
        // in that activity.
        activity = getSuningActivity();
        refreshRecyclerView = rootView.findViewById(R.id.rrv_pg);
        // Gives each instance's list its own view id, so that several copies of this fragment in
        // one hierarchy don't share one id.
        refreshRecyclerView.setId(rootView.hashCode());
        recyclerView = refreshRecyclerView.getContentView();
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        // Pull-down refresh and manual pull-up loading are enabled, and automatic loading at the
        // bottom is off. The bind methods disable loading once a short or empty page arrives.
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.getContentView().setFocusable(false);
        // The grid has two spans; the lookup set below decides whether a cell takes one span or
        // both.
        gridLayoutManager = new MyHomeGrideLayoutManager(getSuningActivity(), 2);
        recyclerView.setOnScrollListener(scrollListener);

        // Spacing of 6dp and 12dp converted to pixels; symmetric mode is switched again below and
        // in toggleSort to follow the layout choice.
        spacingDecoration = new SpacingItemDecoration(DensityUtils.dip2px(SuningApplication.getInstance(), 6f), DensityUtils.dip2px(SuningApplication.getInstance(), 12f));
        spacingDecoration.setSymmetric(true);
        recyclerView.addItemDecoration(spacingDecoration);

        backTopIcon = rootView.findViewById(R.id.iv_pg_back_top);

        errorLayout = rootView.findViewById(R.id.layout_pg_error);
        networkErrorLayout = errorLayout.findViewById(R.id.layout_pg_error_network);
        refreshButton = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = errorLayout.findViewById(R.id.layout_pg_error_no_data);

        tvAll = rootView.findViewById(R.id.tv_pg_all);
        tvSales = rootView.findViewById(R.id.tv_pg_salse);
        tvCommissionRate = rootView.findViewById(R.id.tv_pg_commission_rate);
        tvCommissionPrice = rootView.findViewById(R.id.tv_pg_commission_price);

        allLayout = rootView.findViewById(R.id.layout_pg_all);
        sortIcon = rootView.findViewById(R.id.iv_home_sort);
        // Group B shows the "all" tab and starts from sort 4, other groups start from sort 3.
        // initAdapter then calls updateTabColors, which replaces sortType with the activity's
        // tabCount.
        if (AbTestManager.getInstance().isPglmGroupB(getSuningActivity())) {
            this.isAllTabVisible = true;
            this.sortType = 4;
            allLayout.setVisibility(View.VISIBLE);
        } else {
            this.isAllTabVisible = false;
            this.sortType = 3;
            allLayout.setVisibility(View.GONE);
        }
        // Every clickable view here shares the onClick handler, which tells them apart by view id.
        refreshButton.setOnClickListener(this);
        backTopIcon.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_sales).setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_commission_rate).setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_commission_price).setOnClickListener(this);
        sortIcon.setOnClickListener(this);
        pageStatistics.setPgcate("10003");
        pageStatistics.setPgtitle(getResources().getString(R.string.pricetype_pg));
        pageStatistics.setPageid("LcY");

        // The switch defaults to "0", so with no stored value isTwoColumns is false. Any other
        // value, such as the "1" written by toggleSort, makes it true.
        isTwoColumns = !TextUtils.equals("0", SwitchManager.getInstance(activity).getSwitchValue("0neRowAndTwoColumns", "0"));
        if (isTwoColumns) {
            sortIcon.setImageResource(R.mipmap.icon_list_vertical);
        } else {
            sortIcon.setImageResource(R.mipmap.icon_list_horizontal);
        }
        spacingDecoration.setSymmetric(isTwoColumns);
        // Goods cells take both spans when isTwoColumns is true and one span when it is false;
        // other cells, such as the no-more-data footer, always take both. The lookup reads the
        // live adapter list, so the adapter must exist before the first layout pass.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getData().get(position) instanceof PgGoodsFloor || adapter.getData().get(position) instanceof PingouGoodsFloor) {
                    return isTwoColumns ? 2 : 1;
                } else {
                    return 2;
                }

            }
        });
        // Set after the span lookup, so the first layout already uses it.
        recyclerView.setLayoutManager(gridLayoutManager);
        initAdapter();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPagerStatisticsEnable always returns true here, so every resume records page
        // statistics.
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls pagerOnResume and then pagerOnPause with the page title and the page value from
        // pageStatistics.
        if (pageStatistics != null) {
            UnionStatisticsUtil.pagerOnResume(activity);
            UnionStatisticsUtil.pagerOnPause(activity, getResources().getString(R.string.pricetype_pg), "", pageStatistics.getPageValue(), "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the spacing decoration added in initViews; a recreated view adds a new one.
        recyclerView.removeItemDecoration(spacingDecoration);
    }

    private void initAdapter() {
        // The adapter starts empty; initViews' span lookup relies on this field being set before
        // any rows are laid out.
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        // Loads sortType from the activity's tabCount before the first request, so the request
        // uses the tab that is currently shown.
        updateTabColors();
        requestGoods();
    }

    public void showPrivacyDialogIfNeeded() {
        // Compares this fragment's sort with the activity's shared tab; only when another fragment
        // has changed the tab do the tab colours update and the list reload.
        if (sortType == ((PinGouActivity) activity).tabCount) {

        } else {
            updateTabColors();
            reloadList();
        }
    }

    /**
     * 查询拼购商品信息
     */
    private void requestGoods() {
        // Only the "all" tab (sort 4 in group B) uses the recommend task, whose paging relies on
        // nextIndex and pageNum sent as strings. Every other case uses the commission task with
        // page size 10, the size the bind methods compare against to detect the last page.
        if (isAllTabVisible && sortType == 4) {
            RecommendCategoryGoodsTask pgTask = new RecommendCategoryGoodsTask();
            pgTask.setParams(categoryId, nextIndex + "", pageNum + "");
            // Task ids 8979 and 8599 are the keys onJsonResult switches on to choose the parser
            // and binder.
            pgTask.setId(8979);
            executeTask(pgTask);
        } else {
            PgCommissionTask commissionTask = new PgCommissionTask();
            if (!isAllTabVisible) {
                // Group A keys the request by categoryId and group B by categoryDesc; sortType is
                // passed through as the server sort field.
                commissionTask.setParams(categoryId, 5, pageNum, 10, sortType);
            } else {
                commissionTask.setParams(categoryDesc, 5, pageNum, 10, sortType);
            }
            commissionTask.setId(8599);
            executeTask(commissionTask);
        }
    }

    /**
     * 绑定拼购商品
     */
    private void bindPgGoods(List<PgGoodItemBean> goodBeans, SuningJsonTask task) {
        // Clears the buffer left from the previous page, so only this reply's cells are handed to
        // the adapter.
        if (null == goodsFloors) {
            goodsFloors = new ArrayList<>();
        } else {
            goodsFloors.clear();
        }
        if (goodBeans == null || goodBeans.isEmpty()) {

            // An empty first page shows the no-data panel and reports a business exception. An
            // empty later page disables loading and appends only the no-more-data footer to the
            // existing rows.
            if (1 == pageNum) {
                BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_commission_data_space", "示例商城_拼购商品数据接口_无数据");
                showNoData();
            } else {
                //加载更多完毕
                setLoadEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                //到底显示底部
                goodsFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(goodsFloors);
            }
            return;
        }

        // Data arrived, so the network error panel is hidden and the list shown.
        showNetworkError(false);
        int size = goodBeans.size();
        ArrayList<IPgCommodity> pgCommodities = new ArrayList<>();
        final ArrayList<FloorItemGoodBean> pgGoodBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            PgGoodItemBean bean = goodBeans.get(i);
            // Raw items go to the batch price query; the converted beans go to the cells and the
            // later price and coupon updates.
            pgCommodities.add(bean);
            FloorItemGoodBean numberBean = convertPgGood(bean);
            int sectionTab = 0;
            // Maps the sort to the cell's section value: sort 3 gives 1, sort 2 gives 3 and sort 1
            // gives 2. Sort 4 or any other value keeps 0.
            switch (sortType) {
                case 3:
                    sectionTab = 1;
                    break;
                case 2:
                    sectionTab = 3;
                    break;
                case 1:
                    sectionTab = 2;
                    break;
            }
            // Category position is sent one-based; for categoryIndex 0 the value passed to
            // Utils.appendPaddedTwo is 1.
            PgGoodsFloor pgGoodsFloor = new PgGoodsFloor(activity, numberBean, 0, adapter, getProductController(), Utils.appendPaddedTwo("", categoryIndex + 1), Utils.appendPaddedTwo("", sectionTab), categoryName);
            // The style code must agree with the span lookup; toggleSort rewrites it on every
            // existing cell.
            pgGoodsFloor.setGoodsType(isTwoColumns ? 2222 : 1111);
            goodsFloors.add(pgGoodsFloor);

            pgGoodBeans.add(numberBean);
        }
        //更新拼购数据
        if (1 == pageNum) {
            // 最大页，数量小于每页显示的数量
            if (goodBeans.size() < 10) {
                // A first page with fewer than 10 items is also the last: for example 7 items
                // disable loading and append the footer, and setData replaces any old rows.
                setLoadEnabled(false);
                goodsFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            adapter.setData(goodsFloors);
        } else {
            // Later pages are appended, so earlier pages stay in the list.
            adapter.addData(goodsFloors);
        }

        //批量查询拼购价格
        getProductController().requestPgCommodityInfo(this, pgCommodities);
        getProductController().setPgPriceUpdate(new HomeProductController.IPgPriceUpdate() {
            @Override
            public void onPgPriceUpdated() {

                // Skips the work when the adapter has no rows, for instance after reloadList has
                // cleared it.
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                // Looks up each bean's price in the controller's price map and writes it into the
                // bean.
                applyPgPrices(pgGoodBeans);

                // 更新优惠券信息
                boolean needUpdate = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
                ArrayList<String> skuIds;
                if (needUpdate) {
                    skuIds = getProductController().buildFloorCodeParams(pgGoodBeans);
                } else {
                    skuIds = getProductController().buildFloorPriceParams(pgGoodBeans);
                }
                // Nothing is requested when the builder returns null or an empty list.
                if (skuIds != null && !skuIds.isEmpty()) {
                    if (needUpdate) {
                        getProductController().requestCommodityStatus(PinGouGoodsFragment.this, skuIds);
                    } else {
                        getProductController().requestCouponsForPg(PinGouGoodsFragment.this, skuIds);
                    }
                }

            }
        });
        // Each coupon-related callback redraws every row, because the controller updates the
        // shared beans and the cells read them when rebound.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void showPrivacyDialogIfNeeded() {
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }

            @Override
            public void onSecondCouponUpdated() {
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }

            @Override
            public void onSaleStoreUpdated() {

            }
        });
        // Coupons are requested for the converted beans right after listeners are set, so the
        // callbacks are in place when results come back.
        getProductController().requestCommodityCoupon(this, pgGoodBeans);
        // Commission-rate results redraw every row in the same way as the other callbacks.
        getProductController().setComissionRateUpdate(new HomeProductController.IComissionRateUpdate() {
            @Override
            public void onComissionRateUpdated() {
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
    }

    /**
     * Binds a recommend-task reply; its empty-page and last-page handling is the same as in
     * bindPgGoods, but the cells are PingouGoodsFloor and the items arrive as FloorItemGoodBean
     * already.
     */
    private void bindGoods(final ArrayList<FloorItemGoodBean> pgNumbers, SuningJsonTask task) {
        if (null == goodsFloors) {
            goodsFloors = new ArrayList<>();
        } else {
            goodsFloors.clear();
        }
        if (pgNumbers == null || pgNumbers.isEmpty()) {
            if (1 == pageNum) {
                BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_commission_data_space", "示例商城_拼购商品数据接口_无数据");
                showNoData();
            } else {
                setLoadEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                goodsFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(goodsFloors);
            }
            return;
        }
        showNetworkError(false);
        ArrayList<FloorItemGoodBean> pgGoodBeans = new ArrayList<>();

        for (int i = 0; i < pgNumbers.size(); i++) {
            // Passes section value 4, the value used for the "all" tab.
            PingouGoodsFloor mPgFloor = new PingouGoodsFloor(activity,
                    pgNumbers.get(i), 1, adapter, getProductController(), Utils.appendPaddedTwo("", categoryIndex + 1), Utils.appendPaddedTwo("", 4), categoryName);
            mPgFloor.setFloorStyle(isTwoColumns ? 2222 : 1111);
            goodsFloors.add(mPgFloor);
            // Only items flagged as group-buy are collected for the sale-store request; coupon
            // parameters are built from all items.
            if (pgNumbers.get(i).isPgGood()) {
                pgGoodBeans.add(pgNumbers.get(i));
            }
        }

        if (1 == pageNum) {
            // Fewer than 10 items on page 1 mark the end of the list, as in bindPgGoods.
            if (pgNumbers.size() < 10) {
                setLoadEnabled(false);
                goodsFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            adapter.setData(goodsFloors);
        } else {
            adapter.addData(goodsFloors);
        }
        // Same coupon switch as in bindPgGoods, but here the request is sent at once for every
        // item, without waiting for a price update.
        boolean needUpdate = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
        ArrayList<String> skuIds;
        if (needUpdate) {
            skuIds = getProductController().buildFloorCodeParams(pgNumbers);
        } else {
            skuIds = getProductController().buildFloorPriceParams(pgNumbers);
        }
        if (skuIds != null && !skuIds.isEmpty()) {
            if (needUpdate) {
                getProductController().requestCommodityStatus(this, skuIds);
            } else {
                getProductController().requestCouponsForPg(this, skuIds);
            }
        }
        // Skips the sale-store request when no item on this page is a group-buy item.
        if (!pgGoodBeans.isEmpty()) {
            getProductController().requestSaleStore(this, pgGoodBeans);
        }
        // Unlike bindPgGoods, this listener redraws the rows on sale-store updates and ignores
        // second-coupon updates.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void showPrivacyDialogIfNeeded() {
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }

            @Override
            public void onSecondCouponUpdated() {

            }

            @Override
            public void onSaleStoreUpdated() {
                if (adapter == null || adapter.getItemCount() <= 0) {
                    return;
                }
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            }
        });
    }

    /**
     * Copies a commission-API item into the floor bean the cells use. Member count, price and
     * activity id are turned into strings by concatenation, so a null value becomes the text
     * "null".
     */
    private FloorItemGoodBean convertPgGood(PgGoodItemBean pgGoodItemBean) {
        FloorItemGoodBean numberBean = new FloorItemGoodBean();
        numberBean.setCommodityName(pgGoodItemBean.getItemName());
        numberBean.setCommodityCode(pgGoodItemBean.getProductCode());
        numberBean.setSupplierCode(pgGoodItemBean.getVenderCode());
        // The origin code is translated with SearchTypeMapper before being stored as the commodity
        // type.
        numberBean.setCommodityType(SearchTypeMapper.convertType(pgGoodItemBean.getOrigin()));
        numberBean.setPgNum(pgGoodItemBean.getMemberNum() + "");
        numberBean.setCommodityPrice(pgGoodItemBean.getPrice() + "");
        numberBean.setPgGood(true);
        numberBean.setPgInterface(true);
        numberBean.setPriceTypeCode("99");
        numberBean.setBaoyou(1);
        numberBean.setPgActionId(pgGoodItemBean.getActId() + "");
        // Origins 6, 7, 10 and 14 mark the bean as independent, which makes applyPgPrices read the
        // plain price instead of the group-buy price.
        if ("6".equals(pgGoodItemBean.getOrigin()) ||
                "7".equals(pgGoodItemBean.getOrigin()) ||
                "10".equals(pgGoodItemBean.getOrigin()) ||
                "14".equals(pgGoodItemBean.getOrigin())) {

            numberBean.setIsIndepent(1L);
        }
        return numberBean;
    }

    /**
     * 应用拼购商品价格
     */
    private void applyPgPrices(ArrayList<FloorItemGoodBean> pgGoodBeans) {
        // Returns early with no beans or an empty price map, leaving every bean's existing price.
        if (pgGoodBeans == null || pgGoodBeans.isEmpty()) {
            return;
        }
        ConcurrentHashMap<String, PgPriceBean.PgPriceItemBean> pricesMap = getProductController().getPgPriceMap();
        if (pricesMap.isEmpty()) {
            return;
        }
        int size = pgGoodBeans.size();
        for (int i = 0; i < size; i++) {
            FloorItemGoodBean bean = pgGoodBeans.get(i);
            // Map keys are commodity code followed by supplier code with no separator, so code
            // "123" with supplier "0070" is looked up as "1230070". Beans without an entry keep
            // their current price.
            PgPriceBean.PgPriceItemBean itemBean = pricesMap.get(bean.getCommodityCode() + bean.getSupplierCode());
            if (itemBean == null) {
                continue;
            }
            String oldPrice = bean.getCommodityPrice();
            // Non-independent beans take the group-buy price and independent ones take the plain
            // price. A returned "0.00" is ignored, so the bean keeps its previous price.
            if (1 != bean.getIsIndepent()) {
                if (!TextUtils.equals("0.00", itemBean.getPgPrice())) {
                    oldPrice = itemBean.getPgPrice();
                }
            } else {
                if (!TextUtils.equals("0.00", itemBean.getPrice())) {
                    oldPrice = itemBean.getPrice();
                }
            }
            bean.setCommodityPrice(oldPrice);
        }
    }

    /**
     * Created on first use, so the same controller and its listeners serve every page and callback
     * of this fragment.
     */
    public HomeProductController getProductController() {
        if (null == productController) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onLoad(Object o) {
        // Advances the page before requesting. The recommend task also sends the nextIndex stored
        // from the last reply.
        pageNum++;
        requestGoods();
    }

    @Override
    public void onRefresh(Object o) {
        reloadList();
    }

    /**
     * Resets both paging cursors and clears the rows before requesting, so the reply arrives with
     * pageNum 1 and replaces the data.
     */
    private void reloadList() {
        pageNum = 1;
        nextIndex = 0;
        adapter.clearData();
        requestGoods();
    }

    /**
     * Layout broadcasts from any fragment land here. The fragment that posted the event has
     * already toggled and matches the status, so only fragments showing the other layout toggle.
     */
    public void onSuningEvent(RefreshListEvent event) {
        if (isAdded() && null != event) {
            if (event.getStatus() != isTwoColumns) {
                toggleSort();
            }
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (null == task || null == result) {
            return;
        }
        // Every reply is offered to the controller first, which handles its own price, coupon and
        // store tasks; the switch below handles only this fragment's two goods tasks.
        getProductController().onTaskResult(task, result, this);
        switch (task.getId()) {
            case 8979:
                // Ends both the refresh and load-more animations whether the reply succeeded or
                // not.
                stopRefreshing();
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        return;
                    }
                    if (!(result.getData() instanceof PgFloorGoodsBean)) {
                        return;
                    }

                    PgFloorGoodsBean bean = (PgFloorGoodsBean) result.getData();
                    if (null == bean) {
                        return;
                    }
                    // Stores the row cursor for the next recommend page before binding.
                    nextIndex = bean.getMaxRowNum();
                    bindGoods(bean.getCommodities(), task);
                } else {
                    // A failed reply is reported, disables load-more, shows the network error
                    // panel and a toast; the existing rows are not cleared.
                    BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_commission_fail", "示例商城_拼购商品数据接口_失败");
                    setLoadEnabled(false);
                    showNetworkError(true);
                    showToast(R.string.network_error_title);
                }
                break;
            case 8599:
                stopRefreshing();
                if (result.isSuccess()) {
                    if (result.getData() == null) {
                        return;
                    }
                    if (!(result.getData() instanceof PgGoodBean)) {
                        return;
                    }

                    PgGoodBean bean = (PgGoodBean) result.getData();
                    if (null == bean) {
                        return;
                    }
                    // Commission replies carry a list of items, which bindPgGoods converts before
                    // binding.
                    bindPgGoods(bean.getGoods(), task);
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_commission_fail", "示例商城_拼购商品数据接口_失败");
                    setLoadEnabled(false);
                    showNetworkError(true);
                    showToast(R.string.network_error_title);
                }
                break;
            default:
                break;
        }
    }

    private void stopRefreshing() {
        // Called for both goods tasks, since either a refresh or a load-more may be waiting.
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
    }

    private void setLoadEnabled(boolean enable) {
        refreshRecyclerView.setPullLoadEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // Hides the error panel before reloading; a failed reload shows it again through
                // showNetworkError.
                ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
                reloadList();
                break;
            case R.id.iv_pg_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.layout_pg_all:
                ((PinGouActivity) activity).tabCount = 4;
                updateTabColors();
                reloadList();
                break;
            case R.id.layout_pg_sales:
                StatisticsTools.setClickEvent("120002001");
                ((PinGouActivity) activity).tabCount = 3;
                updateTabColors();
                reloadList();
                break;
            case R.id.layout_pg_commission_rate:
                StatisticsTools.setClickEvent("120002002");
                ((PinGouActivity) activity).tabCount = 1;
                updateTabColors();
                reloadList();
                break;
            case R.id.layout_pg_commission_price:
                StatisticsTools.setClickEvent("120002003");
                ((PinGouActivity) activity).tabCount = 2;
                updateTabColors();
                reloadList();
                break;
            case R.id.iv_home_sort:
                // Toggles this list and then broadcasts the new state so the other fragments can
                // follow.
                toggleSort();
                EventBus.getDefault().post(new RefreshListEvent(isTwoColumns));
                break;

            default:
                break;
        }
    }

    /**
     * Shows the back-to-top icon past an offset of 1000 and hides it below; exactly 1000 leaves it
     * unchanged.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerview, int scrollState) {
            super.onScrollStateChanged(recyclerview, scrollState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the grid manager being a LinearLayoutManager; the offset comes
            // from Utils.getScrollOffset.
            int offset = Utils.getScrollOffset((LinearLayoutManager) PinGouGoodsFragment.this.recyclerView.getLayoutManager());
            if (offset > 1000 && backTopIcon.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopIcon, View.VISIBLE);
            } else if (offset < 1000 && backTopIcon.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopIcon, View.GONE);
            }
        }
    };

    /**
     * Switches between the two layouts while keeping the reading position and persisting the
     * choice.
     */
    private void toggleSort() {
        int scrollPosition = 0;
        if (recyclerView.getLayoutManager() != null) {
            // The first completely visible row is saved, because resetting the layout manager and
            // redrawing rows would otherwise move the list.
            scrollPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        }

        String switchValue;
        if (isTwoColumns) {
            isTwoColumns = false;
            sortIcon.setImageResource(R.mipmap.icon_list_horizontal);
            spacingDecoration.setSymmetric(false);
            switchValue = "0";
        } else {
            isTwoColumns = true;
            sortIcon.setImageResource(R.mipmap.icon_list_vertical);
            spacingDecoration.setSymmetric(true);
            switchValue = "1";
        }
        // The choice is persisted only while attached, since SwitchManager is given the activity.
        if (isAdded()) {
            SwitchManager.getInstance(activity).putString("0neRowAndTwoColumns", switchValue);
            SwitchManager.getInstance(activity).saveSwitchPreference();
        }
        // Existing cells get the new style code, matching what the bind methods set on new cells.
        for (BaseFloorCell data : adapter.getData()) {
            if (data instanceof PgGoodsFloor) {
                ((PgGoodsFloor) data).setGoodsType(isTwoColumns ? 2222 : 1111);
            } else if (data instanceof PingouGoodsFloor) {
                ((PingouGoodsFloor) data).setFloorStyle(isTwoColumns ? 2222 : 1111);
            }
        }
        // Reinstalls the same span rule as initViews and sets the manager again, so spans are
        // measured afresh for the new layout.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getData().get(position) instanceof PgGoodsFloor || adapter.getData().get(position) instanceof PingouGoodsFloor) {
                    return isTwoColumns ? 2 : 1;
                } else {
                    return 2;
                }

            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Rebinds every row so each cell draws with its new style, then restores the saved
        // position.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());

        recyclerView.scrollToPosition(scrollPosition);
    }

    /**
     * Passing true hides the list and shows the network error panel; passing false shows the list
     * and hides the whole error area. The no-data panel is hidden either way.
     */
    private void showNetworkError(boolean showNetworkError) {
        refreshRecyclerView.setVisibility(showNetworkError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, showNetworkError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, showNetworkError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    /**
     * Keeps the list visible under the error area and shows only the no-data panel.
     */
    private void showNoData() {
        refreshRecyclerView.setVisibility(View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) networkErrorLayout, View.GONE);
    }

    private void updateTabColors() {
        // Takes the sort from the activity, so every fragment of the same PinGouActivity follows
        // one tab. The selected tab turns red and the others dark grey.
        sortType = ((PinGouActivity) activity).tabCount;
        tvSales.setTextColor(3 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        tvCommissionRate.setTextColor(1 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        tvCommissionPrice.setTextColor(2 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        tvAll.setTextColor(4 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
