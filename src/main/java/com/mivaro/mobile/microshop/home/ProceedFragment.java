/*
 * Shows an earnings screen: monthly income and commission figures, a two-page today/yesterday
 * pager, a withdraw balance panel, and a banner plus dialog chosen by the account's bind status.
 * Results arrive in onJsonResult. The report task, started in onActivityCreated and again on every
 * onShow, fills the figures and rebuilds the pager. The status task from queryAccountInfo either
 * shows a banner and dialog or, when the account is fully set up, starts the balance task.
 * refreshOnResume makes the next onShow query the status again. guideDismissPending holds the
 * dialog back while the first-run guide overlay is on screen.
 */
package com.mivaro.mobile.microshop.home;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.database.SuningSP;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningJsonTask;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.MainActivity;
import com.mivaro.mobile.microshop.base.config.UrlConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.VisibleTabFragment;
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.custom.smarttablayout.SmartTabLayout;
import com.mivaro.mobile.microshop.custom.views.MagicViewPager;
import com.mivaro.mobile.microshop.home.adapter.FragmentPagerItem;
import com.mivaro.mobile.microshop.home.adapter.FragmentStatePagerItemAdapter;
import com.mivaro.mobile.microshop.microshop.widget.GuideView;
import com.mivaro.mobile.microshop.mine.controller.MemberIDController;
import com.mivaro.mobile.microshop.popularize.utils.MyScrollView;
import com.mivaro.mobile.microshop.report.bean.ReportEntity;
import com.mivaro.mobile.microshop.report.task.ReportDataTask;
import com.mivaro.mobile.microshop.utils.BusiExceptionUtil;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.StatusBarUtil2;
import com.mivaro.mobile.microshop.utils.StatusBarUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.withdraw.bean.AccountVerifyInfo;
import com.mivaro.mobile.microshop.withdraw.bean.IncomeInfo;
import com.mivaro.mobile.microshop.withdraw.task.AutonymAuthTask;
import com.mivaro.mobile.microshop.withdraw.task.BofInfoTask;
import com.mivaro.mobile.microshop.withdraw.view.MoneyTextView;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.ArrayList;

/**
 * Relies on the base class hooks executeTask, onShow and onJsonResult for its network flow, and is
 * the single click listener for every view registered in onViewCreated.
 */
public class ProceedFragment extends VisibleTabFragment implements View.OnClickListener {

    /**
     * Passed to the host activity when the view is created and replaced with null in
     * onDestroyView.
     */
    private MainActivity.FragmentOnkeyListener onkeyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_proceed, container, false);
        ((MainActivity) getActivity()).setKeyListener(onkeyListener);
        return rootView;
    }

    /**
     * Set in onViewCreated and read later by handleReportData, setupPager and showGuide, so those
     * must run after the view exists.
     */
    private Context context;
    private MagicViewPager viewPager;
    private FragmentStatePagerItemAdapter pagerAdapter;
    private SmartTabLayout tabLayout;
    // 本月收益
    private TextView thisMonthIncomeView;
    // 上月收益
    private TextView lastMonthIncomeView;
    // 本月创客佣金
    private TextView thisMonthFansView;
    // 创客总佣金
    private TextView totalFansView;
    /**
     * Opened by the explain view in onClick.
     */
    private static final String helpCenterUrl = UrlConfig.sumisUrl + "staticRes/web/helpCenterDetail/index.html?questionId=4";
    private ReportEntity reportEntity;
    private static final String commissionRecordsUrl = UrlConfig.sumisUrl + "staticRes/weex/commissionRecords.index.js";
    private static final String effectOverviewUrl = UrlConfig.sumisUrl + "staticRes/web/effectOverview/index.html";
    /**
     * Target for bind status "2", from both the banner button and the dialog.
     */
    private static final String withdrawUrl = UrlConfig.sumisUrl + "staticRes/web/withdraw/index.web.html";
    /**
     * Target for bind status "1", from both the banner button and the dialog.
     */
    private static final String incomeAgreementUrl = UrlConfig.sumisUrl + "staticRes/web/incomeFund/agreement.html?source=1";
    /**
     * Target for bind status "0" when the info status is not "0".
     */
    private static final String bindPhoneUrl = UrlConfig.sumisUrl + "staticRes/web/withdraw/phone.web.html";
    // 是否需要再次获取绑定易付宝的信息
    public boolean refreshOnResume;

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views found below are assigned to fields declared further down the class.
        context = view.getContext();
        tabLayout = (SmartTabLayout) view.findViewById(R.id.ad_commidities_tab_layout);

        viewPager = (MagicViewPager) view.findViewById(R.id.proceeds_viewpager);

        thisMonthIncomeView = (TextView) view.findViewById(R.id.proceed_order_this_month_settlement_income);
        lastMonthIncomeView = (TextView) view.findViewById(R.id.proceed_order_last_month_settlement_income);
        thisMonthFansView = (TextView) view.findViewById(R.id.proceed_this_month_block_fans_commission);
        totalFansView = (TextView) view.findViewById(R.id.proceed_total_block_fans_commission);

        explainView = (TextView) view.findViewById(R.id.proceed_explain);
        explainView.setOnClickListener(this);

        bindLayout = (RelativeLayout) view.findViewById(R.id.layout_bind_epp);
        bindView = (TextView) view.findViewById(R.id.proceed_app_bind);
        bindView.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.proceed_epp_title);
        contentView = (TextView) view.findViewById(R.id.proceed_epp_content);
        withdrawValueView = (MoneyTextView) view.findViewById(R.id.tv_withdraw_value);
        yesterdayEarnView = (MoneyTextView) view.findViewById(R.id.tv_withdraw_yesterday_earn);
        eyeIcon = (ImageView) view.findViewById(R.id.img_bt_see);
        titleBgView = (ImageView) view.findViewById(R.id.proceed_title_bg);
        scrollView = (MyScrollView) view.findViewById(R.id.scroll_content);
        scrollView.setScrollViewListener(scrollListener);
        view.findViewById(R.id.layout_proceed_settlement).setOnClickListener(this);
        // Restores whether amounts are shown from the preference "microshop_withdraw_key_money",
        // which defaults to true so a first launch shows them. The eye icon branch in onClick
        // writes the same key.
        if (SuningSP.getInstance().getPreferencesVal("microshop_withdraw_key_money", true)) {
            eyeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_icon_eye_open));
            yesterdayEarnView.setAmountVisible(true);
            withdrawValueView.setAmountVisible(true);
        } else {
            eyeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_icon_eye_close));
            yesterdayEarnView.setAmountVisible(false);
            withdrawValueView.setAmountVisible(false);
        }
        view.findViewById(R.id.layout_all_order_detail).setOnClickListener(this);
        view.findViewById(R.id.iv_spread_data_arrow).setOnClickListener(this);
        view.findViewById(R.id.tv_spread_data).setOnClickListener(this);
        eyeIcon.setOnClickListener(this);
        withdrawLayout = (LinearLayout) view.findViewById(R.id.layout_withdraw);
        // The withdraw panel starts with no click handling and its detail arrow hidden. The 8759
        // branch of onJsonResult turns both on once balance data arrives.
        withdrawLayout.setOnClickListener(null);
        detailIcon = (ImageView) view.findViewById(R.id.iv_to_detail);
        detailIcon.setVisibility(View.GONE);
        view.findViewById(R.id.layout_team_reward).setOnClickListener(this);

        RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.proceed_title_layout);
        TextView title = (TextView) view.findViewById(R.id.proceed_title);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        // 根据SDK判断状态栏高度
        if (Build.VERSION.SDK_INT >= 21) {
            RelativeLayout.LayoutParams simpleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    StatusBarUtils.getStatusBarHeight(context) + getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp));
            titleLayout.setLayoutParams(simpleLayoutParams);
            titleLayoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(context) + getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp), 0, 0);
        } else {
            RelativeLayout.LayoutParams simpleLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.android_public_space_40dp));
            titleLayout.setLayoutParams(simpleLayoutParams);
            titleLayoutParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp), 0, 0);
        }
        title.setLayoutParams(titleLayoutParams);

        // Page name and layer4 both use the proceeds_tab string; layer1 is a fixed code.
        getPageStatisticsData().setPageName(getResources().getString(R.string.proceeds_tab));
        getPageStatisticsData().setLayer1("10009");
        getPageStatisticsData().setLayer4(getResources().getString(R.string.proceeds_tab));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When user info is not loaded yet, it is fetched first and the report task is sent from
        // the success callback. On failure nothing is requested here, and the report first arrives
        // from onShow.
        if (getUserService2().getUserInfo() == null) {
            SuningLog.i(TAG, "----- UserInfo null");
            getUserService2().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                @Override
                public void onQuerySuccess(UserInfo userInfo) {
                    String hasSwitchValue = "";
                    // The version sent is "1" only when the switch "report_cash_switch" reads "1".
                    // A missing switch defaults to "0", which leaves the version as the empty
                    // string.
                    if (SwitchManager.getInstance(getActivity()).getSwitchValue("report_cash_switch", "0").equals("1")) {
                        hasSwitchValue = "1";
                    }
                    ReportDataTask reportDataTask = new ReportDataTask();
                    reportDataTask.setQueryParam(getUserService2().getCustNum());
                    reportDataTask.setVersion(hasSwitchValue);
                    executeTask(reportDataTask);
                }

                @Override
                public void onQueryFail(int errorType, String errorMsg) {
                }
            });
        } else {
            String hasSwitchValue = "";
            // Same version rule as the callback branch above.
            if (SwitchManager.getInstance(getActivity()).getSwitchValue("report_cash_switch", "0").equals("1")) {
                hasSwitchValue = "1";
            }
            ReportDataTask reportDataTask = new ReportDataTask();
            reportDataTask.setQueryParam(getUserService2().getCustNum());
            reportDataTask.setVersion(hasSwitchValue);
            executeTask(reportDataTask);
        }
    }

    @Override
    public void onJsonResult(SuningJsonTask task, SuningNetResult result) {
        // Routes by task id: 8725 is set in queryAccountInfo and 8759 in queryWithdrawAccount. Any
        // other task, which here means ReportDataTask because no id is set on it, falls to the
        // report branch.
        if (8725 == task.getId()) {
            if (result.isSuccess()) {
                if (result.getData() != null && (result.getData() instanceof AccountVerifyInfo)) {
                    this.bindStatusInfo = (AccountVerifyInfo) result.getData();
                    // Status "2" and status "1" each show the banner with their own texts and a
                    // dialog. Status "0" with info status "0" hides the banner and moves on to the
                    // balance query. Status "0" with any other info status shows the
                    // incomplete-info banner. Other statuses, or a failed result, leave the banner
                    // as it was.
                    if (TextUtils.equals(bindStatusInfo.getBindStatus(), "2")) {
                        setBindInfo(getString(R.string.proceed_info_title), getString(R.string.proceed_info_content),
                                getString(R.string.proceed_info_bind));
                        bindLayout.setVisibility(View.VISIBLE);
                        // While the guide overlay is shown, the dialog is only marked as pending;
                        // the guide's click callback shows it after dismissal. Otherwise it is
                        // shown at once.
                        if (guideView != null && (guideView == null || guideView.isShown())) {
                            guideDismissPending = true;
                        } else {
                            showEppDialog();
                        }
                    } else if (TextUtils.equals(bindStatusInfo.getBindStatus(), "1")) {
                        setBindInfo(getString(R.string.proceed_info_title_no_bind), getString(R.string.proceed_info_content_no_bind),
                                getString(R.string.dialog_epp_agree));
                        bindLayout.setVisibility(View.VISIBLE);
                        if (guideView != null && (guideView == null || guideView.isShown())) {
                            guideDismissPending = true;
                        } else {
                            showEppDialog();
                        }
                    } else if (TextUtils.equals(bindStatusInfo.getBindStatus(), "0")) {
                        // Info status "0" with bind status "0" is the fully set-up case. Only this
                        // path calls queryWithdrawAccount.
                        if (TextUtils.equals(bindStatusInfo.getInfoStatus(), "0")) {
                            bindLayout.setVisibility(View.GONE);
                            queryWithdrawAccount();
                        } else {
                            setBindInfo(getString(R.string.incomplete_information_title), getString(R.string.incomplete_information_content),
                                    getString(R.string.incomplete_information_button));
                            bindLayout.setVisibility(View.VISIBLE);
                            if (guideView != null && (guideView == null || guideView.isShown())) {
                                guideDismissPending = true;
                            } else {
                                showEppDialog();
                            }
                        }
                    }
                }
            }
        } else if (8759 == task.getId()) {
            if (result.isSuccess()) {
                if (result.getData() != null && (result.getData() instanceof IncomeInfo)) {
                    // Only here does the withdraw panel become clickable and show its detail
                    // arrow, so the layout_withdraw case in onClick is reachable only after a
                    // successful balance result.
                    withdrawLayout.setOnClickListener(this);
                    detailIcon.setVisibility(View.VISIBLE);
                    IncomeInfo incomeInfo = (IncomeInfo) result.getData();
                    // An empty share-holding or yesterday figure keeps whatever the view already
                    // showed.
                    if (!TextUtils.isEmpty(incomeInfo.getShareHolding())) {
                        withdrawValueView.setAmount(incomeInfo.getShareHolding());
                    }
                    if (!TextUtils.isEmpty(incomeInfo.getYestodayIncome())) {
                        yesterdayEarnView.setAmount(incomeInfo.getYestodayIncome());
                    }
                } else {
                    // A success carrying no IncomeInfo is reported with its own code, separate
                    // from the failure code below.
                    BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_bb_querybof_data_space",
                            "\u62a5\u8868_\u62a5\u8868\u96f6\u94b1\u5b9d\u8d26\u6237\u4fe1\u606f_\u65e0\u6570\u636e");
                }
            } else {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_bb_querybof_fail",
                        "\u62a5\u8868_\u62a5\u8868\u96f6\u94b1\u5b9d\u8d26\u6237\u4fe1\u606f_\u5931\u8d25");
            }
        } else {
            if (result.isSuccess()) {
                handleReportData(result, task);
            } else {
                // A failed report is reported twice: once against the fixed queryReportData URL
                // and once against the task's own URL with the empty-data code.
                String queryReportDataUrl = UrlConfig.sumisUrl + "report/v2/queryReportData.json";
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, queryReportDataUrl, "tkapp-0601-2001",
                        "\u8c03\u7528\u6536\u76ca\u91d1\u6570\u636e\u7efc\u5408\u63a5\u53e3\u5931\u8d25");
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_bb_queryreport_data_space",
                        "\u62a5\u8868_\u62a5\u8868\u6536\u76ca\u91d1\u4e3b\u6570\u636e_\u65e0\u6570\u636e");
            }
        }
    }

    /**
     * Fills the four monthly figures from the ReportEntity and then builds the pager. Data that is
     * not a ReportEntity makes the cast throw ClassCastException.
     */
    private void handleReportData(SuningNetResult result, SuningJsonTask task) {
        if (result.getData() != null) {
            // Kept in a field because setupPager reads today's and yesterday's data from it.
            reportEntity = (ReportEntity) result.getData();
            if (reportEntity == null) {
                BusiExceptionUtil.reportBusiExceptionForClass(MainActivity.class, task.getUrl(), "tk_bb_queryreport_data_space",
                        "\u62a5\u8868_\u62a5\u8868\u6536\u76ca\u91d1\u4e3b\u6570\u636e_\u65e0\u6570\u636e");
                return;
            }
            /**
             *  本月收益
             */
            thisMonthIncomeView.setText(CommodityLabelSpans.buildYuanSizedText(context, Utils.formatTwoDecimals(reportEntity.getThisMonthSettlementEstimatedIncome()), R.dimen.android_public_textsize_13sp));
            // The two settlement income values are formatted to two decimals before the yuan-sized
            // span is built. The two fans amounts below are passed through as received.
            setBoldText(thisMonthIncomeView);
            /**
             *  上月收益
             */
            lastMonthIncomeView.setText(CommodityLabelSpans.buildYuanSizedText(context, Utils.formatTwoDecimals(reportEntity.getLastMonthSettlementEstimatedIncome()), R.dimen.android_public_textsize_13sp));
            setBoldText(lastMonthIncomeView);
            /**
             *  本月创客佣金
             */
            thisMonthFansView.setText(CommodityLabelSpans.buildYuanSizedText(context, reportEntity.getThisMonthFansStateAmt(), R.dimen.android_public_textsize_13sp));
            setBoldText(thisMonthFansView);
            /**
             *  创客总佣金
             */
            totalFansView.setText(CommodityLabelSpans.buildYuanSizedText(context, reportEntity.getAccumulativeWaitFansStateAmt(), R.dimen.android_public_textsize_13sp));
            setBoldText(totalFansView);

            // Runs on every report result, and onShow sends a report each time, so the adapter and
            // tabs are rebuilt on each return to this screen.
            setupPager();
        }
    }

    private void setBoldText(TextView textView) {
        // Fake bold is drawn by the Paint over the whole text, spans included, without changing
        // the typeface.
        textView.getPaint().setFakeBoldText(true);
    }

    private void setupPager() {
        /**
         * 今日收益和昨日收益 MagicViewPager
         */
        viewPager.setParentView((ViewGroup) viewPager.getParent());

        // A fresh adapter on the child fragment manager is created on each call and replaces the
        // previous one.
        pagerAdapter = new FragmentStatePagerItemAdapter(getChildFragmentManager(), null);
        viewPager.setAdapter(pagerAdapter);

        ArrayList<FragmentPagerItem> items = new ArrayList<>();
        Bundle todayBundle = new Bundle();
        // getToday() must return non-null, or this line throws NullPointerException. The keys are
        // spelled as written, including "settlemenEstimatedIncome", and any reader of these
        // bundles must use the same strings.
        todayBundle.putString("transactionIncome", reportEntity.getToday().getTransactionIncome());
        todayBundle.putString("paymentNumber", reportEntity.getToday().getPaymentNumber());
        todayBundle.putString("clickNumber", reportEntity.getToday().getClickNumber());
        todayBundle.putString("settlemenEstimatedIncome", reportEntity.getToday().getSettlementEstimatedIncome());
        items.add(FragmentPagerItem.create(context, context.getResources().getString(R.string.act_today),
                ProceedIncomeFragment.class, todayBundle));
        // 昨日收益
        Bundle yesterdayBundle = new Bundle();
        // Same keys as the today bundle; getYesterday() must also be non-null.
        yesterdayBundle.putString("transactionIncome", reportEntity.getYesterday().getTransactionIncome());
        yesterdayBundle.putString("paymentNumber", reportEntity.getYesterday().getPaymentNumber());
        yesterdayBundle.putString("clickNumber", reportEntity.getYesterday().getClickNumber());
        yesterdayBundle.putString("settlemenEstimatedIncome", reportEntity.getYesterday().getSettlementEstimatedIncome());
        items.add(FragmentPagerItem.create(context, context.getResources().getString(R.string.act_yesterday),
                ProceedIncomeFragment.class, yesterdayBundle));

        pagerAdapter.setItems(items);
        viewPager.setCurrentItem(0);
        // Exactly two items are built above, so the else branch runs and passes 0.
        if (items.size() > 2) {
            viewPager.setOffscreenPageLimit(2);
        } else {
            viewPager.setOffscreenPageLimit(0);
        }

        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                // The event code is "70000100" followed by position plus one. Tab 0 gives
                // "700001001" and tab 1 gives "700001002". Position 0 also sends "jr", and any
                // other position sends "zr".
                StatisticsTools.setClickEvent("70000100" + (position + 1));
                if (position == 0) {
                    UnionStatisticsUtil.commClickWithShop("QS6", "caozuo", "jr", "", "");
                } else {
                    UnionStatisticsUtil.commClickWithShop("QS6", "caozuo", "zr", "", "");
                }
            }
        });
    }

    // 新手引导
    private GuideView guideView;
    TextView explainView;
    ImageView titleBgView;
    /**
     * Time of the last tap on the spread-data views, used for the two-second throttle in onClick.
     */
    private long lastClickTime;

    /**
     * Only builds the overlay and does not show it; onResume calls show(). The overlay highlights
     * explainView with a circular cut-out and adds three images: an arrow at the top right, an
     * image at top centre and an image at bottom centre.
     */
    private void showGuide() {
        guideView = GuideView.GuideBuilder.newBuilder(context).build();
        guideView.setTargetView(explainView);
        guideView.setAlign(GuideView.GuideAlign.LEFT_BOTTOM);
        guideView.setShape(GuideView.GuideShape.CIRCULAR);
        guideView.setRadius(getResources().getDimensionPixelSize(R.dimen.android_public_space_37dp));
        guideView.setOnClickCallback(new GuideView.OnClickCallback() {
            @Override
            public void onClickedGuideView() {
                // 点击后直接关闭
                guideView.dismiss();
                // guideDismissPending was set by onJsonResult when a dialog was due while the
                // guide was visible. Clearing it before showing keeps the dialog to one showing.
                if (guideDismissPending) {
                    guideDismissPending = false;
                    showEppDialog();
                }
            }
        });

        ImageView imgView = new ImageView(context);
        imgView.setImageResource(R.mipmap.icon_arrow_guide);
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The arrow is aligned to the parent's right edge and pushed down by space_46dp and in
        // from the right by space_80dp.
        int topMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_46dp);
        int rightMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_80dp);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParams.setMargins(0, topMargin, rightMargin, 0);
        imgView.setLayoutParams(imgParams);
        guideView.addView(imgView);

        ImageView myImgView = new ImageView(context);
        myImgView.setImageResource(R.mipmap.icon_my_proceed);
        RelativeLayout.LayoutParams myParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int myTopMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        int myRightMargin = getResources().getDimensionPixelSize(R.dimen.android_public_space_87hdp);
        myParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        myParams.setMargins(0, myTopMargin, myRightMargin, 0);
        myImgView.setLayoutParams(myParams);
        guideView.addView(myImgView);

        ImageView knowImgView = new ImageView(context);
        knowImgView.setImageResource(R.mipmap.icon_know);
        RelativeLayout.LayoutParams knowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom image is centred and lifted from the bottom by the space_134dp size.
        int rightBottom = getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        knowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        knowParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        knowParams.setMargins(0, 0, 0, rightBottom);
        knowImgView.setLayoutParams(knowParams);
        guideView.addView(knowImgView);
    }

    @Override
    public void onResume() {
        super.onResume();

        // "proceed_first" defaults to true, so the guide appears on the first resume only. The
        // flag is written false right after show(), and later resumes skip the guide.
        if (SearchPrefsUtils.getBoolean2("proceed_first", true)) {
            showGuide();
            if (guideView != null) {
                guideView.show();
                SearchPrefsUtils.putBoolean2("proceed_first", false);

            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Turns dark status bar mode off where the helper reports support for it.
        if (StatusBarUtil2.isDarkModeSupported()) {
            StatusBarUtil2.setDarkStatusBar(getActivity(), false);
        }
        // Same version rule as onActivityCreated, so the report is sent again each time this
        // screen is shown.
        String hasSwitchValue = "";
        if (SwitchManager.getInstance(getActivity()).getSwitchValue("report_cash_switch", "0").equals("1")) {
            hasSwitchValue = "1";
        }
        ReportDataTask reportDataTask = new ReportDataTask();
        reportDataTask.setQueryParam(getUserService2().getCustNum());
        reportDataTask.setVersion(hasSwitchValue);
        executeTaskChecked(reportDataTask);
        showOpenPushDialog(false);
        // A one-shot flag: it is cleared before the query, so each trip to a bind or agreement
        // page causes one status check on return.
        if (refreshOnResume) {
            refreshOnResume = false;
            queryAccountInfo();
        }
    }

    /**
     * 查询用户实名认证状态
     */
    private void queryAccountInfo() {
        // When not logged in, no status is queried, and the banner and dialog stay untouched.
        if (!isLogin2()) {
            return;
        }
        // The value passed to the callback is sent as the task version. Id 8725 routes the result
        // to the first branch of onJsonResult, and loading type 0 is set on the task.
        MemberIDController.getInstance().getCustNo(getSuningActivity(), new MemberIDController.CustNoCallback() {
            @Override
            public void onBack(String certNo) {
                AutonymAuthTask autonymAuthTask = new AutonymAuthTask();
                autonymAuthTask.setVersion(certNo);
                autonymAuthTask.setId(8725);
                autonymAuthTask.setLoadingType(0);
                executeTask(autonymAuthTask);
            }
        });
    }

    private void queryWithdrawAccount() {
        // Id 8759 routes the result to the balance branch of onJsonResult.
        BofInfoTask balanceInquiryTask = new BofInfoTask();
        balanceInquiryTask.setId(8759);
        balanceInquiryTask.setLoadingType(0);
        executeTask(balanceInquiryTask);
    }

    @Override
    public boolean isPagerStatisticsEnable() {
        return true;
    }

    private LinearLayout withdrawLayout;
    private RelativeLayout bindLayout;
    private TextView bindView;
    private TextView titleView;
    private TextView contentView;
    private MoneyTextView withdrawValueView;
    private MoneyTextView yesterdayEarnView;
    private ImageView eyeIcon;
    private AccountVerifyInfo bindStatusInfo;
    private ImageView detailIcon;

    /**
     * Each view is set only if it has already been found, so a call before onViewCreated changes
     * nothing.
     */
    private void setBindInfo(String title, String content, String button) {
        if (titleView != null) {
            titleView.setText(title);
        }
        if (contentView != null) {
            contentView.setText(content);
        }
        if (bindView != null) {
            bindView.setText(button);
        }
    }

    private MyScrollView scrollView;

    MyScrollView.ScrollViewListener scrollListener;
    /**
     * True when a dialog is waiting for the guide overlay to be dismissed.
     */
    private boolean guideDismissPending;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_bt_see:
            // Chooses the branch from withdrawValueView.isShown(), the view's on-screen visibility
            // including its parents, not from the stored preference. Each branch writes the
            // preference, swaps the icon and sets both amount views.
            if (withdrawValueView.isShown()) {
                SuningSP.getInstance().putPreferencesVal("microshop_withdraw_key_money", false);
                eyeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_icon_eye_close));
                withdrawValueView.setAmountVisible(false);
                yesterdayEarnView.setAmountVisible(false);
            } else {
                SuningSP.getInstance().putPreferencesVal("microshop_withdraw_key_money", true);
                eyeIcon.setImageDrawable(getResources().getDrawable(R.mipmap.withdraw_icon_eye_open));
                withdrawValueView.setAmountVisible(true);
                yesterdayEarnView.setAmountVisible(true);
            }
            break;
        case R.id.tv_spread_data:
        case R.id.iv_spread_data_arrow:
            StatisticsTools.setClickEvent("700001005");
            UnionStatisticsUtil.commClickWithShop("QS6", "caozuo", "gdsj", "", "");
            // lastClickTime is updated on every tap, even ignored ones, so rapid taps keep the
            // block going. With taps at 0 s, 1.5 s and 3 s, the first opens the page
            // (lastClickTime starts at 0), the second is ignored, and the third is ignored too
            // because only 1.5 s passed since the second.
            if ((System.currentTimeMillis() - lastClickTime) > 2000) {
                // When user info is missing it is fetched first. The page opens on success, and a
                // network error toast shows on failure.
                if (getUserService2().getUserInfo() == null) {
                    SuningLog.i(TAG, "----- UserInfo null");
                    getUserService2().queryUserInfo(true, new UserService.QueryUserInfoCallback() {
                        @Override
                        public void onQuerySuccess(UserInfo userInfo) {
                            new IntentNavigator(getActivity()).goToWebView(effectOverviewUrl);
                        }

                        @Override
                        public void onQueryFail(int errorType, String errorMsg) {
                            showToast(R.string.network_error_title);
                        }
                    });
                } else {
                    new IntentNavigator(getActivity()).goToWebView(effectOverviewUrl);
                }
            }
            lastClickTime = System.currentTimeMillis();
            break;
        case R.id.layout_all_order_detail:
            StatisticsTools.setClickEvent("700001003");
            UnionStatisticsUtil.commClickWithShop("QS6", "caozuo", "qbddmx", "", "");
            new IntentNavigator(getActivity()).goToCurrentTimeOrder();
            break;

        case R.id.layout_proceed_settlement:
            StatisticsTools.setClickEvent("700001004");
            UnionStatisticsUtil.commClickWithShop("QS6", "caozuo", "jsjl", "", "");
            new IntentNavigator(getActivity())
                    .goToWebView(UrlConfig.sumisUrl + "staticRes/web/withdraw/settlement.web.html");
            break;

        case R.id.layout_team_reward:
            StatisticsTools.setClickEvent("700001008");
            UnionStatisticsUtil.commClickWithShop("QS6", "caozuo", "tdjl", "", "");
            new IntentNavigator(getActivity()).goToTeamCpaReward();
            break;
        case R.id.layout_withdraw:
            UnionStatisticsUtil.commClickWithShop("QS6", "caozuo", "zzc", "", "");
            // Reachable only after the balance branch of onJsonResult sets this listener.
            PageRouterUtils.homeBtnForward(UrlConfig.sumisUrl + "staticRes/web/incomeFund/index.html");
            break;
        case R.id.proceed_app_bind:
            // Taps before any status result arrives do nothing.
            if (bindStatusInfo == null) {
                return;
            }
            // Each handled status sets refreshOnResume before leaving, so the next onShow checks
            // the status again. Status "0" with info status "0" opens nothing, and the banner is
            // hidden in that case anyway.
            if ("2".equals(bindStatusInfo.getBindStatus())) {
                StatisticsTools.setClickEvent("800005001");
                refreshOnResume = true;
                PageRouterUtils.homeBtnForward(withdrawUrl);
            } else if ("1".equals(bindStatusInfo.getBindStatus())) {
                refreshOnResume = true;
                PageRouterUtils.homeBtnForward(incomeAgreementUrl);
            } else if (TextUtils.equals(bindStatusInfo.getBindStatus(), "0")
                    && !TextUtils.equals(bindStatusInfo.getInfoStatus(), "0")) {
                refreshOnResume = true;
                PageRouterUtils.homeBtnForward(bindPhoneUrl);
            }
            break;
        case R.id.proceed_explain:
            StatisticsTools.setClickEvent("800003001");
            UnionStatisticsUtil.commClickWithShop("QS6", "caozuo", "sm", "", "");
            new IntentNavigator(getActivity()).goToWebView(helpCenterUrl);
            break;
        default:
            break;
        }
    }

    /**
     * Picks the target URL, message and button text from the bind status, mirroring the banner
     * choice in onJsonResult. Only status "2" sets the two statistics codes; the other cases pass
     * empty strings. Any status other than "1" or "2" with info status "0" shows no dialog, and
     * the final branch covers any other status with a non-"0" info status.
     */
    private void showEppDialog() {
        CharSequence message;
        String url, ok;
        String id1 = "";
        String id2 = "";
        if (bindStatusInfo == null) {
            return;
        }
        if ("2".equals(bindStatusInfo.getBindStatus())) {
            url = withdrawUrl;
            SpannableString styledText =
                    new SpannableString(getString(R.string.dialog_epp_content));
            String keyWord = getString(R.string.dialog_epp_epp);
            // The bold span covers four characters from the first place the keyword string appears
            // in the message.
            int start = styledText.toString().indexOf(keyWord);
            styledText.setSpan(new StyleSpan(Typeface.BOLD), start,
                    start + 4,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            message = styledText;
            ok = getString(R.string.dialog_epp_open);
            id1 = "800004001";
            id2 = "800004002";
        } else if ("1".equals(bindStatusInfo.getBindStatus())) {
            url = incomeAgreementUrl;
            message = getString(R.string.dialog_epp_content_yfb);
            ok = getString(R.string.dialog_epp_agree);
        } else if (TextUtils.equals(bindStatusInfo.getInfoStatus(), "0")) {
            return;
        } else {
            url = bindPhoneUrl;
            message = getString(R.string.incomplete_information_dialog_content);
            ok = getString(R.string.incomplete_information_button);
        }
        // The dialog is shown only when the host is a MainActivity. Confirm sets refreshOnResume
        // so the next onShow checks the status again; cancel does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showEppDialog(url, message, ok, id1, id2, new onEppDialogClicklistener() {

                @Override
                public void onConfirm() {
                    refreshOnResume = true;
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    /**
     * Callback passed to MainActivity.showEppDialog for the dialog's confirm and cancel buttons.
     */
    public interface onEppDialogClicklistener {
        void onConfirm();

        void onCancel();
    }

    @Override
    public void onDestroyView() {
        // The host's key listener is then cleared, so the activity stops holding this fragment's
        // listener. The cast again requires a MainActivity host.
        super.onDestroyView();
        ((MainActivity) getActivity()).setKeyListener(null);
    }
}
