/*
 * Shows the user's team members as a paged list in a pull-to-refresh RecyclerView, 20 members per
 * request, with each member turned into a floor cell. onCreate styles the status bar and header,
 * builds the views and then asks for page 0. onNetResult matches the response by task id 8787 and
 * passes the data to bindMembers, which sets the cells into an empty adapter or appends them to a
 * filled one. onLoad advances pageIndex, while onRefresh and the retry click reset it to 0 and
 * clear the adapter first, so the next response is taken as a first page.
 */
package com.mivaro.mobile.microshop.team.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.team.adapter.TeamMemberDetailFloor;
import com.mivaro.mobile.microshop.team.bean.TeamMemberList;
import com.mivaro.mobile.microshop.team.request.QueryTeamMembersDetailTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class TeamMembersDetailActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener {
    /**
     * Holds every cell on screen; its item count is what bindMembers uses to tell a first page
     * (empty adapter) from a later one.
     */
    private FloorAdapter<BaseFloorCell> adapter;
    private RecyclerView recyclerView;
    private RefreshLoadRecyclerView recordsView;
    /**
     * Reused list for one response's cells; bindMembers clears or creates it on every call before
     * filling it.
     */
    private List<BaseFloorCell> items;
    /**
     * Zero-based page number sent with each request.
     */
    private int pageIndex = 0;
    private TextView retryText;
    private RelativeLayout noDataLayout;
    private RelativeLayout networkErrorLayout;
    /**
     * The activity itself, used as the Context for the layout manager and for each member cell.
     */
    private SuningActivity hostActivity;
    private LinearLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop the status bar is drawn white; from M the light-status-bar flag makes its
        // icons dark so they stay visible, and the layout-fullscreen flag lets content extend
        // under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setContentView(R.layout.activity_team_members_detail, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.my_team_members));
        // The layout draws under the status bar, so the header is pushed down by the bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // Views must exist before the request, because onNetResult uses recordsView and adapter.
        initViews();
        requestMembers();
    }

    private void initViews() {
        hostActivity = this;
        errorLayout = (LinearLayout) findViewById(R.id.layout_team_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_network);
        retryText = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_no_data);
        recordsView = (RefreshLoadRecyclerView) findViewById(R.id.team_records);
        recordsView.setOnRefreshListener(this);
        // Pull-down refresh and manual pull-up load are on, but auto-load is off, so a next page
        // is only requested when the user pulls.
        recordsView.setPullRefreshEnabled(true);
        recordsView.setPullAutoLoadEnabled(false);
        recordsView.setPullLoadEnabled(true);
        recordsView.setOnLoadListener(this);
        recordsView.getContentView().setFocusable(false);
        recyclerView = recordsView.getContentView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        retryText.setOnClickListener(this);

    }

    private void requestMembers() {
        QueryTeamMembersDetailTask task = new QueryTeamMembersDetailTask();
        // Page number and size go out as strings; for example the third page sends "2" and "20".
        task.setPageParams(pageIndex + "", "20");
        // onNetResult uses this id to recognise the member response.
        task.setId(8787);
        executeNetTask(task);
    }

    /**
     * A true first argument hides the list and shows the error layout with its network panel;
     * false shows the list and hides both. The no-data panel is hidden in both cases, and
     * isSuccess is not read.
     */
    private void updateViewState(boolean isVisible, boolean isSuccess) {
        recordsView.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, isVisible ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isVisible ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);

    }

    /**
     * Used when the very first page comes back empty: the list is hidden and the no-data panel is
     * shown instead of the network panel.
     */
    private void showErrorView() {
        recordsView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    private void setLoadEnabled(boolean isStatus) {
        recordsView.setPullLoadEnabled(isStatus);
    }

    /**
     * Stops both the refresh and the load indicator, whichever one started the request.
     */
    private void finishLoading() {
        recordsView.completeRefresh(true);
        recordsView.completeLoad(true);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        if (task.getId() == 8787) {
            // Indicators are stopped before the result is checked, so they end on success and on
            // failure alike.
            finishLoading();
            if (result.isSuccess()) {
                // A successful result with no data, or data of another type, leaves the views as
                // they are.
                if (result.getData() == null || (!(result.getData() instanceof TeamMemberList))) {
                    return;
                }
                bindMembers((TeamMemberList) result.getData());
            } else {
                updateViewState(true, true);
            }
        }

    }

    /**
     * Worked case: the first page has 20 members, so setItems gives 20 cells; the next page has 5,
     * so they are appended for 25; a following empty page appends one no-more-data cell for 26 and
     * turns pull-load off. An empty first page shows the no-data view instead.
     */
    private void bindMembers(TeamMemberList list) {
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        ArrayList<TeamMemberList.MemberItem> memberItems = list.getMembers();
        if (memberItems == null || memberItems.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                showErrorView();
            } else {
                // Turning pull-load off stops further empty pages from being requested; onRefresh
                // turns it back on.
                setLoadEnabled(false);
                recordsView.setVisibility(View.VISIBLE);
                FloorNoMoreBean data = new FloorNoMoreBean();
                items.add(new NoMoreDataCell(data));
                adapter.appendItems(items);
            }
        } else {
            updateViewState(false, true);
            for (TeamMemberList.MemberItem item : memberItems) {
                items.add(new TeamMemberDetailFloor(hostActivity, item, 1));
            }

            if (adapter.getItemCount() == 0) {
                adapter.setItems(items);
            } else {
                adapter.appendItems(items);
            }
        }


    }

    @Override
    public void onLoad(Object language) {
        pageIndex++;
        requestMembers();
    }

    @Override
    public void onRefresh(Object language) {
        // Load is re-enabled because the end of the list may have turned it off, and the adapter
        // is cleared so the fresh page 0 goes through setItems.
        pageIndex = 0;
        setLoadEnabled(true);
        adapter.clearItems();
        requestMembers();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // Hides the error layout during the retry, then restarts from page 0 like a
                // refresh, but without re-enabling pull-load.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                pageIndex = 0;
                adapter.clearItems();
                requestMembers();
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }
}
