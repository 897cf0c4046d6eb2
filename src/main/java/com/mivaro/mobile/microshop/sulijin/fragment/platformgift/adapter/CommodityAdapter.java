/*
 * Feeds a RecyclerView from a list of CommodityBean rows, and each row's floor type picks its
 * look: "floor" rows get the full commodity card, "bottom" rows the footer layout, and anything
 * else a bare View. getItemViewType maps the floor type to 1, 2 or -1, createHolder inflates by
 * that code, and bindHolder fills only floor rows. Binding copies the stored balance into each
 * bean before reading its commission values, so the balance passed to setCommodities decides what
 * those rows show. Each bound card reports an exposure event and gets a click handler that reports
 * a click with the same position-based id.
 */
package com.mivaro.mobile.microshop.sulijin.fragment.platformgift.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.sulijin.fragment.commodity.bean.CommodityBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class CommodityAdapter extends RecyclerView.Adapter {

    /**
     * Compared against CommodityBean.getFloorType in both getItemViewType and bindHolder; the
     * field is not final, so assigning it changes both checks at once.
     */
    public static String floorType = "floor";
    /**
     * Floor type for footer rows, which map to view type 2 and are never filled in bindHolder.
     */
    public static String bottomType = "bottom";
    /**
     * Held by reference, not copied, so clearCommodities empties the very list the caller passed
     * in.
     */
    private List<CommodityBean> commodities;
    /**
     * Stays null when only the one-argument setCommodities is used; cash lines whose commission is
     * not above zero then show empty text.
     */
    private String availableBalance; // 用于动态计算佣金扣除
    private Context context;

    public CommodityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Leaves availableBalance untouched, so a balance given earlier keeps being used with the new
     * list.
     */
    public void setCommodities(List<CommodityBean> commodities) {
        this.commodities = commodities;
        notifyDataSetChanged();
    }

    public void setCommodities(List<CommodityBean> commodities , String availableBalance) {
        this.commodities = commodities;
        this.availableBalance = availableBalance;
        notifyDataSetChanged();
    }

    /**
     * Clears the held list in place, which is the caller's own list object; with no list set it
     * only triggers a refresh.
     */
    public void clearCommodities() {
        if (commodities != null) {
            commodities.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * viewType comes from getItemViewType: 1 inflates the card and looks up its child views, 2
     * inflates the footer, and any other value such as -1 yields an empty View; types 2 and -1 are
     * built with isBottom true, so their holders get no child views.
     */
    public CommodityViewHolder createHolder(ViewGroup parent, int viewType) {
        View v;
        CommodityViewHolder holder;

        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.platform_gift_commodity_cash_gift_price, parent, false);
            holder = new CommodityViewHolder(v, false);
        }else if (viewType == 2){
            v = LayoutInflater.from(context).inflate(R.layout.fragment_layout_platform_gift_bottom, parent, false);
            holder = new CommodityViewHolder(v, true);
        } else {
            holder = new CommodityViewHolder(new View(context), true);
        }
        return holder;
    }

    public void bindHolder(CommodityViewHolder holder, int pos) {
        // Copied to a final local so the click listener can capture it; the tracking id is "glsp"
        // plus the one-based position, so position 0 gives "glsp1".
        final int position = pos;
        CommodityBean current = commodities.get(pos);
        // Footers and bare-View items return here, before any holder field is touched, since those
        // fields are null for their holders.
        if (!floorType.equals(current.getFloorType())){
            return; // 底部不需要操作
        }
        // Must come before getCommission below, which reads this rate; a null balance is copied in
        // as null.
        current.setCommissionRate(availableBalance);
        // 展示图片
        if (!TextUtils.isEmpty(current.getImageUrl())) {
            Meteor.with(context).loadImage(current.getImageUrl(), holder.image);
        }

        // 展示名称
        holder.nameView.setText(current.getPrice());
        // With no predicted price or a zero one, the price, rate, commission and cash lines are
        // hidden and only the promotion text shows; otherwise it is the reverse.
        if (TextUtils.isEmpty(current.getPredictPrice()) || Utils.isZeroAmount(current.getPredictPrice())) {
            holder.priceView.setVisibility(View.GONE);
            holder.rateView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.GONE);
            holder.promotionView.setVisibility(View.VISIBLE);
            holder.cashPriceView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.rateView.setVisibility(View.VISIBLE);
            holder.valueView.setVisibility(View.VISIBLE);
            holder.promotionView.setVisibility(View.GONE);
            holder.cashPriceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(CommodityLabelSpans.buildYuanSpanWithSize(
                    ResourceUtils.getString(R.string.predicate_price), current.getPredictPrice(), R.dimen.public_text_size_11sp));
            // The commission rate is passed with "100" to Utils.applyRate at scale 2 and shown
            // with a percent sign; a blank or zero result leaves only the label text.
            String formattedRate = Utils.applyRate(current.getSkuId(), "100", 2);
            if (TextUtils.isEmpty(formattedRate) || Utils.isZeroAmount(formattedRate)) {
                holder.rateView.setText(ResourceUtils.getString(R.string.commission_rate));
            }else{
                holder.rateView.setText(ResourceUtils.getString(R.string.commission_rate)+ formattedRate + "%");
            }

            holder.valueView.setText(CommodityLabelSpans.buildYuanSpanWithSize(
                    ResourceUtils.getString(R.string.predicate_commission_value), current.getFormattedCommission(), R.dimen.public_text_size_11sp));
            // 现金券超额提醒
            String formattedPrice = current.getCommission();
            // Three cases for the cash line: no value clears it; a value that
            // Utils.compareNumericStrings puts at or below "0" shows the above-available notice
            // built from the balance passed with "0.01" to Utils.addScaled, or empty text when
            // there is no balance; anything else shows as a yuan span.
            if (TextUtils.isEmpty(formattedPrice)){
                holder.cashPriceView.setText(null);
            }else if (Utils.compareNumericStrings(formattedPrice ,"0") <= 0){
                if (!TextUtils.isEmpty(availableBalance)){
                    holder.cashPriceView.setText(ResourceUtils.formatString(R.string.above_available, Utils.addScaled(availableBalance, "0.01", 2)));
                }else{
                    holder.cashPriceView.setText("");
                }
            }else{
                holder.cashPriceView.setText(CommodityLabelSpans.buildYuanSpanWithSize(
                        ResourceUtils.getString(R.string.cash_price), formattedPrice , R.dimen.public_text_size_11sp));
            }
        }

        // union统计
        UnionStatisticsUtil.track(new CommodityDetail2("A4Y6BjAaaa", "ljxqtcmk", "glsp" + (position + 1)), false);
        // Exposure is reported with false on each bind and the same id with true on click; setting
        // a listener on each rebind replaces the one set before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnionStatisticsUtil.track(new CommodityDetail2("A4Y6BjAaaa", "ljxqtcmk", "glsp" + (position + 1)), true);
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes: "floor" gives 1, "bottom" gives 2, and any other floor type, including null,
        // gives -1, which createHolder turns into an empty View.
        if(commodities == null || commodities.isEmpty()){
            return -1;
        }
        if (floorType.equals(commodities.get(position).getFloorType())){
            return 1;
        }else if (bottomType.equals(commodities.get(position).getFloorType())){
            return 2;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only ever returns CommodityViewHolder instances.
        bindHolder((CommodityViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return (commodities == null || commodities.isEmpty()) ? 0 : commodities.size();
    }

    /**
     * Caches the card's child views once per holder so binding does no lookups; with isBottom true
     * nothing is looked up and every field stays null.
     */
    static class CommodityViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView nameView;
        public TextView priceView;
        public TextView rateView;
        public TextView valueView;
        public TextView promotionView;
        /**
         * Private unlike its siblings, but still reachable from the adapter because this is a
         * nested class.
         */
        private TextView cashPriceView;

        public CommodityViewHolder(View itemView ,boolean isBottom) {
            super(itemView);

            if(!isBottom){
                image = itemView.findViewById(R.id.commodity_img);
                nameView = itemView.findViewById(R.id.commodity_name);
                priceView = itemView.findViewById(R.id.predicate_price);
                rateView = itemView.findViewById(R.id.commodity_rate);
                valueView = itemView.findViewById(R.id.commodity_value);
                promotionView = itemView.findViewById(R.id.promotion_text_delta);
                cashPriceView = itemView.findViewById(R.id.cash_gift_price);
            }
        }
    }

}
