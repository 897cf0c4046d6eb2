/*
 * Shows a scrolling tab of floors: four fixed header floors (withdraw, proceeds, report,
 * overview), then paged order cells, closed by an end cell or an empty hint. Requests go out
 * through executeTask and return in onJsonResult, which picks the branch by task id: 1011 for
 * order pages, 8725 for verify info that drives the epp banner and dialog, 8759 for income info,
 * and any other id as report data. floorCells is the working list handed to floorAdapter, while
 * pageIndex and isLoading control paging. On first run a guide overlay on explainView holds back
 * the epp dialog through pendingEppDialog. eppClickPending, set when the banner button or the
 * dialog confirm is pressed, makes the next onShow fetch verify and income info again.
 */
package com.mivaro.mobile.microshop.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.ebuy.snsdk.view.pading.IPullAction;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.views.RefreshLoadRecyclerView;
import com.mivaro.mobile.microshop.home.adapter.OrderFloorAdapter;
import com.mivaro.mobile.microshop.home.adapter.ProceedsFloorAdapter;
import com.mivaro.mobile.microshop.home.adapter.ReportFloor;
import com.mivaro.mobile.microshop.home.adapter.ReportOverviewAdapter;
import com.mivaro.mobile.microshop.home.adapter.TodayOrderNoDataFloor;
import com.mivaro.mobile.microshop.home.adapter.WithdrawMoneyAdapter;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorNoMoreBean;
import com.mivaro.mobile.microshop.home.bean.StatisticsPageBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.floorframe.cells.NoMoreDataNoBgCell;
import com.mivaro.mobile.microshop.home.interfaces.IExplanationOfNameListener;
import com.mivaro.mobile.microshop.microshop.widget.GuideView;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.report.bean.ReportEntity;
import com.mivaro.mobile.microshop.report.task.ReportDataTask;
import com.mivaro.mobile.microshop.report.task.TodayOrderPicTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.withdraw.bean.AccountVerifyInfo;
import com.mivaro.mobile.microshop.withdraw.bean.IncomeInfo;
import com.mivaro.mobile.microshop.withdraw.task.AutonymAuthTask;
import com.mivaro.mobile.microshop.withdraw.task.BofInfoTask;
import com.mivaro.service.ebuy.service.base.event.UserEvent;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;
import java.util.List;

public class ProceedFragmentNew extends VisibleTabFragment implements View.OnClickListener, IPullAction.OnLoadListener, IPullAction.OnRefreshListener, IExplanationOfNameListener {
    /**
     * Built once when the class loads, from UrlConfig.sumisUrl; onClick opens it in a web view
     * when explainView is tapped.
     */
    private static final String HELP_CENTER_URL = UrlConfig.sumisUrl + "staticRes/web/helpCenterDetail/index.html?questionId=4";
    private final String channelType = "1";
    /**
     * Found in onViewCreated and used by showGuide as the overlay target, so the guide can only be
     * built after the view exists; onResume runs after that.
     */
    TextView explainView;
    /**
     * 上下文
     */
    private Context context;
    /**
     * 报表
     */
    private ReportEntity reportEntity;
    /**
     * 派单列表
     */
    private TodayOrderPicTask orderPicTask;
    /**
     * 头部页面引导蒙层
     */
    private GuideView guideView;
    /**
     * 二类户状态
     */
    private AccountVerifyInfo verifyInfo;
    /**
     * 刷新列表控件
     */
    private RefreshLoadRecyclerView refreshRecyclerView;
    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * 列表适配器
     */
    private FloorAdapter<BaseFloorCell> floorAdapter;
    /**
     * 列表布局
     */
    private LinearLayoutManager layoutManager;
    /**
     * 提现功能块
     */
    private WithdrawMoneyAdapter withdrawAdapter;
    /**
     * 顶部收益功能块
     */
    private ProceedsFloorAdapter proceedsAdapter;
    /**
     * 报表功能块
     */
    private ReportFloor reportFloor;
    /**
     * 概览功能块
     */
    private ReportOverviewAdapter overviewAdapter;
    /**
     * 没有数据功能块
     */
    private TodayOrderNoDataFloor noDataFloor;
    /**
     * epp状态提示条
     */
    private View eppLayout;
    private TextView eppContentText;
    private TextView eppBindButton;
    /**
     * Filled in onViewCreated; its page value is sent with every pause record in onHiddenChanged
     * and onPause.
     */
    private StatisticsPageBean pageStatistics = new StatisticsPageBean();
    /**
     * 首次进入提示框弹出时，showEppDialog是否需要暂时等待
     */
    private boolean pendingEppDialog = false;
    /**
     * 用户操作过二类户相关弹框，切换tab之后弹出
     */
    public boolean eppClickPending = false;
    /**
     * Set by MainActivity on every switch to this tab; cleared when the tab shows.
     */
    public boolean refreshPending;
    /**
     * Working list of cells in display order, handed to floorAdapter by refreshFloors. The four
     * header floors are always the first entries after initFloors or resetHeaderFloors rebuild it.
     */
    private ArrayList<BaseFloorCell> floorCells = new ArrayList<>();
    /**
     * 0 means the first page. reload and loadReportData reset it to 0, and loadMore raises it
     * before sending the request. Result handlers test pageIndex == 0 to decide between replacing
     * the list and appending to it.
     */
    private int pageIndex = 0;
    /**
     * 二类户状态
     */
    private int eppState = 0;
    /**
     * Guards reload and loadMore so that neither starts a new request while the first load is in
     * flight.
     */
    private boolean isLoading = false;
    /**
     * Registered with MainActivity in onCreateView and removed in onDestroyView. Only the back key
     * acts here, and only while the guide overlay is visible, in which case the overlay is
     * dismissed.
     */
    private MainActivity.FragmentOnkeyListener keyListener = new MainActivity.FragmentOnkeyListener() {
        @Override
        public void onFragmentKey(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && guideView != null && guideView.isShown()) {
                guideView.dismiss();
            }
        }
    };

    @Override
    public void onLoad(Object target) {//列表加载更多
        // The target is cast to RecyclerView; loadMore ignores it and works on the fragment's own
        // list.
        loadMore((RecyclerView) target);

    }

    @Override
    public void onRefresh(Object target) {//列表刷新
        // The cast target is passed on, but reload rebuilds the fragment's own floors and does not
        // use it.
        reload((RecyclerView) target);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment framework adds the view to the container itself.
        View view = inflater.inflate(R.layout.fragment_proceed_new, container, false);
        ((MainActivity) getActivity()).setKeyListener(keyListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for showGuide, which builds the overlay and its image views with this context.
        context = view.getContext();
        pageStatistics.setPgcate("10009");
        pageStatistics.setPgtitle("报表首页");
        pageStatistics.setPageid("apIM4fAaaa");
        // initRecyclerView must run first because it creates floorAdapter and refreshRecyclerView,
        // which initFloors uses. initEppViews must run before any 8725 result arrives, since that
        // result writes into the banner views; the first request is only sent from
        // onActivityCreated.
        initRecyclerView(view);
        initTitleBar(view);
        explainView = (TextView) view.findViewById(R.id.proceed_explain);
        explainView.setOnClickListener(this);
        initEppViews(view);

        // The same status bar setup is repeated in onShow, so it is applied again each time the
        // tab is shown.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(getActivity(), true);
        }
        StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.color_f7f7f7));
        // Fills the inherited statistics record, separate from pageStatistics.
        getPageStatisticsData().setPageName(getResources().getString(R.string.proceeds_tab));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.proceeds_tab));
    }

    private void initTitleBar(View view) {
        RelativeLayout titleLayout = view.findViewById(R.id.proceed_title_layout);
        // From Lollipop on, the title bar's height grows by the status bar height and is padded by
        // the same amount. This keeps its content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Worked example: with a 72 px status bar and 40dp resolving to 120 px, the bar is 192
            // px tall with 72 px of top padding, which leaves 120 px for its content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.getStatusBarHeight(getActivity()) + getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp));
            titleLayout.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
            titleLayout.setLayoutParams(params);
        } else {
            // Before Lollipop the content is not drawn under the status bar, so the bar keeps the
            // plain 40dp height without padding.
            titleLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp)));
        }
    }

    private void initEppViews(View view) {
        // Shown by showEppBanner and hidden by hideEppBanner; the layout file decides whether it
        // starts out visible.
        eppLayout = view.findViewById(R.id.rl_epp);
        eppContentText = view.findViewById(R.id.proceed_epp_content);
        eppBindButton = view.findViewById(R.id.proceed_app_bind);
        // Taps are handled in onClick under proceed_app_bind.
        eppBindButton.setOnClickListener(this);
    }

    private void initRecyclerView(View view) {
        floorAdapter = new FloorAdapter();
        refreshRecyclerView = view.findViewById(R.id.rl_proceed);
        // Data and the layout manager are attached to the inner RecyclerView, not to the refresh
        // wrapper.
        recyclerView = refreshRecyclerView.getContentView();
        refreshRecyclerView.setPullRefreshEnabled(true);
        // Automatic load at the bottom is off, so only a manual pull loads more; initFloors sets
        // pull load again at once, depending on the network.
        refreshRecyclerView.setPullAutoLoadEnabled(false);
        refreshRecyclerView.setPullLoadEnabled(true);
        refreshRecyclerView.setOnRefreshListener(this);
        refreshRecyclerView.setOnLoadListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(floorAdapter);
        initFloors();
    }

    private void initFloors() {
        // Each header floor is created only once and reused across reloads; every floor gets
        // floorAdapter and its own trailing number, passed as it stands.
        if (withdrawAdapter == null) {
            withdrawAdapter = new WithdrawMoneyAdapter(getActivity(), this, null, floorAdapter, 1);
        }
        if (proceedsAdapter == null) {
            proceedsAdapter = new ProceedsFloorAdapter(getActivity(), this, null, floorAdapter, this, 2);
        }
        if (reportFloor == null) {
            reportFloor = new ReportFloor(getActivity(), this, null, floorAdapter, 3);
        }
        if (overviewAdapter == null) {
            overviewAdapter = new ReportOverviewAdapter(getActivity(), this, null, floorAdapter, this, 4);
        }
        if (noDataFloor == null) {
            noDataFloor = new TodayOrderNoDataFloor(getActivity(), this, null, floorAdapter, 99);
        }
        // Cells are appended without clearing first, so reload clears floorCells and the adapter's
        // list before calling this method.
        floorCells.add(withdrawAdapter);
        floorCells.add(proceedsAdapter);
        floorCells.add(reportFloor);
        floorCells.add(overviewAdapter);
        // With no network the no-data floor follows the headers and pull load is disabled;
        // otherwise pull load is enabled.
        if (!isNetworkAvailable3()) {
            floorCells.add(noDataFloor);
            refreshRecyclerView.setPullLoadEnabled(false);
        } else {
            refreshRecyclerView.setPullLoadEnabled(true);
        }
        // Pushes the new list to the adapter so the header floors are drawn before any data
        // arrives.
        refreshFloors();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts only once the activity exists, after onViewCreated has set up the
        // list and banner views.
        loadReportData();
    }

    @Override
    public void onSuningEvent(UserEvent event) {
        // Only login events act here. The recyclerView check skips the event until onViewCreated
        // has run.
        if (UserEvent.TYPE_LOGIN == event.getEventType() && recyclerView != null) {
            reload(recyclerView);
        }
    }

    /**
     * 请求传递的参数
     */
    private void loadReportData() {
        // Set before either branch; it is cleared by a 1011 result or by a failed user-info query.
        isLoading = true;
        // Without user info, the report and the first page are requested only after the query
        // succeeds; the other branch sends them at once.
        if (getUserService2().getUserInfo() == null) {
            SuningLog.i(TAG, "----- UserInfo null");
            getUserService2().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                @Override
                public void onQuerySuccess(UserInfo info) {
                    String version = "";
                    SwitchManager switchManager = SwitchManager.getInstance(getActivity());
                    // The switch defaults to "0". Only "1" turns on version "1", and any other
                    // value leaves version as the empty string.
                    boolean switchStatus = switchManager.getSwitchValue("report_cash_switch", "0").equals("1");
                    if (switchStatus) {
                        version = "1";
                    }
                    ReportDataTask task = new ReportDataTask();
                    task.setQueryParam(getUserService2().getCustNum());
                    task.setVersion(version);
                    executeTask(task);
                    // Both branches start the order list from page 0.
                    pageIndex = 0;
                    requestPage(pageIndex);
                }

                @Override
                public void onQueryFail(int errorType, String message) {
                    // No request is sent on failure; clearing the flag lets a later pull to
                    // refresh or a login event try again.
                    isLoading = false;
                }
            });
        } else {
            String version = "";
            SwitchManager switchManager = SwitchManager.getInstance(getActivity());
            boolean switchStatus = switchManager.getSwitchValue("report_cash_switch", "0").equals("1");
            if (switchStatus) {
                version = "1";
            }
            ReportDataTask task = new ReportDataTask();
            task.setQueryParam(getUserService2().getCustNum());
            task.setVersion(version);
            executeTask(task);
            pageIndex = 0;
            requestPage(pageIndex);
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Ids 8725 and 8759 are set in requestAutonymAuth and requestBofInfo, and 1011 in
        // requestPage. ReportDataTask gets no id here, so its result reaches the last branch as
        // long as its own id differs from these three.
        if (8725 == (task.getId())) {
            if (result.isSuccess()) {
                // Only an AccountVerifyInfo result is used; any other data leaves the banner,
                // eppState and the withdraw floor unchanged.
                if (result.getData() != null && result.getData() instanceof AccountVerifyInfo) {//实名制认证详情
                    verifyInfo = (AccountVerifyInfo) result.getData();
                    withdrawAdapter.setWithdrawInfo(verifyInfo);
                    refreshCell(withdrawAdapter);
                    // The checks run in order: isAuthentication "2" first, then validStatus "3",
                    // then "1" or "2", then "0". For example, isAuthentication "2" with
                    // validStatus "0" gives state 1 and a shown banner, not a hidden one. A
                    // validStatus outside these values leaves the banner as it was.
                    if (TextUtils.equals(verifyInfo.getIsAuthentication(), "2")) {
                        showEppBanner(getString(R.string.proceed_about_to_info), getString(R.string.epp_status_to_authen));
                        eppState = 1;
                        //兼容切换tab可能导致showEppDialog方法调用时显示到了列表上层，需要等指引弹框消失之后再显示
                        if (guideView != null && guideView.isShown()) {
                            pendingEppDialog = true;
                        } else {
                            showEppDialog();
                        }
                    } else if (TextUtils.equals(verifyInfo.getValidStatus(), "3")) {
                        showEppBanner(getString(R.string.proceed_about_to_info), getString(R.string.incomplete_information_button));
                        eppState = 2;
                        //兼容切换tab可能导致showEppDialog方法调用时显示到了列表上层，需要等指引弹框消失之后再显示
                        if (guideView != null && guideView.isShown()) {
                            pendingEppDialog = true;
                        } else {
                            showEppDialog();
                        }
                    } else if (TextUtils.equals(verifyInfo.getValidStatus(), "2") || TextUtils.equals(verifyInfo.getValidStatus(), "1")) {
                        // States "1" and "2" share eppState 3 and the same button text; only the
                        // banner content differs.
                        eppState = 3;
                        if (TextUtils.equals(verifyInfo.getValidStatus(), "1")) {
                            showEppBanner(getString(R.string.proceed_about_to_expire_content), getString(R.string.dialog_epp_about_to_expire_open));
                        } else {
                            showEppBanner(getString(R.string.proceed_about_to_overdue_content), getString(R.string.dialog_epp_about_to_expire_open));
                        }
                        //兼容切换tab可能导致showEppDialog方法调用时显示到了列表上层，需要等指引弹框消失之后再显示
                        if (guideView != null && guideView.isShown()) {
                            pendingEppDialog = true;
                        } else {
                            showEppDialog();
                        }
                    } else if (TextUtils.equals(verifyInfo.getValidStatus(), "0")) {//正常，无提示
                        // eppState is not reset here, so it keeps the value from any earlier
                        // result.
                        hideEppBanner();
                    }
                }
            }
        } else if (8759 == (task.getId())) {//提现功能块数据
            if (result.isSuccess()) {
                if (result.getData() != null && result.getData() instanceof IncomeInfo) {
                    IncomeInfo incomeInfo = (IncomeInfo) result.getData();
                    // The income data goes to the same withdraw floor that the 8725 branch
                    // updates, and the cell is then redrawn in place.
                    withdrawAdapter.postRefresh(incomeInfo);
                    refreshCell(withdrawAdapter);
                } else {
                    // Success without IncomeInfo data and outright failure are reported under
                    // different keys.
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_bb_querybof_data_space", "报表_报表零钱宝账户信息_无数据");
                }
            } else {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_bb_querybof_fail", "报表_报表零钱宝账户信息_失败");
            }
        } else if (1011 == (task.getId())) {//派单列表
            // Both load and refresh are marked complete and pull refresh is enabled again first;
            // the failure branch below then completes them again with false.
            resetRefreshState();
            if (result.isSuccess()) {
                handleListResult(result, "1");
            } else {
                // A failed first page resets the list to the headers, which drops the order cells
                // of the previous load.
                if (pageIndex == 0) {
                    resetHeaderFloors();
                }
                refreshRecyclerView.completeLoad(false);
                refreshRecyclerView.completeRefresh(false);
                // Only a failed first page gets the empty hint. noDataFloor is removed from both
                // lists first, so it appears once. On later pages the list is left as it is.
                if (pageIndex == 0) {
                    if (floorCells.contains(noDataFloor)) {
                        floorCells.remove(noDataFloor);
                    }
                    if (floorAdapter.getCells().contains(noDataFloor)) {
                        floorAdapter.getCells().remove(noDataFloor);
                    }
                    floorCells.add(noDataFloor);//无订单提示
                }
            }
            // The adapter gets floorCells on success and on failure, and only then is the loading
            // guard released.
            refreshFloors();
            isLoading = false;
        } else {
            if (result.isSuccess()) {
                handleReportResult(result, task);
            } else {
                // A failure is reported twice: once against the fixed report URL and once against
                // the task's own URL.
                String url = UrlConfig.sumisUrl + "report/v2/queryReportData.json";
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, url, "tkapp-0601-2001", "调用收益金数据综合接口失败");
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_bb_queryreport_data_space", "报表_报表收益金主数据_无数据");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preference defaults to true, so the guide shows on the first resume. Once false is
        // stored, later resumes skip it.
        if (SearchPrefsUtils.getBoolean2("proceed_first", true)) {
            showGuide();
            if (guideView != null) {
                guideView.show();
                SearchPrefsUtils.putBoolean2("proceed_first", false);
            }
        }
    }

    /**
     * 切换到该tab时判断是否有二类户相关信息需要更新
     */
    @Override
    public void onShow() {
        // Each time the tab is shown, the status bar is styled and only the report data is
        // requested again; the order pages are not.
        super.onShow();
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(getActivity(), true);
        }
        StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.color_f7f7f7));
        String version = "";
        SwitchManager switchManager = SwitchManager.getInstance(getActivity());
        boolean switchStatus = switchManager.getSwitchValue("report_cash_switch", "0").equals("1");
        if (switchStatus) {
            version = "1";
        }
        ReportDataTask task = new ReportDataTask();
        task.setQueryParam(getUserService2().getCustNum());
        task.setVersion(version);
        executeTask(task);
        // The refresh flag is reset to false on each show of this tab.
        refreshPending = false;
        //判断用户在登录之前是不是点击了某处并登录，如果是则获取他的custNo并执行点击方法
        if (eppClickPending) {
            // Cleared before the fetch, so showing the tab again does not repeat the request
            // unless another click sets the flag.
            eppClickPending = false;
            fetchCustNo();
        }
    }

    //设置状态条文案以及按钮文案
    private void showEppBanner(String content, String buttonText) {
        // Used by all three non-zero verify states in onJsonResult; the banner stays visible until
        // a validStatus "0" result hides it.
        eppContentText.setText(content);
        eppBindButton.setText(buttonText);
        eppLayout.setVisibility(View.VISIBLE);
    }

    private void hideEppBanner() {
        eppLayout.setVisibility(View.GONE);
    }

    private void fetchCustNo() {
        // When not logged in, nothing is sent. Because onShow has already cleared eppClickPending,
        // this request is dropped rather than kept for later.
        if (!isLogin2()) {
            return;
        }
        MemberIDController.getInstance().getCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String custNo) {
                // The custNo from the controller becomes the parameter of the verify request.
                requestAutonymAuth(custNo);

            }
        });
    }

    private void requestAutonymAuth(String custNum) {
        AutonymAuthTask task = new AutonymAuthTask();
        // The customer number is passed through setVersion, and id 8725 sends the result to the
        // verify branch of onJsonResult.
        task.setVersion(custNum);
        task.setId(8725);
        task.setLoadingType(0);
        executeTask(task);
        // The income request is sent right after the verify request. Both run asynchronously and
        // can return in either order; each redraws the withdraw floor.
        requestBofInfo();
    }

    private void requestBofInfo() {
        String version = "";
        SwitchManager switchManager = SwitchManager.getInstance(getActivity());
        // The same switch gives version "2" here, where ReportDataTask gets "1". For example,
        // switch "1" gives "2"; any other value gives the empty string.
        boolean switchStatus = switchManager.getSwitchValue("report_cash_switch", "0").equals("1");
        if (switchStatus) {
            version = "2";
        }
        //查询零钱宝账户信息
        BofInfoTask bofTask = new BofInfoTask();
        // Id 8759 sends the result to the income branch of onJsonResult.
        bofTask.setId(8759);
        bofTask.setVersion(version);
        bofTask.setLoadingType(0);
        executeTask(bofTask);
    }

    /**
     * 处理报表数据
     */
    private void handleReportResult(SuningNetResult result, SuningJsonTask task) {
        // The same entity feeds both the proceeds and the overview floors, and each is then
        // redrawn at its current position.
        if (result.getData() != null) {
            reportEntity = (ReportEntity) result.getData();
            if (reportEntity != null) {
                proceedsAdapter.setReport(reportEntity);
                overviewAdapter.setReportEntity(reportEntity);
                refreshCell(proceedsAdapter);
                refreshCell(overviewAdapter);
            } else {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_bb_queryreport_data_space", "报表_报表收益金主数据_无数据");
            }
        }
    }

    /**
     * 初始化引导及蒙层
     */
    private void showGuide() {
        // A new overlay is built on each call and replaces any earlier one; onResume calls this
        // only while the first-run preference is still true.
        guideView = GuideView.GuideBuilder.newBuilder(context).build();
        // The highlight is a circle of 37dp radius around explainView, aligned to its left-bottom.
        guideView.setTargetView(explainView);
        guideView.setAlign(GuideView.GuideAlign.LEFT_BOTTOM);
        guideView.setShape(GuideView.GuideShape.CIRCULAR);
        guideView.setRadius(getResources().getDimensionPixelSize(R.dimen.android_public_space_37dp));
        // Tapping the overlay dismisses it and then shows any epp dialog that was held back while
        // the overlay was up.
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {
                guideView.dismiss();
                if (pendingEppDialog) {
                    pendingEppDialog = false;
                    showEppDialog();
                }
            }
        });
        // Three decorations are added to the overlay: an arrow image aligned to the right, a
        // centred image below the top, and a centred image near the bottom. All their margins come
        // from dimen resources.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.icon_arrow_guide);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin10 = getResources().getDimensionPixelSize(R.dimen.android_public_space_46dp);
        int marginRight30 = getResources().getDimensionPixelSize(R.dimen.android_public_space_80dp);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.setMargins(0, margin10, marginRight30, 0);
        imageView.setLayoutParams(params2);
        guideView.addView(imageView);
        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.mipmap.icon_my_proceed);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin30 = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        int margin120 = getResources().getDimensionPixelSize(R.dimen.android_public_space_87hdp);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params3.setMargins(0, margin30, margin120, 0);
        imageView2.setLayoutParams(params3);
        guideView.addView(imageView2);
        ImageView imageView3 = new ImageView(context);
        imageView3.setImageResource(R.mipmap.icon_know);
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginBottom120 = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);//放在底部
        params4.setMargins(0, 0, 0, marginBottom120);
        imageView3.setLayoutParams(params4);
        guideView.addView(imageView3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.proceed_explain:
                // Tracking record for the explain tap; the help page then opens in a web view.
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("sm").withSubtitle("sm").build());
                IntentNavigator intentNavigator = new IntentNavigator(getActivity());
                intentNavigator.goToWebView(HELP_CENTER_URL);
                break;
            case R.id.proceed_app_bind:
                // Marked before leaving, so that the next onShow fetches the verify and income
                // status again.
                eppClickPending = true;
                // Only states 1 to 3 send a tracking record; with eppState 0 the click still
                // navigates, but without tracking.
                switch (eppState) {
                    case 1:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("smrz").withSubtitle("qrz").build());
                        break;
                    case 2:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("wssmrz").withSubtitle("qws").build());
                        break;
                    case 3:
                        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("apIM4fAaaa").withTitle("gxsfxx").withSubtitle("ljgx").build());
                        break;
                }
                // Every state opens the same authentication URL.
                PageRouterUtils.homeBtnForward(UrlConfig.authenticationAdUrl);
                break;
        }
    }

    private void showEppDialog() {
        // All values start empty. Only type 1 sets the two tracking codes; types 2 and 3 pass them
        // as empty strings.
        String content = "";
        String confirmText = "";
        String cancelText = "";
        String urlStr = "";
        String dialogConfirmEspc = "";
        String dialogCancelEspc = "";
        int dialogType = 0;
        // Returns without a dialog when no verify result has arrived yet. The status checks below
        // follow the same order as in onJsonResult, and status "0" or any unknown status also
        // returns without a dialog.
        if (verifyInfo == null) {
            return;
        }
        if (TextUtils.equals(verifyInfo.getIsAuthentication(), "2")) {
            content = getString(R.string.dialog_epp_common_content);
            confirmText = getString(R.string.dialog_epp_open);
            cancelText = getString(R.string.no_epp_open);
            urlStr = UrlConfig.authenticationAdUrl;
            dialogConfirmEspc = "800004001";
            dialogCancelEspc = "800004002";
            dialogType = 1;
        } else if (TextUtils.equals(verifyInfo.getValidStatus(), "3")) {
            content = getString(R.string.dialog_epp_common_content);
            confirmText = getString(R.string.incomplete_information_button);
            cancelText = getString(R.string.no_perfect);
            urlStr = UrlConfig.authenticationAdUrl;
            dialogType = 2;
        } else if (TextUtils.equals(verifyInfo.getValidStatus(), "2") || TextUtils.equals(verifyInfo.getValidStatus(), "1")) {
            if (TextUtils.equals(verifyInfo.getValidStatus(), "1")) {
                content = getString(R.string.dialog_epp_about_to_expire_content);
            } else {
                content = getString(R.string.dialog_epp_about_to_overdue_content);
            }
            confirmText = getString(R.string.dialog_epp_about_to_expire_open);
            cancelText = getString(R.string.no_update);
            urlStr = UrlConfig.authenticationAdUrl;
            dialogType = 3;
        } else {
            return;
        }
        // The dialog is shown only when the host is MainActivity; any other host makes this a
        // no-op.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showEppNewDialog(urlStr, content, confirmText, cancelText, dialogConfirmEspc, dialogCancelEspc, dialogType, new onEppDialogClicklistener() {
                @Override
                public void onConfirm() {
                    // Confirming marks the click as pending for the next onShow; cancelling
                    // changes nothing.
                    eppClickPending = true;
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The key listener is cleared right after this, so MainActivity no longer calls into a
        // fragment without a view.
        super.onDestroyView();
        ((MainActivity) getActivity()).setKeyListener(null);
    }

    /**
     * isLoading is set to true only in loadReportData and cleared when a 1011 result arrives or
     * the user-info query fails. So this guard skips only while the first load is waiting for its
     * list.
     */
    public void reload(RecyclerView recyclerView) {
        if (isLoading) {
            return;
        }
        // Both lists are cleared because initFloors appends the headers without clearing them
        // itself.
        floorCells.clear();
        floorAdapter.clearCells();
        // Re-adds the headers, plus the no-data floor when offline, and pushes the list to the
        // adapter before the new requests are sent.
        initFloors();
        String version = "";
        SwitchManager switchManager = SwitchManager.getInstance(getActivity());
        boolean switchStatus = switchManager.getSwitchValue("report_cash_switch", "0").equals("1");
        if (switchStatus) {
            version = "1";
        }
        ReportDataTask task = new ReportDataTask();
        task.setQueryParam(getUserService2().getCustNum());
        task.setVersion(version);
        executeTask(task);
        pageIndex = 0;
        // Like the first load, this requests the report data and then page 0 of the order list.
        requestPage(pageIndex);
    }

    public void loadMore(RecyclerView recyclerView) {
        // Blocked while the first load is in flight, so pageIndex does not move ahead of a page
        // that has not returned yet.
        if (isLoading) {
            return;
        }
        // Example: after page 0 has loaded, a pull up sets pageIndex to 1 and requests page 1.
        pageIndex = pageIndex + 1;
        requestPage(pageIndex);
    }

    @Override
    public void onExplanationResult(String content, String url) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showExplanationDialog(content, url);
        }
    }

    private void refreshFloors() {
        // Called after every list change in initFloors and in the 1011 branch of onJsonResult.
        floorAdapter.setCells(floorCells);
    }

    private void resetHeaderFloors() {
        // Same header order as initFloors, without the offline no-data floor.
        floorCells.clear();
        floorCells.add(withdrawAdapter);
        floorCells.add(proceedsAdapter);
        floorCells.add(reportFloor);
        floorCells.add(overviewAdapter);
    }

    /**
     * Searches the adapter's current list by identity and notifies only the first match. A cell
     * that is not in the list causes no update. For example, withdrawAdapter at index 0 leads to
     * notifyItemChanged(0).
     */
    public void refreshCell(BaseFloorCell cell) {
        List<BaseFloorCell> list = floorAdapter.getCells();
        for (int i = 0; i < list.size(); i++) {
            BaseFloorCell item = list.get(i);
            if (item == cell) {
                floorAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Passed to MainActivity.showEppNewDialog; showEppDialog uses onConfirm to set eppClickPending
     * and leaves onCancel empty.
     */
    public interface onEppDialogClicklistener {
        void onConfirm();

        void onCancel();
    }

    //-----------------------------------------------------------------今日派单布局接口---------------------------------------------------------------------------------------

    /**
     * 请求页码的接口
     *
     * @param page 页码
     */
    private void requestPage(int page) {
        // A single task object is reused; its id, status, picture params and page are set again
        // before each run.
        if (orderPicTask == null) {
            orderPicTask = new TodayOrderPicTask();
        }
        orderPicTask.setId(1011);
        orderPicTask.setOrderStatus("全部");
        // The switch defaults to "1", so the internal code is set unless the switch holds another
        // value.
        if ("1".equalsIgnoreCase(SwitchManager.getInstance(SuningApplication.getInstance()).getSwitchValue("internal_c_switch", "1"))) {
            orderPicTask.setInternalCode("1");
        }
        orderPicTask.setPictureParams(getUserService2().getCustNum(), "200", "200", "1");
        // The page index is sent as it stands, starting at 0.
        orderPicTask.setCurrIndex(page);
        executeTask(orderPicTask);
    }

    /**
     * 处理列表的数据
     */
    private void handleListResult(SuningNetResult result, String type) {
        // Unchecked cast: the 1011 result data is treated as a list of BaseBean.
        final List<BaseBean> data = (List<BaseBean>) result.getData();
        // On the first page, floorCells is reset to the withdraw, proceeds, report and overview
        // floors before this page's order cells and an optional end cell are added. Later pages
        // are appended.
        if (pageIndex == 0) {
            resetHeaderFloors();
        }
        // 清空后刷新列表
        floorAdapter.notifyDataSetChanged();
        // No data closes pull load. On the first page the no-data floor is added at most once; on
        // later pages an end cell is appended. onJsonResult then calls refreshFloors.
        if (data == null || data.isEmpty()) {
            // 没有数据时，关闭加载更多
            setLoadMoreEnabled(false);
            if (pageIndex == 0) {
                // 首页没有数据时显示无派单提示
                if (!floorCells.contains(noDataFloor)) {
                    floorCells.add(noDataFloor);
                }
            } else {
                floorCells.add(new NoMoreDataNoBgCell(new FloorNoMoreBean()));
            }
            floorAdapter.notifyDataSetChanged();
            return;
        }
        // The no-data floor is removed from both the adapter's list and floorCells, so it cannot
        // stay on screen once orders arrive.
        if (floorAdapter.getCells().contains(noDataFloor)) {
            floorAdapter.getCells().remove(noDataFloor);
        }
        if (floorCells.contains(noDataFloor)) {
            floorCells.remove(noDataFloor);
        }
        // One order floor is created for each bean, appended in the order of the result.
        for (int i = 0; i < data.size(); i++) {
            OrderFloorAdapter recommendFloor = new OrderFloorAdapter(getSuningActivity(), this, data.get(i), floorAdapter, 5, "1");
            floorCells.add(recommendFloor);
        }
        //返回少于20条时没有更多数据
        if ((data.size() < 20)) {
            FloorNoMoreBean noMoreBean = new FloorNoMoreBean();
            NoMoreDataNoBgCell floorNoMoreCell = new NoMoreDataNoBgCell(noMoreBean);
            floorCells.add(floorNoMoreCell);
            refreshRecyclerView.setPullLoadEnabled(false);
        } else {
            refreshRecyclerView.setPullLoadEnabled(true);
        }
        floorAdapter.notifyDataSetChanged();
    }

    /**
     * 处理刷新和加载的结果
     */
    private void resetRefreshState() {
        // Called at the start of every 1011 result, before the list is rebuilt.
        refreshRecyclerView.completeLoad(true);
        refreshRecyclerView.completeRefresh(true);
        setRefreshEnabled(true);
    }

    private void setRefreshEnabled(boolean enable) {
        refreshRecyclerView.setPullRefreshEnabled(enable);
    }

    private void setLoadMoreEnabled(boolean enable) {
        refreshRecyclerView.setPullLoadEnabled(enable);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() != null) {
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), "报表首页", "", pageStatistics.getPageValue(), "");
        }
    }

    @Override
    public void onPause() {
        // Sends the same resume and pause pair as onHiddenChanged.
        super.onPause();
        if (getActivity() != null) {
            UnionStatisticsUtil.pagerOnResume(getActivity());
            UnionStatisticsUtil.pagerOnPause(getActivity(), "报表首页", "", pageStatistics.getPageValue(), "");
        }
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }
}
