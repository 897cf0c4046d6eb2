/*
 * Shows a paged list of activity cards for one ad id and can merge ad-slot activities into the
 * cards already shown. On creation it reads the intent, then either pages through ActivityListTask
 * results or, when launched with an ad bean, shows only that bean. Each successful page goes
 * through showItems, which builds AdActivitiesCell entries for the shared FloorAdapter, and may
 * then start an ad-slot request whose listener swaps new data into the existing cells by position.
 * Pull-to-refresh resets pageIndex and clears the adapter. Pull-to-load increments pageIndex.
 * Failures switch between a full-screen error view and a toast, depending on whether anything has
 * been shown yet.
 */
package com.mivaro.mobile.microshop.home.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.task.bean.ActivityBean;
import com.mivaro.mobile.base.task.bean.AdSlotBean;
import com.mivaro.mobile.base.task.helper.AdSlotTask;
import com.mivaro.mobile.base.utils.ListUtils;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.menu.SatelliteMenuActor;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.HomeAdActivitiesBean;
import com.mivaro.mobile.microshop.home.bean.HomeAdActivitiesItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.request.ActivityListTask;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.AdActivitiesCell;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 活动列表页
 */

public class HomeAdActivitiesActivity extends SuningActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    /**
     * Zero-based page number sent with each list request. onLoad increments it and onRefresh
     * resets it to 0.
     */
    private int pageIndex = 0;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private List<BaseFloorCell> floorItems;
    private FloorAdapter<BaseFloorCell> floorAdapter;
    private RecyclerView recyclerView;
    /**
     * Set to true once showItems has shown at least one activity. Refresh does not reset it.
     */
    private boolean hasData = false;//当前页面是否已展示活动，供请求失败时判断
    public String adId;
    private LinearLayout errorLayout;
    private RelativeLayout networkErrorLayout;
    private RelativeLayout noDataLayout;
    private TextView noDataTitle;
    private TextView noDataSubTitle;
    private TextView retryText;

    /**
     * When true, the page shows only adActivityBean from the intent and never calls the list
     * request.
     */
    private boolean fromAd = false;
    /**
     * Starts as "0". readIntent may replace it with null when the extra is absent, and the ad-slot
     * request then stays off, because only the exact value "1" enables it.
     */
    private String acceptAdFlag="0";
    private HomeAdActivitiesItemBean adActivityBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int version = Build.VERSION.SDK_INT;
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏颜色，不写默认透明色
            window.setStatusBarColor(0xffffffff);
            if (version >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why initView
                // adds a top header margin equal to the status bar height. LIGHT_STATUS_BAR gives
                // dark icons on the white bar.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_home_ad_activities, true);
        // readIntent must run before initView, because initView reads adId for the statistics page
        // name and fromAd to choose its first load.
        readIntent();
        initView();
    }

    @Override
    public String getStatisticsTitle() {
        return null;
    }


    private void readIntent() {
        if (getIntent() == null) {
            return;
        }
        adId = getIntent().getStringExtra("adId");
        acceptAdFlag=getIntent().getStringExtra("acceptAd");
        fromAd = getIntent().getBooleanExtra("adActivityFromAd",false);
        if(fromAd){
            // The bean is read only when the fromAd flag is set, so adActivityBean stays null
            // otherwise.
            adActivityBean = (HomeAdActivitiesItemBean)getIntent().getSerializableExtra("adActivityAdBean");
        }
    }


    //初始化view
    private void initView() {
        errorLayout = findViewById(R.id.layout_ad_activity_error);
        networkErrorLayout = errorLayout.findViewById(R.id.layout_ad_activity_error_network);
        retryText = networkErrorLayout.findViewById(R.id.tv_network_error_refresh);
        noDataLayout = errorLayout.findViewById(R.id.layout_ad_activity_error_no_data);
        noDataTitle = noDataLayout.findViewById(R.id.tv_no_data_title);
        noDataSubTitle = noDataLayout.findViewById(R.id.tv_no_data_sub_title);
        retryText.setOnClickListener(this);

        refreshRecyclerView = (RefreshLoadRecyclerView) findViewById(R.id.rrv_home_function_actities);
        // 设置上拉加载/下拉刷新的监听器
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Automatic loading at the list end is turned off, so the next page is fetched only
        // through an explicit pull.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        RecyclerView rv = refreshRecyclerView.getContentView();
        rv.setFocusable(false);
        recyclerView = refreshRecyclerView.getContentView();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration decoration = new DividerDecoration();
        decoration.setDivider(getResources().getDrawable(R.drawable.common_divider_15));
        // With skipLast set, the decoration draws no divider after the final cell.
        decoration.setSkipLast(true);
        recyclerView.addItemDecoration(decoration);
        // 设置适配器
        floorAdapter = new FloorAdapter<>();
        recyclerView.setAdapter(floorAdapter);
        if(android.os.Build.VERSION.SDK_INT >= 21) {
            setHeaderMargin(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        setHeaderBackgroundColor(getResources().getColor(R.color.white));
        setHeaderTitle(getResources().getString(R.string.home_ad_hot_activities_title));
        // The page name combines the activities string, a slash and the ad id. For example, ad id
        // 12 gives "<title>/12".
        getPageStatisticsData().setPageName(getResources().getString(R.string.home_ad_activities) + "/" + adId);
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.home_ad_activities)+"/"+adId);
        if(!fromAd){
            requestActivities();
        }else{
            showAdBean();
        }
    }

    private void showAdBean(){
        //只展示广告活动，不支持上拉加载
        if(adActivityBean!=null){
            // The single ad bean is the whole list, so any pending refresh or load indicator is
            // closed here, and pull-to-load is then disabled.
            stopRefreshAndLoad();
            List<HomeAdActivitiesItemBean> beans = new ArrayList<>();
            beans.add(adActivityBean);
            showItems(beans);
            setLoadEnabled(false);
        }
    }

    @Override
    protected List<SatelliteMenuActor> getSatelliteMenuActorList() {
        List<SatelliteMenuActor> actorList = new ArrayList<>();
        actorList.add(getHomeMenu());
        actorList.add(getFeedbackMenu());
        return actorList;
    }

    /**
     * 加载後台返回的活动列表
     */
    private void requestActivities(){
        ActivityListTask task = new ActivityListTask();
        // Requests the current page with a page size of 20. The result arrives in onNetResult.
        task.setRequestParams(adId, pageIndex, 20L);
        executeNetTask(task);
    }


    /**
     * 获取广告活动
     */
    private void requestAdSwitchTask() {
        // Two checks must both hold: the intent must have passed acceptAd "1", and the
        // "sn_tk_ADSwitch" switch must read "1". The switch defaults to "1" when unset.
        if(!TextUtils.equals(acceptAdFlag,"1")){
            return;
        }
        String adSwitch = SwitchManager.getInstance(this).
                getSwitchValue("sn_tk_ADSwitch","1");
        if(!TextUtils.equals("1",adSwitch)){
            return;
        }
        AdSlotTask adSlotTask = AdSlotTask.createRmhdTask(this);
        adSlotTask.setOnResultListener(adResultListener);
        adSlotTask.execute();
    }

    /**
     * Writes ad activities into the shown cards by index: the i-th ad bean goes to the i-th
     * adapter cell, up to the shorter of the two lists. Example: 5 cells and 3 beans, where bean 1
     * is ActivityBean.EMPTY. Cells 0 and 2 get new data, cell 1 keeps its data, and cells 3 and 4
     * are appended unchanged. Cells in the matched range that are not AdActivitiesCell are left
     * out of the new list.
     */
    private SuningNetTask.OnResultListener adResultListener = new SuningNetTask.OnResultListener() {
        @Override
        public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
            if (!result.isSuccess()) {
                return;
            }
            if(!(result.getData() instanceof AdSlotBean)){
                return;
            }
            AdSlotBean adSlotBean = (AdSlotBean) result.getData();
            List<ActivityBean> beans = adSlotBean.getActivities();
            if (ListUtils.isEmpty(beans)){
                return;
            }
            // A copy is taken because the adapter's own list is cleared further down, before the
            // rebuilt list is set.
            List<BaseFloorCell> adapterList = new ArrayList<> (floorAdapter.getDataList());
            List<BaseFloorCell> addList = new ArrayList<>();
            //找出可以添加广告活动的卡片
            int maxLength = adapterList.size();
            maxLength = Math.min(maxLength, beans.size());
            for (int i = 0; i < maxLength; i++) {
                BaseFloorCell cell = adapterList.get(i);
                if (!(cell instanceof AdActivitiesCell)) {
                    continue;
                }
                AdActivitiesCell activitiesCell = (AdActivitiesCell) cell;
                ActivityBean bean = beans.get(i);
                if (bean == ActivityBean.EMPTY) {
                    addList.add(activitiesCell);
                } else {
                    // The converted bean carries the slot's impression id along with the activity.
                    activitiesCell.data = HomeAdActivitiesItemBean.transferToThis(bean, adSlotBean.getImpressionId());
                    addList.add(activitiesCell);
                }
            }
            // Cells past the matched range, such as a trailing NoMoreDataCell, keep their order.
            if (maxLength < adapterList.size()) {
                addList.addAll(adapterList.subList(maxLength, adapterList.size()));
            }
            floorAdapter.getDataList().clear();
            floorAdapter.setDataList(addList);
        }
    };


    private void showItems(List<HomeAdActivitiesItemBean> items) {
        if (floorItems != null) {
            floorItems.clear();
        } else {
            floorItems = new ArrayList<>();
        }
        // An empty page means different things. On an empty adapter it shows the no-data view.
        // After earlier pages it ends paging and appends a single NoMoreDataCell.
        if (items == null || items.isEmpty()) {
            if (floorAdapter.getItemCount() == 0) {
                showNoDataView();
            } else {
                setLoadEnabled(false);
                refreshRecyclerView.setVisibility(View.VISIBLE);
                floorItems.add(new NoMoreDataCell(new FloorNoMoreBean()));
                floorAdapter.addDataList(floorItems);
            }
            return;
        }
        showErrorView(false);
        hasData = true;
        for (HomeAdActivitiesItemBean itemBean : items) {
            AdActivitiesCell cell = new AdActivitiesCell(this, itemBean, 0);
            floorItems.add(cell);
        }
        // An empty adapter, as after refresh, gets the page as its new list. Later pages are
        // appended.
        if (floorAdapter.getItemCount() == 0) {
            floorAdapter.setDataList(floorItems);
        } else {
            floorAdapter.addDataList(floorItems);
        }
    }



    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // Indicators are closed before any early return, so a null or failed result does not leave
        // the spinner running.
        stopRefreshAndLoad();
        if (task == null || result == null) {
            return;
        }

        if (result.isSuccess()) {
            if (result.getData() == null || !(result.getData() instanceof HomeAdActivitiesBean)) {
                BusiExceptionUtil.reportBusiExceptionForClass(HomeAdActivitiesActivity.class, task.getUrl(), "tk_sy_activitylist_data_space", "\u9996\u9875\u70ed\u95e8\u6d3b\u52a8_\u6d3b\u52a8\u5217\u8868_\u65e0\u6570\u636e");
                return;
            }
            HomeAdActivitiesBean dataBean = (HomeAdActivitiesBean) result.getData();
            // Entries from getAdList come first and are followed by getActivities. When the ad
            // list is empty, the activities list is used on its own.
            List<HomeAdActivitiesItemBean> items = dataBean.getAdList();
            if(items.isEmpty()){
                items = dataBean.getActivities();
            }else{
                items.addAll(dataBean.getActivities());
            }
            showItems(items);
            // The ad-slot request runs after every successful page, so it applies to all cards
            // present at that point.
            requestAdSwitchTask();
        } else {
            // A failed request disables pull-to-load. With nothing shown yet, the full network
            // error view appears. Otherwise the current list stays and a toast is shown.
            setLoadEnabled(false);
            if (!hasData) {
                showErrorView(true);
            } else {
                displayToast(R.string.network_error_title);
            }
            BusiExceptionUtil.reportBusiExceptionForClass(HomeAdActivitiesActivity.class, task.getUrl(), "tk_sy_activitylist_fail", "\u9996\u9875\u70ed\u95e8\u6d3b\u52a8_\u6d3b\u52a8\u5217\u8868_\u5931\u8d25");
        }
    }

    @Override
    public void onLoad(Object source) {
        // The index is advanced before the request, so the first load after the initial page asks
        // for page 1.
        pageIndex++;
        requestActivities();
    }

    @Override
    public void onRefresh(Object source) {
        pageIndex = 0;
        // Clearing first makes showItems treat the next result as a fresh list, through
        // setDataList or showNoDataView.
        floorAdapter.clearDataList();
        if(!fromAd){
            requestActivities();
        }else{
            showAdBean();
        }

    }

    private void stopRefreshAndLoad() {
        refreshRecyclerView.completeRefresh(true);
        refreshRecyclerView.completeLoad(true);
    }

    private void setLoadEnabled(boolean isEnabled) {
        refreshRecyclerView.setPullLoadEnabled(isEnabled);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_network_error_refresh:
                // The error layout is hidden before refreshing. showItems or onNetResult then
                // decides which view to show next.
                ViewUtils2.setVisibility(errorLayout, View.INVISIBLE);
                onRefresh(new Object());
                break;
        }
    }

    /**
     * 提示网络错误
     */
    private void showErrorView(boolean isInternetError) {
        // Passing false hides every error panel and shows the list. Passing true shows only the
        // network error panel.
        refreshRecyclerView.setVisibility(isInternetError ? View.GONE : View.VISIBLE);

        ViewUtils2.setVisibility(errorLayout, isInternetError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(networkErrorLayout, isInternetError ? View.VISIBLE : View.GONE);
        ViewUtils2.setVisibility(noDataLayout, View.GONE);
    }


    /**
     * 提示无数据
     */
    private void showNoDataView() {
        refreshRecyclerView.setVisibility(View.GONE);
        ViewUtils2.setVisibility(errorLayout, View.VISIBLE);
        ViewUtils2.setVisibility(noDataLayout, View.VISIBLE);
        ViewUtils2.setVisibility(networkErrorLayout, View.GONE);
        noDataTitle.setText("\u6682\u65e0\u7ea2\u5305\u9886\u53d6\u8bb0\u5f55");
        // The subtitle is hidden, so the no-data panel shows only the title.
        noDataSubTitle.setVisibility(View.GONE);
    }

}
