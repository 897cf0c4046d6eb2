/*
 * Shows the user's coupon giving records as a paged list with pull-to-refresh and pull-to-load.
 * pageIndex selects the page, and each request fetches 10 records. Refresh resets pageIndex to 0
 * and clears the adapter; load-more increments pageIndex first. Responses from
 * VolumeRecordListTask either replace the adapter contents, when it is empty, or append to them.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.mine.adapter.MineNoDataFloor;
import com.mivaro.mobile.microshop.mine.adapter.VolumeRecordAdapter;
import com.mivaro.mobile.microshop.mine.request.VolumeRecordListTask;
import com.mivaro.mobile.microshop.mine.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.mine.bean.VolumeRecordItemBean;
import com.mivaro.mobile.microshop.mine.bean.VolumeRecordItemListBean;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送记录
 */
public class GivingRecordsFragment extends VisibleTabFragment implements
        View.OnClickListener, IPullAction.OnLoadListener,
        IPullAction.OnRefreshListener {
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private LinearLayout errorLayout;
    /**
     * Zero-based page number. It starts at 0 by default, returns to 0 on refresh and is
     * incremented before each load-more request.
     */
    private int pageIndex;

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_market_giving_records, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        showPrivacyDialogIfNeeded();
    }

    private void initViews(View view) {
        findViews(view);
        recyclerView = refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);
        // Load-more starts enabled and is turned off once a page comes back empty.
        refreshView.setPullLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        refreshView.getContentView().setFocusable(false);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                //设置recyclerview的位置和间距
                if (itemPosition != 0) {
                    // Adds a 0.5 dp top gap before every item except the first, which acts as a
                    // thin divider line.
                    outRect.top = DimenUtils.dip2px(getActivity(), 0.5f);
                }
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        bindRetryClick(view);
    }

    private void findViews(View view) {
        refreshView = view.findViewById(R.id.refresh_view);
        errorLayout = (LinearLayout) view.findViewById(R.id.layout_net_error);
    }

    private void bindRetryClick(View view) {
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }

    /**
     * Despite its name, this shows no dialog; it only requests the current page.
     */
    private void showPrivacyDialogIfNeeded() {
        requestRecords();
    }

    private void requestRecords() {
        // Requests page pageIndex with 10 records per page.
        VolumeRecordListTask recordListTask = new VolumeRecordListTask(pageIndex, 10);
        executeTask(recordListTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        if (task == null || result == null) {
            return;
        }
        if (task instanceof VolumeRecordListTask ) {
            handleRecords(task, result);
        }
    }

    private void handleRecords(SuningJsonTask task, SuningNetResult result) {
        // Ends both the refresh and load spinners up front, whichever gesture started the request.
        refreshView.completeRefresh(true);
        refreshView.completeLoad(true);
        // On failure the list is hidden and the error layout shown, and the failure is reported
        // with a tracking key.
        if (!result.isSuccess()) {
            refreshView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            BusiExceptionUtil.reportBusiExceptionForClass(MemberMarketingActivity.class, task.getUrl(),
                    "tk_mine_couponrecive_fail", "我的会员营销_赠送记录_失败");
            return;
        }
        // A response without data is only reported. Unlike the success path, the visibility of the
        // list and error layout stays as it was.
        if (result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(MemberMarketingActivity.class, task.getUrl(),
                    "tk_mine_couponrecive_data_space", "我的会员营销_赠送记录_无数据");
            return;
        } else {
            errorLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        VolumeRecordItemListBean listBean = (VolumeRecordItemListBean) result.getData();
        ArrayList<VolumeRecordItemBean> volumes = listBean.getRecordList();
        List<BaseFloorCell> floorCells = new ArrayList<BaseFloorCell>();
        if (volumes != null && !volumes.isEmpty()) {
            for (int i = 0; i < volumes.size(); i++) {
                VolumeRecordItemBean item = volumes.get(i);
                // Each record becomes its own cell, built with its index and the shared adapter.
                VolumeRecordAdapter recordAdapter = new VolumeRecordAdapter(getActivity(), item, floorAdapter, i);
                floorCells.add(recordAdapter);
            }
        } else {
            // An empty page with an empty adapter means there are no records at all, so the
            // empty-state cell is shown. An empty page after earlier pages gets a no-more-data
            // footer instead.
            if (floorAdapter.getItemCount() == 0) {
                floorCells.add(new MineNoDataFloor(getActivity(), new FloorNoMoreBean(
                        R.mipmap.dlres_empty_history, getString(R.string.member_marketing_no_record), null),
                        6));
            } else {
                floorCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
            }
            // Any empty page stops further load-more gestures until a refresh turns it back on.
            refreshView.setPullLoadEnabled(false);
        }
        // Checked before adding, so the first page after a refresh (when the adapter was cleared)
        // replaces the contents and later pages append.
        if (floorAdapter.getItemCount() == 0) {
            //首次加载
            floorAdapter.setData(floorCells);
        } else {
            floorAdapter.addData(floorCells);
        }
    }

    /**
     * Only status 5579287 triggers a refresh back to the first page; other statuses and null
     * events are ignored.
     */
    public void onSuningEvent(CommonEvent<Object> commonEvent) {
        if (commonEvent == null) {
            return;
        }
        int status = commonEvent.getStatus();
        switch (status) {
            case 5579287:
                onRefresh(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(Object arg) {
        // Resets paging and clears the cells, so the next response takes the replace path in
        // handleRecords.
        pageIndex = 0;
        floorAdapter.clearData();
        requestRecords();
    }

    @Override
    public void onLoad(Object arg) {
        // Moves to the next page before requesting, so results are appended after the existing
        // cells.
        pageIndex += 1;
        requestRecords();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                //重试
                requestRecords();
                break;
            default:
                break;
        }
    }
}
