/*
 * Shows a pull-to-refresh list of giving records, 20 per page, for the coupon named by the
 * "give_coupon_code" intent extra. requestRecords sends a FansRelationTask tagged with id 8841,
 * and onNetResult routes only that id to bindMemberDetail. bindMemberDetail builds one
 * MarketMemberFloorAdapter cell per record and then asks the shared HomeProductController for
 * order data on the comma-joined fan numbers. The controller reports back through
 * onFansOrderUpdated, which redraws the list. Load more increments the shared page counter, and
 * pull refresh and the retry button reset it to 0 and clear the adapter.
 */
package com.mivaro.mobile.microshop.mine.ui;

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

import androidx.annotation.Nullable;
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
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.mine.adapter.MarketMemberFloorAdapter;
import com.mivaro.mobile.microshop.mine.bean.MarketMemberDetailBean;
import com.mivaro.mobile.microshop.mine.request.FansRelationTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送记录
 */
public class GivingCouponsActivity extends SuningActivity implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener, HomeProductController.IFansOrderDataUpdate{
    private SuningActivity activity;
    private RefreshLoadRecyclerView listView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    /**
     * Reused for each result: cleared, then filled with only the latest page's cells before being
     * passed to the adapter.
     */
    private List<BaseFloorCell> cellList;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private LinearLayout errorLayout;
    private TextView refreshButton;
    /**
     * Read from the intent and handed to every record cell.
     */
    private String couponCode;
    private HomeProductController productController;
    /**
     * Holds the last successful result; onNetResult assigns it before calling bindMemberDetail,
     * which reads the fan numbers from it.
     */
    private MarketMemberDetailBean detailBean;
    /**
     * Pages count from 0 here: the first request sends "0" and the first load more sends "1".
     */
    private int page = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
            }
        }

        setContentView(R.layout.activity_giving_coupon, true);
        setSatelliteMenuVisible(false);
        setHeaderBackActionImageResource(R.mipmap.icon_back);
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.member_marketing_give_recent));
        if (Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        }
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // initViews runs before the first request, so the adapter and listeners exist before a
        // result can arrive, and readIntent sets couponCode before any cell is built.
        initViews();
        readIntent();
        requestRecords();
    }
    private void initViews() {
        activity = this;
        errorLayout =  findViewById(R.id.layout_team_error);
        networkErrorLayout = errorLayout.findViewById(R.id.layout_team_error_network);
        refreshButton = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = errorLayout.findViewById(R.id.layout_team_error_no_data);
        listView =  findViewById(R.id.fans_records);
        listView.setOnRefreshListener(this);
        listView.setPullRefreshEnabled(true);
        listView.setPullAutoLoadEnabled(false);
        listView.setPullLoadEnabled(true);
        listView.setOnLoadListener(this);
        listView.getContentView().setFocusable(false);
        recyclerView = listView.getContentView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
        refreshButton.setOnClickListener(this);
        // Registers this activity for the controller's fan-order callbacks, which arrive in
        // onFansOrderUpdated.
        getProductController().setFansOrderDataUpdate(this);
    }

    private void readIntent() {
        couponCode = getIntent().getStringExtra("give_coupon_code");
    }

    private void bindMemberDetail(MarketMemberDetailBean detailBean){
        if (cellList != null) {
            cellList.clear();
        } else {
            cellList = new ArrayList<>();
        }
        ArrayList<MarketMemberDetailBean.MarketMemberItemBean> list = detailBean.getmList();
        // An empty adapter means the first page is empty and the no-data view is shown; otherwise
        // a no-more cell is appended and load more is disabled.
        if (list == null || list.isEmpty()) {
            if (adapter.getItemCount() == 0) {
                showNoData();
            } else {
                setLoadMoreEnabled(false);
                listView.setVisibility(View.VISIBLE);
                cellList.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addDataList(cellList);
            }
        } else {
            showContent(false, true);
            for (MarketMemberDetailBean.MarketMemberItemBean mBean : list) {
               // Each record becomes its own cell, carrying the shared controller and couponCode.
               MarketMemberFloorAdapter bean = new MarketMemberFloorAdapter(activity,mBean,getProductController(),1,couponCode);
                cellList.add(bean);
            }
            // The first page replaces the adapter's data, and later pages are appended.
            if (adapter.getItemCount() == 0) {
                adapter.setDataList(cellList);
            } else {
                adapter.addDataList(cellList);
            }

            // Uses the field, which onNetResult set to the same object passed in, so only this
            // page's fan numbers are requested.
            String fanCustNums = joinFanCustNums(this.detailBean.getmList());
            getProductController().requestFansOrder(this, fanCustNums);
        }
    }

    /**
     * 把粉丝会员编号用逗号拼接
     */
    public String joinFanCustNums(List<MarketMemberDetailBean.MarketMemberItemBean> list) {
        // Joins the numbers with commas and no trailing comma: three records a, b and c give
        // "a,b,c", and a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (list == null || list.isEmpty()) {
            return "";
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            sb.append(list.get(i).getFanCustNum());
            // Stops after the last element, so no comma follows it.
            if (i == size - 1) {
                break;
            }
            sb.append(",");
        }
        return sb.toString();
    }

    private void requestRecords(){
        FansRelationTask task = new FansRelationTask();
        task.setPaging(page+"", "20");
        // The id lets onNetResult tell this task's results apart from others.
        task.setId(8841);
        executeNetTask(task);
    }

    private void showContent(boolean netErr, boolean error) {
        listView.setVisibility(netErr ? View.GONE : View.VISIBLE);
        ViewUtils2.setVisibility((View) errorLayout, netErr ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) networkErrorLayout, netErr ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility((View) noDataLayout, View.GONE);
    }

    private void showNoData() {
        listView.setVisibility(View.GONE);
        ViewUtils2.setVisibility((View) errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility((View) networkErrorLayout, View.GONE);
    }

    /**
     * 设置加载更多
     */
    private void setLoadMoreEnabled(boolean enable) {
        listView.setPullLoadEnabled(enable);
    }

    /**
     * 加载完成
     */
    private void finishRefresh() {
        listView.completeLoad(true);
        listView.completeRefresh(true);
    }

    /**
     * 获取ProductController
     *
     * @return HomeProductController
     */
    public HomeProductController getProductController() {
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        getProductController().onTaskResult(task, result, null);
        if (result == null) {
            return;
        }
        // Only results from task 8841 are handled here; any other result is left to the controller
        // call above.
        switch (task.getId()) {
            case 8841:
                finishRefresh();
                if(result.isSuccess()){
                    if (result.getData() == null ||
                            !(result.getData() instanceof MarketMemberDetailBean)) {
                        return;
                    }
                    detailBean = (MarketMemberDetailBean) result.getData();
                    bindMemberDetail(detailBean);
                }else {
                     // A failed request swaps the list for the network-error view, whose refresh
                     // button triggers onClick.
                     showContent(true,true);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_network_error_refresh) {
            // The retry starts over from page 0 with an empty adapter, like a pull refresh.
            ViewUtils2.setVisibility((View) errorLayout, View.INVISIBLE);
            page = 0;
            adapter.clearData();
            requestRecords();
        }
    }

    @Override
    public void onLoad(Object o) {
        // 加载更多
        page ++;
        requestRecords();
    }

    @Override
    public void onRefresh(Object o) {
        // 刷新
        page = 0;
        // Clearing first makes the next result take the setDataList path in bindMemberDetail.
        adapter.clearData();
        requestRecords();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }

    @Override
    public void onFansOrderUpdated() {
        // Redraws every row, since the fan-order data can apply to any record.
        adapter.notifyDataSetChanged();

    }
}
