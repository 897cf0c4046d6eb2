/*
 * Builds a month-based order page with a header cell from TeamReward, a paged list of member rows
 * and a month picker, all fed by three network requests whose ids route their results through
 * onNetResult. onCreate asks for the available months (8823). That result selects the current
 * month and requests the header data (8824). The header result then requests page pageIndex of the
 * order list (8825), which bindCpsList turns into cells. Pull-to-refresh and choosing a different
 * month both call onRefresh, which resets paging to 1, clears the adapter and restarts at the
 * header request; pull-up load advances the page and requests only the list.
 */
package com.mivaro.mobile.microshop.team.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.team.adapter.TeamCpaEmptyAdapter;
import com.mivaro.mobile.microshop.team.adapter.TeamCpsOrderAdapter;
import com.mivaro.mobile.microshop.team.adapter.TeamCpsRewardHeadFloor;
import com.mivaro.mobile.microshop.team.bean.PromotedMonths;
import com.mivaro.mobile.microshop.team.bean.TeamCpsOrder;
import com.mivaro.mobile.microshop.team.bean.TeamMember;
import com.mivaro.mobile.microshop.team.bean.TeamReward;
import com.mivaro.mobile.microshop.team.util.TeamUtil;
import com.mivaro.mobile.microshop.team.request.QueryCpsOrderInfoTask;
import com.mivaro.mobile.microshop.team.request.QueryCpsRewardInfoTask;
import com.mivaro.mobile.microshop.team.request.QueryPromotedMonthsTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的团队-CPS订单
 */

public class TeamCPSRewardActivity extends SuningActivity implements View.OnClickListener,
        IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private RelativeLayout titleLayout;
    private ImageView backView;
    private TextView explainView;
    private View monthLayout;
    private ImageView arrowView;
    private TextView monthTitleView;

    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private FloorAdapter<BaseFloorCell> adapter;
    private List<BaseFloorCell> items;
    /**
     * Page number sent with each list request. Paging here starts at 1, and onRefresh resets it to
     * 1, so the first load-more asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * Month key sent with the header and list requests. It is null until the month request
     * succeeds, and afterwards it holds the last month picked in the popup.
     */
    private String selectedMonth;
    /**
     * Header data for TeamCpsRewardHeadFloor. A failed header request replaces it with an empty
     * TeamReward, so the list request still runs.
     */
    private TeamReward cpsInfo;
    /**
     * Month choices from the month request; the popup stays closed while this is null or holds no
     * months.
     */
    private PromotedMonths monthData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_cpsreward);
        StatusBarUtils.setTransparentStatusBar(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        initViews();
        // Only the month request is sent here, since the header and list requests need the
        // selectedMonth that its result sets.
        requestMonthData();
    }

    @Override
    public String getStatisticsTitle() {
        return "TeamCPSRewardActivity";
    }

    private void requestMonthData() {
        QueryPromotedMonthsTask task = new QueryPromotedMonthsTask();
        // This id must match the case in onNetResult that handles the month result.
        task.setId(8823);
        executeNetTask(task);
    }

    private void requestCpsInfo() {
        QueryCpsRewardInfoTask task = new QueryCpsRewardInfoTask();
        task.setMonthDate(selectedMonth);
        task.setId(8824);
        executeNetTask(task);
    }

    private void requestCpsList() {
        QueryCpsOrderInfoTask task = new QueryCpsOrderInfoTask();
        // Sends the selected month, the 1-based page number and a page size of "10", passed as a
        // string.
        task.setParams(selectedMonth, pageIndex, "10");
        task.setId(8825);
        executeNetTask(task);
    }

    private void initViews() {
        titleLayout = findViewById(R.id.layout_cps_order_title);
        backView = findViewById(R.id.iv_cps_order_back);
        explainView = findViewById(R.id.tv_cps_order_explain);
        monthLayout = findViewById(R.id.layout_cps_order_month);
        arrowView = findViewById(R.id.iv_order_explain);
        monthTitleView = findViewById(R.id.tv_order_month_title);

        backView.setOnClickListener(this);
        explainView.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        initRecyclerView();


        //设置适配状态栏高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // The cast needs the title's parent to be a LinearLayout. The top margin equal to the
        // status bar height keeps the title below the transparent status bar.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(params);
    }

    private void initRecyclerView() {
        refreshRecyclerView = findViewById(R.id.recycleview_cps_order);
        refreshRecyclerView.setOnRefreshListener(this);
        // Refresh and manual pull-up loading are enabled and automatic loading is off;
        // setLoadEnabled switches pull-up loading off after an empty page or a failed request.
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        refreshRecyclerView.getContentView().setFocusable(false);
        recyclerView = refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerDecoration divider = new DividerDecoration();
        divider.setDivider(getResources().getDrawable(R.drawable.team_cpa_reward_divider));
        // No divider is drawn for the first and last positions, which hold the header and the
        // final row or no-more-data cell.
        divider.setSkipFirst(true);
        divider.setSkipLast(true);
        recyclerView.addItemDecoration(divider);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        switch (task.getId()) {
            case 8823:
                // A failed month request does nothing further, so selectedMonth stays null and no
                // header or list request follows.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PromotedMonths)) {
                        return;
                    }
                    monthData = (PromotedMonths) result.getData();
                    // An empty month list ends the chain here, and the page stays blank.
                    if (monthData == null || monthData.getMonthList().isEmpty()) {
                        return;
                    }
                    //请求当前月份的CPs数据
                    selectedMonth = monthData.getThisMonth();
                    requestCpsInfo();
                }
                break;
            case 8824:
                // The loading indicators are stopped before the success check, so a failed request
                // also ends the spinner.
                finishLoading();
                if (result.isSuccess()) {
                    // A successful result without TeamReward data returns here, and the order list
                    // is not requested.
                    if (result.getData() == null || !(result.getData() instanceof TeamReward)) {
                        return;
                    }
                    cpsInfo = (TeamReward) result.getData();
                } else {
                    cpsInfo = new TeamReward();
                    setLoadEnabled(false);
                    displayToast(R.string.network_error_title);
                }
                // The success and failure branches both reach this call, so a failed header
                // request still loads the list.
                requestCpsList();
                break;
            case 8825:
                finishLoading();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof TeamCpsOrder)) {
                        return;
                    }
                    bindCpsList((TeamCpsOrder) result.getData());
                } else {
                    // A failed list request is still bound, with a TeamCpsOrder built from an
                    // empty JSONObject. Pull-up loading is then disabled and an error toast is
                    // shown.
                    bindCpsList(new TeamCpsOrder(new JSONObject()));
                    setLoadEnabled(false);
                    displayToast(R.string.network_error_title);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns one returned page into cells. The header cell is added only while the adapter is
     * empty, which is the first page after onCreate or onRefresh. Each member becomes one row. An
     * empty page disables pull-up loading and then appends a no-more-data cell if rows already
     * exist; on a first page it adds an empty-state cell under the header instead. Example: a
     * first page of 10 members becomes 11 cells via setData, and a following empty page appends
     * only the no-more-data cell.
     */
    private void bindCpsList(TeamCpsOrder orderList) {
        // The items list is reused across calls and cleared each time, so it holds only the newest
        // batch.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        if (adapter.getItemCount() == 0) {
            //添加头部cell
            items.add(new TeamCpsRewardHeadFloor(this, cpsInfo,0));
        }

        List<TeamMember> list = orderList.getMembers();
        if (list != null && !list.isEmpty()) {
            //添加订单列表
            for (TeamMember item : list) {
                items.add(new TeamCpsOrderAdapter(this, item, 1));
            }
        } else {
            //没有更多数据也要隐藏
            setLoadEnabled(false);
            // The adapter count is taken before this batch is added, so nonzero means earlier
            // pages are already displayed.
            if (adapter.getItemCount() != 0) {
                //添加没有更多数据cell
                items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(items);
                return;
            }
            //当前月暂无数据
            TeamCpaEmptyAdapter cellEmpty = new TeamCpaEmptyAdapter(new TeamMember(), 2, false, this);
            items.add(cellEmpty);
        }
        // An empty adapter gets the batch through setData; otherwise the batch is appended after
        // earlier pages.
        if (adapter.getItemCount() == 0) {
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
    }

    private void finishLoading() {
        // Both loading and refreshing are completed because the result may answer either gesture.
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cps_order_back:
                finish();
                break;
            case R.id.tv_cps_order_explain:
                StringBuilder sb = new StringBuilder();
                // The help link is built from the configured UrlConfig.sumisUrl base plus a fixed
                // help-center path and opened in a web view; unlike the CPA page, no click event
                // is logged.
                sb.append(UrlConfig.sumisUrl).append("staticRes/web/helpCenterDetail/index.html?questionId=30");
                new IntentNavigator(this).goToWebView(sb.toString());
                break;
            case R.id.layout_cps_order_month:
                showMonthPopup();
                break;
            default:
                break;
        }
    }

    /**
     * 显示月份弹层
     */
    private void showMonthPopup() {
        // The popup does not open until months have loaded, or when the month list is empty.
        if (monthData == null || monthData.getMonthList().isEmpty()) {
            return;
        }
        // The arrow points up while the popup is open; the dismiss listener restores it, including
        // when a month click closes the popup.
        arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_cpa_reward_up));
        // The popup layout is inflated anew on every open, so typefaces and visibility from
        // earlier openings do not carry over; the true argument makes the window focusable.
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_cpa_reward_pop, null);
        // 创建弹窗
        PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(monthLayout);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_cpa_reward_down));
            }
        });

        TextView thisMonth = popView.findViewById(R.id.reward_pop_month_this);
        TextView lastMonth = popView.findViewById(R.id.reward_pop_month_last);
        TextView lastTwoMonth = popView.findViewById(R.id.reward_pop_month_last_two);
        TextView lastThreeMonth = popView.findViewById(R.id.reward_pop_month_last_three);

        // An option is shown only when its month string is non-empty. Its label comes from
        // getMonthText with the index also passed to bindMonthClick, and the option matching
        // selectedMonth is bolded.
        if (!TextUtils.isEmpty(monthData.getThisMonth())) {
            bindMonthClick(thisMonth, 0, popupWindow);
            thisMonth.setText(getString(R.string.cpa_reward_this_month));
            setBoldIfSelected(thisMonth, monthData.getThisMonth());
        } else {
            thisMonth.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(monthData.getLastMonth())) {
            bindMonthClick(lastMonth, 1, popupWindow);
            lastMonth.setText(getMonthText(1));
            setBoldIfSelected(lastMonth, monthData.getLastMonth());
        } else {
            lastMonth.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(monthData.getLastTwoMonth())) {
            bindMonthClick(lastTwoMonth, 2, popupWindow);
            lastTwoMonth.setText(getMonthText(2));
            setBoldIfSelected(lastTwoMonth, monthData.getLastTwoMonth());
        } else {
            lastTwoMonth.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(monthData.getLastThreeMonth())) {
            bindMonthClick(lastThreeMonth, 3, popupWindow);
            lastThreeMonth.setText(getMonthText(3));
            setBoldIfSelected(lastThreeMonth, monthData.getLastThreeMonth());
        } else {
            lastThreeMonth.setVisibility(View.GONE);
        }
    }

    /**
     * Index 0 yields the this-month string. Indexes 1 to 3 parse the matching month with
     * TeamUtil.parseYearMonth and format year and month into cpa_reward_month. The +1 converts
     * Calendar's 0-based month, so a parsed June (MONTH 5) shows as 6. A null parse result gives
     * an empty string.
     */
    private String getMonthText(int index) {
        String text = "";
        if (index == 0) {
            //标记为当前月
            text = getString(R.string.cpa_reward_this_month);
        } else {
            Date date = null;
            if (1 == index) {
                date = TeamUtil.parseYearMonth(monthData.getLastMonth());
            } else if (2 ==index) {
                date = TeamUtil.parseYearMonth(monthData.getLastTwoMonth());
            } else if (3 == index) {
                date = TeamUtil.parseYearMonth(monthData.getLastThreeMonth());
            }
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                text = String.format(getString(R.string.cpa_reward_month), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1);
            }
        }
        return text;
    }

    /**
     * This method only applies bold; because the popup view is fresh on each open, no earlier
     * bolding has to be undone. Two null values also count as equal.
     */
    private void setBoldIfSelected(TextView textView, String month) {
        if (TextUtils.equals(month, selectedMonth)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Indexes 0 to 3 select this month, last month, and two and three months back, matching
     * getMonthText. A click closes the popup, updates selectedMonth and the title text, and
     * refreshes only when the selection differs from the previous month.
     */
    private void bindMonthClick(View view, final int index, final PopupWindow popupWindow) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

                String previousMonth = selectedMonth;
                if (index == 0) {
                    selectedMonth = monthData.getThisMonth();
                } else if (1 == index) {
                    selectedMonth = monthData.getLastMonth();
                } else if (2 == index) {
                    selectedMonth = monthData.getLastTwoMonth();
                } else if (3 == index) {
                    selectedMonth = monthData.getLastThreeMonth();
                }
                monthTitleView.setText(getMonthText(index));

                //如果和之前选择不同，刷新数据
                if (!TextUtils.equals(previousMonth, selectedMonth)) {
                    onRefresh(new Object());
                }
            }
        });
    }

    @Override
    public void onRefresh(Object o) {
        //下拉刷新重新加载全部数据
        pageIndex = 1;
        // Loading is turned back on in case an empty page or failure switched it off. Clearing the
        // adapter lets bindCpsList add the header again on the new first page.
        setLoadEnabled(true);
        adapter.clearData();
        requestCpsInfo();
    }

    @Override
    public void onLoad(Object o) {
        // Advances the page before requesting it. Only the list is fetched, so the header keeps
        // the cpsInfo from the last refresh.
        pageIndex++;
        requestCpsList();
    }
}
