/*
 * A floor cell that shows this month's and last month's estimated settlement income. It binds only
 * when its BaseBean data is a ReportEntity, and each such bind also sends an exposure event. Taps
 * on the two month areas send an explanation title and text to the IExplanationOfNameListener. A
 * tap on the settlement area tracks the click and routes to the bill-detail page. setReport swaps
 * the data used by the next bind.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.AppConfig;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.ProceedFragmentNew;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.interfaces.IExplanationOfNameListener;
import com.mivaro.mobile.microshop.report.bean.ReportEntity;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

/**
 * 我的预估 Adapter
 *
 */

public class ProceedsFloorAdapter extends BaseFloorCell<BaseBean> implements  OnClickListener {
    /**
     * Set on each successful bind, so it points at the holder bound last.
     */
    private SettlementViewHolder holder;
    private ReportEntity report;
    /**
     * Scales the view type so cells built with different multipliers report different types.
     */
    private int multiplier;
    private IExplanationOfNameListener listener;

    /**
     * activity and adapter are inherited fields set here; the fragment argument is not stored.
     */
    public ProceedsFloorAdapter(Activity activity, ProceedFragmentNew fragment, BaseBean data,  FloorAdapter<BaseFloorCell> adapter, IExplanationOfNameListener listener, int mMultiplier) {
        super(data);
        this.activity = activity;
        this.multiplier = mMultiplier;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Example: multiplier 3 gives view type 3000.
        return 1000 * multiplier;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_proceed, parent, false);
        return new SettlementViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (!(holder instanceof SettlementViewHolder)) {
            return;
        }
        // If the data is not a ReportEntity, nothing is bound and no exposure event is sent.
        if (data instanceof ReportEntity) {
            report = (ReportEntity) data;
            (this.holder = (SettlementViewHolder) holder).settlementLayout.setOnClickListener(this);
            // Each amount is rounded to two decimals, then turned into yuan text sized with the
            // 13sp dimension.
            this.holder.thisMonthIncomeView.setText(CommodityLabelSpans.buildYuanSizedText(activity,
                    Utils.formatTwoDecimals(report.getThisMonthSettlementEstimatedIncome()),
                    R.dimen.android_public_textsize_13sp));
            setBoldText(this.holder.thisMonthIncomeView);
            this.holder.lastMonthIncomeView.setText(CommodityLabelSpans.buildYuanSizedText(activity,
                    Utils.formatTwoDecimals(report.getLastMonthSettlementEstimatedIncome()),
                    R.dimen.android_public_textsize_13sp));
            setBoldText(this.holder.lastMonthIncomeView);
            // The click listeners are created again on every bind and call listener, so listener
            // must be non-null.
            this.holder.thisMonthLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onExplanationResult(activity.getString(R.string.act_proceeds_this_month_new),
                            activity.getString(R.string.act_proceeds_this_month_new_explain));
                }
            });
            this.holder.lastMonthLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onExplanationResult(activity.getString(R.string.act_proceeds_last_month_new),
                            activity.getString(R.string.act_proceeds_last_month_new_explain));
                }
            });
            //预估我的收益曝光
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                    .withPrimaryKey("apIM4fAaaa")
                    .withTitle("yjjs")
                    .withSubtitle("jsmx").build(), false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the settlement layout has this object as its click listener, so its id is the only
        // case handled.
        switch (v.getId()) {
            case R.id.layout_proceed_settlement:
                //结算明细点击
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("apIM4fAaaa")
                        .withTitle("yjjs")
                        .withSubtitle("jsmx").build());

                // The target is AppConfig.adUrlPrefix followed by an encoded bill-detail page
                // path.
                MicroshopRouter.getRouter().homeBtnForward(AppConfig.adUrlPrefix
                        + "=pages%2FbillDetail%2Findex");
                break;

        }
    }

    /**
     * Holds the income texts and the three tappable layouts used in bindViewHolder.
     */
    public class SettlementViewHolder extends FloorViewHolder {
        private TextView thisMonthIncomeView; // 本月预估收入
        private TextView lastMonthIncomeView; // 上月预估收入
        private final RelativeLayout settlementLayout;
        private LinearLayout commissionLayout;
        private LinearLayout thisMonthLayout;
        private LinearLayout lastMonthLayout;

        public SettlementViewHolder(View itemView) {
            super(itemView);
            settlementLayout = (RelativeLayout) itemView.findViewById(R.id.layout_proceed_settlement);
            thisMonthIncomeView = (TextView) itemView.findViewById(R.id.proceed_order_this_month_settlement_income);
            lastMonthIncomeView = (TextView) itemView.findViewById(R.id.proceed_order_last_month_settlement_income);
            commissionLayout = (LinearLayout) itemView.findViewById(R.id.commission_settlement_lay);
            thisMonthLayout = (LinearLayout) itemView.findViewById(R.id.act_proceeds_this_month_new_lay);
            lastMonthLayout = (LinearLayout) itemView.findViewById(R.id.act_proceeds_last_month_new_lay);
            // The price typeface is applied once, when the holder is created, not on every bind.
            Utils.setPriceTypeface(activity, thisMonthIncomeView);
            Utils.setPriceTypeface(activity, lastMonthIncomeView);
        }
    }

    /**
     * Uses the paint's fake bold so the styled text runs from buildYuanSizedText keep their sizes
     * while looking bold.
     */
    private void setBoldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void release() {

    }

    public void setReport(ReportEntity report) {
        // Only replaces the data; the new report shows up the next time bindViewHolder runs.
        this.data = report;
    }
}
