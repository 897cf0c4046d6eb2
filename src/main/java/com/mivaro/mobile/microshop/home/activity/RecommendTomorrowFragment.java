/*
 * Lists recommended commodities page by page in a recycler view that supports pull-to-refresh and
 * pull-to-load. After initView sets up the refresh view, floor adapter and presenter,
 * onViewCreated requests page 0 with a limit of ten. onLoad moves to the next page, and onRefresh
 * clears the adapter and returns to page 0. onJsonResult handles only responses for task id 8992.
 * A success goes to the presenter and then to showList, while a failure on the very first response
 * repeats the request once.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.RecommendPicCell;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.holder.SpaceItemDecoration2;
import com.mivaro.mobile.microshop.home.presenter.RecommendPresenter;
import com.mivaro.mobile.microshop.home.request.EveryDayRecommendPagedTask;
import com.mivaro.mobile.microshop.home.view.RankListView;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class RecommendTomorrowFragment extends VisibleTabFragment implements View.OnClickListener , IPullAction.OnLoadListener, IPullAction.OnRefreshListener, RankListView {

    private View rootView;
    private com.mivaro.mobile.microshop.base.widget.SuningActivity activity;
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Page number for the next request, starting at 0. Each pull-load adds one, so three loads
     * request page 3, and a refresh resets it to 0.
     */
    private int page = 0;
    private List<BaseFloorCell> items = new ArrayList<>();
    private RecommendPresenter presenter;
    /**
     * Cleared after the first response with id 8992, successful or not, which limits the automatic
     * retry to one.
     */
    private boolean firstLoad = true;
    /**
     * Used as the task type in requestList. Set it before the view is created, since onViewCreated
     * sends the first request.
     */
    private String requestKey;

    public void setRequestKey(String requestKey){
        this.requestKey = requestKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_recommended_tomorrow, container, false);
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestList(page, 10);
    }

    private void initView() {
        activity = getSuningActivity();
        refreshView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_selling);
        // Auto-load is switched off, so only an explicit pull reaches onLoad and asks for another
        // page.
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);

        recyclerView = refreshView.getContentView();
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(26));
        presenter = new RecommendPresenter(this);
    }

    private void requestList(int page, int limit) {
        EveryDayRecommendPagedTask task = new EveryDayRecommendPagedTask(page,limit);
        task.setType(requestKey);
        // Must equal the id checked in onJsonResult, or the response is never shown.
        task.setId(8992);
        task.setLoadingType(1);
        executeTask(task);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoad(Object tomorrow) {
        page++;
        requestList(page, 10);
    }

    @Override
    public void onRefresh(Object tomorrow) {
        page = 0;
        adapter.clearData();
        requestList(page, 10);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // After the superclass handles the result, null input and tasks with any other id stop
        // here.
        super.onJsonResult(task, result);
        if (task == null || result == null){
            return;
        }
        if (task.getId() == 8992){
            // Ends both the refresh and the load indicator for every matching response.
            refreshView.completeRefresh(true);
            refreshView.completeLoad(false);
            if (result.isSuccess()){
                // The data is cast directly to a list of CommodityItem and given to the presenter
                // before the cells are rebuilt.
                ArrayList<CommodityItem> recommendList = (ArrayList<CommodityItem>)result.getData();
                presenter.loadRecommendList(recommendList,this);
                showList(recommendList);
            }else {
                // A failed first response re-requests the current page once. The network error
                // toast shows on every failure.
                if (firstLoad){
                    requestList(page,10);
                }
                showToast(R.string.network_error_title);

            }
            firstLoad = false;
        }
    }

    private void showList(ArrayList<CommodityItem> recommendList) {
        if (items == null){
            items = new ArrayList<>();
        }else {
            items.clear();
        }

        if (adapter == null) {
            adapter = new FloorAdapter<>();
            recyclerView.setAdapter(adapter);
        }

        // Non-empty data yields a picture cell per commodity and a trailing no-more-data cell.
        // Empty or null data on page 0 shows the empty state. Empty data on a later page, say page
        // 2, adds only the trailing cell.
        if (recommendList != null && !CollectionUtils2.isEmpty(recommendList)) {
            for (CommodityItem goods :recommendList) {
                items.add(new RecommendPicCell(activity, goods, 2,this));
            }
            items.add(new NoMoreDataCell(new FloorNoMoreBean()));//无更多数据
            refreshView.completeLoad(false);
        } else if (page == 0 && CollectionUtils2.isEmpty(recommendList)) {
            items.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all,"暂无数据","敬请期待～"),6));//显示空态
            refreshView.completeLoad(false);
        } else {
            items.add(new NoMoreDataCell(new FloorNoMoreBean()));//无更多数据
            refreshView.completeLoad(false);
        }

        // setData is used while the adapter reports zero rows, for example on the first load.
        // Later responses use updateData.
        if (adapter.getItemCount() == 0) {
            adapter.setData(items);
        } else {
            adapter.updateData(items);
        }
    }

    @Override
    public String getPagerStatistics() {
        return "明日预告";
    }

    /**
     * 局部刷新
     */
    public void showPrivacyDialogIfNeeded(){
        // Only notifies the adapter that all data changed, so every visible row is rebound.
        adapter.notifyDataSetChanged();
    }
}
