/*
 * Shows the limit-sale goods currently being rushed for the signed-in customer number, as a
 * pull-to-refresh list of floor cells. Once the view exists, a RushingCommodityTask is run, and
 * onJsonResult sends each finished task to a handler chosen by its type. A successful list result
 * rebuilds saleGoods and the adapter, then starts follow-up requests through one lazily created
 * HomeProductController. Later results and controller callbacks update entries in place and redraw
 * the adapter. The adapter stays null until the first successful list result arrives.
 */
package com.mivaro.mobile.microshop.limitsale.prerob;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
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
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.limitsale.activity.LimitSaleActivity;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleCommodity;
import com.mivaro.mobile.microshop.limitsale.bean.LimitSaleOnRobList;
import com.mivaro.mobile.microshop.limitsale.cell.LimitSaleAdapter;
import com.mivaro.mobile.microshop.limitsale.request.RushingCommodityTask;
import com.mivaro.mobile.microshop.limitsale.request.ShoppingSalesTask;
import com.mivaro.mobile.microshop.popularize.event.ResultEvent;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the refresh listener for pull-down, the click listener for the error-page retry, and the
 * callback target for the product controller's goods-state updates.
 */
public class LimitSaleRushingFragment extends VisibleTabFragment implements View.OnClickListener,
        IPullAction.OnRefreshListener, HomeProductController.ILimitSaleGoodsStateUpdate, HomeProductController.IUpdateItem {

    private RefreshLoadRecyclerView refreshView;
    /**
     * Holds the goods from the latest successful list load, in display order; it is cleared and
     * refilled on every load and later changed in place by reward-mark results.
     */
    private ArrayList<LimitSaleCommodity> saleGoods = new ArrayList<>();
    private LinearLayout netErrorLayout;
    private RecyclerView recyclerView;
    /**
     * A new adapter replaces this one on every successful list load, so cells from an earlier load
     * are dropped.
     */
    private FloorAdapter<BaseFloorCell> adapter;
    private HomeProductController productController;
    /**
     * Its category, title and page id are filled in initViews and read back as the page value when
     * reporting in onPause.
     */
    private StatisticsPageBean pageBean = new StatisticsPageBean();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_limit_sale_robbing, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadInitialData();
    }

    private void initViews(View view) {
        bindViews(view);
        // The inner RecyclerView must be fetched before the decoration and layout manager below
        // are attached to it.
        recyclerView = refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is enabled; loading more is off because the whole list comes back
        // in one response.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.getContentView().setFocusable(false);
        // Adds a 12 dp inset on the left and right of every item, converted to pixels for the
        // activity's screen; at density 2 this is about 24 px a side.
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.left = DimenUtils.dip2px(LimitSaleRushingFragment.this.getActivity(),12.0f);
                outRect.right= DimenUtils.dip2px(LimitSaleRushingFragment.this.getActivity(),12.0f);
            }
        } ;
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        setListeners(view);
        pageBean.setPgcate("10003");
        pageBean.setPgtitle("限时抢购频道页");
        pageBean.setPageid("OOQ");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports a resume and then a pause together at pause time, tagged with the page value
        // built from pageBean.
        if (pageBean != null) {
            UnionStatisticsUtil.pagerOnResume(getSuningActivity());
            UnionStatisticsUtil.pagerOnPause(getSuningActivity(), "限时抢购频道页", "", pageBean.getPageValue(), "");
        }
    }

    private void bindViews(View view) {
        refreshView  = (RefreshLoadRecyclerView) view.findViewById(R.id.refresh_view);
        netErrorLayout = (LinearLayout)view.findViewById(R.id.layout_net_error);;
    }

    private void setListeners(View view) {
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
        // Creates the controller on first use and registers this fragment for both kinds of
        // controller callback before any request is made.
        getProductController().setLimitSaleGoodsStateUpdate(this);
        getProductController().setUpdateItem(this);
    }

    private void loadInitialData() {
        requestSaleList();
    }

    // ---------------------------------
    // Task Request
    // ---------------------------------
    private void requestSaleList() {
        // Runs the list request for the current customer number; its result comes back through
        // onJsonResult and is handled in handleSaleListResult.
        executeTask(new RushingCommodityTask(getUserService2().getCustNum()));//正在抢购
    }

    private void registerGoodsStateListeners() {
        // Asks the controller for limit-sale data on the current saleGoods, passing this fragment
        // so results can be sent back to it.
        getProductController().requestLimitSale(this, saleGoods);
    }

    private void unregisterGoodsStateListeners() {
        // Asks the controller for on-shelf data on the same goods, with this fragment cast to its
        // base fragment type.
        getProductController().requestCommodityOnShelf((WidgetBaseFragment) this, saleGoods);
    }
    /**
     * A null task or result is ignored, and task types not listed here are dropped.
     * Selection-status and sales results are passed to the controller together with this fragment.
     */
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (task == null || result == null) {
            return;
        }
        if (task instanceof RushingCommodityTask) {
            handleSaleListResult(task, result);
        } else if (task instanceof ShoppingSalesTask) {
            getProductController().onTaskResult(task, result, this);
        } else if (task instanceof BatchSelectedStatusTask) {//正在抢购商品是否已加入精选
            getProductController().onTaskResult(task, result, this);
        } else if (task instanceof BatchCommodityMarkTask) {//商品是否设置了打赏标签
            updateGoodsDetails(task, result);
        }
    }

    /**
     * Copies reward and supplier-type details onto matching saleGoods entries, matched by the pair
     * of commodity code and supplier code. Only the first matching entry is updated, because of
     * the break. An empty reward flag is stored as tag "0", so a result for A/S with no flag gives
     * entry A/S the tag "0". Supplier type is overwritten only when the result has one. A failed
     * or empty result changes nothing and triggers no redraw.
     */
    private void updateGoodsDetails(SuningJsonTask task, SuningNetResult result){
        if(result.isSuccess() && result.getData() != null && result.getData() instanceof CommodityInfoList){
            CommodityInfoList data = (CommodityInfoList) result.getData();
            if(CollectionUtils2.isEmpty(data.getCommodities())){
                return;
            }
            List<CommodityInfo> list = data.getCommodities();
            for (int i=0; i<list.size(); i++) {
                for (int j=0; j<saleGoods.size(); j++){
                    if(TextUtils.equals(saleGoods.get(j).getCommodityCode(), list.get(i).getCommodityCode()) &&
                            TextUtils.equals(saleGoods.get(j).getSupplierCode(), list.get(i).getSupplierCode())){
                        saleGoods.get(j).setTag(TextUtils.isEmpty(list.get(i).getRewardFlag())?"0":list.get(i).getRewardFlag());
                        if(!TextUtils.isEmpty(list.get(i).getSupplierType())){
                            saleGoods.get(j).setSupplierType(list.get(i).getSupplierType());
                        }
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    private void handleSaleListResult(SuningJsonTask task, SuningNetResult result) {
        // The refresh spinner is stopped before branching, so it ends on both success and failure.
        refreshView.completeRefresh(true);
        refreshView.setPullLoadEnabled(false);


        // On failure, two exception reports are sent and the list is swapped for the error layout;
        // its retry button calls requestSaleList again.
        if (!result.isSuccess()) {
            BusiExceptionUtil.reportBusiExceptionForClass(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_rushing_fail", "限时抢购_限时抢购正在抢商品数据_失败");

            BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, UrlConfig.sumisUrl + "tuike/homepage/shoppingRushingCommodity.json"
                    , "tkapp-0226-2001", "调用限时抢购正在抢购商品列表接口失败");
            refreshView.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            adapter = new FloorAdapter<BaseFloorCell>();
            recyclerView.setAdapter(adapter);
            LimitSaleOnRobList data = (LimitSaleOnRobList) result.getData();
            // Clearing first keeps a refresh from appending duplicates of goods already loaded.
            saleGoods.clear();
            List<BaseFloorCell> cells = new ArrayList<>();
            // A null or empty commodity list shows a single empty-state cell and reports the empty
            // result.
            if (data.getCommodities() == null || data.getCommodities().isEmpty()) {
                cells.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无正在抢购商品", "赶紧去推广其他商品吧～", "1"),6));
                BusiExceptionUtil.reportBusiExceptionForClass(LimitSaleActivity.class, task.getUrl(), "tk_xsqg_rushing_data_space", "限时抢购_限时抢购正在抢商品数据_无数据");
            } else {
                saleGoods.addAll(data.getCommodities());
                if (saleGoods != null && !saleGoods.isEmpty()) {
                    // Each cell gets its loop index as its position. There is no header cell, so
                    // the index equals the adapter position: three goods fill positions 0 to 2,
                    // and the no-more cell takes position 3.
                    for (int i=0; i < saleGoods.size(); i++) {
                        LimitSaleCommodity saleCommodity = saleGoods.get(i);
                        LimitSaleAdapter limitSaleAdapter = new LimitSaleAdapter(getActivity(), saleCommodity,
                                getProductController(), adapter, "1", i);
                        cells.add(limitSaleAdapter);
                    }
                    cells.add(new NoMoreDataCell(new FloorNoMoreBean()));
                } else {
                    cells.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无正在抢购商品", "赶紧去推广其他商品吧～", "1"),6));
                }
            }
            // Items are set before the follow-up requests, so the cells already exist when results
            // arrive and trigger redraws.
            adapter.setItems(cells);
            registerGoodsStateListeners();
            unregisterGoodsStateListeners();
                // Runs even when saleGoods is empty; in that case queryGoodsStates sends nothing
                // unless key building yields keys.
                queryGoodsStates(saleGoods);
        }
    }
    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
    /**
     * Builds the batch keys from the goods and skips the request when the result is null or empty.
     */
    private void queryGoodsStates(List<LimitSaleCommodity> itams) {
        List<String> keys = CommodityKeyUtils.buildLimitSaleKeys(itams);
        if (keys != null && !keys.isEmpty()) {
            getProductController().requestPgCommodityBatch(this, keys);
        }
    }

    /**
     * Every controller goods update redraws the whole list, because any cell may have changed.
     */
    @Override
    public void onLimitSaleGoodsUpdated() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSecondCouponUpdated() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSaleStoreUpdated() {

    }

    @Override
    public void onItemUpdated() {

    }

    /**
     * Lazily creates one controller and reuses it, so the callbacks registered in setListeners and
     * every later request share the same instance and its goods map.
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onRefresh(Object o) {
        requestSaleList();
    }

    @Override
    public void onClick(View view) {
        // Handles the retry button on the network-error layout.
        if (view.getId() == R.id.tv_network_error_refresh) {
            requestSaleList();
        }
    }

    /**
     * Only status 218 is handled. The event's score is read as an adapter position and its label
     * as a commodity code. For score 2 and label "A", position 2 must hold a LimitSaleAdapter
     * whose commodity code is "A". Otherwise the event is ignored. On a match, the commodity is
     * marked selected and only that row is redrawn.
     */
    public void onSuningEvent(ResultEvent event) {
        if (event.getData() == null) return;
        ResultEvent.EventData data = event.getData();
        SuningLog.i(TAG, "--- onSuningEvent updateSelection:" + data.getStatus());
        if (218 == data.getStatus()) {
            int adapterPosition = data.getScore();
            // Checks the adapter, the position bounds and the cell type before any cast, so a
            // stale or foreign position returns quietly.
            if (adapter == null || adapterPosition < 0 || adapterPosition >= adapter.getItems().size()
                    || !(adapter.getItems().get(adapterPosition) instanceof LimitSaleAdapter)) {
                return;
            }
            LimitSaleAdapter cell = (LimitSaleAdapter) adapter.getItems().get(adapterPosition);
            if (cell.data instanceof LimitSaleCommodity &&
                    TextUtils.equals(((LimitSaleCommodity) cell.data).getCommodityCode(), data.getLabel())) {
                ((LimitSaleCommodity) cell.data).setSelected(true);
                // The controller's floor goods map is keyed by commodity code alone. An existing
                // entry is marked selected; if there is none, a new selected bean with the
                // commodity and supplier codes is stored.
                if (null != getProductController().getFloorGoodsMap().get(((LimitSaleCommodity) cell.data).getCommodityCode())) {
                    getProductController().getFloorGoodsMap()
                            .get(((LimitSaleCommodity) cell.data).getCommodityCode())
                            .setSelected(true);
                } else {
                    FloorItemGoodBean goodBean = new FloorItemGoodBean();
                    goodBean.setSelected(true);
                    goodBean.setCommodityCode(((LimitSaleCommodity) cell.data).getCommodityCode());
                    goodBean.setSupplierCode(((LimitSaleCommodity) cell.data).getSupplierCode());
                    getProductController().getFloorGoodsMap().put(((LimitSaleCommodity) cell.data).getCommodityCode(),goodBean);
                }
                // Redraws only the changed row rather than the whole list.
                adapter.notifyItemChanged(adapterPosition);
            }
        }
    }
}
