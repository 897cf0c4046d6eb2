/*
 * Shows a paged, pull-to-refresh list of goods cells in a two-span grid that can switch between
 * one and two columns. requestData sends one of two JSON tasks, chosen once in initView through
 * AbTestManager, using the shared pageNo and offset. onJsonResult routes each result by task id to
 * showCommissionData or showChannelData, which turn beans into floor cells and either replace the
 * adapter's cells on page 1 or append them on later pages. Both builders then send follow-up
 * requests through the lazily created HomeProductController and register callbacks that redraw the
 * whole adapter range when those answers arrive. onRefresh resets paging and clears cells, onLoad
 * advances pageNo, and a RefreshListEvent flips the column mode, persists it and restyles every
 * goods cell.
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

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.PgBean;
import com.mivaro.mobile.microshop.home.bean.PgGoodItemBean;
import com.mivaro.mobile.microshop.home.bean.PgPriceBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.request.PgChannelCommentTask;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.event.RefreshListEvent;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.pingou.activity.PinGouActivity;
import com.mivaro.mobile.microshop.pingou.adapter.PgBannerFloor;
import com.mivaro.mobile.microshop.pingou.adapter.PgGoodsFloor;
import com.mivaro.mobile.microshop.pingou.adapter.PingouGoodsFloor;
import com.mivaro.mobile.microshop.pingou.bean.IPgCommodity;
import com.mivaro.mobile.microshop.pingou.bean.PgBanner;
import com.mivaro.mobile.microshop.pingou.bean.PgFloorGoodsBean;
import com.mivaro.mobile.microshop.pingou.e.RecommendCategoryGoodsTask;
import com.mivaro.mobile.microshop.pingou.util.SearchTypeMapper;
import com.mivaro.mobile.microshop.pingou.view.SpacingItemDecoration;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拼购 - 推荐 - 二级类目
 */
public class PgRecommendFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private View rootView;
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    /**
     * Scratch list of the cells built from one response. Each builder clears it before filling it,
     * so it holds only the current page's cells before they are handed to the adapter.
     */
    private List<BaseFloorCell> floorItems;
    private ImageLoader imageLoader;
    private FloorAdapter<BaseFloorCell> adapter;
    private MyHomeGrideLayoutManager layoutManager;
    private SpacingItemDecoration itemDecoration;
    private String categoryId;
    /**
     * pageNo starts at 1, is incremented by onLoad and is reset to 1 by refreshData. offset is
     * sent only by the commission task and is replaced by the response's max row number after each
     * successful page, so the next page continues from there.
     */
    private int pageNo = 1, offset = 0;
    /**
     * useCommissionApi picks which task requestData sends. isTwoColumns drives span sizes, item
     * decoration symmetry and cell styles. isScrollingDown is written only by the scroll listener.
     */
    private boolean useCommissionApi, isTwoColumns, isScrollingDown = false;
    private int categoryIndex = 0;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView networkRefreshButton;
    private ImageView backTopView;
    /**
     * Beans of the most recently built page. The price, coupon and status callbacks and the id
     * 8992 result handler all read this list, and those handlers apply their changes to it.
     */
    private ArrayList<FloorItemGoodBean> commodities;
    /**
     * Created on first use by showPrivacyDialogIfNeeded. It must be the same instance throughout,
     * because the listeners registered on it and the price map read back from it live on that
     * object.
     */
    private HomeProductController productController;
    private SuningActivity activity;
    private StatisticsPageBean pageStatistics;

    /**
     * Defaults to two columns, but initView overwrites isTwoColumns from the stored switch before
     * any cell is built.
     */
    public PgRecommendFragment() {
        super();
        isTwoColumns = true;
        pageStatistics = new StatisticsPageBean();
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }

    /**
     * Always true, so onResume always calls pagerStatisticsOnResume.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both arguments are optional. Without a bundle, categoryIndex stays 0 and categoryId
        // stays null, and null is then sent as the category by the commission task.
        rootView = inflater.inflate(R.layout.fragment_pg_recommend, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryIndex = bundle.getInt("category_index");
            categoryId = bundle.getString("pgCategoryId");
        }
        initView();
        return rootView;
    }

    private void initView() {
        activity = getSuningActivity();
        // The stored value is "0" for one column and "1" for two, as toggleLayoutMode writes them.
        // The default "0" means one column on first launch, and any value other than "0" counts as
        // two columns.
        String hasSwitched = SwitchManager.getInstance(activity).getSwitchValue("0neRowAndTwoColumns", "0");
        isTwoColumns = !TextUtils.equals("0", hasSwitched);
        imageLoader = new ImageLoader(activity);
        refreshView = rootView.findViewById(R.id.rrv_pg_recommend);
        // Gives the refresh view an id derived from this root view's hash code instead of the
        // layout id. After this, findViewById with R.id.rrv_pg_recommend no longer finds it, which
        // is why the field keeps the reference.
        refreshView.setId(rootView.hashCode());
        recyclerView = refreshView.getContentView();
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        refreshView.setPullRefreshEnabled(true);
        // Loading more happens by pulling up, not automatically. enableLoadMore later switches
        // pull loading off when a page shows the list is exhausted.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.getContentView().setFocusable(false);
        // 设置分栏布局管理器
        layoutManager = new MyHomeGrideLayoutManager(getSuningActivity(), 2);
        // The grid has 2 spans. Goods cells take 1 span in two-column mode, so two fit per row,
        // and 2 spans in one-column mode, so each fills its row. Every other cell, such as the
        // banner or the no-more cell, always spans the full width. The lookup reads
        // adapter.getFloorCells(), so cell order and adapter positions must match.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getFloorCells().get(position) instanceof PgGoodsFloor || adapter.getFloorCells().get(position) instanceof PingouGoodsFloor) {
                    return !isTwoColumns ? 1 : 2;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(scrollListener);
        //添加item间间距
        int v = DensityUtils.dip2px(SuningApplication.getInstance(), 6.0f), h = DensityUtils.dip2px(SuningApplication.getInstance(), 12.0f);
        itemDecoration = new SpacingItemDecoration(v, h);
        itemDecoration.setSymmetric(isTwoColumns);
        recyclerView.addItemDecoration(itemDecoration);
        backTopView = (ImageView) rootView.findViewById(R.id.pg_recommend_iv_back_top);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_pg_recommend_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_pg_recommend_error_network);
        networkRefreshButton = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_pg_recommend_error_no_data);
        // Decides once per view which endpoint this fragment pages through. Later refreshes and
        // loads reuse the same choice.
        useCommissionApi = AbTestManager.getInstance().isPgjxGroupB(getSuningActivity());
        networkRefreshButton.setOnClickListener(this);
        backTopView.setOnClickListener(this);
        pageStatistics.setPgcate("10003");
        pageStatistics.setPgtitle(getResources().getString(R.string.pricetype_pg));
        pageStatistics.setPageid("LcY");
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to statistics on resume. onPause below reports through
        // UnionStatisticsUtil, with the page value held by pageStatistics.
        if (isPagerStatisticsEnable()) {
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageStatistics != null) {
            UnionStatisticsUtil.pagerOnResume(activity);
            UnionStatisticsUtil.pagerOnPause(activity, getResources().getString(R.string.pricetype_pg), "", pageStatistics.getPageValue(), "");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the decoration and tears down the image loader. Nulling the loader lets the
        // guard skip a second destroy call if this runs again.
        recyclerView.removeItemDecoration(itemDecoration);
        if (imageLoader != null) {
            imageLoader.destory();
            imageLoader = null;
        }
    }

    /**
     * The adapter must exist before requestData, because the span lookup and both result builders
     * dereference it. The first page is requested as soon as the view is built.
     */
    private void initAdapter() {
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        requestData();
    }

    private void requestData() {
        SuningJsonTask task;
        // Both branches set a task id, and onJsonResult uses that id to route the result. The
        // commission task sends categoryId, offset and pageNo as strings. The other task sends
        // pageNo with a page size of 10, which matches the under-10 end-of-list check in
        // showChannelData.
        if (useCommissionApi) {
            task = new RecommendCategoryGoodsTask();
            ((RecommendCategoryGoodsTask)task).setParams(categoryId, offset + "", pageNo + "");
            task.setId(8979);
            executeTask(task);
        } else {
            task = new PgChannelCommentTask();
            ((PgChannelCommentTask)task).setParams(5, pageNo, 10);
            task.setId(8726);
            executeTask(task);
        }
    }

    private void showChannelData(PgBean pgBean) {
        // Reuses the same list object across pages. Clearing it means only this response's cells
        // go to the adapter below.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        List<PgBanner> banner = pgBean.getBanner();
        // The banner cell is added only on page 1 and only when the banner list is non-empty, so
        // paging never repeats it.
        if (banner != null && !banner.isEmpty() && 1 == pageNo) {
            floorItems.add(new PgBannerFloor(activity, imageLoader, pgBean, 0));
        }
        List<PgGoodItemBean> goodsList = pgBean.getGoods();
        int size;
        if (goodsList != null && !goodsList.isEmpty()) {
            showErrorState(false);
            commodities = new ArrayList<>();
            ArrayList<IPgCommodity> pgCommodities = new ArrayList<>();
            for (int i = 0; i < goodsList.size(); i++) {
                PgGoodItemBean goodItemBean = goodsList.get(i);
                pgCommodities.add(goodItemBean);
                FloorItemGoodBean floorItemBean = toFloorItemBean(goodItemBean);
                PgGoodsFloor goodsFloor = new PgGoodsFloor(activity, floorItemBean, 1, adapter,
                        showPrivacyDialogIfNeeded(), "", "", "推客精选");
                // The style code follows the current column mode. toggleLayoutMode rewrites it on
                // every existing goods cell when the mode changes.
                goodsFloor.setGoodsType(isTwoColumns ? 2222 : 1111);
                floorItems.add(goodsFloor);
                commodities.add(floorItemBean);
            }
            // Only the first page decides whether the list is already complete. For example, 7
            // goods on page 1 disables pull-to-load and appends a no-more cell, while 10 goods
            // leaves loading on. Later pages end the list only when they come back empty.
            if (1 == pageNo) {
                size = goodsList.size();
                if (size < 10) {
                    enableLoadMore(false);
                    floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                }
                adapter.setFloorCells(floorItems);
            } else {
                adapter.addFloorCells(floorItems);
            }
            // Hands the raw goods to the controller for a price lookup. The answer arrives through
            // the IPgPriceUpdate callback registered next, which then chains the coupon or status
            // request.
            showPrivacyDialogIfNeeded().requestPgCommodityInfo(this, pgCommodities);
            showPrivacyDialogIfNeeded().setPgPriceUpdate(new HomeProductController.IPgPriceUpdate() {
                @Override
                public void onPgPriceUpdated() {
                    // Every callback here checks that the adapter has cells before redrawing the
                    // full range, so a callback that arrives before any cell exists does nothing.
                    if (null != adapter && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        // Overwrites prices on this page's beans from the controller's price map,
                        // then builds code or price parameters from the same beans for the
                        // follow-up request.
                        applyPgPrices(commodities);
                        ArrayList<String> pgCodeParams;
                        // The remote switch defaults to "1". Only an explicit other value routes
                        // to the older price-parameter and coupon request instead of the status
                        // request.
                        boolean newCouponSwitchOn = TextUtils.equals("1", SwitchManager.getInstance(getActivity())
                                .getSwitchValue("new_coupon_switch", "1"));
                        if (newCouponSwitchOn) {
                            pgCodeParams = showPrivacyDialogIfNeeded().buildFloorCodeParams(commodities);
                        } else {
                            pgCodeParams = showPrivacyDialogIfNeeded().buildFloorPriceParams(commodities);
                        }
                        if (null != pgCodeParams && !pgCodeParams.isEmpty()) {
                            if (newCouponSwitchOn) {
                                showPrivacyDialogIfNeeded().requestCommodityStatus(PgRecommendFragment.this, pgCodeParams);
                            } else {
                                showPrivacyDialogIfNeeded().requestCouponsForPg(PgRecommendFragment.this, pgCodeParams);
                            }
                        }
                    }
                }
            });
            // onSaleStoreUpdated is empty here because this branch never requests sale-store data,
            // while the commission branch fills it in.
            showPrivacyDialogIfNeeded().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void onItemUpdated() {
                    if (null != adapter && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onSaleStoreUpdated() {

                }

                @Override
                public void onSecondCouponUpdated() {
                    if (null != adapter && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
            });
            // Coupons and batch data are requested right away, without waiting for prices. Their
            // answers redraw the list through the listeners registered on the same controller.
            showPrivacyDialogIfNeeded().requestCommodityCoupon(this, commodities);
            showPrivacyDialogIfNeeded().setComissionRateUpdate(new HomeProductController.IComissionRateUpdate() {
                @Override
                public void onComissionRateUpdated() {
                    if (null != adapter && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
            });

            // The batch request is sent only when the controller derives at least one parameter
            // from this page's beans, so an empty parameter list produces no request.
            ArrayList<String> floorCodeSuffixParams = showPrivacyDialogIfNeeded().buildFloorCodeSuffixParams(commodities);
            if (floorCodeSuffixParams != null && !floorCodeSuffixParams.isEmpty()) {
                showPrivacyDialogIfNeeded().requestPgCommodityBatch(this, floorCodeSuffixParams);
            }
        } else {
            // An empty page 1 shows the no-data layout only when there is no banner either. On a
            // later page, an empty goods list marks the end: loading is disabled and a single
            // no-more cell is appended.
            if (1 == pageNo) {
                if (banner == null || banner.isEmpty()) {
                    showNoData();
                }
            } else {
                enableLoadMore(false);
                refreshView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addFloorCells(floorItems);
            }
        }
    }

    private void showCommissionData(ArrayList<FloorItemGoodBean> goodItemBeans, SuningJsonTask task) {
        // Reset before the empty check, so an empty response also leaves commodities empty for
        // later callbacks and the 8992 handler.
        commodities = new ArrayList<>();
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        if (goodItemBeans != null && !goodItemBeans.isEmpty()) {
            showErrorState(false);
            ArrayList<FloorItemGoodBean> pgGoodsList = new ArrayList<>();
            for (int i = 0; i < goodItemBeans.size(); i++) {
                FloorItemGoodBean floorItemBean = goodItemBeans.get(i);
                PingouGoodsFloor pingouGoodsFloor = new PingouGoodsFloor(activity, floorItemBean, 2, adapter,
                        showPrivacyDialogIfNeeded(), "", "", "推客精选");
                pingouGoodsFloor.setFloorStyle(isTwoColumns ? 2222 : 1111);
                floorItems.add(pingouGoodsFloor);
                // Only beans flagged as these goods are collected here, and only they are sent to
                // the sale-store request further down.
                if (goodItemBeans.get(i).isPgGood()) {
                    pgGoodsList.add(goodItemBeans.get(i));
                }
            }
            // commodities keeps every bean of this page, including ones not flagged this way, for
            // the batch request and the 8992 matching.
            commodities.addAll(goodItemBeans);
            // Same end-of-list rule as the channel branch: fewer than 10 items on page 1 disables
            // loading and appends a no-more cell.
            if (1 == pageNo) {
                int size = goodItemBeans.size();
                if (size < 10) {
                    enableLoadMore(false);
                    floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                }
                adapter.setFloorCells(floorItems);
            } else {
                adapter.addFloorCells(floorItems);
            }
            ArrayList<String> pgCodeParams;
            // Here the status or coupon request is sent at once, because prices already come with
            // the commission response. The channel branch waits for its price callback first.
            boolean newCouponSwitchOn = TextUtils.equals("1", SwitchManager.getInstance(getActivity())
                    .getSwitchValue("new_coupon_switch", "1"));
            if (newCouponSwitchOn) {
                pgCodeParams = showPrivacyDialogIfNeeded().buildFloorCodeParams(goodItemBeans);
            } else {
                pgCodeParams = showPrivacyDialogIfNeeded().buildFloorPriceParams(goodItemBeans);
            }
            if (pgCodeParams != null && !pgCodeParams.isEmpty()) {
                if (newCouponSwitchOn) {
                    showPrivacyDialogIfNeeded().requestCommodityStatus(this, pgCodeParams);
                } else {
                    showPrivacyDialogIfNeeded().requestCouponsForPg(this, pgCodeParams);
                }
            }

            ArrayList<String> floorCodeSuffixParams = showPrivacyDialogIfNeeded().buildFloorCodeSuffixParams(commodities);
            if (floorCodeSuffixParams != null && !floorCodeSuffixParams.isEmpty()) {
                showPrivacyDialogIfNeeded().requestPgCommodityBatch(this, floorCodeSuffixParams);
            }

            // Skipped when the page has no flagged goods, so no empty request is sent.
            if (!pgGoodsList.isEmpty()) {
                showPrivacyDialogIfNeeded().requestSaleStore(this, pgGoodsList);
            }

            // In this listener, onSaleStoreUpdated redraws while onSecondCouponUpdated does
            // nothing, the reverse of the channel branch.
            showPrivacyDialogIfNeeded().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void onItemUpdated() {
                    if (null != adapter && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (null != adapter && adapter.getItemCount() > 0) {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onSecondCouponUpdated() {

                }
            });
        } else {
            // An empty first page is reported as a business exception with the task URL before the
            // no-data layout appears. An empty later page just closes the list with a no-more
            // cell.
            if (1 == pageNo) {
                BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_commission_data_space",
                        "星河拼购_拼购商品数据接口_无数据");
                showNoData();
            } else {
                enableLoadMore(false);
                refreshView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addFloorCells(floorItems);
            }
        }
    }

    private void applyPgPrices(ArrayList<FloorItemGoodBean> goodsList) {
        // Does nothing for a null or empty list, or when the controller holds no prices yet.
        if (goodsList != null && !goodsList.isEmpty()) {
            ConcurrentHashMap pgPriceItemBeanConcurrentHashMap = showPrivacyDialogIfNeeded().getPgPriceMap();
            if (pgPriceItemBeanConcurrentHashMap.isEmpty()) {
                return;
            }
            for (FloorItemGoodBean bean : goodsList) {
                // Map keys are commodity code followed directly by supplier code. For example,
                // code "A1" with supplier "S9" looks up "A1S9". Beans without an entry keep their
                // price.
                PgPriceBean.PgPriceItemBean pgGoodsInfo = (PgPriceBean.PgPriceItemBean) pgPriceItemBeanConcurrentHashMap.get(bean.getCommodityCode() + bean.getSupplierCode());
                if (null == pgGoodsInfo) {
                    continue;
                }
                String price = bean.getCommodityPrice();
                // Beans whose isIndepent is not 1 take the map entry's pgPrice, and beans marked 1
                // take its price. A "0.00" value is ignored, so the bean keeps its current price.
                // For example, with isIndepent 0, a pgPrice of "19.90" replaces the bean's price,
                // while a pgPrice of "0.00" leaves it unchanged.
                if (1L != bean.getIsIndepent()) {
                    if (!TextUtils.equals("0.00", pgGoodsInfo.getPgPrice())) {
                        price = pgGoodsInfo.getPgPrice();
                    }
                } else if (!TextUtils.equals("0.00", pgGoodsInfo.getPrice())) {
                    price = pgGoodsInfo.getPrice();
                }
                bean.setCommodityPrice(price);
            }
        }
    }


    private FloorItemGoodBean toFloorItemBean(PgGoodItemBean pgGoodItemBean) {
        // Copies the channel bean into the shared bean type used by the goods cells. Numeric
        // fields are turned into strings by concatenation, and every converted bean is flagged as
        // one of these goods from this interface.
        FloorItemGoodBean goodItemBean = new FloorItemGoodBean();
        goodItemBean.setCommodityName(pgGoodItemBean.getItemName());
        goodItemBean.setCommodityCode(pgGoodItemBean.getProductCode());
        goodItemBean.setSupplierCode(pgGoodItemBean.getVenderCode());
        goodItemBean.setCommodityType(SearchTypeMapper.convertType(pgGoodItemBean.getOrigin()));
        goodItemBean.setPgNum(pgGoodItemBean.getMemberNum() + "");
        goodItemBean.setCommodityPrice(pgGoodItemBean.getPrice() + "");
        goodItemBean.setPriceTypeCode("99");
        goodItemBean.setPgGood(true);
        goodItemBean.setPgInterface(true);
        goodItemBean.setBaoyou(1);
        goodItemBean.setPgActionId(pgGoodItemBean.getActId() + "");
        // Only these four origin codes set isIndepent to 1, which makes applyPgPrices read the
        // entry's price instead of its pgPrice.
        if ("6".equals(pgGoodItemBean.getOrigin())
                || "7".equals(pgGoodItemBean.getOrigin())
                || "10".equals(pgGoodItemBean.getOrigin())
                || "14".equals(pgGoodItemBean.getOrigin())) {
            goodItemBean.setIsIndepent(1L);
        }
        return goodItemBean;
    }

    /**
     * Lazily creates the single controller and returns it. Every request and listener in this
     * class goes through this method, so all of them share one instance.
     */
    public HomeProductController showPrivacyDialogIfNeeded() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }


    @Override
    public void onLoad(Object object) {
        // Moves to the next page before requesting it. The commission task also sends the offset
        // saved from the previous response.
        pageNo++;
        requestData();
    }

    @Override
    public void onRefresh(Object object) {
        refreshData();
    }

    private void refreshData() {
        // Both paging values must be reset and the adapter cleared before the request, because
        // page 1 replaces cells and page 1 alone decides the end-of-list state.
        pageNo = 1;
        offset = 0;
        adapter.clearFloorCells();
        requestData();
    }

    public void onSuningEvent(RefreshListEvent event) {
        // Ignored when the fragment is not added or the event is null. A toggle happens only when
        // the event's status differs from the current mode, so a repeated event for the same mode
        // does nothing.
        if (isAdded() && event != null) {
            boolean isTwoColumn = event.getStatus();
            if (isTwoColumn != isTwoColumns) {
                toggleLayoutMode();
            }
        }
    }

    private void toggleLayoutMode() {
        // Records the first fully visible position so the list can return there after the change.
        // The cast requires the installed layout manager to be a LinearLayoutManager.
        int currentPosition ;
        if (null != recyclerView.getLayoutManager()) {
            currentPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        } else {
            currentPosition = 0;
        }
        String columnNum;
        // Flips the mode. The stored value "0" means one column and "1" means two, matching how
        // initView reads it.
        if (this.isTwoColumns) {
            this.isTwoColumns = false;
            columnNum = "0";
            itemDecoration.setSymmetric(false);
        } else {
            this.isTwoColumns = true;
            columnNum = "1";
            itemDecoration.setSymmetric(true);
        }
        // The choice is saved only while attached, since it needs the activity for SwitchManager.
        if (isAdded()) {
            SwitchManager.getInstance(activity).putString("0neRowAndTwoColumns", columnNum);
            SwitchManager.getInstance(activity).saveSwitchPreference();
        }
        List<BaseFloorCell> items = adapter.getFloorCells();
        // Existing cells are restyled in place, so no new request is needed. Cells other than the
        // two goods types keep their style.
        for (BaseFloorCell item : items) {
            if (item instanceof PgGoodsFloor) {
                ((PgGoodsFloor) item).setGoodsType(isTwoColumns ? 2222 : 1111);
            } else if (item instanceof PingouGoodsFloor) {
                ((PingouGoodsFloor) item).setFloorStyle(isTwoColumns ? 2222 : 1111);
            }
        }
        // Same rule as in initView: goods cells take 1 of 2 spans in two-column mode and 2
        // otherwise. The lookup reads isTwoColumns when it runs, so it returns the new spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getFloorCells().get(position) instanceof PgGoodsFloor
                        || adapter.getFloorCells().get(position) instanceof PingouGoodsFloor) {
                    return !isTwoColumns ? 1 : 2;
                } else {
                    return 2;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Redraws every cell with its new style, then scrolls back to the recorded position.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        recyclerView.scrollToPosition(currentPosition);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Null tasks or results are ignored after the superclass has seen them.
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }

        // Every result is passed to the controller first, before this class routes by id.
        showPrivacyDialogIfNeeded().onTaskResult(task, result, PgRecommendFragment.this);
        switch (task.getId()) {
            case 8979:
                // Refresh and load indicators stop on success and on failure alike, so a failed
                // request does not leave a spinner running.
                finishRefreshLoad();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PgFloorGoodsBean)) {
                        return;
                    }
                    PgFloorGoodsBean data = (PgFloorGoodsBean) result.getData();
                    if (data == null) {
                        return;
                    }
                    // The saved offset comes from the response before its goods are shown, so the
                    // next onLoad continues from this page.
                    offset = data.getMaxRowNum();
                    showCommissionData(data.getCommodities(), task);
                } else {
                    // On failure, loading more is disabled, the network-error layout replaces the
                    // list and a toast is shown. The retry button in that layout calls
                    // refreshData.
                    BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, task.getUrl(), "tk_pg_commission_fail", "星河拼购_拼购商品数据接口_失败");
                    enableLoadMore(false);
                    showErrorState(true);
                    showToast(R.string.network_error_title);
                }
                break;
            case 8726:
                finishRefreshLoad();
                if (result.isSuccess()) {
                    // A successful response with missing or unexpected data is reported and then
                    // dropped, without changing the views.
                    if (result.getData() == null || !(result.getData() instanceof PgBean)) {
                        BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, "tk_pg_channelcom", "tk_pg_channelcom_data_space", "星河拼购_拼购tab下二级类目_无数据");
                        return;
                    }
                    PgBean data = (PgBean) result.getData();
                    if (data == null) {
                        return;
                    }
                    showChannelData(data);
                } else {
                    BusiExceptionUtil.reportBusiExceptionForClass(PinGouActivity.class, "tk_pg_channelcom", "tk_pg_channelcom_fail", "星河拼购_拼购tab下二级类目_失败");
                    enableLoadMore(false);
                    showErrorState(true);
                    showToast(R.string.network_error_title);
                }
                break;
            case 8992:
                // Matches each returned item to the current commodities by both commodity and
                // supplier code and stops at the first match. An empty reward flag becomes "0".
                // The supplier type is overwritten only when the item carries a non-empty one.
                // Items with no match are skipped, and the whole list redraws once at the end.
                if (result.isSuccess() && result.getData() != null) {
                    if (result.getData() instanceof CommodityInfoList) {
                        CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
                        if (!CollectionUtils2.isEmpty(commodityInfoList.getCommodities())) {
                            List<CommodityInfo> commodities = commodityInfoList.getCommodities();
                            for (int i = 0; i < commodities.size(); i++) {
                                for (int j = 0; j < this.commodities.size(); j++) {
                                    if (TextUtils.equals(this.commodities.get(j).getCommodityCode(), commodities.get(i).getCommodityCode())
                                            && TextUtils.equals(this.commodities.get(j).getSupplierCode(), commodities.get(i).getSupplierCode())) {
                                        this.commodities.get(j).setRewardFlag(TextUtils.isEmpty(commodities.get(i).getRewardFlag()) ? "0" : commodities.get(i).getRewardFlag());
                                        if (!TextUtils.isEmpty(commodities.get(i).getSupplierType())) {
                                            this.commodities.get(j).setSupplierType(commodities.get(i).getSupplierType());
                                        }
                                        break;
                                    }
                                }

                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }

    }

    /**
     * Ends both a pull-to-refresh and a pull-to-load, whichever one started the request.
     */
    private void finishRefreshLoad() {
        refreshView.completeLoad(true);
        refreshView.completeRefresh(true);
    }

    /**
     * Only pull-to-load is switched here. refreshData does not switch it back on.
     */
    private void enableLoadMore(boolean enable) {
        refreshView.setPullLoadEnabled(enable);
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        super.onSuningEvent(event);
    }

    @Override
    public void onClick(View v) {
        // The back-top button smooth-scrolls to the first cell. The network retry hides the error
        // layout and reloads from page 1.
        switch (v.getId()) {
            case R.id.pg_recommend_iv_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.tv_network_error_refresh:
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                refreshData();
                break;
            default:
                break;

        }
    }

    /**
     * Error mode hides the list and shows only the network-error part of the error layout. Normal
     * mode shows the list and hides every error layout. The no-data layout is hidden either way.
     */
    private void showErrorState(boolean isError) {
        refreshView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    /**
     * Unlike the error state, the list stays visible and the no-data part of the error layout is
     * shown.
     */
    private void showNoData() {
        refreshView.setVisibility(View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    /**
     * Tracks scroll direction and shows the back-to-top button once the scroll offset passes 1000.
     * The cast again requires the layout manager to be a LinearLayoutManager.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                isScrollingDown = recyclerView.getScrollY() >= 0;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            isScrollingDown = dy > 0;
            int itemOffset = Utils.getScrollOffset((LinearLayoutManager) PgRecommendFragment.this.recyclerView.getLayoutManager());
            // Shown above 1000 and hidden below 1000, so an offset of exactly 1000 leaves the
            // button as it is. The visibility checks skip calls when the button is already in the
            // target state.
            if (itemOffset > 1000 && backTopView.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopView, View.VISIBLE);
            } else if ((itemOffset < 1000) && backTopView.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopView, View.GONE);
            }
        }
    };
}
