/*
 * Shows the partner's member list in a pull-to-refresh, pull-to-load list, fetching pages of 20
 * from the server and swapping in a network-error or no-data panel when needed. onCreate sets up
 * the status bar and header, builds the views, then asks for page 0. Each request goes through
 * executeNetTask, and its answer comes back to onNetResult matched by task id 4097, which ends any
 * pull indicator and hands the members to showMemberList. pageIndex is the shared state: pull-up
 * loading raises it, while pull-down refresh and the error panel's retry reset it to 0 and clear
 * the adapter before asking again.
 */
package com.mivaro.mobile.microshop.partner.ui;

import android.content.Context;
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
import com.mivaro.mobile.microshop.partner.cell.PartnerMemberAdapter;
import com.mivaro.mobile.microshop.partner.model.PartnerMemberList;
import com.mivaro.mobile.microshop.partner.net.PartnerMembersTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;

import java.util.ArrayList;
import java.util.List;

public class PartnerMemberActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private SuningActivity activity;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout, noDataLayout;
    private TextView refreshButton;
    /**
     * Scratch list reused by every showMemberList call: it is cleared, filled with the new page's
     * cells and then handed to the adapter.
     */
    private List<BaseFloorCell> items;
    /**
     * Zero-based page sent with every request; onLoad raises it by one, and onRefresh and the
     * retry button set it back to 0.
     */
    private int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the status bar is drawn white; from API 23 it also gets dark icons and the
        // layout extends under it, which is why the header is pushed down by the status bar height
        // further on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= 23) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
        setContentView(R.layout.activity_member_partner, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(R.string.partner_my_member);
        if (Build.VERSION.SDK_INT >= 23) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this,true);
        }
        initViews();
        requestMemberList();
    }

    private void initViews() {
        activity = this;

        errorLayout = (LinearLayout) findViewById(R.id.layout_team_error);

        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_network);
        refreshButton = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);

        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_team_error_no_data);

        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.ry_partner_view);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // 设置自动下拉加载
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        // Pull-up loading starts on but is switched off once an empty page arrives after earlier
        // data.
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);

        recyclerView = refreshRecyclerView.getContentView();
        recyclerView.setFocusable(false);

        recyclerView = refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);

        refreshButton.setOnClickListener(this);
    }

    private void requestMemberList() {
        PartnerMembersTask httpTask = new PartnerMembersTask();
        // Page number and page size both go as strings, so after three onLoad calls the request
        // asks for page "3" with 20 rows.
        httpTask.setPaging("" + pageIndex, "20");
        // The id lets onNetResult pick this task's answer out of any other results the activity
        // receives.
        httpTask.setId(4097);
        executeNetTask(httpTask);
    }

    private void showMemberList(PartnerMemberList list) {
        if (null != items) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        ArrayList<PartnerMemberList.PartnerMember> memberList = list.getMembers();
        if (memberList != null && !memberList.isEmpty()) {
            // Members arrived, so the list is shown and every error panel hidden.
            showState(false, true);
            for (PartnerMemberList.PartnerMember member : memberList) {
                PartnerMemberAdapter memberAdapter = new PartnerMemberAdapter(activity, member, 1);
                items.add(memberAdapter);
            }

            // An empty adapter means a first load, refresh or retry (all of which start empty), so
            // the page replaces the data; otherwise it is appended after the rows already shown.
            if (adapter.getItemCount() == 0) {
                adapter.setData(items);
            } else {
                adapter.addData(items);
            }
        } else if (adapter.getItemCount() == 0) {
            showNoDataView();
        } else {
            // No members after earlier pages means the end was reached: loading is switched off
            // and a single no-more cell is appended as the last row.
            setLoadEnabled(false);
            refreshRecyclerView.setVisibility(View.VISIBLE);
            items.add(new NoMoreDataCell(new FloorNoMoreBean()));
            adapter.addData(items);
        }
    }

    /**
     * With isNetError true the list is hidden and the network error panel shown; with false the
     * list is shown and both panels hidden. The no-data panel is hidden in either case.
     */
    private void showState(boolean isNetError, boolean isHideError) {
        refreshRecyclerView.setVisibility(isNetError ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, isNetError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, isNetError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    private void showNoDataView() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility((View) errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) networkErrorLayout, View.GONE);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    /**
     * Ends both the pull-down and pull-up indicators, since a result may answer either gesture.
     */
    private void stopPullRefreshAndLoad() {
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Results for other tasks, or null arguments, are left to the superclass alone.
        if (null != task && null != result && task.getId() == 4097) {
            // Indicators are stopped before any branch, so they end on success and failure alike.
            stopPullRefreshAndLoad();
            if (result.isSuccess()) {
                // A successful result whose data is not a member list changes nothing on screen.
                if (result.getData() != null && result.getData() instanceof PartnerMemberList) {
                    showMemberList((PartnerMemberList) result.getData());
                }
            } else {
                // Any failure, on any page, hides the list and shows the network error panel.
                showState(true, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_network_error_refresh) {
            // Retry hides the error area, then restarts from page 0 with an empty adapter so the
            // answer is handled as a first load.
            ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
            pageIndex = 0;
            adapter.clearData();
            requestMemberList();
        }
    }

    @Override
    public void onLoad(Object o) {
        // Asks for the next page; showMemberList appends it to the rows already shown.
        ++pageIndex;
        requestMemberList();
    }

    @Override
    public void onRefresh(Object o) {
        // Clearing the adapter here is what makes showMemberList replace rather than append the
        // answer.
        pageIndex = 0;
        adapter.clearData();
        requestMemberList();
    }
}
