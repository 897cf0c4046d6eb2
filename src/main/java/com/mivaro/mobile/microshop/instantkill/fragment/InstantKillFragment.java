/*
 * Shows one category's paged commodity list inside a pull-to-refresh RecyclerView, with sort tabs
 * and a switch between one item per row and two per row. initViews wires the views and the span
 * lookup, and then initAdapter fires the first CommodityListTask. The reply returns through
 * onJsonResult, which stores the paging cursors and passes the commodities to renderList to build
 * goods floors. Pull-to-refresh, load-more, the sort tabs and the error retry all go back through
 * reloadData or onLoad and then requestData. The sort key lives in the hosting
 * instantKillActivity's currentIndex and is copied into sortType by updateSortColors, which must
 * run before each request.
 */
package com.mivaro.mobile.microshop.instantkill.fragment;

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
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.event.RefreshListEvent;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.ui.MyHomeGrideLayoutManager;
import com.mivaro.mobile.microshop.instantkill.activity.instantKillActivity;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillCommodityInfo;
import com.mivaro.mobile.microshop.instantkill.bean.CommodityPage;
import com.mivaro.mobile.microshop.instantkill.goods.InstantKillGoodsFloor;
import com.mivaro.mobile.microshop.instantkill.task.CommodityListTask;
import com.mivaro.mobile.microshop.home.ui.ColumnSpacingDecoration;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

public class InstantKillFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener {
    /**
     * Host activity, cast to instantKillActivity wherever the shared sort index is read or
     * written, so this fragment assumes it is hosted by that activity.
     */
    private SuningActivity activity;
    /***总布局***/
    private View rootView;
    /***内容布局***/
    private RefreshLoadRecyclerView refreshLayout;
    private LinearLayout allLayout;
    private RecyclerView recyclerView;
    /***网络错误布局***/
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView networkErrorRefreshText;
    private LinearLayout errorLayout;
    /***头部导航***/
    private RelativeLayout headLayout;
    private TextView tvSales, tvCommissionRate, tvCommissionPrice;
    private TextView tvAll;

    /****列表****/
    private MyHomeGrideLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;
    private ColumnSpacingDecoration itemDecoration;
    private List<BaseFloorCell> items;

    private HomeProductController productController;
    /**
     * One-based page number: reloadData resets it to 1, onLoad increments it, and the value 1
     * decides between replacing and appending list data.
     */
    private int pageIndex = 1;
    /**
     * Row offset for the next request, taken from the reply's getMaxRowNum and reset to 0 on
     * reload.
     */
    private int pageOffset = 0;
    /**
     * Taken from the reply's getHotFlag, passed to every goods floor built afterwards, and reset
     * to 0 on reload.
     */
    private int pageCursor = 0;
    private ImageView backTopImage, sortImage;
    /**
     * True shows one goods item per full-width row; false shows goods in two columns (span 1 of
     * 2).
     */
    private boolean isVerticalList = true;
    private int categoryIndex = 0;
    /**
     * Copied from the activity's currentIndex by updateSortColors and sent with every request; 0
     * highlights none of the three tabs.
     */
    private int sortType = 1;// 0.全部，1.销量，4.佣金比例，5.佣金金额
    private String categoryCode, categoryName;
    /**
     * Per-tab code ("1", "2", "3") handed to the goods floors; it stays empty for category code
     * "0", whose sort header is hidden.
     */
    private String sortOrder = "";
    /**
     * Allows one silent retry when the very first page fails; it is cleared after any successful
     * page or after any failure.
     */
    private boolean isFirstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before initViews because initViews uses categoryCode to decide
        // whether the sort header is shown.
        rootView = inflater.inflate(R.layout.fragment_instantkill, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryIndex = bundle.getInt("category_index");
            categoryName = bundle.getString("category_name");
            categoryCode = bundle.getString("categorycode");
        }

        initViews();
        return rootView;
    }

    private void initViews() {
        activity = getSuningActivity();
        refreshLayout = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_pg);
        // Gives each inflated instance its own view id, so that several of these fragments in one
        // activity do not share the same id for this view.
        refreshLayout.setId(rootView.hashCode());
        recyclerView = refreshLayout.getContentView();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // 设置是否可以下拉刷新
        refreshLayout.setPullRefreshEnabled(true);
        // 设置是否可以自动上拉加载
        refreshLayout.setPullAutoLoadEnabled(false);
        // 设置是否可以上拉加载
        refreshLayout.setPullLoadEnabled(true);

        refreshLayout.getContentView().setFocusable(false);
        // Two spans in total; the span lookup below decides whether a cell takes one span or both.
        layoutManager = new MyHomeGrideLayoutManager(getSuningActivity(), 2);
        recyclerView.setOnScrollListener(scrollListener);
        itemDecoration = new ColumnSpacingDecoration(DensityUtils.dip2px(SuningApplication
                .getInstance(), 6f), DensityUtils.dip2px(SuningApplication.getInstance(), 12f));
        itemDecoration.setFullWidth(true);
        recyclerView.addItemDecoration(itemDecoration);
        backTopImage = (ImageView) rootView.findViewById(R.id.iv_pg_back_top);

        errorLayout = (LinearLayout) rootView.findViewById(R.id.layout_pg_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_pg_error_network);
        networkErrorRefreshText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_pg_error_no_data);
        tvAll = (TextView) rootView.findViewById(R.id.tv_pg_all);
        tvSales = (TextView) rootView.findViewById(R.id.tv_pg_salse);
        tvCommissionRate = (TextView) rootView.findViewById(R.id.tv_pg_commission_rate);
        tvCommissionPrice = (TextView) rootView.findViewById(R.id.tv_pg_commission_price);

        allLayout = (LinearLayout) rootView.findViewById(R.id.layout_pg_all);
        sortImage = (ImageView) rootView.findViewById(R.id.iv_home_sort);

        headLayout = (RelativeLayout) rootView.findViewById(R.id.layout_pg_head);
        // Category "0" has no sort header and an empty sortOrder; every other category starts on
        // the sales tab.
        if ("0".equals(categoryCode)) {
            sortOrder = "";
            headLayout.setVisibility(View.GONE);
        } else {
            sortOrder = "1";//sales
            headLayout.setVisibility(View.VISIBLE);
        }
        // The "all" tab is hidden from the start, although its click handler still resets the sort
        // index to 0.
        allLayout.setVisibility(View.GONE);
        networkErrorRefreshText.setOnClickListener(this);
        backTopImage.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_sales).setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_commission_rate).setOnClickListener(this);
        rootView.findViewById(R.id.layout_pg_commission_price).setOnClickListener(this);
        sortImage.setOnClickListener(this);

        // Persisted layout choice: a stored value of "0" (also the default) gives the two-column
        // grid, and any other value gives one item per row; toggleListLayout writes "0" or "1"
        // back under the same key.
        isVerticalList = !TextUtils.equals("0", SwitchManager.getInstance(activity).getSwitchValue("0neRowAndTwoColumns", "0"));
        if (isVerticalList) {
            sortImage.setImageResource(R.mipmap.icon_list_vertical);
            itemDecoration.setFullWidth(true);
        } else {
            sortImage.setImageResource(R.mipmap.icon_list_horizontal);
            itemDecoration.setFullWidth(false);
        }
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Goods floors take one of two spans in grid mode, so two sit side by side; every
                // other cell, such as NoMoreDataCell, and every goods floor in vertical mode takes
                // both spans.
                if (adapter.getData().get(position) instanceof InstantKillGoodsFloor) {
                    boolean inInHorizontalListLayout = !isVerticalList;
                    if (inInHorizontalListLayout) {
                        return 1;
                    }
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        initAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPagerStatisticsEnable()) {
            //设置统计pv
            pagerStatisticsOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the decoration from the list when the view is torn down; initViews builds a new
        // one if the view is recreated.
        recyclerView.removeItemDecoration(itemDecoration);
    }

    private void initAdapter() {
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        // updateSortColors must run before requestData, because it copies the activity's
        // currentIndex into sortType, which the request sends.
        updateSortColors();
        requestData();
    }

    // 排序方式与页面当前排序不一致时刷新数据
    public void refreshIfSortChanged() {
        if (sortType != ((instantKillActivity) activity).currentIndex) {
            updateSortColors();
            reloadData();
        }
    }

    private void requestData() {
        CommodityListTask task = new CommodityListTask();
        // Offset and page number are sent as strings, with the numeric sortType alongside; id 8979
        // is the tag onJsonResult uses to recognise this reply.
        task.setQueryParams(categoryCode, pageOffset + "", pageIndex + "", sortType);
        task.setId(8979);
        executeTask(task);
    }

    /**
     * Turns one page of commodities into goods floors and either replaces the adapter data (page
     * 1) or appends it (later pages), then starts the price or coupon follow-up request for the
     * same commodities.
     */
    private void renderList(ArrayList<InstantKillCommodityInfo> commodityList, SuningJsonTask task) {
        // The items list is reused across pages and cleared here, so it holds only the current
        // page before it is handed to the adapter.
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        if (commodityList != null && !commodityList.isEmpty()) {
            showErrorState(false);
            InstantKillGoodsFloor instantKillGoodsFloor;
            for (int i = 0; i < commodityList.size(); i++) {
                InstantKillCommodityInfo commodityInfo = commodityList.get(i);
                instantKillGoodsFloor = new InstantKillGoodsFloor(activity, commodityInfo, 1, adapter, getProductController(),
                        (categoryIndex + 1) + "", Utils.appendPaddedTwo("", 4), categoryName, pageCursor, sortOrder);
                // The layout type follows isVerticalList, with the same two values
                // toggleListLayout assigns when the layout is switched.
                instantKillGoodsFloor.setLayoutType(isVerticalList ? 2222 : 1111);
                items.add(instantKillGoodsFloor);
            }
            if (1 == pageIndex) {
                // A first page with fewer than 10 items is treated as complete: for example, 7
                // items disable load-more and get a no-more cell appended, while 10 items leave
                // load-more on for page 2.
                if (commodityList.size() < 10) {
                    setLoadEnabled(false);
                    items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                }
                adapter.setData(items);
            } else {
                adapter.addData(items);
            }

            // The "new_coupon_switch" switch, on by default, selects which id list the controller
            // builds and which follow-up request it sends; nothing is requested when that list is
            // empty.
            boolean isShowCouponPrice = TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1");
            ArrayList<String> cpcList;
            if (isShowCouponPrice) {
                cpcList = getProductController().buildInstantKillIds(commodityList);
            } else {
                cpcList = getProductController().buildInstantKillParams(commodityList);
            }
            if (cpcList != null && !cpcList.isEmpty()) {
                if (isShowCouponPrice) {
                    getProductController().requestCommodityStatus(this, cpcList);
                } else {
                    getProductController().requestCoupons(this, cpcList);
                }
            }
            // The controller calls back after its follow-up data arrives; two of the callbacks
            // redraw every row so the new values show, and onSecondCouponUpdated does nothing.
            getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void showPrivacyDialogIfNeeded() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        //刷新列表
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        //刷新列表
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                }
            });
        } else {
            // 无数据处理
            if (1 == pageIndex) {
                // An empty first page is reported and replaced by the no-data layout; an empty
                // later page only ends paging with a no-more cell.
                BusiExceptionUtil.reportBusiExceptionForClass(instantKillActivity.class, task.getUrl(),
                        "tk_pg_commission_data_space", "优品拼购_拼购商品数据接口_无数据");
                showNoData();
            } else {// 全部加载完成无更多数据
                setLoadEnabled(false);
                refreshLayout.setVisibility(View.VISIBLE);
                items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(items);
            }
        }
    }

    /**
     * Created lazily so that renderList, the coupon callbacks and onJsonResult all share one
     * controller instance.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onLoad(Object dataTag) {
        // Advances the page before requesting; pageOffset and pageCursor still hold the values
        // from the previous reply.
        pageIndex++;
        requestData();
    }

    @Override
    public void onRefresh(Object dataTag) {
        reloadData();
    }

    /**
     * Restores all three paging values to their first-page state, so the next reply replaces the
     * list instead of appending to it.
     */
    private void reloadData() {
        pageIndex = 1;
        pageOffset = 0;
        pageCursor = 0;
        requestData();
    }

    /**
     * Keeps this page's layout in step with a layout switch made on another page; because the
     * event carries the sender's new isVerticalList, the fragment that sent it already matches and
     * does not toggle again.
     */
    public void onSuningEvent(RefreshListEvent event) {
        if (isAdded() && event != null && (event.getStatus() != isVerticalList)) {
            toggleListLayout();
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        // Every reply goes to the product controller first, so the replies to its own follow-up
        // requests are handled there; only id 8979 is handled below.
        getProductController().onTaskResult(task, result, this);
        int id = task.getId();
        switch (id) {
            case 8979:
                // Ends the refresh or load-more animation for any reply to the list request,
                // whether it succeeded or failed.
                finishLoading();
                if (result.isSuccess()) {
                    if (result.getData() != null && result.getData() instanceof CommodityPage) {
                        CommodityPage commondityPage = (CommodityPage) result.getData();
                        if (commondityPage == null) {
                            return;
                        }
                        // Page 1 clears the old rows before rendering, so a refresh or a sort
                        // change never mixes old and new results.
                        if (adapter != null && pageIndex == 1) {
                            adapter.clearData();
                        }
                        pageOffset = commondityPage.getMaxRowNum();
                        pageCursor = commondityPage.getHotFlag();
                        renderList(commondityPage.getCommodities(), task);
                        isFirstLoad = false;
                    } else {
                        //空数据处理
                        BusiExceptionUtil.reportBusiExceptionForClass(instantKillActivity.class, task.getUrl(),
                                "tk_snsecondsKill_Commodity_data_space", "优品秒杀_商品接口_空数据");
                    }

                } else {
                    // 首次加载失败 网络异常
                    if (1 == pageIndex) {
                        // A failed first page is retried once without telling the user; a second
                        // failure reports the error, turns off load-more, shows the network error
                        // layout only if no rows are left, and shows a toast.
                        if (isFirstLoad) {
                            requestData();
                            isFirstLoad = false;
                        } else {
                            BusiExceptionUtil.reportBusiExceptionForClass(instantKillActivity.class, task.getUrl(),
                                    "tk_snsecondsKill_Commodity_fail", "优品秒杀_商品接口_失败");
                            setLoadEnabled(false);
                            if (adapter == null || adapter.getItemCount() <= 0) {
                                showErrorState(true);
                            }
                            showToast(R.string.network_error_title);
                        }
                    }
                    // 加载更多失败
                    else {
                        // A failed later page ends paging with a no-more cell, and the rows
                        // already loaded stay in place.
                        setLoadEnabled(false);
                        if (items == null) {
                            items = new ArrayList<>();
                        } else {
                            items.clear();
                        }
                        refreshLayout.setVisibility(View.VISIBLE);
                        items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                        adapter.addData(items);
                    }
                    // Set on every failure path, so the silent retry happens at most once, and
                    // only while nothing has loaded yet.
                    isFirstLoad = false;
                }
                break;
            default:
                break;
        }

    }

    /**
     * 设置刷新完成
     */
    private void finishLoading() {
        // Both are completed together because the caller does not track whether a refresh or a
        // load-more is pending.
        refreshLayout.completeLoad(true);
        refreshLayout.completeRefresh(true);
    }

    /**
     * 设置列表是否可以加载更多
     */
    private void setLoadEnabled(boolean enable) {
        refreshLayout.setPullLoadEnabled(enable);
    }

    @Override
    public void onClick(View view) {
        // Each sort tab writes its code into the activity's currentIndex (1 sales, 4 commission
        // rate, 5 commission price, 0 all), then calls updateSortColors to copy it into sortType
        // and reloadData to fetch page 1.
        switch (view.getId()) {
            case R.id.layout_pg_all:
                ((instantKillActivity) activity).currentIndex = 0;
                updateSortColors();
                reloadData();
                break;
            case R.id.iv_pg_back_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.layout_pg_sales:
                sortOrder = "1";//sales
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AzvC8HAAAA")
                        .withSubtitle("tab" + (categoryIndex + 1)).withPriceText("xl").build());
                StatisticsTools.setClickEvent("120002001");
                ((instantKillActivity) activity).currentIndex = 1;
                updateSortColors();
                reloadData();
                break;
            case R.id.layout_pg_commission_rate:
                sortOrder = "2";//yjbl
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AzvC8HAAAA")
                        .withSubtitle("tab" + (categoryIndex + 1)).withPriceText("yjbl").build());
                StatisticsTools.setClickEvent("120002002");
                ((instantKillActivity) activity).currentIndex = 4;
                updateSortColors();
                reloadData();
                break;
            case R.id.layout_pg_commission_price:
                sortOrder = "3";//yjje
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AzvC8HAAAA")
                        .withSubtitle("tab" + (categoryIndex + 1)).withPriceText("yjje").build());
                StatisticsTools.setClickEvent("120002003");
                ((instantKillActivity) activity).currentIndex = 5;
                updateSortColors();
                reloadData();
                break;
            case R.id.iv_home_sort:
                toggleListLayout();
                // Posts the new layout state so other pages switch the same way through
                // onSuningEvent.
                EventBus.getDefault().post(new RefreshListEvent(isVerticalList));
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AzvC8HAAAA")
                        .withSubtitle("tab" + (categoryIndex + 1)).withPriceText("ysqh").build());
                break;
            case R.id.tv_network_error_refresh:
                // Hides the error layout before retrying; onJsonResult shows the list or the error
                // state again once the reply arrives.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                reloadData();
                break;
            default:
                break;
        }
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The scroll offset decides whether the back-to-top button shows: for example, 1200
            // shows it and 800 hides it, while exactly 1000 leaves it as it is.
            int offSet = Utils.getScrollOffset((LinearLayoutManager) InstantKillFragment.this.recyclerView.getLayoutManager());
            if (offSet > 1000 && backTopImage.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopImage, View.VISIBLE);
            } else if (offSet < 1000 && backTopImage.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopImage, View.GONE);
            }
        }
    };

    /**
     * Switches between one item per row and two per row: it flips isVerticalList, saves the choice
     * (only while the fragment is attached), retags every goods floor, and re-applies the span
     * lookup and layout manager so that rows are measured again.
     */
    private void toggleListLayout() {
        int firstVisibleItemPosition = 0;
        if (recyclerView.getLayoutManager() != null) {
            // Remembers the first fully visible row so the list can scroll back to it after the
            // relayout.
            firstVisibleItemPosition = (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        }
        String switchValue;
        if (isVerticalList) {
            isVerticalList = false;
            sortImage.setImageResource(R.mipmap.icon_list_horizontal);
            itemDecoration.setFullWidth(false);
            switchValue = "0";
        } else {
            isVerticalList = true;
            sortImage.setImageResource(R.mipmap.icon_list_vertical);
            itemDecoration.setFullWidth(true);
            switchValue = "1";
        }

        if (isAdded()) {
            SwitchManager.getInstance(activity).putString("0neRowAndTwoColumns", switchValue);
            SwitchManager.getInstance(activity).saveSwitchPreference();
        }
        for (BaseFloorCell baseFloorCell : adapter.getData()) {
            if (baseFloorCell instanceof InstantKillGoodsFloor) {
                ((InstantKillGoodsFloor) baseFloorCell).setLayoutType(isVerticalList ? 2222 : 1111);
            }
        }
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getData().get(position) instanceof InstantKillGoodsFloor) {
                    boolean inInHorizontalListLayout = !isVerticalList;
                    if (inInHorizontalListLayout) {
                        return 1;
                    }
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // All rows are marked changed because each goods floor's layout type has changed.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        recyclerView.scrollToPosition(firstVisibleItemPosition);

    }

    /***
     * 网络错误状态
     */
    private void showErrorState(boolean isShow) {
        // Showing the network error hides the list; passing false brings the list back and hides
        // both error layouts.
        refreshLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    private void showNoData() {
        // Unlike the network error, the no-data state keeps the refresh layout visible next to the
        // no-data layout.
        refreshLayout.setVisibility(View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    private void updateSortColors() {
        // The active tab is drawn in the highlight colour and the others in the plain colour; a
        // sortType of 0 leaves all three plain.
        sortType = ((instantKillActivity) activity).currentIndex;
        tvSales.setTextColor(1 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        tvCommissionRate.setTextColor(4 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
        tvCommissionPrice.setTextColor(5 == sortType ? getActivity().getResources().getColor(R.color.color_ff0837) : getActivity().getResources().getColor(R.color.color_333333));
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        // Always true, so onResume always calls pagerStatisticsOnResume.
        return true;
    }

    @Override
    public String getPagerStatistics() {
        return "";
    }
}
