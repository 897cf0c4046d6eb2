/*
 * Shows the new-user reward records for one activity as a paged, pull-to-refresh list of floor
 * cells, with a popup to switch activity and a web dialog for the rules. Requests go through
 * LaRewardViewModel.loadActivityRewards with the current activityId and page. Results come back
 * through five LiveData observers registered in onCreate, which deliver the load outcome, the
 * selected activity, the summary bean, the detail list and the activity list. refreshItems turns
 * each detail list into cells and treats an empty adapter as the sign of a first page. page and
 * activityId are shared state that refresh, load-more and activity switching reset or advance
 * before each call to loadRewards.
 */
package com.mivaro.mobile.microshop.lachine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.WebDialog;
import com.mivaro.mobile.microshop.category.widget.DividerDecoration;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataCell;
import com.mivaro.mobile.microshop.lachine.adapter.EmptyRewardFloor;
import com.mivaro.mobile.microshop.lachine.adapter.PopActivityAdapter;
import com.mivaro.mobile.microshop.lachine.adapter.RewardDetailFloor;
import com.mivaro.mobile.microshop.lachine.adapter.RewardHeadFloor;
import com.mivaro.mobile.microshop.lachine.bean.LaActivityInfo;
import com.mivaro.mobile.microshop.lachine.bean.LaRewardDetailInfo;
import com.mivaro.mobile.microshop.lachine.bean.LachineRewardMergeBean;
import com.mivaro.mobile.microshop.lachine.viewmodel.LaRewardViewModel;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 拉新奖励记录
 */
public class LachineRewardActivity extends FragmentActivity implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener {
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView rulesText;
    private View monthLayout;//月份选择区
    private RefreshLoadRecyclerView recyclerView;
    private RecyclerView contentRecycler;

    private FloorAdapter<BaseFloorCell> adapter;
    private List<BaseFloorCell> items;
    /**
     * Starts as an empty bean so a header built before getMergeReward emits still has data.
     * setMergeBean replaces it.
     */
    private LachineRewardMergeBean mergeBean = new LachineRewardMergeBean();

    private LaRewardViewModel viewModel;

    private ImageView explainIcon;
    private TextView monthTitle;
    /**
     * Incremented before a load-more request, and stepped back by showLoadResult when that load
     * fails.
     */
    private int page = 0; //当前页数

    private String activityId;//点击选中的活动id
    private List<LaActivityInfo> activityInfos; //弹窗数据
    private String ruleUrl;//规则链接
    /**
     * One shared instance, so refreshItems can check whether the no-more marker is already in the
     * adapter before adding it again.
     */
    private NoMoreDataCell noMoreCell;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lachine_reward);
        StatusBarUtils.setStatusBarTranslucent(this, true);
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(this, true);
        }
        // This is only the initial rules link. showActivityInfo replaces it with the selected
        // activity's rule.
        ruleUrl = getIntent().getStringExtra("ruleUrl");

        initViews();

        // Must exist before observeViewModel and loadRewards run below.
        viewModel = new ViewModelProvider(this).get(LaRewardViewModel.class);

        noMoreCell = new NoMoreDataCell(new FloorNoMoreBean());

        //监听并观察数据变化
        observeViewModel();

        //加载数据
        loadRewards(null);
    }

    private void observeViewModel() {
        // Each observer is tied to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.getRewardSuccess().observe(this, this::showLoadResult);
        viewModel.getSelectedActivity().observe(this, this::showActivityInfo);
        viewModel.getMergeReward().observe(this, this::setMergeBean);
        viewModel.getRewardDetailList().observe(this, this::onRewardDetails);
        viewModel.getActivityList().observe(this, this::setActivityInfos);

    }


    private void showLoadResult(Boolean val) {
        completeRefresh();
        // On failure the page steps back. For example, a failed load of page 2 leaves page at 1,
        // so the next pull-up asks for page 2 again. Page 0 is never taken below zero.
        if (!val) {
            SuningToaster.showMessage(this, R.string.network_error_title);
            if (page > 0) {
                page--;
            }
            // The activity selector stays hidden until a load succeeds.
            monthLayout.setVisibility(View.GONE);
        } else {
            monthLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 展示选中的活动id
     *
     * @param activity 活动实体
     */
    private void showActivityInfo(LaActivityInfo activity) {
        // This id is sent by later refresh, load-more and popup requests.
        activityId = activity.getActivityId();
        monthTitle.setText(activity.getActivityName());
        // The selected activity's rule overrides the link that came with the intent.
        ruleUrl = activity.getActivityRule();
    }

    /**
     * 设置月拉新
     *
     * @param bean 实体
     */
    private void setMergeBean(LachineRewardMergeBean bean) {
        mergeBean = bean;
    }

    /**
     * 根据Id获取月拉新详情数据
     *
     * @param details 详情数据
     */
    private void onRewardDetails(List<LaRewardDetailInfo> details) {
        refreshItems(details);
    }

    /**
     * 设置所有活动的集合
     *
     * @param activityList 集合
     */
    private void setActivityInfos(List<LaActivityInfo> activityList) {
        activityInfos = activityList;
    }

    // 加载拉新奖励详情
    private void loadRewards(String activityId) {
        // Sends the current page with the given id. The first call passes null, and the selected
        // activity then arrives through getSelectedActivity.
        viewModel.loadActivityRewards(activityId, page);
    }

    public static void start(Activity act, String ruleUrl) {
        Intent intent = new Intent(act, LachineRewardActivity.class);
        intent.putExtra("ruleUrl", ruleUrl);
        act.startActivity(intent);
    }


    /**
     * 初始化view
     */
    private void initViews() {
        titleLayout = findViewById(R.id.layout_reward_title);
        backButton = findViewById(R.id.iv_reward_back);
        rulesText = findViewById(R.id.tv_rules);
        monthLayout = findViewById(R.id.layout_reward_month);
        explainIcon = findViewById(R.id.iv_reward_explain);
        monthTitle = findViewById(R.id.tv_reward_month_title);


        backButton.setOnClickListener(this);
        rulesText.setOnClickListener(this);
        monthLayout.setOnClickListener(this);

        initRecyclerView();

        //根据状态栏高度设置顶部间距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleLayout.getLayoutParams();
        // Pushes the title below the status bar, which onCreate made translucent. The cast assumes
        // the title's parent is a LinearLayout.
        layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(layoutParams);
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycleview_reward);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setPullRefreshEnabled(true);
        // More rows load only on an explicit pull-up, not automatically at the end of the list.
        recyclerView.setPullAutoLoadEnabled(false);
        recyclerView.setPullLoadEnabled(true);
        recyclerView.setOnLoadListener(this);
        recyclerView.getContentView().setFocusable(false);

        contentRecycler = recyclerView.getContentView();
        contentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        //头部和底部需要跳过
        DividerDecoration decoration = new DividerDecoration();
        decoration.setDivider(getResources().getDrawable(R.drawable.lachine_reward_divider));
        decoration.setSkipFirst(true);
        decoration.setSkipLast(true);
        contentRecycler.addItemDecoration(decoration);

        adapter = new FloorAdapter<>();
        contentRecycler.setAdapter(adapter);
    }

    private void refreshItems(List<LaRewardDetailInfo> info) {
        // The same list object is refilled on every call, so it holds only the cells for this
        // response.
        if (items != null) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }

        //如果刚进来，需要展示头部视图
        if (adapter.getItemCount() == 0) {
            // An empty adapter marks a first page, at start or after onRefresh or an activity
            // switch cleared it, so the summary header goes first.
            items.add(new RewardHeadFloor(this, mergeBean, 0));
        }

        //没有数据
        if (info == null || info.isEmpty()) {
            //没数据的情况下，是分页最后一条数据，不能继续加载
            setLoadEnabled(false);

            if (adapter.getItemCount() == 0) {  //加载空布局
                // A first page with no records shows the header plus the empty-state cell, set
                // below.
                items.add(new EmptyRewardFloor(new BaseBean(), 2, this));
            } else {
                //没见过没数据的提示，添加一个
                if (!adapter.getDataList().contains(noMoreCell)) {
                    // On a later page with no records, only the marker is appended, and only once.
                    // If it is already shown, items stays empty and the append below adds nothing.
                    items.add(noMoreCell);
                    adapter.appendDataList(items);
                    return; //追加完了就不再刷新视图了
                }
            }

        } else {
            //有数据
            for (LaRewardDetailInfo item : info) {
                // Each row gets the view model and the activity id current at build time.
                items.add(new RewardDetailFloor(this, item, viewModel, activityId));
            }
        }

        // For example, a first page of 3 records sets header, r1, r2, r3. A second page of 2
        // appends r4 and r5. An empty third page appends the no-more marker and turns off
        // pull-to-load.
        if (adapter.getItemCount() == 0) {
            adapter.setDataList(items);
        } else {
            adapter.appendDataList(items);
        }
    }


    @Override
    public void onRefresh(Object o) {
        // Goes back to the first page and empties the adapter, so refreshItems rebuilds the
        // header.
        page = 0;
        adapter.clearData();
        loadRewards(activityId);
    }

    @Override
    public void onLoad(Object o) {
        // Advanced before the request; showLoadResult undoes it if the load fails.
        page++;
        loadRewards(activityId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reward_back:
                finish();
                break;
            case R.id.tv_rules:
                // The rules dialog opens only when a link is known, either from the intent or from
                // the selected activity.
                if (!TextUtils.isEmpty(ruleUrl)) {
                    WebDialog webDialog = new WebDialog(this); //弹出webView
                    webDialog.showUrl(ruleUrl);
                }
                break;
            case R.id.layout_reward_month:
                showActivityPopup();
                break;
        }
    }

    /**
     * A single dialog reused across calls, created on the first call.
     */
    public Dialog explanationDialog;

    /**
     * 显示简短提示dialog
     *
     * @param title   标题
     * @param message 内容
     */
    public void showExplanationDialog(String title, String message) {
        View view = View.inflate(this, R.layout.dialog_explanation_for_name, null);
        if (explanationDialog == null) {
            explanationDialog = new Dialog(this, R.style.customdialog);
        }
        // While the dialog is visible, a second call returns without changing its text.
        if (explanationDialog.isShowing()) {
            return;
        }
        explanationDialog.setContentView(view);
        explanationDialog.setCancelable(false);
        explanationDialog.setCanceledOnTouchOutside(true);
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        dialogTitle.setText(title);
        TextView dialogContent = view.findViewById(R.id.dialog_epp_content);
        dialogContent.setText(message);
        dialogContent.setTextColor(getResources().getColor(R.color.color_888888));
        TextView closeTx = view.findViewById(R.id.close_tv);
        closeTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button dismisses the shared dialog, which the next call reuses.
                explanationDialog.dismiss();
            }
        });
        explanationDialog.show();
    }

    //结束loading
    private void completeRefresh() {
        // Ends both indicators, since either a refresh or a load-more may have started the request
        // that just finished.
        recyclerView.completeLoad(true);
        recyclerView.completeRefresh(true);
    }

    /**
     * 设置是否可以加载更多
     *
     * @param enable enabled
     */
    private void setLoadEnabled(boolean enable) {
        recyclerView.setPullLoadEnabled(enable);
    }

    /**
     * 展示月份选择弹窗
     */
    private void showActivityPopup() {
        // Nothing opens until getActivityList has delivered at least one activity.
        if (activityInfos != null && activityInfos.size() > 0) {
            // The arrow points up while the popup is open, and the dismiss listener below sets it
            // back down.
            explainIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_reward_up));
            View view = LayoutInflater.from(this).inflate(R.layout.layout_reward_pop_new, null);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Gives the focusable popup a transparent background; it is shown directly under the
            // month selector.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setTouchable(true);
            popupWindow.showAsDropDown(monthLayout);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    explainIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_reward_down));
                }
            });
            RecyclerView itemList = view.findViewById(R.id.rv_activitylist);
            itemList.setLayoutManager(new LinearLayoutManager(this));
            // This local adapter shadows the floor adapter field. Passing activityId lets the list
            // mark the current selection.
            PopActivityAdapter adapter = new PopActivityAdapter(this, activityInfos, activityId);
            itemList.setAdapter(adapter);
            adapter.setItemClickListener(new PopActivityAdapter.ItemOnClickListener() {
                @Override
                public void onItemClick(String selectId) {
                    //判断选中的item是否是当前使用的item，如果不是，才需要重新加载
                    if (!TextUtils.equals(selectId, activityId)) {
                        // Switching activity restarts at page 0 with an empty floor adapter. The
                        // adapter is reached through LachineRewardActivity.this because of the
                        // shadowing local.
                        activityId = selectId;
                        page = 0;
                        LachineRewardActivity.this.adapter.clearData();
                        loadRewards(activityId);
                    }
                    // The popup closes whether or not the selection changed. Picking the current
                    // activity only closes it.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }
}
