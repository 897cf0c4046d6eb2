/*
 * Shows one commodity row in a floor list where the reward is a cash gift bought with commission.
 * createViewHolder inflates the row layout, and bindViewHolder fills it from the wrapped data, but
 * only when that data is a CommodityBean; otherwise the cell is removed from its adapter. Binding
 * takes one of two paths, based on the shared valid-goods check on the product. If the check
 * fails, a red notice replaces the price and the commission and cash views are hidden. If it
 * passes, the predicted price, commission rate, commission value and cash label are filled in, and
 * an exposure event is tracked. The last bound holder is kept so that setActivityTip and
 * refreshItem can rebind the row in place.
 */
package com.mivaro.mobile.microshop.sulijin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.StatisticsData;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorItem;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.sulijin.fragment.commodity.bean.CommodityBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

/***
 * 佣金送面额商品item
 */
public class CashGiftPriceItem extends BaseFloorItem<BaseBean> {

    /**
     * Used both to inflate the row layout and to load the commodity image.
     */
    private final Context context;

    private ImageView commodityImage;
    private TextView commodityName;
    private TextView cashPrice;
    private TextView predicatePrice;
    private TextView commissionRate;
    private TextView commissionValue;
    /**
     * The last holder bound with valid data, or null before that; refreshItem rebinds only when
     * this is set.
     */
    private FloorViewHolder holder;
    /**
     * Row slot used for tracking, set only through setPosition and never taken from the
     * bindViewHolder argument. -1 means unset: clicks are not tracked while it is -1, but exposure
     * tracking still sends "sp0".
     */
    private int position = -1;


    public CashGiftPriceItem(BaseBean data, Context context) {
        super(data);
        this.context = context;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater
                .from(context).inflate(R.layout.item_commodity_cash_gift_price,
                        parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

        // Leaves before the holder is stored, so a cell whose data is not a CommodityBean never
        // gets a holder and later refreshItem calls do nothing.
        if (!(data instanceof CommodityBean)) {
            adapter.removeCell(this);
            return;
        }
        // Stored before the views are filled so that refreshItem can rebind this same holder
        // later.
        this.holder = holder;

        CommodityBean bean = (CommodityBean) data;

        // The views are looked up again on every bind, so the fields always point at the holder
        // currently bound.
        commodityImage = holder.itemView.findViewById(R.id.commodity_img);
        commodityName = holder.itemView.findViewById(R.id.commodity_name);
        cashPrice = holder.itemView.findViewById(R.id.cash_price);
        predicatePrice = holder.itemView.findViewById(R.id.predicate_price);
        commissionRate = holder.itemView.findViewById(R.id.commodity_rate);
        commissionValue = holder.itemView.findViewById(R.id.commodity_value);

        // No image load is started when the value is empty, so the image view keeps whatever it
        // showed before.
        if (!TextUtils.isEmpty(bean.getTitle())) {
            Meteor.with(context).loadImage(bean.getTitle(), commodityImage);
        }
        commodityName.setText(bean.getPrice());
        // isInPromotion is false when there is no product or when BaseHolder.isValidGoods rejects
        // it.
        if (!isInPromotion()) {//未开始高效推广
            String price = ResourceUtils.getString(R.string.the_goods_is_not_in_promotion);
            predicatePrice.setText(spanColor(price, ResourceUtils.getColor(R.color.color_ff4157)));
            //需要隐藏
            commissionRate.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps their space, so the row height does not change
            // between the two branches.
            commissionValue.setVisibility(View.INVISIBLE);
            cashPrice.setVisibility(View.INVISIBLE);
        } else {
            // Shown again explicitly because a holder hidden by the other branch may be reused for
            // this one.
            commissionRate.setVisibility(View.VISIBLE);
            commissionValue.setVisibility(View.VISIBLE);
            cashPrice.setVisibility(View.VISIBLE);

            predicatePrice.setText(CommodityLabelSpans.buildYuanSpanWithSize(ResourceUtils.getString(R.string.predicate_price), bean.getPredictPrice(), R.dimen.public_text_size_11sp));
            //佣金比例以及佣金
            String rate = Utils.applyRate(bean.getSkuId(), "100", 2);
            // An empty or zero rate shows only the label with no number. A rate of "12.50" would
            // show as the label followed by "12.50%".
            if (TextUtils.isEmpty(rate) || Utils.isZeroAmount(rate)) {//数据异常
                commissionRate.setText(ResourceUtils.getString(R.string.commission_rate));
            } else {
                commissionRate.setText(ResourceUtils.getString(R.string.commission_rate) + rate + "%");
            }
            commissionValue.setText(CommodityLabelSpans.buildYuanSpanWithSize(ResourceUtils.getString(R.string.predicate_commission_value), bean.getFormattedCommission(), R.dimen.public_text_size_11sp));

            //佣金送金额
            String commission = bean.getCommission();
            // With no commission value the cash label stays hidden, even in the promoted branch.
            if (TextUtils.isEmpty(commission)) {
                cashPrice.setVisibility(View.INVISIBLE);
            } else {
                cashPrice.setVisibility(View.VISIBLE);

                // A commission of zero or less shows the "above available" text instead of a cash
                // amount. It is formatted with the value Utils.addScaled derives from the
                // commission rate and "0.01" at scale 2.
                if (Utils.compareNumericStrings(commission,"0.00") <= 0) {
                    String rates = Utils.addScaled(bean.getCommissionRate(), "0.01", 2);
                    cashPrice.setText(ResourceUtils.getString(R.string.above_available, rates));
                } else {
                    cashPrice.setText(CommodityLabelSpans.buildYuanSpanWithSize(ResourceUtils.getString(R.string.cash_price), commission, R.dimen.public_text_size_11sp));
                }
            }

            // A new listener is set on every bind. It reads the position field when the click
            // happens, so a setPosition call made after binding still applies.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are not tracked until setPosition has given a slot other than -1.
                    if (CashGiftPriceItem.this.position == -1) {
                        return;
                    }
                    UnionStatisticsUtil.track(new StatisticsData.Builder("a4y5AbaAAA", "glsptcmk", "sp" + (CashGiftPriceItem.this.position + 1)).build(), true);
                }
            });
            // Exposure is tracked on every bind of the promoted branch, including rebinds from
            // refreshItem. It passes false where the click path passes true.
            UnionStatisticsUtil.track(new StatisticsData.Builder("a4y5AbaAAA", "glsptcmk", "sp" + (this.position + 1)).build(), false);
        }
    }

    /**
     * 设置数据后刷新item
     */
    public void setActivityTip(String tip) {
        // The tip is stored as the commission rate, which the zero-commission cash label reads.
        // The rebind that follows shows it right away.
        if (data instanceof CommodityBean) {
            ((CommodityBean) data).setCommissionRate(tip);
        }
        refreshItem();
    }

    public void refreshItem() {
        if (holder != null) {
            // Passes -1 as the position, which has no effect because bindViewHolder uses the
            // position field, not its argument.
            bindViewHolder(holder, -1);
        }
    }

    @Override
    public void release() {

    }

    /**
     * 获取商品信息
     */
    public CommodityItem getCommodity(){
        // Returns null for data of any other type, which isInPromotion treats as not promoted.
        if (data instanceof CommodityBean) {
            return ((CommodityBean) data).getProduct();
        } else {
            return null;
        }
    }

    @Override
    public int getViewType() {
        // Every instance reports view type 0.
        return 0;
    }


    public void setPosition(int position){
        this.position = position;
    }

    /**
     * 判断高效推广是否开启
     */
    private boolean isInPromotion(){
        // A missing product counts as not in promotion, so the notice branch is shown.
        CommodityItem commodity = getCommodity();
        if(commodity == null){
            return false;
        }
        return BaseHolder.isValidGoods(commodity);
    }




    /**
     * 设置整个字符串的颜色
     */
    private CharSequence spanColor(CharSequence string, int color) {
        // Null or empty input is returned unchanged, with no span.
        if (TextUtils.isEmpty(string)) {
            return string;
        }

        SpannableStringBuilder style = new SpannableStringBuilder(string);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The span covers the whole text. EXCLUSIVE_EXCLUSIVE keeps text inserted at either end
        // from taking on the color.
        style.setSpan(span, 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;

    }

}
