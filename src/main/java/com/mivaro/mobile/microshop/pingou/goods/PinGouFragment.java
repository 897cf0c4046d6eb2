/*
 * Shows one category's products as a paged, pull-to-refresh grid that switches between one and two
 * columns and re-sorts by tabs whose choice lives in the hosting PinGouActivity's tabCount.
 * onCreateView reads the category arguments, initViews wires the views and picks the A/B branch,
 * and setupAdapter issues the first request through requestProducts. onJsonResult routes each
 * response by task id to onProductsLoaded or onCommissionProductsLoaded, which turn products into
 * HomeGoodsAdapter cells and start stock and coupon requests through the shared
 * HomeProductController. pageNo, totalCount, sortType, isSingleColumn and the reused items list
 * are shared across these calls, and each reload goes through reloadFirstPage so paging restarts
 * at 1.
 */
package com.mivaro.mobile.microshop.pingou.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.RowLimitedCommodityList;
import com.mivaro.mobile.microshop.bean.SearchResultBean;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.event.RefreshListEvent;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.request.PgCommissionTask;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.pingou.activity.PinGouActivity;
import com.mivaro.mobile.microshop.pingou.adapter.HomeGoodsAdapter;
import com.mivaro.mobile.microshop.pingou.e.RecommendGoodsTask;
import com.mivaro.mobile.microshop.pingou.view.SpacingItemDecoration;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

public class PinGouFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener {
    private View rootView;
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    /**
     * 1-based page index sent with every request; onLoad increments it, reloadFirstPage resets it
     * to 1, and a value of 1 makes a response replace the list instead of appending to it.
     */
    private int pageNo = 1;
    private SuningActivity activity;
    /**
     * Reused buffer holding only the cells built from the latest response; each load handler
     * clears it before filling it and handing it to the adapter.
     */
    private List<BaseFloorCell> items;
    private MyHomeGrideLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Row count from the last 8979 response (getMaxRowNum), sent back as a string on the next
     * recommend request; reloadFirstPage puts it back to 0.
     */
    private int totalCount = 0;
    private SpacingItemDecoration spacingDecoration;
    /**
     * true puts one product per row; it decides both the span size of product cells and the layout
     * type given to each HomeGoodsAdapter.
     */
    private boolean isSingleColumn = true;
    private HomeProductController productController;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout, noDataLayout;
    private TextView retryButton;
    private ImageView sortIcon;
    private ImageView backTopIcon;
    private int categoryIndex = 0;
    private String categoryName, categoryId, categoryDesc;
    private TextView allText, salesText, commissionRateText, commissionPriceText;
    /**
     * Sort code copied from the activity's tabCount by updateSortTabs: 3 sales, 1 commission rate,
     * 2 commission price, 4 the all tab, as wired in onClick.
     */
    private int sortType = 3;
    /**
     * Products of the most recent page only, since each 8599 or 8979 response replaces it; the
     * 8992 branch patches display fields on these objects.
     */
    private List<CommodityItem> products;// 商品数据
    private LinearLayout allLayout;
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    @Override
    public String getPagerStatistics() {
        return "";
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pg, container, false);
        Bundle bundle = getArguments();
        // Without arguments the category fields stay null and categoryIndex stays 0.
        if (bundle != null) {
            categoryIndex = bundle.getInt("category_index");
            categoryName = bundle.getString("category_name");
            categoryId = bundle.getString("pgCategoryId");
            // categoryDesc is read only for group B, which is also the only case where
            // requestProducts sends it instead of categoryId.
            if (AbTestManager.getInstance().isPglmGroupB(getSuningActivity())) {
                categoryDesc = bundle.getString("categoryDesc");
            }
            Log.d("dev--->", "dev--->mIndex：" + categoryIndex + ".mTabName:" + categoryName + ".mCategoryID:" + categoryId + ".mCategorydesc:" + categoryDesc);
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        activity = getSuningActivity();
        refreshView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_pg);
        // Replaces the layout's id with one derived from this root view's hash code.
        refreshView.setId(rootView.hashCode());
        recyclerView = refreshView.getContentView();
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        // Pull-down refresh and manual pull-up loading are on and automatic loading at the list
        // end is off; setLoadEnabled later turns pull-up loading off once the last page is
        // reached.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.getContentView().setFocusable(false);
        layoutManager = new MyHomeGrideLayoutManager(getSuningActivity(),
                2);
        recyclerView.setOnScrollListener(scrollListener);
        // Spacing is 6 dp and 12 dp converted to pixels; the symmetric flag set next is overridden
        // below to follow the column mode.
        spacingDecoration = new SpacingItemDecoration(DensityUtils.dip2px(
                SuningApplication.getInstance(), 6.0f), DensityUtils.dip2px(
                SuningApplication.getInstance(), 12.0f));
        spacingDecoration.setSymmetric(true);
        recyclerView.addItemDecoration(spacingDecoration);
        backTopIcon = (ImageView) rootView.findViewById(R.id.iv_pg_back_top);

        errorLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_pg_error);
        networkErrorLayout = (RelativeLayout) errorLayout
                .findViewById(R.id.layout_pg_error_network);
        retryButton = (TextView) networkErrorLayout
                .findViewById(R.id.tv_network_error_refresh);

        noDataLayout = (RelativeLayout) errorLayout
                .findViewById(R.id.layout_pg_error_no_data);

        allText = (TextView) rootView.findViewById(R.id.tv_pg_all);
        salesText = (TextView) rootView.findViewById(R.id.tv_pg_salse);
        commissionRateText = (TextView) rootView
                .findViewById(R.id.tv_pg_commission_rate);
        commissionPriceText = (TextView) rootView
                .findViewById(R.id.tv_pg_commission_price);

        allLayout = (LinearLayout) rootView.findViewById(R.id.layout_pg_all);
        sortIcon = (ImageView) rootView.findViewById(R.id.iv_home_sort);
        // Group B turns on isSwitchOn and shows the all tab; the sortType chosen here is replaced
        // by the activity's tabCount when setupAdapter calls updateSortTabs before the first
        // request.
        if (AbTestManager.getInstance().isPglmGroupB(getSuningActivity())) {
            isSwitchOn = true;
            sortType = 4;
            allLayout.setVisibility(View.VISIBLE);
        } else {
            isSwitchOn = false;
            sortType = 3;
            allLayout.setVisibility(View.GONE);
        }

        retryButton.setOnClickListener(this);
        backTopIcon.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_sales).setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_commission_rate).setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_commission_price).setOnClickListener(this);
        sortIcon.setOnClickListener(this);

        statisticsPage.setPgcate("10003");
        statisticsPage.setPgtitle(getResources().getString(R.string.pricetype_pg));
        statisticsPage.setPageid("LcY");

        // Any stored value other than "0" means one column; when the key is absent the default "0"
        // gives two columns. toggleColumnMode writes "1" or "0" back under this key.
        isSingleColumn = !TextUtils.equals("0", SwitchManager.getInstance(activity).getSwitchValue("0neRowAndTwoColumns", "0"));
        if (isSingleColumn) {
            sortIcon.setImageResource(R.mipmap.icon_list_vertical);
        } else {
            sortIcon.setImageResource(R.mipmap.icon_list_horizontal);
        }
        spacingDecoration.setSymmetric(isSingleColumn);
        // Product cells take 1 of the 2 grid spans only in two-column mode, so two cards share a
        // row; every other cell, such as NoMoreDataCell, and every cell in one-column mode spans
        // 2, the full width. The lookup reads the adapter's data, which setupAdapter creates on
        // the next line.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getData().get(position) instanceof HomeGoodsAdapter && !isSingleColumn ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isPagerStatisticsEnable returns true, so the statistics hooks run on every resume and
        // pause.
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the decoration added in initViews, which creates and adds a new one each time
        // the view is built.
        recyclerView.removeItemDecoration(spacingDecoration);
    }

    /**
     * Creates an empty FloorAdapter, syncs sortType from the activity through updateSortTabs and
     * only then requests page 1, so the first request already uses the activity's sort choice.
     */
    private void setupAdapter() {
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        updateSortTabs();
        requestProducts();
    }

    /**
     * Group B on the all tab (sortType 4) uses RecommendGoodsTask tagged 8979 with categoryId,
     * totalCount and pageNo as strings; every other case uses PgCommissionTask tagged 8599. For
     * example, group A on the sales tab sends categoryId, 5, pageNo, 10 and 3. The ids set here
     * are the keys onJsonResult switches on.
     */
    private void requestProducts() {
        if (isSwitchOn && sortType == 4) {
            RecommendGoodsTask task = new RecommendGoodsTask();
            task.setParams(categoryId, "" + totalCount, "" + pageNo);
            task.setId(8979);
            executeTask(task);
        } else {
            PgCommissionTask task = new PgCommissionTask();
            // Group A sends categoryId; group B sends the categoryDesc read in onCreateView.
            if (!isSwitchOn) {
                task.setParams(categoryId, 5, pageNo, 10, sortType);
            } else {
                task.setParams(categoryDesc, 5, pageNo, 10, sortType);
            }
            task.setId(8599);
            executeTask(task);
        }
    }

    /**
     * Handles a PgCommissionTask page: builds one HomeGoodsAdapter per product, replaces the list
     * on page 1 or appends on later pages, then starts follow-up stock and coupon requests through
     * the product controller.
     */
    private void onProductsLoaded(List<CommodityItem> commodityItems, SuningJsonTask suningJsonTask) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // An empty page 1 shows the no-data view; an empty later page means the previous page was
        // the last, so loading is disabled and only a NoMoreDataCell is appended.
        if (CollectionUtils2.isEmpty(commodityItems)) {
            if (1 == pageNo) {
                BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, suningJsonTask.getUrl(), "tk_pg_commission_data_space", "星河拼购_拼购商品数据接口_无数据");
                showNoDataState();
            } else {
                // 加载更多
                // 加载完成 隐藏loadmore
                setLoadEnabled(false);
                refreshView.setVisibility(View.VISIBLE);
                items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(items);
            }
        } else {
            showErrorState(false);
            for (int i = 0; i < commodityItems.size(); i++) {
                CommodityItem cell = commodityItems.get(i);
                // 添加round_position,row_position 结构化url埋点字段
                int row_position = 0;
                // row_position follows the sort tab for tracking: sales 3 gives 1, commission rate
                // 1 gives 2, commission price 2 gives 3, anything else 0. With categoryIndex 1 and
                // sales sorting, Utils.appendPaddedTwo receives 2 and 1.
                if (3 == sortType) {
                    row_position = 1;
                } else if (1 == sortType) {
                    row_position = 2;
                } else if (2 == sortType) {
                    row_position = 3;

                } else {
                    row_position = 0;
                }
                // This handler passes 0 and false where onCommissionProductsLoaded passes 1 and
                // true.
                HomeGoodsAdapter homeGoodsAdapter = new HomeGoodsAdapter(activity, cell, 0, adapter, showPrivacyDialogIfNeeded(), Utils.appendPaddedTwo("", categoryIndex + 1), Utils.appendPaddedTwo("", row_position), categoryName, false);
                homeGoodsAdapter.setLayoutType(isSingleColumn ? 2222 : 1111);
                items.add(homeGoodsAdapter);
            }
            // A first page shorter than 10 is also the last, so the footer is added at once and
            // pull-up loading is turned off; for example, 7 products give 7 cells plus the footer.
            // Short later pages are appended without it, and the footer then comes from the empty
            // page that the next pull returns.
            if (1 == pageNo) {
                if (commodityItems.size() < 10) {
                    setLoadEnabled(false);
                    items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                }
                adapter.setData(items);
            } else {
                adapter.addData(items);
            }
            if (!commodityItems.isEmpty()) {
                showPrivacyDialogIfNeeded().requestSaleStoreForBeans(PinGouFragment.this, commodityItems);
            }

            // new_coupon_switch defaults to "1": then product codes go to requestCommodityStatus,
            // otherwise price parameters go to requestCouponsForPg. The commodity-key request
            // below is sent in both cases whenever keys are built.
            boolean showCode = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
            ArrayList<String> dataList = showCode ? showPrivacyDialogIfNeeded().buildBeanCodeParams(commodityItems)
                    : showPrivacyDialogIfNeeded().buildBeanPriceParams(commodityItems);
            if (dataList != null && !dataList.isEmpty()) {
                if (showCode) {
                    showPrivacyDialogIfNeeded().requestCommodityStatus(PinGouFragment.this, dataList);
                } else {
                    showPrivacyDialogIfNeeded().requestCouponsForPg(PinGouFragment.this, dataList);
                }
            }
            ArrayList<String> downloadCouponDataList = CommodityKeyUtils.buildCommodityKeys(commodityItems);
            if (downloadCouponDataList != null && !downloadCouponDataList.isEmpty()) {
                showPrivacyDialogIfNeeded().requestCouponsForPg(PinGouFragment.this, downloadCouponDataList);
            }
            // Registers callbacks that redraw every row when sale-store or second-coupon data
            // arrives; onItemUpdated is ignored here, unlike in onCommissionProductsLoaded.
            showPrivacyDialogIfNeeded().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void onSaleStoreUpdated() {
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
                public void onItemUpdated() {
                }
            });
        }
    }

    /**
     * Handles a RecommendGoodsTask page the same way as onProductsLoaded, but with row_position
     * fixed at 4, the other cell flags, the stock request issued after the coupon requests, and a
     * callback that redraws on sale-store and item updates while ignoring second-coupon updates.
     */
    private void onCommissionProductsLoaded(List<CommodityItem> commodityItems, SuningJsonTask suningJsonTask) {
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        // Same empty-page rule as onProductsLoaded: no-data view on page 1, closing footer on
        // later pages.
        if (commodityItems == null || commodityItems.isEmpty()) {
            if (1 == pageNo) {
                BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, suningJsonTask.getUrl(), "tk_pg_commission_data_space", "星河拼购_拼购商品数据接口_无数据");
                showNoDataState();
            } else {
                // 加载更多
                // 加载完成 隐藏loadmore
                setLoadEnabled(false);
                refreshView.setVisibility(View.VISIBLE);
                items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(items);
            }
        } else {
            showErrorState(false);
            for (int i = 0; i < commodityItems.size(); i++) {
                CommodityItem cell = commodityItems.get(i);
                // 添加round_position,row_position 结构化url埋点字段
                int row_position = 4;
                HomeGoodsAdapter homeGoodsAdapter = new HomeGoodsAdapter(activity, cell, 1, adapter, showPrivacyDialogIfNeeded(), Utils.appendPaddedTwo("", categoryIndex + 1), Utils.appendPaddedTwo("", row_position), categoryName, true);
                homeGoodsAdapter.setLayoutType(isSingleColumn ? 2222 : 1111);
                items.add(homeGoodsAdapter);
            }
            if (1 == pageNo) {
                // Uses the same 10-item threshold as onProductsLoaded to decide that page 1 is
                // also the last.
                if (commodityItems.size() < 10) {
                    setLoadEnabled(false);
                    items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                }
                adapter.setData(items);
            } else {
                adapter.addData(items);
            }

            boolean showCode = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
            ArrayList<String> dataList = showCode ? showPrivacyDialogIfNeeded().buildBeanCodeParams(commodityItems)
                    : showPrivacyDialogIfNeeded().buildBeanPriceParams(commodityItems);
            if (dataList != null && !dataList.isEmpty()) {
                if (showCode) {
                    showPrivacyDialogIfNeeded().requestCommodityStatus(PinGouFragment.this, dataList);
                } else {
                    showPrivacyDialogIfNeeded().requestCouponsForPg(PinGouFragment.this, dataList);
                }
            }
            ArrayList<String> downloadCouponDataList = CommodityKeyUtils.buildCommodityKeys(commodityItems);
            if (downloadCouponDataList != null && !downloadCouponDataList.isEmpty()) {
                showPrivacyDialogIfNeeded().requestCouponsForPg(PinGouFragment.this, downloadCouponDataList);
            }

            if (!commodityItems.isEmpty()) {
                showPrivacyDialogIfNeeded().requestSaleStoreForBeans(PinGouFragment.this, commodityItems);
            }
            showPrivacyDialogIfNeeded().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void onSecondCouponUpdated() {

                }

                @Override
                public void onSaleStoreUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onItemUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
            });
        }
    }

    /**
     * Lazily creates the one HomeProductController that both load handlers and onJsonResult use,
     * so all follow-up requests and the update callback go through a single instance.
     */
    public HomeProductController showPrivacyDialogIfNeeded() {
        if (null == productController) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onLoad(Object sender) {
        pageNo += 1;
        requestProducts();
    }

    @Override
    public void onRefresh(Object sender) {
        reloadFirstPage();
    }

    /**
     * Common reset path for pull-to-refresh, retry and sort-tab clicks: it clears the shown cells
     * and totalCount so the new page 1 replaces everything.
     */
    private void reloadFirstPage() {
        pageNo = 1;
        totalCount = 0;
        adapter.clearData();
        requestProducts();
    }

    /**
     * Keeps the column mode in step across fragments. It toggles only when the event's status
     * differs from isSingleColumn, so a fragment that posted the event after toggling itself does
     * not toggle back. Events arriving while the fragment is detached are dropped.
     */
    public void onSuningEvent(RefreshListEvent event) {
        if (!isAdded() || null == event) {
            return;
        }
        if (event.getStatus() != isSingleColumn) {
            toggleColumnMode();
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Every result goes to the product controller first, before the switch below looks at this
        // fragment's own task ids.
        showPrivacyDialogIfNeeded().onTaskResult(task, result, this);
        switch (task.getId()) {
            // Both indicators stop before the success check, so a failed or malformed response
            // still ends the pull gesture.
            case 8599:
                finishLoading();
                if (result.isSuccess()) {
                    // A successful response with a missing or unexpected payload is dropped
                    // without changing the list or showing an error.
                    if (result.getData() == null || !(result.getData() instanceof SearchResultBean)) {
                        return;
                    }
                    SearchResultBean bean = (SearchResultBean) result.getData();
                    products = bean.getCommodities();

                    onProductsLoaded(bean.getCommodities(), task);
                } else {
                    // A failure disables pull-up loading and replaces the list with the network
                    // error view, whose retry button calls reloadFirstPage.
                    BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_commission_fail", "星河拼购_拼购商品数据接口_失败");
                    setLoadEnabled(false);
                    showErrorState(true);
                    showToast(R.string.network_error_title);
                }
                break;
            case 8979:
                finishLoading();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof RowLimitedCommodityList)) {
                        return;
                    }
                    RowLimitedCommodityList bean = (RowLimitedCommodityList) result.getData();
                    // Stored so that the next recommend request echoes this row count.
                    totalCount = bean.getMaxRowNum();
                    products = bean.getCommodities();

                    onCommissionProductsLoaded(bean.getCommodities(), task);
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_commission_fail", "星河拼购_拼购商品数据接口_失败");
                    setLoadEnabled(false);
                    showErrorState(true);
                    showToast(R.string.network_error_title);
                }
                break;
            // Patches display fields of the current page's products. Each CommodityInfo is matched
            // on both commodity code and supplier code, and only the first match is updated.
            // displayText gets the reward flag, or "0" when the flag is empty, and displayCount
            // changes only for a non-empty supplier type. The whole list is then redrawn.
            case 8992:
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof CommodityInfoList)) {
                        return;
                    }
                    CommodityInfoList commodityInfoListBean = (CommodityInfoList) result.getData();
                    if (CollectionUtils2.isEmpty(commodityInfoListBean.getCommodities())) {
                        return;
                    }
                    List<CommodityInfo> cInfoList = commodityInfoListBean.getCommodities();
                    for (int i = 0; i < cInfoList.size(); i++) {
                        for (int n = 0; products != null && n < products.size(); n++) {
                            if (TextUtils.equals(products.get(n).getCommodityCode(), cInfoList.get(i).getCommodityCode()) && TextUtils.equals(products.get(n).getSupplierCode(), cInfoList.get(i).getSupplierCode())) {
                                products.get(n).setDisplayText(TextUtils.isEmpty(cInfoList.get(i).getRewardFlag()) ? "0" : cInfoList.get(i).getRewardFlag());
                                if (!TextUtils.isEmpty(cInfoList.get(i).getSupplierType())) {
                                    products.get(n).setDisplayCount(cInfoList.get(i).getSupplierType());
                                }
                                break;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Ends both the load and refresh indicators, since either gesture may have started the
     * request.
     */
    private void finishLoading() {
        refreshView.completeLoad(true);
        refreshView.completeRefresh(true);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshView.setPullLoadEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // Retry hides the error layout and reloads from page 1.
                ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
                reloadFirstPage();
                break;
            case R.id.iv_pg_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            // Toggles locally first, then posts the new mode so that other fragments receiving
            // RefreshListEvent switch too.
            case R.id.iv_home_sort:
                toggleColumnMode();
                EventBus.getDefault().post(new RefreshListEvent(isSingleColumn));
                break;
            // Each sort tab writes its code into the hosting PinGouActivity's tabCount, which
            // updateSortTabs then copies into sortType before the tabs are recolored and page 1 is
            // reloaded. The cast requires the host to be a PinGouActivity.
            case R.id.layout_pg_all:
                ((PinGouActivity) activity).tabCount = 4;
                updateSortTabs();
                reloadFirstPage();
                break;
            case R.id.layout_pg_sales:
                StatisticsTools.setClickEvent("120002001");
                ((PinGouActivity) activity).tabCount = 3;
                updateSortTabs();
                reloadFirstPage();
                break;
            case R.id.layout_pg_commission_rate:
                StatisticsTools.setClickEvent("120002002");
                ((PinGouActivity) activity).tabCount = 1;
                updateSortTabs();
                reloadFirstPage();
                break;
            case R.id.layout_pg_commission_price:
                StatisticsTools.setClickEvent("120002003");
                ((PinGouActivity) activity).tabCount = 2;
                updateSortTabs();
                reloadFirstPage();
                break;
        }
    }

    /**
     * Switches between one and two columns while keeping the reading position: the first fully
     * visible position is read before anything changes and scrolled back to at the end. The new
     * mode is saved under the key initViews reads, but only while the fragment is attached.
     */
    private void toggleColumnMode() {
        int firstCompletelyVisibleItemPosition = recyclerView.getLayoutManager() != null ?
                ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() : 0;
        String singleColumn;
        if (isSingleColumn) {
            isSingleColumn = false;
            sortIcon.setImageResource(R.mipmap.icon_list_horizontal);
            spacingDecoration.setSymmetric(false);
            singleColumn = "0";
        } else {
            isSingleColumn = true;
            sortIcon.setImageResource(R.mipmap.icon_list_vertical);
            spacingDecoration.setSymmetric(true);
            singleColumn = "1";
        }
        if (isAdded()) {
            SwitchManager.getInstance(activity).putString("0neRowAndTwoColumns", singleColumn);
            SwitchManager.getInstance(activity).saveSwitchPreference();
        }
        // Each existing product cell gets the layout type of the new mode; other cells keep
        // theirs.
        for (BaseFloorCell cell : adapter.getData()) {
            if (cell instanceof HomeGoodsAdapter) {
                ((HomeGoodsAdapter) cell).setLayoutType(isSingleColumn ? 2222 : 1111);
            }
        }
        // A new lookup is installed and the layout manager set again so the grid recomputes spans;
        // then all rows are rebound with their new layout type.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getData().get(position) instanceof HomeGoodsAdapter && !isSingleColumn ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        recyclerView.scrollToPosition(firstCompletelyVisibleItemPosition);
    }

    /**
     * true hides the list and shows the error layout with only its network-error child; false
     * shows the list and hides the error layout and both children.
     */
    private void showErrorState(boolean isNetError) {
        refreshView.setVisibility(isNetError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, isNetError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, isNetError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    /**
     * Keeps the list visible and shows the error layout with only its no-data child.
     */
    private void showNoDataState() {
        refreshView.setVisibility(View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) networkErrorLayout, View.GONE);
    }

    // Shows the back-to-top button once the list has scrolled far enough
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The offset from Utils.getScrollOffset is compared with 1000 in both directions. The
            // visibility checks make each change happen once per crossing, and an offset of
            // exactly 1000 changes nothing.
            super.onScrolled(recyclerView, dx, dy);
            int lastPosition = Utils.getScrollOffset((LinearLayoutManager) PinGouFragment.this.recyclerView.getLayoutManager());
            if (lastPosition > 1000 && backTopIcon.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopIcon, View.VISIBLE);
            } else if (lastPosition < 1000 && backTopIcon.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopIcon, View.GONE);
            }
        }
    };

    /**
     * Copies the activity's tabCount into sortType and colors the selected tab with color_ff0837
     * and the rest with color_333333; for example, tabCount 1 highlights only the commission rate
     * tab.
     */
    private void updateSortTabs() {
        sortType = ((PinGouActivity) activity).tabCount;
        salesText.setTextColor(3 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        commissionRateText.setTextColor(1 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        commissionPriceText.setTextColor(2 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        allText.setTextColor(4 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
    }

    /**
     * true for A/B group B, set in initViews; requestProducts uses it to choose between the
     * recommend and commission requests and between categoryDesc and categoryId.
     */
    private boolean isSwitchOn;
}
