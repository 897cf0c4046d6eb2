/*
 * Shows a cash gift's details in a bottom dialog: the total cash, the claim period, the use
 * period, and a paged list of linked goods. The gift id comes from the "platformSgmId" argument,
 * and page 1 is requested as soon as the view is built. Each page response refreshes the header
 * texts and adds its goods to the shared cells list, and the whole list is then handed to the
 * adapter again. Pulling up loads the next page. A response marked as the last page appends a
 * no-more-data row and turns pull loading off.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.dialog.BaseDialog;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.share.adapter.AssociationGoodsAdapter;
import com.mivaro.mobile.microshop.sulijin.model.GiftDetailBean;
import com.mivaro.mobile.microshop.sulijin.model.GiftItemBean;
import com.mivaro.mobile.microshop.sulijin.network.ActiveDetailTask;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CashGiftDetailDialog extends BaseDialog implements IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private ImageView closeButton;
    private TextView totalCashView;
    private TextView gotValidityView;
    private TextView usedValidityView;
    private RecyclerView goodsView;
    ActiveDetailTask detailTask;
    private GiftDetailBean detailBean;
    RefreshLoadRecyclerView listView;
    private FloorAdapter<BaseFloorCell<?>> adapter;
    /**
     * Grows across pages and is never cleared, so the adapter always holds every page loaded so
     * far, in order.
     */
    private final List<BaseFloorCell<?>> cells = new ArrayList<>();
    private String sgmId;
    /**
     * Number of the last page requested; onLoad raises it before the request, and a failed
     * response lowers it again.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title has to be removed before the window content is set. The transparent background
        // lets the layout's own shape show through.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.activity_cash_gift_detail, container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(view);
        initData();
        return view;
    }

    private void initViews(View view) {
        closeButton = view.findViewById(R.id.icon_cash_gift_detail_close);
        totalCashView = (TextView) view.findViewById(R.id.cash_detail_cash_total_cash_value);
        gotValidityView = (TextView) view.findViewById(R.id.cash_detail_got_validity_period_value);
        usedValidityView = (TextView) view.findViewById(R.id.cash_detail_used_validity_period_value);
        listView = (RefreshLoadRecyclerView) view.findViewById(R.id.cash_gift_detail_association_goods_list);
        listView.setId(gotValidityView.hashCode());
        goodsView = listView.getContentView();
        // Only pull-up loading is enabled; with pull refresh off, the empty onRefresh is not
        // expected to run.
        listView.setPullRefreshEnabled(false);
        listView.setPullAutoLoadEnabled(false);
        listView.setPullLoadEnabled(true);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.getContentView().setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        goodsView.setLayoutManager(linearLayoutManager);
        adapter = new FloorAdapter<>();
        goodsView.setAdapter(adapter);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

    }

    /**
     * Without arguments no id is known, so nothing is requested and the dialog stays empty.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if(null==bundle){
            return;
        }
        sgmId = bundle.getString("platformSgmId");

         page = 1;
        loadPage(page);
    }

    /**
     * The parameter shadows the page field, so the failure path in the callback can still step the
     * field back from the page number this request used.
     */
    private void loadPage(int page) {
        //活动详情配置
        String strPage = String.valueOf(page);
        detailTask = new ActiveDetailTask();
        detailTask.setParams(sgmId, strPage);
        detailTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Called before the guard so the loading footer is closed even when the dialog is
                // no longer attached.
                listView.completeLoad(true);
                // Stops here once the host activity is finishing or the fragment is detached,
                // because bindDetail needs the activity and its resources.
                if(null==task||null==result||null==getActivity()||getActivity().isFinishing()||!isAdded()){
                    return;
                }
                if (result.isSuccess() && result.getData() != null && result.getData() instanceof GiftDetailBean) {
                    detailBean = (GiftDetailBean) result.getData();
                    bindDetail(detailBean);
                    // A value of 1 marks the final page. The extra cell is added after bindDetail,
                    // so it comes after this page's goods, and pull loading is then turned off so
                    // no further page is requested.
                    if(1 == detailBean.getLastPage()){
                        NoMoreDataCell noMoreDataCell = new NoMoreDataCell(null);
                        noMoreDataCell.setBgColor(Color.TRANSPARENT);
                        cells.add(noMoreDataCell);
                        bindCells(adapter,cells);
                        listView.completeLoad(true);
                        listView.setPullLoadEnabled(false);
                    }
                } else {
                    // A failed page shows a toast and steps the counter back so the same page is
                    // asked for again; goods already shown stay in place.
                    CashGiftDetailDialog.this.page = page - 1;
                    SuningToaster.showMessage(getActivity(), "暂无数据");
                }
            }
        });
        detailTask.execute();
    }

    /**
     * Called once for each page. Goods are added to the existing cells, while the total and both
     * periods are overwritten with this page's values.
     */
    private void bindDetail(GiftDetailBean mDetail) {
        if (null != mDetail) {

            List<GiftItemBean> goodsList = mDetail.getCommodities();
            if(null!=goodsList && goodsList.size()>0){
                for (GiftItemBean goods:goodsList){
                    AssociationGoodsAdapter cell = new AssociationGoodsAdapter(getActivity(),goods);
                    cells.add(cell);
                }
            }

            bindCells(adapter,cells);
            //设置总现金
            String sgmSum = TextUtils.isEmpty(mDetail.getSgmValue()) ? "0" : mDetail.getSgmValue();
            // A missing value is shown as "0" run through the price format, rather than left
            // blank.
            sgmSum = String.format(getResources().getString(R.string.home_price), sgmSum);
            totalCashView.setText(sgmSum);
            //领取有效期
            String gotValidityPeriod = "";
            // Both ends must be present. Otherwise the claim period view keeps whatever text it
            // already had.
            if (!TextUtils.isEmpty(mDetail.getDrawStartTime()) && !TextUtils.isEmpty(mDetail.getDrawEndTime())) {
                gotValidityPeriod = mDetail.getDrawStartTime() + "-" + mDetail.getDrawEndTime();
                gotValidityView.setText(gotValidityPeriod);
            }
            //使用有效期
            String usedValidityPeriod = "";
            // A full start and end range wins. Only when it is missing is the day count shown, in
            // the days format.
            if (!TextUtils.isEmpty(mDetail.getUseStartTime()) && !TextUtils.isEmpty(mDetail.getUseEndTime())) {
                usedValidityPeriod = mDetail.getUseStartTime() + "-" + mDetail.getUseEndTime();
            } else if (!TextUtils.isEmpty(mDetail.getOppoDay())) { //有效天数
                String validityDays = String.format(getResources().getString(R.string.cash_gift_detail_use_days), mDetail.getOppoDay());
                usedValidityPeriod = validityDays;
            }
            // Set even when empty, so a page without either form clears the use period text.
            usedValidityView.setText(usedValidityPeriod);
        } else {
            SuningLog.e("CashGiftDetailActivity", "SgmDetailBean is null");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_345dp);
            window.setAttributes(params);
        }
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    /**
     * Left empty because pull refresh is disabled in initViews.
     */
    @Override
    public void onRefresh(Object type) {

    }

    @Override
    public void onLoad(Object type) {
        // Pre-increment: after page 1 the field becomes 2 and page 2 is requested. If that page
        // fails, the field drops back to 1, so the next pull asks for page 2 again.
        loadPage(++page);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsPageBean address = new StatisticsPageBean("a4y0BcaaAA","苏礼金详情页","10009");
        // Reports a resume and then a pause with this page's title and value together, so the
        // detail page is counted each time the dialog pauses.
        UnionStatisticsUtil.pagerOnResume(getActivity());
        UnionStatisticsUtil.pagerOnPause(getActivity(), address.getPageTitle(), "", address.getPageValue(), "");
    }


    /**
     * Numbers only goods cells, so other rows use no position. For example, [goods, goods,
     * no-more] gives positions 0 and 1. Every call renumbers from 0 and passes the full list to
     * the adapter.
     */
    private void bindCells(FloorAdapter<BaseFloorCell<?>> adapter, Collection<BaseFloorCell<?>> cells) {
        if (cells != null) {
            int position = 0;
            for (BaseFloorCell<?> baseFloorCell : cells) {
                if (baseFloorCell instanceof AssociationGoodsAdapter) {
                    ((AssociationGoodsAdapter) baseFloorCell).setPosition(position++);
                }
            }
        }
        adapter.setCells(cells);
    }
}
