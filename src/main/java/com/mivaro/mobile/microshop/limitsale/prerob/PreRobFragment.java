/*
 * Shows the pre-rob limit-sale list in a pull-to-refresh recycler, with an error layout that
 * offers a retry. After the view is created, requestData starts a ShoppingPreparingTask.
 * onJsonResult routes that result to handlePreRobResult, which rebuilds the adapter from the
 * shared commodities list and hands the same list to the HomeProductController for follow-up
 * requests. Controller-handled results come back through onJsonResult and the update callbacks,
 * which redraw the adapter. Selection events mark one cell and record it in the controller's floor
 * goods map.
 */
package com.mivaro.mobile.microshop.limitsale.prerob;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.bean.CommodityInfoList;
import com.mivaro.mobile.microshop.category.request.BatchCommodityMarkTask;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.request.BatchSelectedStatusTask;
import com.mivaro.mobile.microshop.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleOnRobList;
import com.mivaro.mobile.microshop.limitsale.cell.LimitSaleAdapter;
import com.mivaro.mobile.microshop.limitsale.request.ShoppingPreparingTask;
import com.mivaro.mobile.microshop.limitsale.request.ShoppingSalesTask;
import com.mivaro.mobile.microshop.popularize.event.ResultEvent;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时抢购即将抢购
 */

public class PreRobFragment extends VisibleTabFragment implements View.OnClickListener, IPullAction.OnRefreshListener, HomeProductController.ILimitSaleGoodsStateUpdate, HomeProductController.IUpdateItem {

    /**
     * Created lazily by getProductController. Every call site uses that method, so callbacks,
     * requests and the floor goods map all share one instance.
     */
    private HomeProductController productController;

    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LinearLayout netErrorLayout;

    private FloorAdapter<BaseFloorCell> adapter;

    /**
     * One list object reused across loads: it is cleared and refilled, never replaced, so the
     * controller requests always receive the current data.
     */
    private ArrayList<LimitSaleCommodity> commodities = new ArrayList<>();

    /**
     * Initialized here and filled in initViews, so it is never null when onPause reads it.
     */
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();


    public PreRobFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_limit_sale_prerob, container, false);
    }

    @Override
    public void onViewCreated(final View rootView, Bundle savedInstanceState) {
        // Views must be found and configured before loadData, because the result handler uses
        // refreshView, recyclerView and netErrorLayout.
        super.onViewCreated(rootView, savedInstanceState);
        // 初始化视图
        initViews(rootView);
        // 联网加载数据
        loadData();
    }

    /**
     * 初始化和设置视图
     */
    private void initViews(View rootView) {
        // findViews must run first, because every following line uses refreshView.
        findViews(rootView);

        recyclerView = refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        // Only pull-down refresh is active; both load-more modes stay off. A pull calls onRefresh,
        // which reloads the whole list.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);

        // 列表不获取焦点
        refreshView.getContentView().setFocusable(false);
        RecyclerView.ItemDecoration itemDecoration  = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                //设置左右两侧的偏移量
                    outRect.left = DimenUtils.dip2px(getActivity(), 12.0F);
                    // Applies 12 dp, converted to pixels for the current screen, on both sides of
                    // every item. Top and bottom offsets stay 0.
                    outRect.right = DimenUtils.dip2px(getActivity(), 12.0F);

            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        bindListeners(rootView);

        statisticsPage.setPgcate("10003");
        statisticsPage.setPgtitle("限时抢购频道页");
        statisticsPage.setPageid("OOQ");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (statisticsPage != null) {
            // Reports a resume and then a pause for the page each time the fragment pauses, using
            // the bean's page value.
            UnionStatisticsUtil.pagerOnResume(getSuningActivity());
            UnionStatisticsUtil.pagerOnPause(getSuningActivity(), "限时抢购频道页", "", statisticsPage.getPageValue(), "");
        }
    }

    /**
     * 查找刷新视图与网络错误视图
     */
    private void findViews(View rootView) {
        // 刷新视图核心控件
        refreshView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout) rootView.findViewById(R.id.layout_net_error);
    }

    /**
     * 将本组件的有用的事件加入侦听器
     */
    private void bindListeners(View rootView) {
        // 重新刷新
        rootView.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        // Registers this fragment for both controller callback interfaces, so the controller can
        // call back into its update methods.
        getProductController().setLimitSaleGoodsStateUpdate(this);
        getProductController().setUpdateItem(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        requestData();
    }

    private void requestData() {
        // Requests the pre-rob list for the current customer number, and the result arrives in
        // onJsonResult. This runs for the first load, for pull refresh and for the retry button.
        executeTask(new ShoppingPreparingTask(getUserService2().getCustNum()));
    }

    private void unregisterUpdateListeners() {
        // Passes the current commodity list to the controller's requestCommodityOnShelf. It is
        // called right after a successful load, so the request covers the freshly filled list.
        getProductController().requestCommodityOnShelf(this, commodities);
    }

    /**
     * Asks the controller to request limit-sale data for the same list.
     */
    private void registerUpdateListeners() {
        getProductController().requestLimitSale(this, commodities);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // A null task or result is ignored, so the handlers below can assume both are set.
        if (task == null || result == null) {
            return;
        }
        if (task instanceof ShoppingPreparingTask) {
            handlePreRobResult(task, result);
        } else if (task instanceof ShoppingSalesTask) {
            // Sales and batch selected-status results are handled by the controller, which
            // receives this fragment for its callbacks.
            getProductController().onTaskResult(task, result, this);
        } else if (task instanceof BatchSelectedStatusTask) {
            getProductController().onTaskResult(task, result, this);
        } else if (task instanceof BatchCommodityMarkTask) {
            // Commodity mark results are merged into the local commodity objects here.
            updateCommodityStates(task, result);
        }
    }

    private void updateCommodityStates(SuningJsonTask task, SuningNetResult result) {
        // Runs only on a successful result whose data is a CommodityInfoList with at least one
        // entry. Otherwise nothing changes and no redraw happens.
        if (result.isSuccess() && result.getData() != null && result.getData() instanceof CommodityInfoList) {
            CommodityInfoList commodityInfoList = (CommodityInfoList) result.getData();
            if (CollectionUtils2.isEmpty(commodityInfoList.getCommodities())) {
                return;
            }
            List<CommodityInfo> commodityInfos = commodityInfoList.getCommodities();
            for (int i = 0; i < commodityInfos.size(); i++) {
                for (int j = 0; j < commodities.size(); j++) {
                    // Matches on both commodity code and supplier code. The break stops at the
                    // first matching commodity, so a duplicate code pair in the list updates only
                    // its first occurrence.
                    if (TextUtils.equals(commodities.get(j).getCommodityCode(), commodityInfos.get(i).getCommodityCode()) &&
                            TextUtils.equals(commodities.get(j).getSupplierCode(), commodityInfos.get(i).getSupplierCode())) {
                        // An empty reward flag is stored as "0", so after a match getTag returns
                        // either the flag or "0". For example, an info with code A, supplier S and
                        // an empty flag sets the tag of the A/S commodity to "0".
                        commodities.get(j).setTag(TextUtils.isEmpty(commodityInfos.get(i).getRewardFlag()) ? "0" : commodityInfos.get(i).getRewardFlag());
                        // Supplier type is overwritten only by a non-empty value, so an earlier
                        // value is kept.
                        if (!TextUtils.isEmpty(commodityInfos.get(i).getSupplierType())) {
                            commodities.get(j).setSupplierType(commodityInfos.get(i).getSupplierType());
                        }
                        break;
                    }
                }
            }
            // A single redraw after all entries are merged, not one per match.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 即将开抢商品处理
     */
    private void handlePreRobResult(SuningJsonTask task, SuningNetResult result) {
        // Ends the pull-refresh animation before branching, so it stops on failure as well as on
        // success.
        refreshView.completeRefresh(true);
        refreshView.setPullLoadEnabled(false);
        // On failure the error is reported under both the activity and main activity classes. The
        // list is then hidden and the error layout with its retry button is shown.
        if (!result.isSuccess()) {
            BusiExceptionUtil.reportBusiExceptionForClass(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_pre_paring_fail", "限时抢购_限时抢购即将开抢商品数据_失败");
            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sumisUrl + "tuike/homepage/shoppingPreparingCommodity.json", "tkapp-0227-2001", "调用限时抢购即将开抢商品列表接口失败");
            refreshView.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            return;
        }
        refreshView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        // A new adapter for each load discards the previous cells. The cells below are built with
        // this adapter, so it must exist first.
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);

        // The result data is expected to be a LimitSaleOnRobList, whose list is never null.
        LimitSaleOnRobList dataList = (LimitSaleOnRobList) result.getData();
        // Cleared before refilling, so a reload does not append to old data.
        commodities.clear();
        List<BaseFloorCell> cells = new ArrayList<>();
        // An empty result shows a single no-data cell and reports it; no footer is added.
        if (dataList.getCommodities() == null || dataList.getCommodities().isEmpty()) {
            cells.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无即将开抢商品", "赶紧去推广其他商品吧～", "1"), 6));
            //上报业务异常流程信息
            BusiExceptionUtil.reportBusiExceptionForClass(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_pre_paring_data_space", "限时抢购_限时抢购即将开抢商品数据_无数据");
        } else {
            commodities.addAll(dataList.getCommodities());
            if (commodities == null || commodities.isEmpty()) {
                cells.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无即将开抢商品", "赶紧去推广其他商品吧～", "1"), 6));
            } else {
                for (int i = 0; i < commodities.size(); i++) {
                    LimitSaleCommodity commodity = commodities.get(i);
                    // Each cell gets its commodity, the shared controller, this adapter and its
                    // index. For three commodities, cells 0 to 2 are items and cell 3 is the
                    // no-more footer.
                    cells.add(new LimitSaleAdapter(getActivity(), commodity, getProductController(), adapter, "0",i));
                }

                cells.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
        }
        adapter.setItems(cells);
        // Both controller requests run after setItems, so any callbacks they trigger redraw an
        // adapter that already holds the new cells.
        unregisterUpdateListeners();
        registerUpdateListeners();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onLimitSaleGoodsUpdated() {
        // Redraws every cell from the shared commodity objects.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSecondCouponUpdated() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaleStoreUpdated() {

    }

    public HomeProductController getProductController() {
        // Creates the controller on first use and returns that same instance afterwards.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void showPrivacyDialogIfNeeded() {

    }

    @Override
    public void onRefresh(Object o) {
        // A pull reloads the whole list from the same request.
        requestData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_network_error_refresh) {
            // The retry button in the error layout repeats the same request.
            requestData();
        }
    }

    /**
     * 订阅后需要更新
     */
    public void onSuningEvent(ResultEvent event) {
        if (null == event.getData()) {
            return;
        }
        ResultEvent.EventData mEventData = event.getData();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + mEventData.getStatus());
        // Only events with status 217 are handled; all others are just logged.
        if (217 == mEventData.getStatus()) {
            // The event's score is used as the adapter position. A position outside the list, or
            // on the footer or empty cell, is ignored.
            int position = mEventData.getScore();
            if (adapter == null || position < 0 || position >= adapter.getItems().size()
                    || !(adapter.getItems().get(position) instanceof LimitSaleAdapter)) {
                return;
            }
            LimitSaleAdapter itemCell = (LimitSaleAdapter) adapter.getItems().get(position);
            // The label must equal the cell's commodity code, so an event whose position now holds
            // a different commodity changes nothing.
            if (itemCell.data instanceof LimitSaleCommodity && TextUtils.equals(((LimitSaleCommodity) itemCell.data).getCommodityCode(), mEventData.getLabel())) {
                ((LimitSaleCommodity) itemCell.data).setSelected(true);
                // The controller's floor goods map is keyed by commodity code. An existing bean
                // there is marked selected; otherwise a new selected bean with the code and
                // supplier code is added.
                if (getProductController().getFloorGoodsMap().get(((LimitSaleCommodity) itemCell.data).getCommodityCode()) != null) {
                    getProductController().getFloorGoodsMap().get(((LimitSaleCommodity) itemCell.data).getCommodityCode()).setSelected(true);
                } else {
                    FloorItemGoodBean bean = new FloorItemGoodBean();
                    bean.setSelected(true);
                    bean.setCommodityCode(((LimitSaleCommodity) itemCell.data).getCommodityCode());
                    bean.setSupplierCode(((LimitSaleCommodity) itemCell.data).getSupplierCode());
                    getProductController().getFloorGoodsMap().put(((LimitSaleCommodity) itemCell.data).getCommodityCode(), bean);
                }
                // Redraws only the changed cell instead of the whole list.
                adapter.notifyItemChanged(position);
            }
        }
    }
}
