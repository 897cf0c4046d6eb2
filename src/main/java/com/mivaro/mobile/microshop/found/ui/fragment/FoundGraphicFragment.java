/*
 * Shows a paged list of graphic material items in a pull-to-refresh RecyclerView and reloads or
 * appends pages as the user refreshes or scrolls. Each page request goes out through loadData with
 * the current pageNum, and its result comes back through onJsonResult. handleResult then wraps
 * each item in a floor cell in bindFloors and pushes the cells to the shared FloorAdapter through
 * updateAdapter. The hasData flag set while handling a result decides whether the refresh view
 * offers more loading. After a page is bound, a product controller is asked for commodity status
 * or coupon data, and its callbacks redraw the list.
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
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.found.adapter.FoundGraphicAdapter;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicItemBean;
import com.mivaro.mobile.microshop.found.bean.FoundGraphicListBean;
import com.mivaro.mobile.microshop.found.request.FoundGraphicListTask;
import com.mivaro.mobile.microshop.home.FoundFragment;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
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
 * 发现频道 素材图文列表
 */
public class FoundGraphicFragment extends VisibleTabFragment implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Android fragments need a public no-argument constructor so the system can recreate them; any
     * setup data arrives later through setLoginInfo.
     */
    public FoundGraphicFragment() {

    }

    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private LinearLayout layoutNetError;
    /**
     * Holds every cell added since the last first-page load, while pendingFloors holds only the
     * cells built from the most recent response.
     */
    private ArrayList<BaseFloorCell> floorList = new ArrayList<>();
    private List<BaseFloorCell> pendingFloors = new ArrayList<>();
    /**
     * The page is 1-based, and page 1 means the list is replaced rather than appended to.
     */
    private int pageNum = 1;
    private HomeProductController productController;
    private LoginResult loginResult;
    private String shareId;
    private LinearLayoutManager layoutManager;

    /**
     * The CommonEvent status value that the CommonEvent handler reacts to by hiding the first-use
     * guide.
     */
    public final int eventStatus = 6688;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_found_graphic, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setupAdapter();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page statistics are sent only when a share id was given through setLoginInfo, and
        // clearing it afterwards means later pauses send nothing until a new id is set.
        if (!TextUtils.isEmpty(shareId)) {
            statisticsPage.setShareid(shareId);
            statisticsPage.setPageid("AhF0TrAaaa");
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity() , getResources().getString(R.string.found_graphic) ,
                    ""  , statisticsPage.getPageValue() , "");
            shareId = "";
        }
    }

    private void initView(View view) {

        findViews(view);

        recyclerView = refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        refreshView.setAutoLoadEnabled(true);

        refreshView.getContentView().setFocusable(false);
        RecyclerView.ItemDecoration recyclerItemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.left  = DimenUtils.dip2px(getActivity(), 12);
                outRect.right = DimenUtils.dip2px(getActivity(), 12);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(recyclerItemDecoration);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        bindRetryListener(view);
    }


    private void findViews(View rootView) {

        refreshView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.refresh_view);
        layoutNetError = (LinearLayout) rootView.findViewById(R.id.layout_net_error);
    }

    private void bindRetryListener(View rootView) {
        rootView.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }


    private void setupAdapter() {

        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        // Loading starts only after the adapter is attached, because handleResult writes into
        // floorAdapter and would fail on null.
        loadData();
    }

    private void loadData() {
        // Only the first page shows the loading indicator; later pages rely on the refresh view's
        // own footer.
        executeTaskWithLoading(new FoundGraphicListTask(pageNum), pageNum == 1);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {

        if (task != null && result != null) {
            // Every task result is passed to the product controller first, so its status and
            // coupon responses are handled here too; only list task results go on to page
            // handling.
            getProductController().onTaskResult(task, result, this);
            if (task instanceof FoundGraphicListTask) {
                handleResult(task, result);
                // hasData has been set by handleResult just before this, so it tells the refresh
                // view whether another page may be loaded.
                finishRefresh(hasData);
            }
        }
    }
    /**
     * True while more pages may exist; set false on an empty, missing or failed response and true
     * when a page carries items.
     */
    private boolean hasData = true;
    /**
     * Guards the single automatic retry; once set, it stays set in this class, so later failures
     * go straight to the error view.
     */
    private boolean retried;
    private void handleResult(SuningJsonTask task, SuningNetResult result) {

        if (result.isSuccess()) {

            if (result.getData() == null
                    || !(result.getData() instanceof FoundGraphicListBean)) {

                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                        "tk_sc_queryfortkfind__data_space",
                        "素材_素材图文列表数据_无数据");
                hasData = false;
                return;
            }

            // On the first page, old cells are dropped from both the adapter and floorList before
            // the new ones are added, so a refresh replaces the list instead of appending.
            if (pageNum == 1) {
                floorAdapter.clearData();
                floorList.clear();
            }

            // A successful response hides the error layout and shows the list again, which also
            // undoes an earlier error state after a retry.
            toggleErrorView(false, true);

            FoundGraphicListBean bean = (FoundGraphicListBean) result.getData();
            if (bean == null) {

                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                        "tk_sc_queryfortkfind__data_space",
                        "素材_素材图文列表数据_无数据");
                hasData = false;
                return;
            }
            bindFloors(bean, task);
        } else {
            //接口重试
            if (!retried) {
                // The request is sent again with the same pageNum, so a failed load-more retries
                // the same page instead of skipping it.
                loadData();
                retried = true;
            } else {

                hasData = false;
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(),
                        "tk_sc_queryfortkfind_fail",
                        "素材_素材图文列表数据_失败");

                // Both branches show the same error layout, because toggleErrorView changes
                // visibility based only on the first flag.
                if (!isNetworkAvailable3()) {
                    toggleErrorView(true, false);
                } else {
                    toggleErrorView(true, true);
                }
            }
        }
    }

    private StatisticsPageBean statisticsPage = new StatisticsPageBean();

    /**
     * Turns one page response into cells in pendingFloors, adds them to the adapter and then asks
     * for price or coupon data for the page's products.
     */
    private void bindFloors(FoundGraphicListBean bean, SuningJsonTask task) {

        ArrayList<FloorItemGoodBean> floorItemGoodBeanList = new ArrayList<>();
        ArrayList<FoundGraphicItemBean> graphicBeans = bean.getData();

        if (pendingFloors == null)
            pendingFloors = new ArrayList<>();
        else
            pendingFloors.clear();

        // An empty page ends paging: on page 1 it shows an empty-state cell, and on later pages it
        // shows a no-more-data footer below the cells already listed.
        if (graphicBeans == null || graphicBeans.isEmpty()) {

            hasData = false;

            if (pageNum != 1) {
                pendingFloors.add(new NoMoreDataCell(new FloorNoMoreBean()));
            } else {
                pendingFloors.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all, "暂无图文数据", "赶紧去推广其他商品吧～"), 6));
            }

            updateAdapter();
        } else {

            hasData = true;
            final String s = "FOUNDGRAPHIC_FIRST";
            // Each item becomes one cell, and its product is collected at the same index so the
            // follow-up request covers exactly this page's products.
            for (int i = 0; i < graphicBeans.size(); i++) {

                pendingFloors.add(new FoundGraphicAdapter(getSuningActivity(),
                        this,
                        graphicBeans.get(i), floorAdapter,
                        2 , getProductController() ,
                        SearchPrefsUtils.getBoolean2(s, true)));

                floorItemGoodBeanList.add(graphicBeans.get(i).getProduct());
            }

            updateAdapter();
            // Item beans from every non-empty page are appended here alongside the cells.
            graphicItems.addAll(graphicBeans);

            // Each of these callbacks redraws the whole list only when it holds at least one cell,
            // so data that arrives after binding is shown.
            getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
                @Override
                public void showPrivacyDialogIfNeeded() {
                    if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSecondCouponUpdated() {
                    if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onSaleStoreUpdated() {
                    if (floorAdapter != null && floorAdapter.getItemCount() > 0) {
                        floorAdapter.notifyDataSetChanged();
                    }
                }
            });

            // The "new_coupon_switch" value defaults to "1"; with that value a commodity status
            // request is sent, and any other value sends the coupon request instead. Either
            // request is skipped when the built parameter list is empty.
            if (TextUtils.equals(SwitchManager.getInstance(getActivity()).getSwitchValue("new_coupon_switch", "1"), "1")) {
                ArrayList<String> status = getProductController().buildFloorCodeParams(floorItemGoodBeanList);
                if (!status.isEmpty()) {
                    getProductController().requestCommodityStatus(this, status);
                }
            } else {
                ArrayList<String> costPrices = getProductController().buildFloorPriceParams(floorItemGoodBeanList);
                if (!costPrices.isEmpty()) {
                    getProductController().requestCouponsForPg(this, costPrices);
                }
            }
        }
    }
    ArrayList<FoundGraphicItemBean> graphicItems = new ArrayList<>();

    /**
     * If the adapter is empty, it receives the whole accumulated list; otherwise only the new
     * cells are appended. For example, page 1 with 10 items sets 10 cells, and page 2 with 10 more
     * brings floorList to 20 while appending just those 10.
     */
    private void updateAdapter() {

        floorList.addAll(pendingFloors);
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setData(floorList);
        } else {
            floorAdapter.addData(pendingFloors);
        }
    }

    /**
     * The controller is created on first use and then reused, so the callbacks and requests in
     * bindFloors and onJsonResult share one instance.
     */
    public HomeProductController getProductController() {

        if (productController == null) {
            productController = new HomeProductController();
        }

        return productController;
    }

    /**
     * Both the load footer and the refresh header are completed, because the same result can
     * answer either a pull-to-refresh or a load-more, and pulling to refresh is enabled again.
     */
    private void finishRefresh(boolean hasMore) {
        refreshView.completeLoad(hasMore);
        refreshView.completeRefresh(hasMore);
        setRefreshEnabled(true);
    }


    private void setRefreshEnabled(boolean enabled) {
        refreshView.setPullRefreshEnabled(enabled);
    }

    @Override
    public void onRefresh(Object object) {

        // When offline, no request is sent and the refresh header is simply closed; pageNum stays
        // as it was.
        if (isNetworkAvailable3()) {
            pageNum = 1;
            loadData();
        } else {
            refreshView.completeRefresh(true);
        }

    }

    @Override
    public void onLoad(Object object) {
        // pageNum is raised before the request, so the response is handled as a following page and
        // not as a refresh.
        pageNum++;
        loadData();
    }

    private void toggleErrorView(boolean isError, boolean isServerError) {

        refreshView.setVisibility(isError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(layoutNetError, isError ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_network_error_refresh:
                // Retries with the current pageNum, which is 1 unless an earlier load-more failed.
                loadData();
                break;
        }
    }

    /**
     * The callback is run later on login, and the share id is sent once by onPause and then
     * cleared.
     */
    public void setLoginInfo(LoginResult loginResult, String shareid) {
        this.loginResult = loginResult;
        shareId = shareid;
    }

    @Override
    public void onSuningEvent(UserEvent event) {

        SuningLog.i(TAG, "--- onSuningEvent UserEvent in SuningActivity " + event.getEventType());
        if (event.getEventType() == UserEvent.TYPE_AUTO_LOGIN || event.getEventType() == UserEvent.TYPE_LOGIN) {

            // The callback runs only when the member number is non-empty and a callback was set,
            // and only if the host is MainActivity showing FoundFragment, so a login elsewhere
            // does not trigger it.
            MemberIDController.getInstance().getCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
                @Override
                public void onBack(String s) {

                    if (!TextUtils.isEmpty(s) && loginResult != null) {
                        if (getActivity() instanceof MainActivity) {
                            MainActivity topActivity = (MainActivity) getActivity();
                            if (topActivity.currentFragment() instanceof FoundFragment) {
                                loginResult.onLoggedIn();
                            }
                        }
                    }
                }
            });
        }

    }

    public void onSuningEvent(CommonEvent event){
        if (event.getStatus() == eventStatus && pendingFloors.size() > 1){
            // This reads get(1) only when pendingFloors holds at least two cells from the latest
            // page. Index 1 and adapter position 1 are used together.
            BaseFloorCell tempF = pendingFloors.get(1);
            if (tempF instanceof FoundGraphicAdapter){
                FoundGraphicAdapter adapter = (FoundGraphicAdapter)pendingFloors.get(1);
                adapter.showGuide = false;
                floorAdapter.notifyItemChanged(1);
                // Storing false makes bindFloors build later cells with the guide off, not just
                // the one cell changed here.
                SearchPrefsUtils.putBoolean2("FOUNDGRAPHIC_FIRST", false);
            }
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    /**
     * Supplied through setLoginInfo and run after a login or auto-login event once a member number
     * is available.
     */
    public interface LoginResult {
        void onLoggedIn();
    }
}
