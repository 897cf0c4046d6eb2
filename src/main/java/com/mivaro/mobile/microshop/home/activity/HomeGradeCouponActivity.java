/*
 * Shows a pull-to-refresh list of coupon goods for the grade passed in the intent. onCreate styles
 * the status bar, reads the grade, sets up the list and starts one network task. onNetResult hands
 * every result to the product controller; for the task with id 8752 it either builds floor cells
 * from the usable and unusable goods lists or swaps the list for the error layout. Pull refresh
 * and the error-layout retry button both clear the adapter and request again. After cells are set,
 * follow-up coupon and sale-store requests go through one lazily created controller, whose update
 * callbacks redraw every item.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.GradeGreyTipsBean;
import com.mivaro.mobile.microshop.home.bean.HomeNewGradeCouponBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.GradeCouponCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.GreyTipsCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoDataFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.request.ExclusiveCouponTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分级新专属券展示页面
 */
public class HomeGradeCouponActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnRefreshListener {

    /**
     * Set to the activity itself in initViews; used for the dip conversion in the divider and for
     * the layout manager.
     */
    private Context context;
    // 回到顶部按钮（列表滚动超过一定距离时展示）
    private ImageView backTopButton;
    // 标题栏
    ImageView backButton;
    TextView actionButton;

    // 下拉刷新列表
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    // 适配器
    private FloorAdapter<BaseFloorCell> adapter;
    // Floor Cell
    private List<BaseFloorCell> floorItems;

    private HomeProductController productController;

    // 网络异常显示布局
    LinearLayout networkErrorLayout;

    /**
     * Stays null if the intent has no "couponGrade" extra; sent with the request and given to
     * every GradeCouponCell.
     */
    private String couponGrade;

    /**
     * 滚动监听，滚动距离超过 1000 时显示回到顶部按钮，小于 1000 时隐藏
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int offset = Utils.getScrollOffset((LinearLayoutManager) recyclerView.getLayoutManager());
            // The visibility checks make each crossing of 1000 change the button once instead of
            // on every scroll event; an offset of exactly 1000 matches neither branch, so the
            // button keeps its current state.
            if (offset > 1000 && backTopButton.getVisibility() == View.GONE) {
                ViewUtils2.setVisibility(backTopButton, View.VISIBLE);
            } else if (offset < 1000 && backTopButton.getVisibility() == View.VISIBLE) {
                ViewUtils2.setVisibility(backTopButton, View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the status bar white; the flag that darkens status bar icons exists only from API
        // 23, hence the nested check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Order matters: readIntentGrade must run before loadCouponData because the request
        // carries couponGrade, and initViews must run first because onNetResult shows and hides
        // these views.
        setContentView(R.layout.activity_home_grade_coupon);
        readIntentGrade();
        initViews();
        loadCouponData();
    }

    /**
     * 读取上级页面传递的券等级信息
     */
    private void readIntentGrade() {
        Intent intent = getIntent();
        couponGrade = intent.getStringExtra("couponGrade");
    }

    private void initViews() {
        context = this;
        backTopButton = (ImageView) findViewById(R.id.iv_grade_coupon_back_top);
        backButton = (ImageView) findViewById(R.id.iv_home_grade_title_back);
        actionButton = (TextView) findViewById(R.id.iv_home_grade_title_action);
        networkErrorLayout = (LinearLayout) findViewById(R.id.ll_grade_net_error);

        backTopButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        findViewById(R.id.tv_network_error_refresh).setOnClickListener(this);

        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_grade_coupon);
        refreshRecyclerView.setId(context.hashCode());
        //获取RecyclerView
        recyclerView = refreshRecyclerView.getContentView();

        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is on; the whole list comes from one request, so load-more stays
        // off here and again in onLoadComplete.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(false);

        // 列表不获取焦点
        refreshRecyclerView.getContentView().setFocusable(false);

        // LayoutManager
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnScrollListener(scrollListener);
        recyclerView.requestDisallowInterceptTouchEvent(false);

        // Divider
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every item, the first included, gets a 10dp gap above it.
                outRect.top = DensityUtils.dip2px(context, 10f);
            }
        });

        // adapter
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
    }

    private void loadCouponData() {
        ExclusiveCouponTask task = new ExclusiveCouponTask();
        // The grade and 200 are passed as they are; the id 8752 set below is what onNetResult
        // compares to pick out this task's result.
        task.setParams(couponGrade, 200);
        task.setLoadingType(1);
        task.setId(8752);
        executeNetTask(task);
    }

    @Override
    public void onRefresh(Object o) {
        // Old cells are removed before the reload so nothing stale shows while the request runs.
        adapter.clearData();
        loadCouponData();
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A missing task or result only ends the refresh spinner; the list and error layout keep
        // their state.
        if (task == null || result == null) {
            onLoadComplete();
            return;
        }
        HomeProductController controller = getProductController();
        // Each non-null result, whatever its task, goes to the controller first, including answers
        // to the coupon and sale-store requests started later.
        controller.onTaskResult(task, result, null);
        if (task.getId() == 8752) {
            // The spinner is stopped before branching so both success and failure end the refresh.
            onLoadComplete();
            if (result.isSuccess()) {
                // A successful result with no data, or data of another type, is shown the same way
                // as a failed call.
                if (result.getData() == null || !(result.getData() instanceof HomeNewGradeCouponBean)) {
                    refreshRecyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                HomeNewGradeCouponBean data = (HomeNewGradeCouponBean) result.getData();
                if (data == null) {
                    refreshRecyclerView.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    return;
                }
                refreshRecyclerView.setVisibility(View.VISIBLE);
                networkErrorLayout.setVisibility(View.GONE);
                // Cells are built before the two lists are merged below; merging first would place
                // the unusable goods among the usable ones as well.
                buildFloorItems(data.getUsProductList(), data.getUnUsProductList());
                if (CollectionUtils2.isNotEmpty(data.getUnUsProductList())) {
                    // Unusable goods are appended to the list returned by getUsProductList so the
                    // coupon parameters cover both groups.
                    data.getUsProductList().addAll(data.getUnUsProductList());
                }
                ArrayList<String> couponList = getProductController().buildCouponParams(data.getUsProductList(), true);
                if (null != couponList && !couponList.isEmpty()) {
                    getProductController().requestCouponsForActivity(this, couponList);
                }
            } else {
                // On failure the list endpoint, an error code and a message go to exception
                // reporting, then the error layout replaces the list.
                String url = UrlConfig.sucsUrl + "/api/tuike/cmmdty/exclusiveNewCouponCmmdtyPic.json";
                BusiExceptionUtil.reportBusiExceptionForClass(HomeGradeCouponActivity.class, url, "tkapp-1217-2001", "调用新专属券商品与图片合并接口失败");
                refreshRecyclerView.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据分级券商品信息构造 RecyclerView 列表内容
     *
     * @param usList   可用商品
     * @param unUsList 不可用商品
     */
    private void buildFloorItems(List<FloorItemGoodBean> usList, List<FloorItemGoodBean> unUsList) {
        // The same list is reused across reloads and cleared first, so a refresh does not
        // duplicate cells.
        if (floorItems == null) {
            floorItems = new ArrayList<>();
        } else {
            floorItems.clear();
        }
        // When both lists are null or empty only a no-data cell is shown: no no-more tip, no
        // sale-store request and no update callback.
        if ((usList == null || usList.isEmpty()) && (unUsList == null || unUsList.isEmpty())) {
            floorItems.add(new NoDataFloorCell(new FloorNoMoreBean(), 7));
            adapter.setData(floorItems);
            return;
        }
        ArrayList<FloorItemGoodBean> saleList = new ArrayList<>();
        // Example: 3 usable goods (1 with isPgGood) and 2 unusable (1 with isPgGood) give 3 cells,
        // a grey tip, 2 cells and the no-more tip, 7 cells in all, and a saleList of 2.
        if (CollectionUtils2.isNotEmpty(usList)) {
            for (int i = 0; i < usList.size(); i++) {
                BaseBean content = usList.get(i);
                floorItems.add(new GradeCouponCell(this, content, getProductController(), 5, couponGrade));
                if (usList.get(i).isPgGood()) {
                    saleList.add(usList.get(i));
                }
            }
        }
        if (unUsList != null && !unUsList.isEmpty()) {
            //分级券 灰色文案
            floorItems.add(new GreyTipsCell(new GradeGreyTipsBean(), 4));
            for (int i = 0; i < unUsList.size(); i++) {
                BaseBean content = unUsList.get(i);
                floorItems.add(new GradeCouponCell(this, content, getProductController(), 6, couponGrade));
                if (unUsList.get(i).isPgGood()) {
                    saleList.add(unUsList.get(i));
                }
            }
        }
        // 没有更多数据 tip
        floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
        adapter.setData(floorItems);

        if (!saleList.isEmpty()) {
            getProductController().requestSaleStoreForActivity(this, saleList);
        }
        // The callback is set after each build; its methods carry no position, so both updates
        // redraw every item, and second-coupon updates are ignored.
        getProductController().setUpdateItem(new HomeProductController.IUpdateItem() {
            @Override
            public void showPrivacyDialogIfNeeded() {
                // Skips the notify call when the adapter holds no items.
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onSaleStoreUpdated() {
                if (adapter != null && adapter.getItemCount() > 0) {
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }

            @Override
            public void onSecondCouponUpdated() {
            }
        });
    }

    public HomeProductController getProductController() {
        // Created on first use so the cells, result handling and follow-up requests all share one
        // instance.
        if (productController == null) {
            productController = new HomeProductController();
        }
        return productController;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_grade_coupon_back_top:
                //回到顶部
                recyclerView.smoothScrollToPosition(0);
                break;
            case R.id.iv_home_grade_title_back:
                //返回
                UnionStatisticsUtil.commClickWithShop("ZpGh", "caozuo", "fanhui", "", "");
                finish();
                break;
            case R.id.iv_home_grade_title_action:
                //设置按钮
                UnionStatisticsUtil.commClickWithShop("ZpGh", "caozuo", "sjgl", "", "");
                PageRouterUtils.homeBtnForward("https://c.m.shop.example/sjgl.html");
                break;
            case R.id.tv_network_error_refresh:
                // Retry behaves like a pull refresh; the error layout stays visible until the new
                // result decides what to show.
                adapter.clearData();
                loadCouponData();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        UnionStatisticsUtil.commClickWithShop("ZpGh", "caozuo", "fanhui", "", "");
        return super.onBackKeyPressed();
    }

    /**
     * Runs after every result: ends the refresh with true, keeps pull refresh on and load-more
     * off.
     */
    private void onLoadComplete() {
        refreshRecyclerView.completeRefresh(true);
        setRefreshEnabled(true);
        disableLoadMore();
    }

    private void setRefreshEnabled(boolean enable) {
        refreshRecyclerView.setPullRefreshEnabled(enable);
    }

    private void disableLoadMore() {
        refreshRecyclerView.setPullLoadEnabled(false);
    }

    @Override
    public String getStatisticsTitle() {
        return "HomeGradeCouponActivity";
    }

}
