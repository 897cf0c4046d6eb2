/*
 * Shows the coupons the user can still claim, as a pull-to-refresh list of floor cells. A
 * CouponListTask is sent when the view is created, and again on pull-refresh, on the retry button
 * and on an incoming CommonEvent with status 5579287. Tapping an item sends a GetCouponTask tagged
 * with that item. onJsonResult routes each response by task type. A successful claim clears the
 * list, re-requests it and posts a CommonEvent, so the list always reflects the latest server
 * state.
 */
package com.mivaro.mobile.microshop.mine.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.event.EventBus;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.mine.adapter.GetVolumeItemFloor;
import com.mivaro.mobile.microshop.mine.adapter.MineNoDataFloor;
import com.mivaro.mobile.microshop.mine.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.mine.bean.GetVolumeItemBean;
import com.mivaro.mobile.microshop.mine.bean.GetVolumeItemListBean;
import com.mivaro.mobile.microshop.mine.bean.GetVolumeResultBean;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.mine.request.CouponListTask;
import com.mivaro.mobile.microshop.mine.request.GetCouponTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class GetVolumeFragment extends VisibleTabFragment implements
        View.OnClickListener, IPullAction.OnRefreshListener {
    private RefreshLoadRecyclerView refreshView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private LinearLayout errorLayout;

    /**
     * Turns on page statistics for this tab.
     */
    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_market_get_volume, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        showPrivacyDialogIfNeeded();
    }

    private void initViews(View view) {
        findViews(view);
        // The recycler view is the content view owned by the refresh container, not a separate
        // child of the layout.
        recyclerView = refreshView.getContentView();
        refreshView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is used; the list is fetched in one request with no paging.
        refreshView.setPullAutoLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        refreshView.getContentView().setFocusable(false);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                //设置recyclerview的位置和间距
                outRect.left = DimenUtils.dip2px(getActivity(), 12.0f);
                outRect.right = DimenUtils.dip2px(getActivity(), 12.0f);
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
     * Despite its name, this shows no dialog; it only starts the first list request.
     */
    private void showPrivacyDialogIfNeeded() {
        requestVolumes();
    }

    /**
     * Each call builds a new task. Results arrive asynchronously through onJsonResult.
     */
    private void requestVolumes() {
        CouponListTask volumeListTask = new CouponListTask();
        executeTask(volumeListTask);
    }

    /**
     * 领取优惠券
     */
    private void claimVolume(GetVolumeItemBean itemBean) {
        GetCouponTask getCouponTask = new GetCouponTask(itemBean.getCouponCode());
        // The item is attached to the task, so the result handler can read which coupon was
        // claimed.
        getCouponTask.setTag(itemBean);
        executeTask(getCouponTask);
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // A missing task or result is ignored without touching the UI.
        if (task == null || result == null) {
            return;
        }
        if (task instanceof CouponListTask) {
            handleVolumeList(task, result);
        } else if (task instanceof GetCouponTask) {
            handleClaimResult(task, result);
        }
    }

    private void handleVolumeList(SuningJsonTask task, SuningNetResult result) {
        // Ends the refresh spinner before any outcome branch, so it stops even on failure.
        refreshView.completeRefresh(true);
        refreshView.setPullLoadEnabled(false);
        // On failure the list is hidden and the error layout with its retry button is shown, and
        // the failure is reported with a tracking key.
        if (!result.isSuccess()) {
            refreshView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            BusiExceptionUtil.reportBusiExceptionForClass(MemberMarketingActivity.class, task.getUrl(),
                    "tk_mine_couponlist_fail", "我的会员营销_可领券数据_失败");
            return;
        } else {
            // Success restores the list before the data check, so a response without data still
            // hides the error layout but leaves the previous cells in place.
            errorLayout.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        if (result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(MemberMarketingActivity.class, task.getUrl(),
                    "tk_mine_couponlist_data_space", "我的会员营销_可领券数据_无数据");
            return;
        }
        GetVolumeItemListBean bean = (GetVolumeItemListBean) result.getData();
        ArrayList<GetVolumeItemBean> volumes = bean.getVolumeList();
        List<BaseFloorCell> floorCells = new ArrayList<BaseFloorCell>();
        if (volumes != null && !volumes.isEmpty()) {
            for (int i = 0; i < volumes.size(); i++) {
                GetVolumeItemBean item = volumes.get(i);
                // Each cell receives its index and the shared adapter, and its click callback
                // routes back to claimVolume.
                GetVolumeItemFloor getVolumeItemFloor = new GetVolumeItemFloor(getActivity(), item, floorAdapter, i);
                getVolumeItemFloor.setClickListener(new GetVolumeItemFloor.OnGetVolumeClickListener() {
                    @Override
                    public void onGetVolumeClick(GetVolumeItemBean item) {
                        claimVolume(item);
                    }
                });
                floorCells.add(getVolumeItemFloor);
            }
            // A non-empty list ends with a no-more-data footer, since there is no paging.
            floorCells.add(new NoMoreDataCell(new FloorNoMoreBean()));
        } else {
            // An empty or missing list shows a single empty-state cell instead.
            floorCells.add(new MineNoDataFloor(getActivity(), new FloorNoMoreBean(
                    R.mipmap.dlres_empty_all, getString(R.string.member_marketing_no_can_get), null),
                    6));
        }
        // Replaces the adapter contents entirely on every list response.
        floorAdapter.setData(floorCells);
    }

    /**
     * 处理领取结果
     */
    private void handleClaimResult(SuningJsonTask task, SuningNetResult result) {
        // Failures and empty responses are only reported for tracking; the user sees no toast in
        // those cases.
        if (!result.isSuccess()) {
            BusiExceptionUtil.reportBusiExceptionForClass(MemberMarketingActivity.class, task.getUrl(),
                    "tk_mine_getcoupon_fail", "我的会员营销_领券接口_失败");
            return;
        }
        if (result.getData() == null) {
            BusiExceptionUtil.reportBusiExceptionForClass(MemberMarketingActivity.class, task.getUrl(),
                    "tk_mine_getcoupon_data_space", "我的会员营销_领券接口_无数据");
            return;
        }
        GetVolumeResultBean data = (GetVolumeResultBean) result.getData();
        GetVolumeItemBean itemBean = (GetVolumeItemBean) task.getTag();
        // Return code "1" means success. The success string is formatted with MessageFormat, using
        // the claimed item's coupon count.
        if ("1".equals(data.getReturnCode())) {
            SuningToaster.showMessage(getActivity(), MessageFormat.format(getString(R.string.member_marketing_get_success), itemBean.getCouponCount()));
            //领取成功需要刷新View和数据
            floorAdapter.clearData();
            requestVolumes();
            postRefreshEvent();
        } else if (TextUtils.isEmpty(data.getRetrunMessage())) {
            SuningToaster.showMessage(getActivity(), getString(R.string.member_marketing_get_fail));
        } else {
            SuningToaster.showMessage(getActivity(), data.getRetrunMessage());
        }
    }

    private void postRefreshEvent() {
        // Posted with no payload on the default EventBus, so other subscribers can react to the
        // claim.
        CommonEvent<Object> commonEvent = new CommonEvent<>(5579288, null);
        EventBus.getDefault().post(commonEvent);
    }

    /**
     * Only status 5579287 triggers a reload; other statuses and null events are ignored.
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
        // Clears first, so the list is empty while the new request is in flight.
        floorAdapter.clearData();
        requestVolumes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_network_error_refresh:
                //重试
                floorAdapter.clearData();
                requestVolumes();
                break;
            default:
                break;
        }
    }
}
