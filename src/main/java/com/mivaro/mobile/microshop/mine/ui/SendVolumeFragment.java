/*
 * Shows the coupons a member can send, as a pull-to-refresh list. Once the view exists,
 * requestData empties the list and runs AllCouponsTask. The result comes back through onJsonResult
 * to handleResult, which either replaces the list with the network-error layout or rebuilds the
 * shared cells list as one floor per coupon plus a closing footer. Pull-down refresh, the error
 * layout's retry button and two event status codes all start the same request again.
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
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.mine.adapter.MineNoDataFloor;
import com.mivaro.mobile.microshop.mine.adapter.SendVolumeCouponFloorAdapter;
import com.mivaro.mobile.microshop.mine.request.AllCouponsTask;
import com.mivaro.mobile.microshop.mine.bean.SendVolumeBean;
import com.mivaro.mobile.microshop.mine.bean.SendVolumeCouponBean;
import com.mivaro.mobile.microshop.mine.event.CommonEvent;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.service.ebuy.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

public class SendVolumeFragment extends VisibleTabFragment implements View.OnClickListener, IPullAction.OnRefreshListener {
    private RefreshLoadRecyclerView refreshLoadView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private LinearLayout errorLayout;
    /**
     * Reused across loads. It is created in initViews, cleared on each successful non-null result,
     * and then handed whole to the adapter.
     */
    private List<BaseFloorCell> cells;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_member_market_send_volume, container, false);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
    }

    private void initViews(View view) {
        bindViews(view);
        recyclerView = refreshLoadView.getContentView();
        // Only pull-down refresh is enabled. There is no paging, so every reload fetches and
        // rebuilds the full list.
        refreshLoadView.setPullRefreshEnabled(true);
        refreshLoadView.setPullAutoLoadEnabled(false);
        refreshLoadView.setPullLoadEnabled(false);
        refreshLoadView.setOnRefreshListener(this);
        refreshLoadView.getContentView().setFocusable(false);
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            // Every item gets a 12dp top margin and 12dp left and right margins, with no bottom
            // margin. The top value comes from DensityUtils and the side values from DimenUtils.
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.top = DensityUtils.dip2px(getActivity(), 12.0F);
                outRect.left = DimenUtils.dip2px(getActivity(), 12.0F);
                outRect.right = DimenUtils.dip2px(getActivity(), 12.0F);
            }
        };
        recyclerView.invalidateItemDecorations();
        recyclerView.addItemDecoration(decoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        bindRetryButton(view);
        cells = new ArrayList<>();
    }

    private void bindViews(View view) {
        refreshLoadView = view.findViewById(R.id.refresh_view);
        errorLayout = view.findViewById(R.id.layout_net_error);
    }

    private void bindRetryButton(View view) {
        view.findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);
    }

    private void initData() {
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void requestData() {
        // The list is emptied at once and refilled only when handleResult receives a successful
        // result with non-null data.
        adapter.clear();
        executeTask(new AllCouponsTask());
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Results from other tasks, or calls with a null task or result, are ignored.
        if (task != null
                && result != null
                && task instanceof AllCouponsTask) {
            handleResult(task, result);
        }
    }

    private void handleResult(SuningJsonTask task, SuningNetResult result) {
        // The refresh is ended before any branch, so the pull indicator stops after a failure as
        // well as after a success.
        refreshLoadView.completeRefresh(true);
        refreshLoadView.setPullLoadEnabled(false);
        // A failed request and a successful one with null data both hide the list, show the error
        // layout, report their own exception key and return without touching cells.
        if (!result.isSuccess()) {
            refreshLoadView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            BusiExceptionUtil.reportBusiExceptionForClass(MemberMarketingActivity.class, task.getUrl(), "tk_mine_havedcoupon_fail", "我的会员营销_可送券数据_失败");
            return;
        }
        if (result.getData() == null) {
            refreshLoadView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            BusiExceptionUtil.reportBusiExceptionForClass(MemberMarketingActivity.class, task.getUrl(), "tk_mine_havedcoupon_data_space", "我的会员营销_可送券数据_无数据");
            return;
        }
        // Visibility is reset here because an earlier failure may have left the list hidden and
        // the error layout showing.
        errorLayout.setVisibility(View.GONE);
        refreshLoadView.setVisibility(View.VISIBLE);
        if (cells != null) {
            cells.clear();
        }
        List<SendVolumeCouponBean> couponList = ((SendVolumeBean) result.getData()).getCouponList();
        // A null or empty coupon list produces exactly one no-data floor, with the empty image and
        // message, and no footer.
        if (couponList == null || couponList.isEmpty()) {
            cells.add(new MineNoDataFloor(getActivity(), new com.mivaro.mobile.microshop.mine.bean.FloorNoMoreBean(R.mipmap.dlres_empty_all, getString(R.string.member_marketing_no_can_send), null), 5));
            adapter.setData(cells);
            return;
        }
        // Adds one cell per coupon in response order, then the no-more footer, so three coupons
        // give four cells.
        for (int i = 0; i < couponList.size(); i++) {
            cells.add(new SendVolumeCouponFloorAdapter(getActivity(), couponList.get(i), 16));
        }
        cells.add(new NoMoreDataCell(new FloorNoMoreBean()));
        adapter.setData(cells);
    }

    @Override
    public void onRefresh(Object position) {
        requestData();
    }

    /**
     * A null event is ignored. Either of the two status codes triggers a full reload through
     * onRefresh.
     */
    public void onSuningEvent(CommonEvent<Object> event) {
        if (event == null) {
            return;
        }
        if (event.getStatus() == 5579287 || event.getStatus() == 5579288) {
            onRefresh(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The retry button starts the request while the error layout stays visible. The layouts
        // switch only when handleResult receives the result.
        if (v.getId() == R.id.tv_network_error_refresh) {
            requestData();
        }
    }
}
