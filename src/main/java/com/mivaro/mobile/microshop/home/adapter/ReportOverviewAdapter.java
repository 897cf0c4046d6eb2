/*
 * Shows a promotion-statistics floor with four period tabs: today, yesterday, seven days and
 * thirty days. Clicks open a web overview or the order list, and every action is reported to the
 * statistics tracker. bindViewHolder stores the holder and the ReportEntity in fields. onClick and
 * bindStatistics then read those fields, so they only work after a bind. Each tab click selects
 * exactly one tab and rebinds the five figures from that period's data, or shows zeros when the
 * period is missing. bindStatistics formats the two money figures to two decimals.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.ProceedFragmentNew;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.interfaces.IExplanationOfNameListener;
import com.mivaro.mobile.microshop.report.bean.ReportEntity;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.user.UserService;
import com.mivaro.service.ebuy.service.user.model.UserInfo;

import java.util.Locale;

/**
 * 推客数据
 */
public class ReportOverviewAdapter extends BaseFloorCell<BaseBean> implements View.OnClickListener {
    /**
     * Set by the most recent bindViewHolder. The tab clicks and bindStatistics write through it,
     * so calling them before any bind dereferences null.
     */
    private ReportViewHolder holder;
    /**
     * Cached from data in bindViewHolder. The tab handlers read it rather than data, so a later
     * setReportEntity only takes effect after the next bind.
     */
    private ReportEntity reportEntity;
    private ProceedFragmentNew fragment;
    private int index;
    /**
     * Time of the last tap on the spread-data view, used for the 2000 ms guard in onClick. It
     * starts at 0, so the first tap always passes.
     */
    private long lastClickTime;
    private IExplanationOfNameListener explanationListener;
    /**
     * Built once from the configured base URL plus a fixed path. It opens both after a fresh
     * user-info query and when user info is already held.
     */
    private static final String EFFECT_OVERVIEW_URL = AppConfig.UrlConfig.sumisUrl
            + "staticRes/web/effectOverview/index.html";

    /**
     * Stores activity and adapter in the inherited fields. ReportViewHolder's constructor reads
     * activity to set the typeface, so it must be assigned before createViewHolder runs.
     */
    public ReportOverviewAdapter(Activity activity, ProceedFragmentNew fromFragment, BaseBean data, FloorAdapter<BaseFloorCell> adapter, IExplanationOfNameListener listener, int index) {
        super(data);
        this.activity = activity;
        this.fragment = fromFragment;
        this.index = index;
        this.adapter = adapter;
        this.explanationListener = listener;
    }

    /**
     * Example: index 2 gives view type 2000, and index 3 gives 3000.
     */
    @Override
    public int getViewType() {
        return index * 1000; //* 一个页面如果嵌套多个子页面，多个子页面的item注意区分开，local id的差值要大于这里的差值，保证viewType不会有出入
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Every holder inflates money_information, and bindViewHolder ignores any holder of
        // another class.
        return new ReportViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.money_information, parent, false));
    }

    /**
     * Sets this cell as the click listener for all six clickable views, so onClick tells them
     * apart by view id.
     */
    @Override
    public void bindViewHolder(FloorViewHolder floorViewHolder, int position) {
        if (!(floorViewHolder instanceof ReportViewHolder)) {
            return;
        }
        // Replaces the stored holder on every bind, so later clicks update the holder bound most
        // recently.
        holder = (ReportViewHolder) floorViewHolder;
        holder.spreadDataView.setOnClickListener(this);
        holder.todayView.setOnClickListener(this);
        holder.yesterdayView.setOnClickListener(this);
        holder.sevenDayView.setOnClickListener(this);
        holder.thirtyDayView.setOnClickListener(this);
        holder.seeAllView.setOnClickListener(this);

        //*刷新tab
        refreshTabs();
        // The figures below only come from data when it is a ReportEntity. Otherwise the tabs keep
        // whatever refreshTabs bound from the previously cached entity.
        if (null != data && data instanceof ReportEntity) {
            reportEntity = (ReportEntity) data;
            if (reportEntity.getToday() != null) {
                bindStatistics(reportEntity.getToday().getClickNumber(), reportEntity.getToday().getPaymentNumber(),
                        reportEntity.getToday().getTransactionIncome(), reportEntity.getToday().getPayManNumber(),
                        reportEntity.getToday().getPayMoney());
            } else {
                bindStatistics("", "", "", "", "");
            }
            // A new listener is attached on each bind. It sends the title and explanation strings
            // of the month-estimate figure to explanationListener.
            holder.monthEstimateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //* 名词解释回调
                    explanationListener.onExplanationResult(activity.getString(R.string.act_report_order_month_estimate_income), activity.getString(R.string.act_report_order_month_estimate_income_explain));
                }
            });

            //******************* 用户行为统计 曝光商品点击推广数据 ****************
            // 子主题埋点 一级埋点 + pi + [模块]
            CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder()
                    .withPrimaryKey("apIM4fAaaa").withTitle("tgsj")
                    .withSubtitle("jr").build();
            // Sends one exposure event per bind with a ReportEntity. It uses the same subtitle as
            // the today tab, since binding always starts on today.
            UnionStatisticsUtil.track(commodityDetail2, false);
        }
    }

    /**
     * Resets the selection to the today tab and shows its figures, or zeros. It reads the cached
     * reportEntity, which bindViewHolder only updates after this call.
     */
    private void refreshTabs() {
        holder.todayView.setSelected(true);
        holder.yesterdayView.setSelected(false);
        holder.sevenDayView.setSelected(false);
        holder.thirtyDayView.setSelected(false);
        if (null != reportEntity && null != reportEntity.getToday()) {
            bindStatistics(reportEntity.getToday().getClickNumber(), reportEntity.getToday().getPaymentNumber(), reportEntity.getToday().getTransactionIncome(), reportEntity.getToday().getPayManNumber(), reportEntity.getToday().getPayMoney());
        } else {
            bindStatistics("", "", "", "", "");
        }
    }

    /**
     * Each case tracks its own click record. The tab cases do nothing when their tab is already
     * selected, so re-tapping the current tab sends no event and does not rebind.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_spread_data:
                //******************* 用户行为统计 曝光商品点击推广数据 ****************
                // 子主题埋点 一级埋点 + pi + [模块]
                CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder()
                        .withPrimaryKey("apIM4fAaaa").withTitle("tgsj")
                        .withSubtitle("gdsj").build();
                // The click is tracked before the time guard, so taps that the guard blocks are
                // still reported.
                UnionStatisticsUtil.trackClick(commodityDetail2);

                // Opens the overview at most once per 2000 ms window. lastClickTime is refreshed
                // on every tap, blocked ones included. Example: taps at 0, 1500 and 3000 ms open
                // only the first, because 3000 - 1500 = 1500 is not over 2000.
                if (System.currentTimeMillis() - lastClickTime > 2000) {
                    // With no cached user info, it queries first and opens the page only on
                    // success. On failure it shows a network-error toast and does not navigate.
                    if (fragment.getUserService2().getUserInfo() == null) {
                        fragment.getUserService2().queryUserInfo(true, new UserService.QueryUserInfoCallback() {

                            @Override
                            public void onQuerySuccess(UserInfo info) {
                                new IntentNavigator(fragment.getActivity())
                                        .goToWebView(EFFECT_OVERVIEW_URL);
                            }

                            @Override
                            public void onQueryFail(int errorCode, String errorMsg) {
                                fragment.showToast(R.string.network_error_title);
                            }

                        });
                    } else {
                        new IntentNavigator(fragment.getActivity()).goToWebView(EFFECT_OVERVIEW_URL);
                    }
                }
                // Updated after the check, so the comparison above uses the previous tap's time.
                lastClickTime = System.currentTimeMillis();
                break;
            case R.id.rl_see_all:
                //******************* 用户行为统计 曝光商品点击查看全部日常订单 ****************
                // 子主题埋点 一级埋点 + pi + [模块]
                CommodityDetail2 commodityDetail2RebateOrderClick = new CommodityDetail2.Builder()
                        .withPrimaryKey("apIM4fAaaa").withTitle("jrdd")
                        .withSubtitle("ckqb").build();
                UnionStatisticsUtil.trackClick(commodityDetail2RebateOrderClick);
                // Not time-guarded, unlike the spread-data tap.
                new IntentNavigator(fragment.getActivity()).goToCurrentTimeOrder();
                break;
            // Each tab case clears the other three selections, so exactly one tab stays selected.
            // When its period is missing, the figures show zeros.
            case R.id.today:
                //* 当天数据
                if (!holder.todayView.isSelected()) {
                    //******************* 用户行为统计 曝光商品点击推广数据刷新日期选择 ****************
                    // 子主题埋点 一级埋点 + pi + [模块]
                    CommodityDetail2 commodityDetail2RebateDateAt = new CommodityDetail2.Builder()
                            .withPrimaryKey("apIM4fAaaa").withTitle("tgsj")
                            .withSubtitle("jr").build();
                    UnionStatisticsUtil.trackClick(commodityDetail2RebateDateAt);

                    holder.todayView.setSelected(true);
                    holder.yesterdayView.setSelected(false);
                    holder.sevenDayView.setSelected(false);
                    holder.thirtyDayView.setSelected(false);
                    if (reportEntity != null && reportEntity.getToday() != null) {
                        bindStatistics(reportEntity.getToday().getClickNumber(), reportEntity.getToday().getPaymentNumber(), reportEntity.getToday().getTransactionIncome(), reportEntity.getToday().getPayManNumber(), reportEntity.getToday().getPayMoney());
                    } else {
                        bindStatistics("", "","", "","");
                    }

                    // The same record is also sent through track as an exposure, after the figures
                    // are rebound.
                    UnionStatisticsUtil.track(commodityDetail2RebateDateAt, false);
                }
                break;
            case R.id.yesterday:
                // 昨日的数据
                if (!holder.yesterdayView.isSelected()){
                    //******************* 用户行为统计 曝光商品点击推广数据刷新日期选择 ****************
                    // 子主题埋点 一级埋点 + pi + [模块]
                    CommodityDetail2 commodityDetail2RebateDateAt = new CommodityDetail2.Builder()
                            .withPrimaryKey("apIM4fAaaa").withTitle("tgsj")
                            .withSubtitle("zr").build();
                    UnionStatisticsUtil.trackClick(commodityDetail2RebateDateAt);

                    holder.todayView.setSelected(false);
                    holder.yesterdayView.setSelected(true);
                    holder.sevenDayView.setSelected(false);
                    holder.thirtyDayView.setSelected(false);
                    if (reportEntity != null && reportEntity.getYesterday() != null) {
                        bindStatistics(reportEntity.getYesterday().getClickNumber(), reportEntity.getYesterday().getPaymentNumber(), reportEntity.getYesterday().getTransactionIncome(), reportEntity.getYesterday()
                                .getPayManNumber(), reportEntity.getYesterday().getPayMoney());
                    } else {
                        bindStatistics("", "","", "","");
                    }

                    UnionStatisticsUtil.track(commodityDetail2RebateDateAt, false);
                }
                break;
            case R.id.seven_day:
                //* 近7日数据
                if (!holder.sevenDayView.isSelected()){
                    //******************* 用户行为统计 曝光商品点击推广数据刷新日期选择 ****************
                    // 子主题埋点 一级埋点 + pi + [模块]
                    CommodityDetail2 commodityDetail2RebateDateAt = new CommodityDetail2.Builder()
                            .withPrimaryKey("apIM4fAaaa").withTitle("tgsj")
                            .withSubtitle("jqr").build();
                    UnionStatisticsUtil.trackClick(commodityDetail2RebateDateAt);

                    holder.todayView.setSelected(false);
                    holder.yesterdayView.setSelected(false);
                    holder.sevenDayView.setSelected(true);
                    holder.thirtyDayView.setSelected(false);
                    if (reportEntity != null && reportEntity.getSevenDays() != null) {
                        bindStatistics(reportEntity.getSevenDays().getClickNumber(), reportEntity.getSevenDays()
                                .getPaymentNumber(), reportEntity.getSevenDays().getTransactionIncome(), reportEntity.getSevenDays().getPayManNumber(), reportEntity.getSevenDays().getPayMoney());
                    } else {
                        bindStatistics("", "","", "","");
                    }

                    UnionStatisticsUtil.track(commodityDetail2RebateDateAt, false);
                }
                break;
            case R.id.thirty_day:
                //* 近30日数据
                if (!holder.thirtyDayView.isSelected()){
                    //******************* 用户行为统计 曝光商品点击推广数据刷新日期选择 ****************
                    // 子主题埋点 一级埋点 + pi + [模块]
                    CommodityDetail2 commodityDetail2RebateDateAt = new CommodityDetail2.Builder()
                            .withPrimaryKey("apIM4fAaaa").withTitle("tgsj")
                            .withSubtitle("jssr").build();
                    UnionStatisticsUtil.trackClick(commodityDetail2RebateDateAt);

                    holder.todayView.setSelected(false);
                    holder.yesterdayView.setSelected(false);
                    holder.sevenDayView.setSelected(false);
                    holder.thirtyDayView.setSelected(true);
                    if (reportEntity != null && reportEntity.getThirtyDays() != null) {
                        bindStatistics(reportEntity.getThirtyDays().getClickNumber(), reportEntity.getThirtyDays()
                                .getPaymentNumber(), reportEntity.getThirtyDays().getTransactionIncome(), reportEntity.getThirtyDays().getPayManNumber(), reportEntity.getThirtyDays().getPayMoney());
                    } else {
                        bindStatistics("", "","", "","");
                    }

                    UnionStatisticsUtil.track(commodityDetail2RebateDateAt, false);
                }
                break;
        }
    }

    /**
     * 字体加粗
     */
    private void boldText(TextView textView) {
        // Uses the paint's fake-bold flag, so the text renders bold without a bold font resource.
        textView.getPaint().setFakeBoldText(true);//赋值加粗
    }

    /**
     * Writes the five figures into the stored holder. An empty or null count shows "0" and an
     * empty or null amount shows "0.00". The orderCounts argument fills payOrdersText and
     * totalPrice fills amountToPayText.
     */
    public void bindStatistics(String clickCounts, String payCounts, String transactionIncome, String orderCounts, String totalPrice) {
        if (!TextUtils.isEmpty(clickCounts)) {
            holder.clickCountText.setText(clickCounts);
        } else {
            holder.clickCountText.setText("0");
        }
        if (!TextUtils.isEmpty(payCounts)) {
            holder.payCountText.setText(payCounts);
        } else {
            holder.payCountText.setText("0");
        }
        //成交收入
        if(!TextUtils.isEmpty(transactionIncome)){
            try{
                // Example: "12.5" becomes "12.50" and "3" becomes "3.00". A non-numeric string
                // throws inside the try, so the view keeps its previous text.
                String transactionIncomeNew = String.format(Locale.CHINA, "%.2f", Double.parseDouble(transactionIncome));
                holder.monthEstimateText.setText(transactionIncomeNew);
            } catch (Exception e){
                //ignore exception.
            }
        } else {
            holder.monthEstimateText.setText("0.00");
        }
        //付款人数
        if (!TextUtils.isEmpty(orderCounts)) {
            holder.payOrdersText.setText(orderCounts);
        } else {
            holder.payOrdersText.setText("0");
        }
        //付款金额
        if(!TextUtils.isEmpty(totalPrice)){
            try{
                String totalPriceNew = String.format(Locale.CHINA, "%.2f", Double.parseDouble(totalPrice));
                holder.amountToPayText.setText(totalPriceNew);
            } catch (Exception e){
                //ignore exception.
            }
        } else {
            holder.amountToPayText.setText("0.00");
        }
    }

    /**
     * Only replaces data. The cached reportEntity and the views change on the next bindViewHolder.
     */
    public void setReportEntity(ReportEntity reportEntity) {
        this.data = reportEntity;
    }

    @Override
    public void release() {

    }

    /**
     * An inner class, because its constructor uses the outer cell's activity to set the price
     * typeface.
     */
    public class ReportViewHolder extends FloorViewHolder {
        private final View spreadDataView;
        private final View todayView;
        private final View yesterdayView;
        private final View sevenDayView;
        private final View thirtyDayView;
        private final View seeAllView;
        private TextView clickCountText;
        private TextView payCountText;
        private TextView monthEstimateText;
        private final TextView amountToPayText;
        private final TextView payOrdersText;
        private LinearLayout clickCountLayout;
        private LinearLayout amountToPayLayout;
        private LinearLayout payCountLayout;
        private LinearLayout monthEstimateLayout;

        /**
         * Bold and the price typeface are applied once per holder, so rebinding only changes the
         * text.
         */
        public ReportViewHolder(View itemView) {
            super(itemView);
            spreadDataView = itemView.findViewById(R.id.layout_spread_data);
            todayView = itemView.findViewById(R.id.today);
            yesterdayView = itemView.findViewById(R.id.yesterday);
            sevenDayView = itemView.findViewById(R.id.seven_day);
            thirtyDayView = itemView.findViewById(R.id.thirty_day);
            seeAllView = itemView.findViewById(R.id.rl_see_all);
            clickCountText = itemView.findViewById(R.id.tv_fragment_proceed_click_event_counts);
            payCountText = itemView.findViewById(R.id.tv_fragment_proceed_pay_event_counts);
            monthEstimateText = itemView.findViewById(R.id.act_proceed_month_estimate_income);
            amountToPayText = itemView.findViewById(R.id.amount_to_pay);
            payOrdersText = itemView.findViewById(R.id.tv_fragment_proceed_pay_orders_counts);
            clickCountLayout = itemView.findViewById(R.id.fragment_proceed_click_event_counts_lay);
            amountToPayLayout = itemView.findViewById(R.id.amount_to_pay_lay);
            payCountLayout = itemView.findViewById(R.id.fragment_proceed_pay_event_counts_lay);
            monthEstimateLayout = itemView.findViewById(R.id.act_proceed_month_estimate_income_lay);

            //* 粗体
            boldText(clickCountText);
            boldText(payCountText);
            boldText(monthEstimateText);
            boldText(amountToPayText);
            boldText(payOrdersText);
            //* 设置价格字体
            Utils.setPriceTypeface(activity, clickCountText);
            Utils.setPriceTypeface(activity, payCountText);
            Utils.setPriceTypeface(activity, monthEstimateText);
            Utils.setPriceTypeface(activity, amountToPayText);
            Utils.setPriceTypeface(activity, payOrdersText);
        }
    }
}
