/*
 * Lists goods as rows of one of three layouts chosen per bean by getLayoutType: 0 is a goods card,
 * 1 a static no-data layout, and 2 an EmptyView that shows either a no-data or a network-error
 * state. For goods cards the bind fills in name, image and the optional monthly sales, then
 * chooses between the priced look, with price and earnings, and the no-sale look from showNoSale,
 * based on sale status and price. Every goods bind sends an exposure record, and every tap with a
 * listener set sends a click record before calling back. The host grows the list with addGoods,
 * empties it with clearGoods, and learns of retry taps through onEmptyRetry.
 */
package com.mivaro.mobile.microshop.carrefour.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.carrefour.bean.CarrefourGoodBean;
import com.mivaro.mobile.microshop.home.holder.EmptyHolder;
import com.mivaro.mobile.microshop.home.view.EmptyView;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.yunxin.ui.utils.common.NetworkUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CarrefourGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CarrefourGoodBean> goods = new ArrayList<>();
    private Context context;
    private CarrefourGoodClickListener clickListener;
    /**
     * Whether goods cards show the monthly sales line; setSaleCountVisible changes it without
     * notifying, so rows take the new value only when they are next bound.
     */
    private boolean isShow = true;

    public CarrefourGoodsAdapter(Context context) {
       this.context = context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder built by createItemViewHolder is an EmptyHolder or a
        // subclass of it.
        final EmptyHolder viewHolder = (EmptyHolder) holder;
        bindViewHolder(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * viewType is the bean's layout type from getItemViewType: 0 inflates the goods card, 1 the
     * no-data layout in a plain EmptyHolder, and 2 the EmptyView layout.
     */
    public EmptyHolder createItemViewHolder(ViewGroup parent, int viewType) {
        EmptyHolder viewHolder = null;
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_goods_item, parent, false);
            viewHolder = new GoodsViewHolder(view);
        } else if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.tk_carre_four_com_no_data, parent, false);
            viewHolder = new EmptyHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.carre_four_empty_data, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else {
            viewHolder = new EmptyHolder(view);
        }
        return viewHolder;
    }

    /**
     * Type 1 rows are not bound because their layout is static; type 0 and type 2 rows read the
     * bean at this position on each bind.
     */
    public void bindViewHolder(final EmptyHolder holder, final int position) {
        int type = goods.get(position).getLayoutType();

        if (type == 0) {
            bindGoodsItem(holder, position);
        } else if (type == 2) {
            ((EmptyViewHolder) holder).emptyView.setEmptyBackground(context.getResources().getColor(R.color.white));
            // The network state is checked at bind time, so the same row shows no-data when
            // online, and the error view with a retry callback when offline.
            if (NetworkUtil.isNetworkAvailable(context)) {
                ((EmptyViewHolder) holder).emptyView.showNoData();
            } else {
                ((EmptyViewHolder) holder).emptyView.showNetError();
                ((EmptyViewHolder) holder).emptyView.setRefreshListener(new EmptyView.EmptyViewOnlickListener() {
                    @Override
                    public void onRefresh() {
                        if (clickListener != null) {
                            clickListener.onEmptyRetry();
                        }
                    }
                });
            }
        }
    }

    /**
     * A null bean, or a bean without a union commodity, returns before any view is set or any
     * tracking is sent.
     */
    private void bindGoodsItem(final EmptyHolder holder, final int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;

        final CarrefourGoodBean bean = goods.get(position);

        if (bean == null) {
            return;
        }

        if (bean.getUnionCommodity() == null) {
            return;
        }

        viewHolder.nameView.setText(bean.getUnionCommodity().getCommodityName());
        // Meteor loads the commodity's image URL into imageView.
        Meteor.with(context).loadImage(bean.getUnionCommodity().getImageUrl(), viewHolder.imageView);

        // The monthly sales value is turned into a string, formatted by Utils.formatSalesCount,
        // and inserted into the has_saled resource text.
        if (isShow) {
            viewHolder.saleCountView.setVisibility(View.VISIBLE);
            viewHolder.saleCountView.setText(String.format(context.getString(R.string.has_saled),
                    Utils.formatSalesCount("" + bean.getUnionCommodity().getMonthlySales(), context)));
        } else {
            viewHolder.saleCountView.setVisibility(View.INVISIBLE);
        }

        // Only saleStatus "0" with a non-empty price shows the sale price. Every other case uses
        // the no-sale look.
        if ("0".equals(bean.getUnionCommodity().getSaleStatus()) && !TextUtils.isEmpty(bean.getUnionCommodity().getCommodityPrice())) {
            // These settings belong to the priced look; if the rounded price turns out to be zero,
            // showNoSale below overwrites the label text and color and hides priceView again.
            viewHolder.earnLabel.setText("赚");
            viewHolder.earnLabel.setTextColor(context.getResources().getColor(R.color.color_C8162E));
            viewHolder.priceView.setVisibility(View.VISIBLE);

            // RoundingMode.UP rounds away from zero, so "0.001" becomes "0.01", and only a price
            // that is exactly zero yields "0.00". A non-numeric price makes the BigDecimal
            // constructor throw NumberFormatException.
            String price = new BigDecimal(bean.getUnionCommodity().getCommodityPrice()).setScale(2, RoundingMode.UP).toString();

            if ("0.00".equals(price)) {
                showNoSale(viewHolder);
            } else {
                // The price text is built by CommodityLabelSpans.buildYuanSizedText at 12sp, and
                // the earnings below at 16sp.
                viewHolder.priceView.setText(CommodityLabelSpans.buildYuanSizedText(context,
                        price, R.dimen.public_text_size_12sp));

                // earnView shows the product of price and commission rate from
                // PriceUtils.multiplySafe, while priceView shows the rounded price itself.
                String earn = PriceUtils.multiplySafe(bean.getUnionCommodity().getCommodityPrice(), bean.getUnionCommodity().getCommissionRate());
                viewHolder.earnView.setText(CommodityLabelSpans.buildYuanSizedText(context, earn,
                        R.dimen.android_public_text_size_16sp));
                // The sold-out image is hidden only on this path; showNoSale makes it visible on
                // both other paths.
                viewHolder.soldOutView.setVisibility(View.GONE);
                Utils.setPriceTypeface(context, viewHolder.priceView);
                Utils.setPriceTypeface(context, viewHolder.earnView);
            }
        } else {
            // Reached when saleStatus is not "0" or the price is empty; a status of "0" with a
            // zero price reaches showNoSale through the rounding branch instead.
            showNoSale(viewHolder);
        }

        // Subtitles are numbered from 1, so position 4 gives "prd5"; positions count every row in
        // goods, including empty-state rows.
        final CommodityDetail2 detail = new CommodityDetail2.Builder().withPrimaryKey("An0wddaAAa").withTitle("prd")
                .withSubtitle("prd" + (position + 1)).build();

        // Sent on each bind of a goods card, so rebinding the same row sends another exposure
        // record.
        UnionStatisticsUtil.track(detail, false);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap sends nothing, not even the click record.
                if (clickListener != null) {
                    UnionStatisticsUtil.trackClick(detail);
                    clickListener.onItemClick(position, bean);
                }
            }
        });
    }

    /**
     * priceView becomes INVISIBLE rather than GONE, so it keeps its space in the row while hidden.
     */
    private void showNoSale(GoodsViewHolder viewHolder) {
        viewHolder.soldOutView.setVisibility(View.VISIBLE);
        viewHolder.priceView.setVisibility(View.INVISIBLE);
        viewHolder.earnView.setText("");
        viewHolder.earnLabel.setText(context.getResources().getString(R.string.no_sale));
        viewHolder.earnLabel.setTextColor(context.getResources().getColor(R.color.black));

    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each bean decides its own row layout, so an empty-state row is shown by putting a bean
        // with type 1 or 2 in the list.
        return goods.get(position).getLayoutType();
    }

    public void setClickListener(CarrefourGoodClickListener listener) {
       this.clickListener = listener;
    }

    /**
     * Appends to the current list instead of replacing it; call clearGoods first to start over.
     */
    public void addGoods(List<CarrefourGoodBean> goods) {
       this.goods.addAll(goods);
       notifyDataSetChanged();
    }

    public void clearGoods() {
       this.goods.clear();
       notifyDataSetChanged();
    }

    public void setSaleCountVisible(boolean isShow) {
       this.isShow = isShow;
    }

    /**
     * earnLabel holds either the label text set in the priced branch or the no_sale string,
     * depending on which look the bind chose.
     */
    class GoodsViewHolder extends EmptyHolder {
        public TextView nameView;
        public TextView saleCountView;
        public TextView earnView;
        public TextView priceView;
        private TextView earnLabel;
        public ImageView imageView;
        public ImageView soldOutView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_carre_name);
            saleCountView = itemView.findViewById(R.id.tv_sale);
            earnView = itemView.findViewById(R.id.tv_carre_earn);
            priceView = itemView.findViewById(R.id.tv_carre_price);
            imageView = itemView.findViewById(R.id.carre_img);
            earnLabel = itemView.findViewById(R.id.tv_earn);
            soldOutView = itemView.findViewById(R.id.carre_sold_out_img);
        }
    }

    class EmptyViewHolder extends EmptyHolder {
        public EmptyView emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyView = itemView.findViewById(R.id.empty_view);
        }
    }

    /**
     * onEmptyRetry fires only from the network-error state of a type 2 row.
     */
    public interface CarrefourGoodClickListener {
       void onItemClick(int position, CarrefourGoodBean bean);

       void onEmptyRetry();
    }
}
