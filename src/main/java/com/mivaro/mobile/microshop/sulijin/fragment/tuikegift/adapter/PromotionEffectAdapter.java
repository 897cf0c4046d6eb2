/*
 * Shows promotion statistics for one of four periods, switched by tabs. bindViewHolder looks up
 * the views, selects period 1 and attaches a listener to each tab. selectPeriod clears all tabs,
 * refills the four values through fillPeriodValues, tracks the choice and marks the chosen tab.
 * The values come from the ReportCount passed to setPromotionData, which only stores it. Data set
 * after binding therefore appears on the next bind or tab click.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.ReceiveStatsBean;
import com.mivaro.mobile.microshop.sulijin.fragment.tuikegift.bean.ReportCount;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class PromotionEffectAdapter extends BaseFloorCell<BaseBean> {


    private TextView tvToday;
    private TextView tvYesterday;
    private TextView tv7Days;
    private TextView tv30Days;
    private TextView tvClaimsCount;
    private TextView tvFundsValue;
    private TextView tvUseCount;
    private TextView tvRevenueValue;


    public PromotionEffectAdapter(BaseBean data, SuningActivity activity) {
        super(data);
        this.activity = activity;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {

        return new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_gift_promotion_effect, parent, false));
    }

    /**
     * Null until setPromotionData is called. With null data or an empty stats list, every value
     * shows zero.
     */
    private ReportCount promotionData;


    public void setPromotionData(ReportCount promotionInfo) {

        promotionData = promotionInfo;
    }

    /**
     * 设置数值
     *
     * @param dateType 1当天 2.昨天 3 7天 4 30天
     */
    private void fillPeriodValues(int dateType) {
        // Scans the list and takes the first entry whose timeFlag equals dateType, so periods 1 to
        // 4 must match the timeFlag values in the list.
        if (promotionData != null && !CollectionUtils2.isEmpty(promotionData.getStatsList())) {
            ReceiveStatsBean promotionEffectBean = null;
            for (ReceiveStatsBean promotionEffectBean1 : promotionData.getStatsList()) {
                if (promotionEffectBean1.getTimeFlag() == dateType) {
                    promotionEffectBean = promotionEffectBean1;
                    break;
                }
            }
            // When no entry has that flag, the four views keep the values they showed before.
            if (promotionEffectBean != null) {

                if (tvClaimsCount != null) {
                    // Empty strings fall back to 0 for counts and 0.00 for amounts. Non-empty
                    // amounts go through PriceUtils.formatPrice.
                    if (!TextUtils.isEmpty(promotionEffectBean.getReceiveCount())) {
                        tvClaimsCount.setText(promotionEffectBean.getReceiveCount());
                    } else {
                        tvClaimsCount.setText("0");
                    }
                }

                if (tvFundsValue != null) {
                    if (!TextUtils.isEmpty(promotionEffectBean.getUseMoney())) {
                        tvFundsValue.setText(PriceUtils.formatPrice(promotionEffectBean.getUseMoney()));
                    } else {
                        tvFundsValue.setText("0.00");
                    }
                }

                if (tvUseCount != null) {
                    if (!TextUtils.isEmpty(promotionEffectBean.getUseCount())) {
                        tvUseCount.setText(promotionEffectBean.getUseCount());
                    } else {
                        tvUseCount.setText("0");
                    }
                }

                if (tvRevenueValue != null) {
                    if (!TextUtils.isEmpty(promotionEffectBean.getPredictIncome())) {
                        tvRevenueValue.setText(PriceUtils.formatPrice(promotionEffectBean.getPredictIncome()));
                    } else {
                        tvRevenueValue.setText("0.00");
                    }
                }

            }
        } else {
            // Reached when there is no data at all. Unlike the branch above, these writes rely on
            // bindViewHolder having already found the views.
            tvClaimsCount.setText("0");
            tvFundsValue.setText("0.00");
            tvUseCount.setText("0");
            tvRevenueValue.setText("0.00");
        }

    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        tvToday = holder.itemView.findViewById(R.id.act_today_tv);
        tvYesterday = holder.itemView.findViewById(R.id.act_yesterday_tv);
        tv7Days = holder.itemView.findViewById(R.id.act_7_days_tv);
        tv30Days = holder.itemView.findViewById(R.id.act_30_days_tv);
        tvClaimsCount = holder.itemView.findViewById(R.id.number_of_claims_value_tv);
        tvFundsValue = holder.itemView.findViewById(R.id.use_of_funds_value_tv);
        tvUseCount = holder.itemView.findViewById(R.id.number_of_use_value_tv);
        tvRevenueValue = holder.itemView.findViewById(R.id.estimated_revenue_value_tv);

        // Runs on every bind, before the listeners are attached, so each bind resets the tabs to
        // period 1 and tracks that choice with true.
        selectPeriod(1);
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPeriod(1);
            }
        });
        tvYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPeriod(2);
            }
        });
        tv7Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPeriod(3);
            }
        });
        tv30Days.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPeriod(4);
            }
        });
    }

    private void selectPeriod(int period) {
        // Clearing all four tabs first keeps exactly one selected for periods 1 to 4. Any other
        // value leaves none selected and tracks nothing, though fillPeriodValues still runs for
        // it.
        tvToday.setSelected(false);
        tvYesterday.setSelected(false);
        tv7Days.setSelected(false);
        tv30Days.setSelected(false);
        fillPeriodValues(period);
        switch (period) {
            case 1:

                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tklj", "jr").build(), true);
                tvToday.setSelected(true);
                break;
            case 2:

                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tklj", "zr").build(), true);
                tvYesterday.setSelected(true);
                break;
            case 3:

                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tklj", "j7r").build(), true);
                tv7Days.setSelected(true);
                break;
            case 4:

                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4wAZkaaAA", "tklj", "j30r").build(), true);
                tv30Days.setSelected(true);
                break;
        }
    }

    @Override
    public int getViewType() {
        // View type 3 separates this cell from the title (4) and the gift rows (5).
        return 3;
    }

    @Override
    public void release() {

    }
}
