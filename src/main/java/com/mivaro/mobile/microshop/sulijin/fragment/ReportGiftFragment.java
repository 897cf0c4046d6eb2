/*
 * Shows a paged report of reward activities under a summary of two formatted amounts, with
 * pull-to-refresh, load-more, a pending-only toggle and a month picker. showPrivacyDialogIfNeeded
 * resets to page 1 and requests both the list and the summary; onJsonResult branches on the task's
 * class. From each list page it keeps only entries whose count is 1, 2 or 3, wraps them as
 * GiftReportAdapter cells and rebuilds the FloorAdapter through updateAdapter. The filter fields
 * onlyPending, allMonths, year and month are read each time requestList builds a task, so a change
 * takes effect on the page-1 reload that follows it.
 */
package com.mivaro.mobile.microshop.sulijin.fragment;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.mivaro.mobile.microshop.base.widget.WidgetBaseFragment;
import com.mivaro.mobile.microshop.bean.TrackBean;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.popularize.utils.FloorComparator;
import com.mivaro.mobile.microshop.report.widget.monthpicker.MonthPickerDialog;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter.GiftReportAdapter;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.PairBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.TuikeGiftBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.IncomeTask;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.task.MissionActivitiesTask;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class ReportGiftFragment extends WidgetBaseFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {

    private SuningActivity activity;

    private RecyclerView recyclerView;

    private FloorAdapter<BaseFloorCell<?>> adapter;
    /**
     * Nothing in this class adds to pinnedCells, so updateAdapter shows only the entries of cells.
     */
    private Set<BaseFloorCell<?>> pinnedCells = new TreeSet<>(new FloorComparator());
    private List<BaseFloorCell<?>> cells = new ArrayList<>();
    private int page = 1;
    private RefreshLoadRecyclerView refreshView;
    /**
     * When true, the month filter is sent as an empty string and year and month are ignored.
     */
    private boolean allMonths;
    /**
     * Holds "0" or "1". The filter checkbox toggles it, and it is sent to the list task as a
     * string.
     */
    private String onlyPending = "0";
    /**
     * year and month are joined with no separator to form the month filter and the time label.
     */
    private String year = "";
    private String month = "";
    private RelativeLayout emptyView;

    private String trackingCode = "bAgmlbAaAa";
    private String trackingSubCode = "jlsr";
    /**
     * The last tracking bean built. It is rebuilt for each tracked click.
     */
    private TrackBean lastRequest;

    private LinearLayout inProgressHelp, monthHelp, timeSelector;
    private TextView inProgressText;
    private TextView monthText;
    private ImageView filterCheck;
    private TextView timeText;

    /**
     * Created on first use and reused by every explanation dialog.
     */
    public Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_tk_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Loads page 1 of the list and the summary right after the views exist.
        showPrivacyDialogIfNeeded();
    }

    private void initViews(View view) {
        activity = getSuningActivity();

        // 等待加载更多数据视图
        refreshView = view.findViewById(R.id.data_rrv);
        //下拉刷新
        refreshView.setHeaderPullDistance(R.mipmap.icon_pull_refresh_light);
        inProgressHelp = view.findViewById(R.id.ll_jxzhdyg_wenhao);
        monthHelp = view.findViewById(R.id.ll_byhdyg_wenhao);

        inProgressText = view.findViewById(R.id.tv_jxzhdyg);
        monthText = view.findViewById(R.id.tv_byhdyg);
        inProgressHelp.setOnClickListener(this);
        monthHelp.setOnClickListener(this);

        refreshView.setPullRefreshEnabled(true);
        refreshView.setPullLoadEnabled(true);
        refreshView.setPullAutoLoadEnabled(false);

        refreshView.setOnRefreshListener(this);
        refreshView.setOnLoadListener(this);
        emptyView = view.findViewById(R.id.id_nodata);

        filterCheck = view.findViewById(R.id.iv_select);
        filterCheck.setSelected(false);
        filterCheck.setOnClickListener(this);

        timeSelector = view.findViewById(R.id.rl_select_time);
        timeSelector.setOnClickListener(this);
        timeText = view.findViewById(R.id.tv_time);

        recyclerView = refreshView.getContentView();
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearlayoutManager);

        adapter = new FloorAdapter<>();
        recyclerView.setAdapter(adapter);

        cells = new ArrayList<>();

        // Starts with an empty item list until the first response arrives.
        updateAdapter();

        lastRequest = new TrackBean.Builder().withPrimaryKey(trackingCode).withTitle(trackingSubCode).withSubtitle("jlsr").build();
        // The page view is tracked once per created view, with false as the second argument, while
        // the clicks below pass true.
        UnionStatisticsUtil.track(lastRequest, false);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    private void showPrivacyDialogIfNeeded() {
        page = 1;
        // Load-more is turned back on because a reload starts from page 1. Old cells are not
        // cleared here; the page-1 response clears them, so a filter change keeps the old list
        // visible until the new data arrives.
        setLoadMoreEnabled(true);
        requestList();
        requestSummary();
    }


    private void requestList() {
        MissionActivitiesTask listTask = new MissionActivitiesTask(getActivity(), page, onlyPending, (allMonths ? "" : year + month));
        // The loading indicator is shown only for page 1, so load-more requests run without it.
        executeTaskWithLoading(listTask, page == 1);
    }

    private void requestSummary() {
        IncomeTask summaryTask = new IncomeTask();
        executeTask(summaryTask);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        super.onJsonResult(task, result);
        // Responses that arrive after the fragment is detached or no longer added are dropped,
        // because every branch below touches views.
        if (!isDetached() && isAdded()) {
            if (result == null) {
                return;
            }
            if (task instanceof MissionActivitiesTask) {
                resetPullState();
                if (result.isSuccess()) {
                    if (result.getData() == null && !(result.getData() instanceof ArrayList)) {
                        if (page == 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            addNoMoreCell();
                        }
                    } else {
                        List<BaseBean> data = (List) result.getData();
                        List<BaseBean> filterResult = new ArrayList<>();

                        if (page == 1) {
                            // Clearing here makes a page-1 response replace the list rather than
                            // append to it, whether it came from a refresh, a filter change or a
                            // picker result.
                            cells.clear();
                        }

                        for (int i = 0; i < data.size(); ++i) {
                            TuikeGiftBean bean = (TuikeGiftBean) data.get(i);

                            // Only count values 1, 2 and 3 are kept. Dropped entries still count
                            // toward the page-size check below, which uses data.size().
                            int activityStateCode = bean.getCount();

                            switch (activityStateCode) {
                                case 1:
                                case 2:
                                case 3:
                                    filterResult.add(data.get(i));
                                    break;
                            }

                        }

                        // Every cell of this page gets the same value: the cell count after this
                        // page is appended. Example: 8 existing cells and 3 kept entries give 11
                        // for each new cell. updateAdapter then sets each cell's real position.
                        int index = cells.size() + filterResult.size();

                        for (int i = 0; i < filterResult.size(); i++) {
                            GiftReportAdapter adapter = new GiftReportAdapter(filterResult.get(i), activity, index, getChildFragmentManager());
                            cells.add(adapter);
                        }

                        updateAdapter();

                        // A page with fewer than 10 raw items counts as the last page. An empty
                        // page 1 shows the empty view; otherwise the no-more cell is appended.
                        if (data.size() < 10) {
                            if (page == 1 && data.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                addNoMoreCell();
                            }
                        } else {
                            emptyView.setVisibility(View.GONE);
                            // A full page 1 that kept fewer than 10 entries after filtering
                            // fetches page 2 at once. Example: 10 raw entries and 4 kept, so page
                            // becomes 2 and requestList runs. This happens only from page 1, so
                            // each reload makes at most one extra request this way.
                            if (page == 1 && filterResult.size() < 10) {
                                ++page;
                                requestList();
                            }
                        }
                    }
                } else {
                    // A failed page 1 shows the empty view. A failed later page ends paging with
                    // the no-more cell.
                    if (page == 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        addNoMoreCell();
                    }
                }
            } else if (task instanceof IncomeTask) {
                if (result.isSuccess()) {
                    if (result.getData() != null || result.getData() instanceof PairBean) {
                        PairBean pair = (PairBean) result.getData();
                        // Each amount is formatted to two decimals with a ¥ prefix, so 12.5
                        // becomes "¥12.50", and then passed through Utils.buildSymbolSpan.
                        String first = "¥" + String.format(Locale.CHINA, "%.2f", pair.getFirst());
                        String second = "¥" + String.format(Locale.CHINA, "%.2f", pair.getSecond());
                        // The first amount goes to the in-progress text and the second to the
                        // monthly text.
                        inProgressText.setText(Utils.buildSymbolSpan(first));
                        monthText.setText(Utils.buildSymbolSpan(second));

                    }
                }
            }
        }

    }

    /**
     * Once the end marker is added, loading stays off until the list is reloaded from page 1.
     */
    private void addNoMoreCell() {
        // Load-more is turned back on only by showPrivacyDialogIfNeeded, which is called by
        // refresh, the filter toggle and the month picker.
        setLoadMoreEnabled(false);
        NoMoreDataCell noMoreDataCell = new NoMoreDataCell(new FloorNoMoreBean());
        noMoreDataCell.setBgColor(activity.getResources().getColor(R.color.transparent));
        cells.add(noMoreDataCell);
        updateAdapter();
    }


    /**
     * Rebuilds the item list and numbers the GiftReportAdapter cells 0, 1, 2 and so on in display
     * order, replacing the index given to them in onJsonResult.
     */
    private void updateAdapter() {
        // 头部Adapter
        List<BaseFloorCell<?>> items = new ArrayList<>(pinnedCells);
        // 添加列表数据
        items.addAll(cells);

        // 统计GiftReportAdapter
        int index = 0;
        for (BaseFloorCell<?> cell : items) {
            if (cell instanceof GiftReportAdapter) {
                GiftReportAdapter subItem = (GiftReportAdapter) cell;
                subItem.setPosition(index);
                ++index;
            }
        }

        adapter.getItems().clear();
        adapter.setItems(items);
    }

    @Override
    public void onLoad(Object o) {
        loadNextPage();
    }

    @Override
    public void onRefresh(Object o) {
        // Refresh clears the cells at once, unlike a filter change, which waits for the page-1
        // response.
        cells.clear();
        showPrivacyDialogIfNeeded();
    }

    private void resetPullState() {
        refreshView.completeLoad(true);
        refreshView.completeRefresh(true);
        setRefreshEnabled(true);
    }

    private void setLoadMoreEnabled(boolean enabled) {
        refreshView.setPullLoadEnabled(enabled);
    }

    private void setRefreshEnabled(boolean enabled) {
        refreshView.setPullRefreshEnabled(enabled);
    }

    private void loadNextPage() {
        page = page + 1;
        requestList();
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by which view was clicked, compared against the stored views.
        if (view == monthHelp) {
            showExplanationDialog("本月活动预估", "活动结束时间在本月的所有奖励活动预估收入之和，仅限系统结算项");
        } else if (view == inProgressHelp) {
            showExplanationDialog("进行中的活动预估", "正在进行中的所有奖励活动预估收入之和，仅限系统结算项");
        } else if (view == filterCheck) {
            lastRequest = new TrackBean.Builder().withPrimaryKey(trackingCode).withTitle(trackingSubCode).withSubtitle("wcyd").build();
            UnionStatisticsUtil.track(lastRequest, true);
            // Flips the pending-only filter and keeps the checkbox's selected state matching it.
            if (TextUtils.equals(onlyPending, "1")) {
                onlyPending = "0";
                filterCheck.setSelected(false);
            } else {
                onlyPending = "1";
                filterCheck.setSelected(true);
            }

            // Reloads from page 1 so the new filter applies to the whole list.
            showPrivacyDialogIfNeeded();
        } else if (view == timeSelector) {
            lastRequest = new TrackBean.Builder().withPrimaryKey(trackingCode).withTitle(trackingSubCode).withSubtitle("qbjlhd").build();
            UnionStatisticsUtil.track(lastRequest, true);
            MonthPickerDialog picker = new MonthPickerDialog();
            Bundle args = new Bundle();
            // The picker receives the current year and month as arguments.
            args.putString("year", this.year);
            args.putString("month", this.month);
            picker.setArguments(args);
            picker.setOnDialogClick(new MonthPickerDialog.DialogOnClick() {
                @Override
                public void onResult(boolean allMonths, String year, String month) {
                    // The result is stored first, because the label and the reload below both read
                    // these fields.
                    ReportGiftFragment.this.allMonths = allMonths;
                    ReportGiftFragment.this.year = year;
                    ReportGiftFragment.this.month = month;

                    if (ReportGiftFragment.this.allMonths) {
                        timeText.setText("全部奖励活动");
                    } else {
                        // The label is the year and the month joined with no separator.
                        timeText.setText(ReportGiftFragment.this.year  + ReportGiftFragment.this.month);
                    }
                    showPrivacyDialogIfNeeded();
                }
            });

            // Uses showAllowingStateLoss to show the picker through getFragmentManager.
            picker.showAllowingStateLoss(getFragmentManager(), "month pick");
        }
    }

    /**
     * Reuses the one Dialog for every explanation. If it is already showing, the call returns
     * before the new content is set, so a second tap does not replace the open text.
     */
    public void showExplanationDialog(String title, String content) {
        View view = View.inflate(getActivity(), R.layout.dialog_explanation_for_name, null);
        if (null == dialog) {
            dialog = new Dialog(getActivity(), R.style.customdialog);
        }
        if (dialog.isShowing()) {
            return;
        }
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        dialogTitle.setTypeface(typeface);
        dialogTitle.setText(title);
        TextView dialogContent = view.findViewById(R.id.dialog_epp_content);
        dialogContent.setText(content);
        TextView tv = view.findViewById(R.id.close_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close text dismisses the shared dialog, so the next call can show it again.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
