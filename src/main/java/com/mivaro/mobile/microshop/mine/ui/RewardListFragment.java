/*
 * Shows one status of reward activities as a list that supports pull-to-refresh and pull-to-load,
 * fetching ten rows per request. onCreateView sets up the list and reads the status from the
 * "menuReward" argument, and onViewCreated sends the query for page 0. The pull callbacks change
 * pageIndex before querying again. onJsonResult handles each reply. On success it hands the rows
 * to showRewards, which turns them into countdown cells, clearing the old rows first on page 0. On
 * failure it retries the first page once, only toasts if rows are already shown, or otherwise adds
 * an empty-state cell and reports a business error.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.RewardCountdownCell;
import com.mivaro.mobile.microshop.mine.bean.RewardBean;
import com.mivaro.mobile.microshop.mine.bean.RewardListBean;
import com.mivaro.mobile.microshop.mine.request.QueryRewardListTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class RewardListFragment extends VisibleTabFragment  implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private View rootView;
    private SuningActivity activity;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private FloorAdapter<BaseFloorCell> adapter;
    /** 获奖记录请求参数 */
    private int menuType;
    /**
     * Zero-based page number sent with every query; onRefresh resets it to 0 and onLoad adds one
     * before requesting.
     */
    private int pageIndex = 0;
    private static final int PAGE_SIZE = 10;
    /**
     * Id set on each query task so onJsonResult can pick out the replies to loadRewards.
     */
    private static final int REWARD_QUERY_LIST = 8980;
    /**
     * Scratch list of cells for a single reply; showRewards and the failure branch clear it and
     * refill it before passing it to the adapter.
     */
    private List<BaseFloorCell> items = new ArrayList();
    /**
     * Stays true until a reply succeeds or the one automatic retry has been used, which limits
     * that retry to a single attempt.
     */
    private boolean firstLoad=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reward, container,
                false);
        initViews(rootView);
        // The status must be read before onViewCreated sends the first query; with no arguments it
        // stays 0.
        showPrivacyDialogIfNeeded();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first query goes out as soon as the view exists, for page 0 with PAGE_SIZE rows.
        loadRewards(menuType, pageIndex, PAGE_SIZE);
    }

    private void initViews(View view) {
        activity = getSuningActivity();
        refreshRecyclerView = (RefreshLoadRecyclerView) view.findViewById(R.id.rrv_selling);
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullLoadEnabled(true);
        // With auto-load off, a further page is requested only when the user pulls up.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);

        recyclerView = refreshRecyclerView.getContentView();
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void showPrivacyDialogIfNeeded() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            menuType = bundle.getInt("menuReward");
        }
    }
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task.getId() == REWARD_QUERY_LIST) {
            // Both pull indicators are stopped on every reply to this task, whichever gesture
            // started the request.
            refreshRecyclerView.completeRefresh(true);
            refreshRecyclerView.completeLoad(true);
            if (result.isSuccess()) {
                // A successful reply that carries some other data type leaves the list as it is,
                // apart from the indicators already stopped.
                if (!(result.getData() instanceof RewardListBean)) return;
                // On page 0 the old rows are cleared, so a refresh replaces the list instead of
                // adding to it; showRewards then sees an empty adapter and sets the items fresh.
                if (pageIndex == 0 && adapter != null && adapter.getItemCount()>0) {
                    adapter.clear();//首页刷新时清空旧数据
                }
                showRewards(((RewardListBean) result.getData()).getRewardList());
                firstLoad=false;
            } else {
                // If the first page fails before any success, the same query is sent once more. If
                // that retry also fails, firstLoad is already false and the code below runs.
                if(pageIndex==0&&firstLoad){
                    loadRewards(menuType, pageIndex, PAGE_SIZE);
                    firstLoad=false;
                    return;
                }

                // A failed refresh while rows are showing keeps those rows and only shows a
                // network toast.
                if ((pageIndex == 0 && adapter != null && adapter.getItemCount()>0)) {
                    showToast(R.string.network_error_title);
                    return;
                }
                if(adapter==null){
                    adapter = new FloorAdapter<>();
                    recyclerView.setAdapter(adapter);
                }
                // Otherwise the result is an empty-state cell, followed by the same
                // completeLoad(false) call that showRewards makes when a reply brings no rows.
                items.clear();
                items.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all,"暂无数据","活动正在策划中，敬请期待～"), 6));
                refreshRecyclerView.completeLoad(false);

                // An empty list gets the cell as its whole content; a failed load-more instead
                // appends it below the rows already shown.
                if (adapter.getItemCount() == 0) {
                    adapter.setItems(items);
                } else {
                    adapter.addItems(items);
                }
                //上报业务异常
                BusiExceptionUtil.reportBusiExceptionForClass(this.getClass(),"","sxt-syrmhd-20006","分享接口获取失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }
    /**
     * 分页查询奖励活动列表
     *   @param type        活动状态
     *   @param currentpage 页码
     *   @param pageContent 每页条数
     */
    private void loadRewards(int type, int currentpage, int pageContent) {
        // Each call builds a new task for the given status, page and size and runs it; the reply
        // comes back through onJsonResult, matched by REWARD_QUERY_LIST.
        QueryRewardListTask task = new QueryRewardListTask();
        task.setId(REWARD_QUERY_LIST);
        task.setLoadingType(1);
        task.setQueryParams(type, currentpage, pageContent);
        executeTask(task);
    }

    @Override
    public void onLoad(Object o) {
        // Pulling up asks for the next page: after the initial page 0, the pulls request pages 1,
        // 2 and so on, ten rows each.
        pageIndex += 1;
        loadRewards(menuType, pageIndex, PAGE_SIZE);
    }

    @Override
    public void onRefresh(Object o) {
        // Going back to page 0 makes onJsonResult clear the current rows when the reply arrives.
        pageIndex = 0;
        loadRewards(menuType, pageIndex, PAGE_SIZE);
    }

    /**
     * 显示奖励活动列表
     */
    private void showRewards(ArrayList<RewardBean> rewardList) {
        // Reuses the shared items list, so each reply adds only the cells built from that reply.
        if (items == null) {
            items = new ArrayList<BaseFloorCell>();
        } else {
            items.clear();
        }
        if (adapter == null) {
            adapter = new FloorAdapter<>();
            recyclerView.setAdapter(adapter);
        }
        // Each bean becomes one countdown cell, which is also given the tab's status.
        if ((rewardList != null && !CollectionUtils2.isEmpty(rewardList))) {
            for (RewardBean bean : rewardList) {
                items.add(new RewardCountdownCell(activity, bean, menuType));
                Log.d(TAG,"状态值楼层实例化"+menuType);
            }
        } else {
            // An empty or null list on page 0 means there is nothing to show, so an empty-state
            // cell is used; on a later page it means the end was reached. For example, if page 3
            // returns no rows, a no-more cell is appended under the thirty rows already shown.
            if (pageIndex == 0 && CollectionUtils2.isEmpty(rewardList)) {
                items.add(new NoDataFloorCell(new FloorNoMoreBean(R.mipmap.dlres_empty_all,"暂无数据","活动正在策划中，敬请期待～"), 6));
                refreshRecyclerView.completeLoad(false);
            } else {
                items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                refreshRecyclerView.completeLoad(false);
            }

        }
        // After a page-0 clear the adapter is empty and the items are set; for later pages they
        // are appended, so 10 rows plus a page 1 of 10 gives 20.
        if (adapter.getItemCount() == 0) {
            adapter.setItems(items);
        } else {
            adapter.addItems(items);
        }
    }
}
