/*
 * Shows a paged list of recommended commodities in a pull-to-refresh, pull-to-load recycler view.
 * initView wires up the refresh view, the floor adapter and the presenter, and then onViewCreated
 * requests page 0 with ten rows. Pull-to-load moves page forward, and pull-to-refresh sets it back
 * to 0 and empties the adapter. onJsonResult handles only tasks tagged 8985. It passes a
 * successful list to the presenter and to showList, and sends a failed first request once more.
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

public class RecommendTodayFragment extends VisibleTabFragment implements View.OnClickListener , IPullAction.OnLoadListener, IPullAction.OnRefreshListener, RankListView {

    private View rootView;
    private com.mivaro.mobile.microshop.base.widget.SuningActivity activity;
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Zero-based page index sent with every request. onLoad increments it before requesting and
     * onRefresh sets it back to 0, so after two pull-loads the request is for page 2.
     */
    private int page = 0;
    private List<BaseFloorCell> items = new ArrayList<>();
    private RecommendPresenter presenter;
    /**
     * Stays true until the first response tagged 8985 arrives, whatever its outcome, so a failed
     * response can trigger at most one automatic retry.
     */
    private boolean firstLoad = true;
    /**
     * Sent as the task type of every request. It must be set before onViewCreated, because the
     * first request goes out there.
     */
    private String requestKey;

    public void setRequestKey(String requestKey){
        this.requestKey = requestKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_recommended_today, container, false);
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
        // Refresh and manual pull-to-load are enabled but auto-load is off, so further pages
        // arrive only through onLoad.
        refreshView = (RefreshLoadRecyclerView) rootView.findViewById(R.id.rrv_selling);
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);

        recyclerView = refreshView.getContentView();
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(26));
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        presenter = new RecommendPresenter(this);
    }

    private void requestList(int page, int limit) {
        EveryDayRecommendPagedTask task = new EveryDayRecommendPagedTask(page,limit);
        task.setType(requestKey);
        // onJsonResult uses this id to pick out this fragment's responses, so the two values must
        // match.
        task.setId(8985);
        task.setLoadingType(1);
        executeTask(task);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLoad(Object today) {
        page++;
        requestList(page, 10);
    }

    @Override
    public void onRefresh(Object today) {
        page = 0;
        adapter.clearData();
        requestList(page, 10);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // The superclass sees every result first. After that, null tasks or results and other task
        // ids are ignored.
        super.onJsonResult(task, result);
        if (task == null || result == null){
            return;
        }
        if (task.getId() == 8985){
            // Both pull indicators are ended here, whichever gesture started the request and
            // whether it succeeded or not.
            refreshView.completeRefresh(true);
            refreshView.completeLoad(false);
            if (result.isSuccess()){
                // The payload is cast straight to an ArrayList of CommodityItem. The presenter
                // gets it before showList turns it into cells.
                ArrayList<CommodityItem> recommendList = (ArrayList<CommodityItem>)result.getData();
                presenter.loadRecommendList(recommendList,this);
                showList(recommendList);
            }else {
                // Only the first response may retry, and it retries the same page. The error toast
                // appears whether or not a retry was sent.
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

        // A non-empty list becomes one picture cell per commodity plus a no-more-data footer. An
        // empty or null list on page 0 becomes a single empty-state cell. An empty list on a later
        // page, such as page 3, gives only the footer.
        if (recommendList != null && !CollectionUtils2.isEmpty(recommendList)) {
            for (CommodityItem goods :recommendList) {
                items.add(new RecommendPicCell(activity, goods, 1,this));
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

        // An adapter with no rows, as on the first load, takes setData. Otherwise the rebuilt list
        // goes through updateData.
        if (adapter.getItemCount() == 0) {
            adapter.setData(items);
        } else {
            adapter.updateData(items);
        }
    }

    @Override
    public String getPagerStatistics() {
        return "今日必推新";
    }

    /**
     * 局部刷新
     */
    public void showPrivacyDialogIfNeeded(){
        // Asks the adapter to rebind every row through notifyDataSetChanged. Nothing else changes
        // here.
        adapter.notifyDataSetChanged();
    }
}
