/*
 * Builds a month-based reward page with a header cell, a paged list of reward rows and a month
 * picker, all fed by three network requests whose ids route their results through onNetResult.
 * onCreate asks for the available months (8801). That result sets selectedMonth to the current
 * month and requests the header data (8793). The header result then requests page pageIndex of the
 * list (8800), which bindRewardList turns into cells. Pull-to-refresh and picking a different
 * month both go through onRefresh, which resets paging, clears the adapter and restarts at the
 * header request; pull-up load only advances pageIndex and re-requests the list.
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
import com.mivaro.mobile.microshop.team.adapter.TeamCpaItemAdapter;
import com.mivaro.mobile.microshop.team.adapter.TeamCpaRewardAdapter;
import com.mivaro.mobile.microshop.team.bean.DevelopNewDetail;
import com.mivaro.mobile.microshop.team.bean.ProspectReward;
import com.mivaro.mobile.microshop.team.bean.PromotedMonths;
import com.mivaro.mobile.microshop.team.bean.TeamCpaItem;
import com.mivaro.mobile.microshop.team.util.TeamUtil;
import com.mivaro.mobile.microshop.team.request.QueryDevelopNewDetailPageTask;
import com.mivaro.mobile.microshop.team.request.QueryProspectRewardTask;
import com.mivaro.mobile.microshop.team.request.QueryPromotedMonthsTask;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的团队-CPA奖励
 */

public class TeamCPARewardActivity extends SuningActivity implements View.OnClickListener,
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
     * Page number sent with each list request. It starts at 0, and onRefresh puts it back to 0.
     * onLoad adds 1 before asking, so the first load-more asks for page 1.
     */
    private int pageIndex = 0;

    /**
     * Month key sent with both the header request and the list request. It stays null until the
     * month request succeeds, and afterwards it holds whichever month the popup last selected.
     */
    private String selectedMonth;
    /**
     * Header data handed to the header cell. When the header request fails it becomes an empty
     * ProspectReward, so the header cell still gets a non-null object and the list request still
     * runs.
     */
    private ProspectReward cpaInfo;
    /**
     * Month choices returned by the month request; while this is null or its month list is empty,
     * the month popup does not open.
     */
    private PromotedMonths monthData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_cpa);
        // The status bar is made transparent, and dark status bar icons are used only where
        // StatusBarUtil2 reports support; initViews then pushes the title below the status bar.
        StatusBarUtils.setTransparentStatusBar(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        initViews();
        // Only the month request starts here, because the header and list requests both need
        // selectedMonth, which that result supplies.
        requestMonthData();
    }

    private void initViews() {
        titleLayout = findViewById(R.id.layout_cpa_reward_title);
        backView = findViewById(R.id.iv_cpa_reward_back);
        explainView = findViewById(R.id.tv_cpa_reward_explain);
        monthLayout = findViewById(R.id.layout_cpa_reward_month);
        arrowView = findViewById(R.id.iv_reward_explain);
        monthTitleView = findViewById(R.id.tv_reward_month_title);

        backView.setOnClickListener(this);
        explainView.setOnClickListener(this);
        monthLayout.setOnClickListener(this);
        initRecyclerView();

        //设置适配状态栏高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // The cast requires the title's parent to be a LinearLayout. The top margin equals the
        // status bar height because the transparent status bar lets content draw beneath it.
        params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(params);
    }

    private void initRecyclerView() {
        refreshRecyclerView = findViewById(R.id.recycleview_cpa_reward);
        refreshRecyclerView.setOnRefreshListener(this);
        // Pull-down refresh and manual pull-up loading are on, and automatic loading at the bottom
        // is off; setLoadEnabled later turns pull-up loading off once a page comes back empty or a
        // request fails.
        refreshRecyclerView.setPullRefreshEnabled(true);
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnLoadListener(this);
        refreshRecyclerView.getContentView().setFocusable(false);
        recyclerView = refreshRecyclerView.getContentView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerDecoration divider = new DividerDecoration();
        divider.setDivider(getResources().getDrawable(R.drawable.team_cpa_reward_divider));
        // The divider is set to skip the first and last positions, which here are the header cell
        // and the final row or no-more-data cell.
        divider.setSkipFirst(true);
        divider.setSkipLast(true);
        recyclerView.addItemDecoration(divider);
        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);
    }

    private void requestCpaInfo() {
        QueryProspectRewardTask task = new QueryProspectRewardTask();
        task.setMonthDate(selectedMonth);
        // onNetResult uses this id to tell the header result from the other two, so it must match
        // the case there.
        task.setId(8793);
        executeNetTask(task);
    }

    private void requestRewardList() {
        QueryDevelopNewDetailPageTask task = new QueryDevelopNewDetailPageTask();
        // Sends the selected month, the current page number and a page size of "10", passed as a
        // string.
        task.setParams(selectedMonth, pageIndex, "10");
        task.setId(8800);
        executeNetTask(task);
    }

    private void requestMonthData() {
        QueryPromotedMonthsTask task = new QueryPromotedMonthsTask();
        task.setId(8801);
        executeNetTask(task);
    }

    /**
     * Builds one batch of cells from a returned page and hands it to the adapter. The header is
     * added only while the adapter is empty, which is the first page after onCreate or onRefresh.
     * A non-empty page adds one row cell per item. An empty page turns pull-up loading off and
     * then appends a no-more-data cell if rows are already shown; on a first page it adds an
     * empty-state cell below the header instead. Example: a first page of 10 items gives 11 cells
     * through setData, and a later empty page appends only the no-more-data cell.
     */
    private void bindRewardList(DevelopNewDetail info) {
        // The items list is reused between calls, so it is cleared rather than replaced and only
        // holds the newest batch.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        if (adapter.getItemCount() == 0) {
            //添加头部cell
            items.add(new TeamCpaRewardAdapter(this, cpaInfo, 0));
        }

        List<TeamCpaItem> list = info.getList();
        if (list != null && !list.isEmpty()) {
            //添加奖励列表
            for (TeamCpaItem item : list) {
                items.add(new TeamCpaItemAdapter(this, item,1, true));
            }
        } else {
            //没有更多数据也要隐藏
            setLoadEnabled(false);
            // getItemCount is read before this batch is added, so a nonzero count here means
            // earlier pages are already on screen.
            if (adapter.getItemCount() != 0) {
                //添加没有更多数据cell
                items.add(new NoMoreDataCell(new FloorNoMoreBean()));
                adapter.addData(items);
                return;
            }
            //当前月暂无数据
            TeamCpaEmptyAdapter cellEmpty = new TeamCpaEmptyAdapter(new TeamCpaItem(),2, true, this);
            items.add(cellEmpty);
        }

        // setData fills an empty adapter for a first page; addData appends the batch after earlier
        // pages.
        if (adapter.getItemCount() == 0) {
            adapter.setData(items);
        } else {
            adapter.addData(items);
        }
    }

    @Override
    public void onNetResult(SuningJsonTask task, SuningNetResult result) {
        super.onNetResult(task, result);
        // A result with no task or no result object is ignored.
        if (null == task || null == result) {
            return;
        }

        switch (task.getId()) {
            case 8793:
                // The loading indicators stop before the success check, so they also stop when the
                // request fails.
                finishLoading();
                if (result.isSuccess()) {
                    // A successful result that carries no ProspectReward returns here, and the
                    // list is not requested.
                    if (result.getData() == null || !(result.getData() instanceof ProspectReward)) {
                        return;
                    }
                    cpaInfo = (ProspectReward) result.getData();
                } else {
                    cpaInfo = new ProspectReward();
                    setLoadEnabled(false);
                    displayToast(R.string.network_error_title);
                }
                // Both the success branch and the failure branch reach this call, so a failed
                // header request still loads the list.
                requestRewardList();
                break;
            case 8800:
                finishLoading();
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof DevelopNewDetail)) {
                        return;
                    }
                    bindRewardList((DevelopNewDetail) result.getData());
                } else {
                    // A failed list request still goes through bindRewardList, with a
                    // DevelopNewDetail built from an empty JSONObject. Pull-up loading is then
                    // turned off and an error toast is shown.
                    bindRewardList(new DevelopNewDetail(new JSONObject()));
                    setLoadEnabled(false);
                    displayToast(R.string.network_error_title);
                }
                break;
            case 8801:
                // Only a successful month result does anything; on failure selectedMonth stays
                // null and no further request is sent.
                if (result.isSuccess()) {
                    if (result.getData() == null || !(result.getData() instanceof PromotedMonths)) {
                        return;
                    }
                    monthData = (PromotedMonths) result.getData();
                    // An empty month list ends the chain here, so the page shows neither a header
                    // nor a list.
                    if (monthData == null || monthData.getMonthList().isEmpty()) {
                        return;
                    }
                    //请求当前月份的CPA数据
                    selectedMonth = monthData.getThisMonth();
                    requestCpaInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getStatisticsTitle() {
        return "TeamCPARewardActivity";
    }

    @Override
    public void onLoad(Object o) {
        // Advances to the next page before requesting it. The header is not requested again, so
        // cpaInfo from the last refresh stays in use.
        pageIndex++;
        requestRewardList();
    }

    @Override
    public void onRefresh(Object o) {
        //下拉刷新重新加载全部数据
        pageIndex = 0;
        // Loading is turned back on because an earlier empty page or failure may have turned it
        // off. Clearing the adapter makes bindRewardList add the header again for the new first
        // page.
        setLoadEnabled(true);
        adapter.clearData();
        requestCpaInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cpa_reward_back:
                finish();
                break;
            case R.id.tv_cpa_reward_explain:
                // The click is logged with a fixed event code before the help page opens.
                StatisticsTools.setClickEvent("126002001");
                StringBuilder sb = new StringBuilder();
                // The help page address is the configured UrlConfig.sumisUrl base followed by a
                // fixed help-center path.
                sb.append(UrlConfig.sumisUrl).append("staticRes/web/helpCenterDetail/index.html?questionId=30");
                new IntentNavigator(this).goToWebView(sb.toString());
                break;
            case R.id.layout_cpa_reward_month:
                StatisticsTools.setClickEvent("126002002");
                showMonthPopup();
                break;
            default:
                break;
        }
    }

    private void finishLoading() {
        // Both indicators are completed because the same result may answer either a pull-up load
        // or a pull-down refresh.
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
    }

    private void setLoadEnabled(boolean enabled) {
        refreshRecyclerView.setPullLoadEnabled(enabled);
    }

    /**
     * 显示月份弹层
     */
    private void showMonthPopup() {
        // The popup does not open before month data has loaded, or when the month list is empty.
        if (monthData == null || monthData.getMonthList().isEmpty()) {
            return;
        }
        // The arrow points up while the popup is open. The dismiss listener turns it back down,
        // including when a month click dismisses the popup.
        arrowView.setImageDrawable(getResources().getDrawable(R.mipmap.icon_cpa_reward_up));
        // A new popup is inflated on every open. It is full width and content height, the final
        // true makes it focusable, and it drops down under the month bar.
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

        // Each of the four options is shown only when its month string is non-empty. Its label
        // comes from getMonthText with the same index that bindMonthClick uses, and the option
        // equal to selectedMonth is bolded.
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
     * This method only ever bolds. The popup is inflated fresh on each open, so unselected options
     * keep the layout's default typeface. TextUtils.equals also matches when both values are null.
     */
    private void setBoldIfSelected(TextView textView, String month) {
        if (TextUtils.equals(month, selectedMonth)) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    /**
     * Index 0 maps to this month, 1 to last month, and 2 and 3 to two and three months back, the
     * same mapping getMonthText uses. A click dismisses the popup, updates selectedMonth and the
     * title, and calls onRefresh only when the month actually changed, so choosing the current
     * month again reloads nothing.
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

    /**
     * Index 0 gives the this-month string. Indexes 1 to 3 parse the matching month string with
     * TeamUtil.parseYearMonth and format its year and month into cpa_reward_month. Calendar months
     * start at 0, hence the +1: a date in March has MONTH 2 and is shown as 3. A null parse
     * result, or an index outside 0 to 3, gives an empty string.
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
}
