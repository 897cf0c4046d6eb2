/*
 * Shows a pull-to-refresh, load-more list built from pinned header cells, which a TreeSet keeps in
 * FloorComparator order, followed by paged list cells, all handed to one FloorAdapter by
 * updateAdapter. Requests go out on view creation, on every resume, on refresh and on load-more,
 * and every response comes back through onJsonResult, which branches on the task's class to fill a
 * header cell or append list cells. The page counter, the firstLoad flag and listCells are shared
 * state: refresh clears listCells and asks for page 1 again, while load-more increments page
 * before asking. Adding the no-more cell turns load-more off until the next refresh.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.base.router.AdRouter;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.TrackBean;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter.GiftListAdapter;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter.GiftRechargeDrawAdapter;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter.GiftTitleAdapter;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter.PromotionEffectAdapter;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.AccountBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.ReportCount;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.SgmConfigBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.AccountBalanceTask;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.MySgmListTask;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.ReportCountTask;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.SgmLimitTask;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CashGiftFragment extends WidgetBaseFragment implements IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private SuningActivity activity;

    private RecyclerView recyclerView;

    private FloorAdapter<BaseFloorCell<?>> adapter;
    /**
     * FloorComparator decides the order of the pinned cells whatever order they are added in; as
     * with any TreeSet, a cell the comparator ranks equal to one already present is not added.
     */
    private Set<BaseFloorCell<?>> pinnedCells = new TreeSet<>(new FloorComparator());
    /**
     * Paged list cells in arrival order. Only onRefresh empties this list, so each new page is
     * appended after the earlier ones.
     */
    private List<BaseFloorCell<?>> listCells = new ArrayList<>();
    /**
     * 1-based number of the page most recently requested. It is reset to 1 for a reload and
     * incremented before each load-more request.
     */
    private int page = 1;
    private RefreshLoadRecyclerView refreshView;
    private PromotionEffectAdapter queryCell;
    private GiftRechargeDrawAdapter headerCell;
    /**
     * Cleared only when a list response arrives empty, which is also when the title cell is
     * pinned, so that cell is added at most once per created view.
     */
    private boolean firstLoad;


    private View guideView;
    private ImageView closeButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tk_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the first requests go out, so the first empty list response of this view can
        // still add the title cell.
        firstLoad = true;
        initViews(view);
        // Starts the report-count request and the page-1 list request. The balance and config
        // requests come from onResume.
        showPrivacyDialogIfNeeded();
    }

    private void initViews(View view) {
        activity = getSuningActivity();
        guideView = view.findViewById(R.id.cash_gift_guide);
        closeButton = view.findViewById(R.id.close);
        // 等待加载更多数据视图
        refreshView = view.findViewById(R.id.data_rrv);
        //下拉刷新
        refreshView.setHeaderPullDistance(R.mipmap.icon_pull_refresh_light);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);
        // Auto-load is off, so the next page is fetched only when the user pulls up, which calls
        // onLoad.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        recyclerView = refreshView.getContentView();
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearlayoutManager);

        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);


        //引导
        guideView.setOnClickListener(CashGiftFragment::onGuideClick);
        closeButton.setOnClickListener(this::onCloseClick);



        // Both pinned header cells start with empty beans and show data only after setAccountInfo,
        // setGiftInfo or setPromotionData are called from onJsonResult.
        headerCell = new GiftRechargeDrawAdapter(new BaseBean(), activity);
        pinnedCells.add(headerCell);

        queryCell = new PromotionEffectAdapter(new BaseBean(), activity);
        pinnedCells.add(queryCell);

        listCells = new ArrayList<>();

        // Displays the pinned cells at once, before any response has arrived.
        updateAdapter();
    }

    /**
     * Static because it touches no fragment state: it records a click event and then routes to a
     * fixed page through AdRouter.
     */
    private static void onGuideClick(View view) {
        TrackBean trackBean = new TrackBean.Builder("A4wAZkaaAA", "tklj", "djckxx").build();
        UnionStatisticsUtil.track(trackBean, true);
        AdRouter.getInstance().route("https://ctk.m.shop.example/scms/tuike721slij.html");
    }

    private void onCloseClick(View view) {
        TrackBean trackBean = new TrackBean.Builder("A4wAZkaaAA", "tklj", "qxxxtc").build();
        UnionStatisticsUtil.track(trackBean, true);
        // Hides the guide for this view only. Nothing is stored, so this method does not decide
        // whether the guide is shown again later.
        guideView.setVisibility(View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the balance and the limit config are fetched again each time
        // the fragment returns to the foreground.
        requestBanner();
        requestStandard();
    }

    private void showPrivacyDialogIfNeeded() {
        page = 1;
        requestHeader();
        requestList();
    }

    private void requestHeader() {
        ReportCountTask countTask = new ReportCountTask();
        countTask.setLoadingType(0);
        executeTask(countTask);
    }

    private void requestBanner() {
        AccountBalanceTask balanceTask = new AccountBalanceTask();
        balanceTask.setLoadingType(0);
        executeTask(balanceTask);
    }

    private void requestStandard() {
        SgmLimitTask task = new SgmLimitTask();
        task.setLoadingType(0);
        task.setId(13092);
        executeTask(task);
    }

    private void requestList() {
        // Sends whatever page currently holds, so callers set page before calling this method.
        MySgmListTask listTask = new MySgmListTask(getActivity(), page);
        executeTask(listTask);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (result == null) {
            // A null result returns before resetPullState, so the pull indicators are left as they
            // are.
            return;
        }
        if (task instanceof ReportCountTask) {
            // Resets before the success check, so a failed count request also ends a running
            // refresh.
            resetPullState();
            if (result.isSuccess()) {
                if (result.getData() == null || !(result.getData() instanceof ReportCount)) {
                    return;
                }
                ReportCount data = (ReportCount) result.getData();
                if (data == null) {
                    return;
                }
                bindStandardData(data);
                // Rebinding only changes the cell's data, so row 1 is notified to redraw. The
                // guard skips the call when the adapter has fewer than two rows.
                if (adapter.getItemCount() > 1) {
                    adapter.notifyItemChanged(1);
                }
            }
        } else if (task instanceof AccountBalanceTask) {
            // This branch checks only the type of the data, not isSuccess.
            if (result.getData() == null || !(result.getData() instanceof AccountBean)) {
                return;
            }
            AccountBean data = (AccountBean) result.getData();
            if (data == null) {
                return;
            }
            headerCell.setAccountInfo(data);
            // Row 0 is notified after the account info is bound, for the same reason as row 1
            // above.
            if (adapter.getItemCount() > 0) {
                adapter.notifyItemChanged(0);
            }
        } else if (task instanceof MySgmListTask) {
            // List responses end both the load and the refresh indicators, whether they succeed or
            // fail.
            resetPullState();
            if (result.isSuccess()) {
                if (result.getData() == null && !(result.getData() instanceof ArrayList)) {
                    if (page != 1) {
                        addNoMoreCell();
                    }
                } else {
                    List<BaseBean> data = (List) result.getData();
                    if (firstLoad && CollectionUtils2.isEmpty(data)) {
                        firstLoad = false;
                        // The new pinned cell appears only when updateAdapter rebuilds the item
                        // list below.
                        pinnedCells.add(new GiftTitleAdapter(new BaseBean(), activity));
                    }

                    for (int i = 0; i < data.size(); i++) {
                        GiftListAdapter adapter = new GiftListAdapter(data.get(i), activity, getChildFragmentManager());
                        listCells.add(adapter);
                    }

                    // Rebuilds the whole item list from the pinned cells plus every page received
                    // so far.
                    updateAdapter();

                    // A page with fewer than 20 items counts as the last page. Example: page 1
                    // returns 20 items and load-more stays on; page 2 returns 7, and the no-more
                    // cell is added. An empty page 1 adds no marker.
                    if (data.size() < 20) {
                        if (page != 1 || data.size() != 0) {
                            addNoMoreCell();
                        }
                    }
                }
            } else {
                // A failed page after the first ends paging. A failed page 1 leaves the list as it
                // was.
                if (page != 1) {
                    addNoMoreCell();
                }
            }
        } else if (task instanceof SgmLimitTask) {
            if (result.isSuccess() && result.getData() instanceof SgmConfigBean) {
                SgmConfigBean bean = (SgmConfigBean) result.getData();
                if (bean == null) {
                    return;
                }
                // The config is stored as JSON through SearchPrefsUtils before it is bound to the
                // header cell.
                SearchPrefsUtils.putString2("cash_gift_query_standard", new Gson().toJson(bean));
                if (headerCell != null) {
                    headerCell.setGiftInfo(bean);
                }
            }
        }
    }


    /**
     * Once the end marker is shown, loading stays off until the next pull-to-refresh.
     */
    private void addNoMoreCell() {
        // Only onRefresh turns load-more back on.
        setLoadMoreEnabled(false);
        NoMoreDataCell noMoreDataCell = new NoMoreDataCell(new FloorNoMoreBean());
        noMoreDataCell.setBgColor(activity.getResources().getColor(R.color.transparent));
        listCells.add(noMoreDataCell);
        updateAdapter();
    }


    private void bindStandardData(ReportCount data) {
        if (queryCell != null) {
            queryCell.setPromotionData(data);
        }
    }

    private void resetPullState() {
        // Both indicators are completed because the same response ends either a refresh or a
        // load-more.
        refreshView.completeLoad(true);
        refreshView.completeRefresh(true);
        setRefreshEnabled(true);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        refreshView.setPullLoadEnabled(enabled);
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshView.setPullRefreshEnabled(enabled);
    }

    /**
     * Rebuilds the full item list: pinned cells first in comparator order, then listCells.
     * GiftListAdapter cells get consecutive tab indices in display order, so with two pinned cells
     * and list cells A, B and a no-more cell, A gets 0 and B gets 1, and the indices keep counting
     * across pages.
     */
    private void updateAdapter() {
        // 头部Adapter
        List<BaseFloorCell<?>> items = new ArrayList<>(pinnedCells);
        // 添加列表数据
        items.addAll(listCells);

        // 统计GiftListAdapter
        int index = 0;
        for (BaseFloorCell<?> cell : items) {
            if (cell instanceof GiftListAdapter) {
                GiftListAdapter subItem = (GiftListAdapter) cell;
                subItem.setTabIndex(index);
                ++index;
            }
        }

        // The adapter's current items are cleared before the rebuilt list is set.
        adapter.getItems().clear();
        adapter.setItems(items);
    }

    @Override
    public void onLoad(Object o) {
        loadNextPage();
    }

    @Override
    public void onRefresh(Object o) {
        // List cells are cleared before page 1 is requested again. pinnedCells is not cleared, so
        // a title cell added earlier stays. Load-more is turned back on because a no-more cell may
        // have turned it off.
        listCells.clear();
        setLoadMoreEnabled(true);
        showPrivacyDialogIfNeeded();
        // Refresh also fetches the balance again, but not the limit config.
        requestBanner();
    }

    private void loadNextPage() {
        // The page is incremented before the request and is not rolled back if the request fails,
        // so the next pull asks for the page after it.
        page = page + 1;
        requestList();
    }

}
