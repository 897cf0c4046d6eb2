/*
 * Shows a paged list of graphic items in a pull-to-refresh recycler view. Page 1 is requested once
 * the view exists, and later pages are requested by pull-up loads. Every task result passes first
 * through a lazily created HomeProductController. List results are then turned into floor cells,
 * accumulated in displayCells and handed to a FloorAdapter. After a page is bound, the controller
 * is asked for the coupon or commodity status of that page's products, and its update callbacks
 * redraw the adapter. A failed list request is retried once before the error layout is shown.
 */
package com.mivaro.mobile.microshop.found.ui.fragment;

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
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.found.adapter.FoundGraphicAdapter;
import com.mivaro.mobile.microshop.found.adapter.FoundGraphicFloor;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicItemBean;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicListBean;
import com.mivaro.mobile.microshop.found.request.FoundGraphicListTask;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.FoundFragment;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 图文Fragment
 */
public class TopOffFragment extends VisibleTabFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Set by setLoginInfo and reported once in onPause, which then empties it.
     */
    private String shareId;
    private HomeProductController productController;
    /**
     * Notified after a login event only when the host is MainActivity showing FoundFragment.
     */
    private LoginResult loginResult;
    private RefreshLoadRecyclerView refreshView;
    private LinearLayout errorLayout;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private FloorAdapter< BaseFloorCell > adapter;
    private StatisticsPageBean statisticsPage = new StatisticsPageBean();
    /**
     * The items of every successfully bound page are appended here.
     */
    ArrayList< FoundGraphicItemBean > graphicItems = new ArrayList<>();
    /**
     * All cells shown so far, across pages; cleared only when page 1 returns a
     * FoundGraphicListBean.
     */
    private ArrayList< BaseFloorCell > displayCells = new ArrayList<>();
    /**
     * Cells built from the latest page only; reused and cleared at the start of each bind.
     */
    private List< BaseFloorCell > pageCells;
    /**
     * The 1-based page requested next: onLoad increments it and onRefresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Whether the last list response produced items; passed to setPullEnabled after each list
     * result.
     */
    private boolean hasData;
    /**
     * Set on the first failed list request and not cleared in this class, so only one automatic
     * retry happens in the fragment's lifetime.
     */
    private boolean retried;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_found_graphic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initAdapter starts the first load, so initViews must already have set up the recycler
        // view and its layout manager.
        initAdapter();
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(shareId)) {
            statisticsPage.setShareid(shareId);
            statisticsPage.setPageid("AhF0TrAaaa");
            // Sends a resume and then a pause together, carrying the page name from
            // R.string.found_graphic and the page value built from the share id and page id.
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), getResources().getString(R.string.found_graphic), "", statisticsPage.getPageValue(), "");
            // Emptying the id makes the report go out once per setLoginInfo call with a non-empty
            // id, not on every pause.
            shareId = "";
        }
    }

    private void initViews(View view) {
        findViews(view);
        recyclerView = refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true); //是否可以进行下拉动作
        refreshView.setPullAutoLoadEnabled(false);//是否滑动到底自动加载
        refreshView.setPullLoadEnabled(true);//是否可以上拉动作
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        refreshView.setAutoLoadEnabled(true);//滑动到底部自动执行上拉动作
        refreshView.getContentView().setFocusable(false);
        // Insets each item by 12 dp on the left and right.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.left = DimenUtils.dip2px(getActivity(), 12);
                outRect.right = DimenUtils.dip2px(getActivity(), 12);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The retry button in the error layout reloads the current page through onClick.
        setupRetryButton(view);
    }

    private void findViews(View view) {
        refreshView = (RefreshLoadRecyclerView) view.findViewById(R.id.refresh_view);
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_net_error);
    }

    private void setupRetryButton(View view) {
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        // The first load and onRefresh both run with pageIndex 1, so they clear cells and pass
        // true here.
        executeTaskWithLoading(new FoundGraphicListTask(pageIndex), pageIndex == 1);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Every task this fragment runs reports here. The controller sees each result first, and
        // only list tasks touch the list and the pull state.
        if (task == null || result == null)
            return;
        showPrivacyDialogIfNeeded().onTaskResult(task,result,TopOffFragment.this);
        if (task instanceof FoundGraphicListTask) {
            handleListResult(task, result);
            // Runs after every list result, including early returns and failures, so completeLoad
            // and completeRefresh are always called with the current hasData.
            setPullEnabled(hasData);
        }
    }

    private void handleListResult(SuningJsonTask task, SuningNetResult result) {
        if (result.isSuccess()) {
            // A successful result without a FoundGraphicListBean is reported as empty and leaves
            // the shown list unchanged.
            if (result.getData() == null || !(result.getData() instanceof FoundGraphicListBean)) {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_queryfortkfind__data_space", "素材_素材图文列表数据_无数据");
                hasData = false;
                return;
            }
            // Clearing both the adapter and displayCells for page 1 leaves the adapter empty, so
            // updateCells takes its setCells path.
            if (pageIndex == 1) {
                adapter.clearAll();
                displayCells.clear();
            }
            toggleErrorView(false, true);
            FoundGraphicListBean data = (FoundGraphicListBean) result.getData();

            if (data == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_queryfortkfind__data_space", "素材_素材图文列表数据_无数据");
                hasData = false;
                return;
            }
            bindGraphicList(data, task);
        } else {
            // The first failure reissues the request without changing pageIndex, so a failed load
            // of page 3 retries page 3.
            if (!retried) {
                loadData();
                retried = true;
            } else {
                hasData = false;
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_sc_queryfortkfind_fail", "素材_素材图文列表数据_失败");
                if (!isNetworkAvailable3()) {
                    toggleErrorView(true, false);
                } else {
                    toggleErrorView(true, true);
                }
            }
        }
    }

    private void bindGraphicList(FoundGraphicListBean data, SuningJsonTask task) {
        ArrayList<FloorItemGoodBean> goodLists = new ArrayList<>();
        // Each item becomes one FoundGraphicFloor and adds its product to goodLists, which the
        // status or price request below uses.
        ArrayList< FoundGraphicItemBean > graphicItemBeans = data.getData();
        if (pageCells == null){
            pageCells = new ArrayList<>();
        }else{
            pageCells.clear();
        }
        if (graphicItemBeans != null && !graphicItemBeans.isEmpty()) {
            hasData = true;
            for (int i = 0; i < graphicItemBeans.size(); i++) {
                // The last argument reads FOUNDGRAPHIC_FIRST, which defaults to true. Once
                // onSuningEvent(CommonEvent) stores false, cells built afterwards receive false.
                pageCells.add(new FoundGraphicFloor(
                        getSuningActivity(),TopOffFragment.this, graphicItemBeans.get(i), adapter, 2,
                        showPrivacyDialogIfNeeded(), SearchPrefsUtils.getBoolean2("FOUNDGRAPHIC_FIRST", true)));
                goodLists.add(graphicItemBeans.get(i).getProduct());
            }
            // Runs after the loop so the whole page is appended in one step.
            updateCells();
            graphicItems.addAll(graphicItemBeans);
            // The listener is set again for each bound page; every callback redraws all cells, but
            // only when the adapter has items.
            showPrivacyDialogIfNeeded().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void showPrivacyDialogIfNeeded() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (adapter != null && adapter.getItemCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // The switch defaults to "1", so the commodity status request is used unless the
            // switch holds another value. Either request is skipped when no parameters are built.
            if(TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"),"1")){
                ArrayList<String> floorCodeParams = showPrivacyDialogIfNeeded().buildFloorCodeParams(goodLists);
                if(!floorCodeParams.isEmpty()){
                    showPrivacyDialogIfNeeded().requestCommodityStatus(this,floorCodeParams);
                }
            }else{
                //查询商品价格
                ArrayList<String> floorPriceParams = showPrivacyDialogIfNeeded().buildFloorPriceParams(goodLists);
                if (!floorPriceParams.isEmpty()) {
                    showPrivacyDialogIfNeeded().requestCouponsForPg(this, floorPriceParams);
                }
            }
        } else {
            hasData = false;
            // An empty page after the first gets a no-more cell; an empty first page gets the
            // empty-state cell instead.
            if (pageIndex != 1) {
                pageCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
            } else {
                pageCells.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无图文数据", "赶紧去推广其他商品吧～"), 6));
            }
            // The single marker cell is set or appended like a normal page.
            updateCells();

        }
    }
    private void updateCells() {
        // Example: page 1 with 10 items goes to an empty adapter, so setCells receives
        // displayCells. Page 2 with 10 more is then appended as pageCells, while displayCells
        // grows to 20.
        displayCells.addAll(pageCells);
        if (adapter.getItemCount() == 0){
            adapter.setCells(displayCells);
        }else
            adapter.appendCells(pageCells);
    }
    /**
     * Lazily creates the single HomeProductController used for task results, update callbacks and
     * the status or price requests.
     */
    public HomeProductController showPrivacyDialogIfNeeded() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }
    private void setPullEnabled(boolean enable) {
        refreshView.completeLoad(enable);
        refreshView.completeRefresh(enable);
        // Pull-to-refresh is re-enabled whatever hasData is; hasData only goes to the two complete
        // calls.
        setRefreshEnabled(true);

    }

    private void setRefreshEnabled(boolean enable) {
        refreshView.setPullRefreshEnabled(enable);
    }

    @Override
    public void onRefresh(Object target) {
        // When offline, the refresh gesture is ended without a request and pageIndex is left
        // unchanged.
        if (isNetworkAvailable3()) {
            pageIndex = 1;
            loadData();
        } else {
            refreshView.completeRefresh(true);
        }
    }

    @Override
    public void onLoad(Object target) {
        // Advances before loading so the request asks for the next page; because pageIndex is no
        // longer 1, no clear happens on this path.
        pageIndex++;
        loadData();
    }

    private void toggleErrorView(boolean showError, boolean showRetry) {
        // Shows either the list or the error layout, never both.
        refreshView.setVisibility(showError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, showError ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_network_error_refresh) {
            // Reloads whatever pageIndex holds, which is 1 after a failed first load.
            loadData();
        }
    }

    public interface LoginResult {
        void onLoginStateChanged();
    }

    public void setLoginInfo(LoginResult loginResult, String shareId) {
        this.shareId = shareId;
        this.loginResult = loginResult;
    }

    @Override
    public void onSuningEvent(UserEvent userEvent) {
        SuningLog.i(TAG, "--- onSuningEvent UserEvent in SuningActivity " + userEvent.getEventType());
        // Only automatic and manual login events start the customer-number lookup.
        if (userEvent.getEventType() == UserEvent.TYPE_AUTO_LOGIN || userEvent.getEventType() == UserEvent.TYPE_LOGIN) {
            MemberIDController.getInstance().getCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
                @Override
                public void onBack(String s) {
                    // The listener fires only for a non-empty customer number and while the host
                    // MainActivity's current fragment is FoundFragment.
                    if (!TextUtils.isEmpty(s) && null != loginResult && getActivity() instanceof MainActivity && ((MainActivity) getActivity()).currentFragment() instanceof FoundFragment) {
                        loginResult.onLoginStateChanged();
                    }
                }
            });

        }
    }

    public void onSuningEvent(CommonEvent event) {
        if (event.getStatus() == 6688) {
            // Looks at the second shown cell, which is adapter position 1, if there is one.
            BaseFloorCell baseFloorBeanAdapter = displayCells.size() > 1 ? displayCells.get(1) : null;
            if (baseFloorBeanAdapter instanceof FoundGraphicAdapter) {
                ((FoundGraphicAdapter) baseFloorBeanAdapter).showGuide = false;
                // Redraws only position 1 after clearing showGuide, then stores false under
                // FOUNDGRAPHIC_FIRST so cells built later receive false.
                adapter.notifyItemChanged(1);
                SearchPrefsUtils.putBoolean2("FOUNDGRAPHIC_FIRST", false);
            }
        }
    }
}
