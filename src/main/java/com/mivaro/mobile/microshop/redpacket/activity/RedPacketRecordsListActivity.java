/*
 * Shows a paged list of red-packet receiver records for one activity, with the activity id and
 * link map read from the launching intent. onCreate styles the status bar, builds the views and
 * requests page 0. Each response tagged 8775 reaches onNetResult, which ends any pull animation
 * and then either passes the receivers to bindReceivers or shows the network error view. pageIndex
 * is the state the paging paths share: onLoad advances it, while onRefresh and the retry button
 * reset it to 0 and clear the adapter before requesting again. Pages are appended until an empty
 * page adds a no-more-data cell and turns pull loading off.
 */
package com.mivaro.mobile.microshop.redpacket.activity;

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
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.redpacket.model.RedPacketReceiverList;
import com.mivaro.mobile.microshop.redpacket.records.RedPacketRecordsFloor;
import com.mivaro.mobile.microshop.redpacket.request.RedPacketRecordDetailTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc：首页-活动-红包-全部红包
 */

public class RedPacketRecordsListActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private SuningActivity activity;
    /**
     * Holds every cell shown so far; its item count tells bindReceivers whether a page replaces
     * the content or is appended to it.
     */
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Reused for each response and cleared before a new page's cells are added, so it only ever
     * holds the cells of the latest page.
     */
    private List<BaseFloorCell> floorCells;

    private RecyclerView recyclerView;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout errorLayout;
    private TextView refreshButton;
    private String activityId;
    /**
     * Zero-based page number sent with each request; onLoad raises it by one, and onRefresh and
     * retry reset it to 0.
     */
    private int pageIndex = 0;
    /**
     * Replaced in readIntentExtras by the intent's "linkUrlMap" extra, which is null when that
     * extra is absent.
     */
    private Map<String,String> linkUrlMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the status bar is drawn white; from Marshmallow the
        // light-status-bar flag switches its icons to dark so they stay visible on white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        setContentView(R.layout.activity_red_paket_records_list, true);

        // initViews also reads the intent extras, so it has to run before requestRecords or the
        // first request would go out with a null activityId.
        initViews();
        requestRecords();
    }

    private void initViews() {
        activity = this;
        errorLayout = (LinearLayout) findViewById(R.id.layout_sub_tab_error);
        networkErrorLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_network);
        refreshButton = (TextView) networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = (RelativeLayout) errorLayout.findViewById(R.id.layout_sub_tab_error_no_data);
        refreshButton.setOnClickListener(this);

        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.redpacket_records);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Automatic loading is off, so the next page is only fetched when the user pulls up and
        // onLoad is called.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        refreshRecyclerView.getContentView().setFocusable(false);

        recyclerView = refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pushes the header down by the status bar height because the layout-fullscreen flag
            // set in onCreate lets content draw behind the status bar.
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.red_packet_records));
        readIntentExtras();
    }

    private void readIntentExtras() {
        linkUrlMap = (Map<String, String>) getIntent().getSerializableExtra("linkUrlMap");
        activityId = getIntent().getStringExtra("activityId");
    }

    private void requestRecords() {
        RedPacketRecordDetailTask redRedPacketRecordDetailTask = new RedPacketRecordDetailTask();
        // Sends the activity id, the current user's customer number, the page index as text and a
        // fixed page size of 20.
        redRedPacketRecordDetailTask.setDetailParams(activityId, getUserService().getCustNum(), pageIndex + "", "20");
        // This id is how onNetResult recognises the response, so the two values must stay equal.
        redRedPacketRecordDetailTask.setId(8775);
        executeNetTask(redRedPacketRecordDetailTask);
    }

    /**
     * With show true the list is hidden and the network error view is shown; with false the list
     * is shown and the error views are hidden. The no-data view is hidden either way.
     */
    private void showState(boolean show, boolean data) {
        refreshRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility(errorLayout, show ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, show ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }

    private void showNoData() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    /**
     * Ends both animations because the response does not say whether a pull-up load or a pull-down
     * refresh started the request.
     */
    private void finishLoading() {
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
    }


    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        if (task == null || result == null) {
            return;
        }
        switch (task.getId()) {
            case 8775:
                finishLoading();
                if (result.isSuccess()) {
                    // A successful result whose data is not a receiver list is only reported, and
                    // the views are left as they were.
                    if (null != result.getData() && result.getData() instanceof RedPacketReceiverList) {
                        RedPacketReceiverList redPacketReceiverList = (RedPacketReceiverList) result.getData();
                        bindReceivers(redPacketReceiverList);
                    } else {
                        BusiExceptionUtil.reportBusiExceptionForClass(RedPacketRecordsListActivity.class, task.getUrl(), "tk_hb_trecorddetail_data_space", "首页活动红包_红包记录全部_无数据");
                    }
                } else {
                    // 网络异常
                    showState(true, true);
                    BusiExceptionUtil.reportBusiExceptionForClass(RedPacketRecordsListActivity.class, task.getUrl(), "tk_hb_trecorddetail_fail", "首页活动红包_红包记录全部_失败");
                }
                break;
        }
    }

    /**
     * The first non-empty page replaces the adapter data and later pages are appended. For
     * example, page 0 with 20 receivers is set, page 1 with 5 is appended, and an empty page 2
     * appends a single no-more-data cell and turns off pull loading. An empty first page shows the
     * no-data view instead.
     */
    private void bindReceivers(RedPacketReceiverList redPacketReceiverList) {
        if (null != floorCells) {
            floorCells.clear();
        } else {
            floorCells = new ArrayList<>();
        }
        ArrayList<RedPacketReceiverList.RedPacketReceiver> receiverList = (ArrayList<RedPacketReceiverList.RedPacketReceiver>) redPacketReceiverList.getReceivers(); // 获取红包领取记录列表
        if (null != receiverList && !receiverList.isEmpty()) {
            // Hides the error views and shows the list again, which a retry needs after a failed
            // request.
            showState(false, true);
            for (RedPacketReceiverList.RedPacketReceiver receiver : receiverList) {
                // The 1 and the intent's link map and activity id are passed to each record cell
                // as they are.
                floorCells.add(new RedPacketRecordsFloor(activity, receiver,1,linkUrlMap, activityId));
            }
            if (adapter.getItemCount() == 0) {
                adapter.setData(floorCells);
            } else {
                adapter.addData(floorCells);
            }
        } else {
            if (adapter.getItemCount() == 0) {
                showNoData();
            } else {
                setLoadEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                FloorNoMoreBean bean = new FloorNoMoreBean();
                floorCells.add(new NoMoreDataCell(bean));
                adapter.addData(floorCells);
            }
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> menuActorList = new ArrayList<>();
        menuActorList.add(getHomeMenu());
        menuActorList.add(getFeedbackMenu());
        return menuActorList;
    }

    @Override
    public void onLoad(Object state) {
        // Advances to the next page before requesting it; a failed request leaves pageIndex
        // advanced.
        pageIndex++;
        requestRecords();
    }

    @Override
    public void onRefresh(Object state) {
        pageIndex = 0;
        // Clearing the adapter makes its item count 0, so the next page 0 result is set rather
        // than appended.
        adapter.clear();
        // Turns pull loading back on in case an earlier empty page switched it off.
        setLoadEnabled(true);
        requestRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                // Hides the error view while the request runs; bindReceivers or another failure
                // makes it visible again.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                pageIndex = 0;
                adapter.clear();
                setLoadEnabled(true);
                requestRecords();
                break;
            default:
                break;
        }
    }
}
