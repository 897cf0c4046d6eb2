/*
 * Lists commodities in a single-column vlayout section with no gap between rows. Each bind gives
 * the row its own copy of the shared match-parent, wrap-content layout params and hands the holder
 * to BaseAdapter's binding. It then logs an exposure record tagged with the value from
 * setSourceTag. The holder draws the name, image, struck-through original price, coupon-adjusted
 * price, earnings, coupon tag and subtitle in bindItemAt. bindItem switches which price and
 * promotion views are visible for non-union, invalid and normal items. Both holder methods can set
 * priceText visibility, so when both run for one item the later call decides it.
 */
package com.mivaro.mobile.microshop.found.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.adapter.BaseAdapter;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.base.item.CommodityViews;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.math.BigDecimal;

public class ProductAdapter extends BaseAdapter {
    /**
     * Template only; onBindViewHolder copies it so no two rows share one params object.
     */
    private VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Null until setSourceTag is called; until then exposure records carry a null tag.
     */
    private String sourceTag;

    public ProductAdapter(int layoutIndex, Context context) {
        super(layoutIndex, context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Zero dp converts to 0px, so rows sit with no spacing.
        com.alibaba.android.vlayout.layout.LinearLayoutHelper helper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper(DensityUtils.dpToPx(context, 0));
        return helper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // layoutIndex goes to the holder parameter named position.
        return new ProductViewHolder(parent, layoutIndex);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        // Set before the base binding runs, so each row is full width and as tall as its content.
        productViewHolder.itemLayout.setLayoutParams(new VirtualLayoutManager.LayoutParams(layoutParams));
        super.onBindViewHolder((ProductViewHolder) holder, position);
        CommodityItem commodityItem = getItem(position);
        // The category and shop slots carry codes: the commodity code as category, and the
        // supplier code as both shop id and shop name.
        CommodityDetail2 commodityDetail = new CommodityDetail2.Builder()
                .withPrimaryKey("AMRjeIaaaa").withTitle("list").withSubtitle("fxz").withTagText(sourceTag)
                .withCategory(commodityItem.getCommodityCode())
                .withShopId(commodityItem.getSupplierCode())
                .withShopName(commodityItem.getSupplierCode()).build();
        // Fires on every bind, so a row scrolled back into view is logged again.
        UnionStatisticsUtil.track(commodityDetail, false);
    }

    /**
     * Affects only rows bound after the call; rows already logged keep the tag they were logged
     * with.
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    class ProductViewHolder extends BaseHolder {
        public TextView goodsName;
        public CustomRoundAngleImageView goodsImage;
        public TextView couponText;
        public TextView priceText;
        public TextView priceLabel;
        public TextView afterPriceText;
        public TextView earnText;
        public TextView activityText;
        public RelativeLayout earnLayout;
        public ConstraintLayout promoteLayout;
        public ConstraintLayout itemLayout;
        public LinearLayout newCouponLayout;

        public ProductViewHolder(ViewGroup parent, int position) {
            super(parent, position);
            goodsName = (TextView) findView(R.id.goods_name);
            goodsImage = (CustomRoundAngleImageView) findView(R.id.goods_image);
            couponText = (TextView) findView(R.id.tv_quan);
            priceText = (TextView) findView(R.id.tv_price);
            // Set once when the holder is created, so the original price is always drawn struck
            // through.
            priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            priceLabel = (TextView) findView(R.id.tv_price_name);
            afterPriceText = (TextView) findView(R.id.tv_after_price);
            earnText = (TextView) findView(R.id.tv_earn);
            earnLayout = (RelativeLayout) findView(R.id.earnLayout);
            promoteLayout = (ConstraintLayout) findView(R.id.c_no_promote);
            newCouponLayout = (LinearLayout) findView(R.id.new_coupon_lay);
            activityText = (TextView) findView(R.id.activity_tv);
            itemLayout = (ConstraintLayout) findView(R.id.item_view);
        }

        @Override
        public void bindItemAt(CommodityItem item, int position) {

            this.bindPrice(goodsName, item);

            // The original price shows only when a coupon applies and is smaller than the price.
            // Otherwise INVISIBLE keeps its space, so the row layout does not shift.
            if (item.hasEffectiveCoupon() && isCouponBelowPrice(item)) {
                this.bindPriceString(priceText, item.getCommodityPrice());
                priceText.setVisibility(View.VISIBLE);
            } else {
                priceText.setVisibility(View.INVISIBLE);
            }
            // 优惠券减免之后的价格
            if (null != item.getExtraInfo() && !TextUtils.isEmpty(item.getExtraInfo().getPrice())) {
                // new BigDecimal throws NumberFormatException if the extra-info price is not a
                // decimal string.
                BigDecimal price = new BigDecimal(item.getExtraInfo().getPrice());
                this.bindDecimalPrice(afterPriceText, price);
            } else {
                // Without an extra-info price, the coupon amount decimal is shown in the
                // after-price view.
                this.bindDecimalPrice(afterPriceText, item.getCouponAmountDecimal());
            }
            this.bindImage(goodsImage, item);
            this.bindPopularizePrice(earnText, item);
            CommodityViews.bindVisibleText(getContext(), couponText, newCouponLayout, item);
            String fullReductionTag = getContext().getString(R.string.grade_coupon_full_reduction);
            CommodityViews.bindSubtitleText(activityText, item, fullReductionTag);
            // Both tags get 5dp side padding and no top or bottom padding.
            int padding = DensityUtils.dpToPx(getContext(), 5);
            activityText.setPadding(padding, 0, padding, 0);
            couponText.setPadding(padding, 0, padding, 0);

        }

        /**
         * True only when a coupon amount exists and is below the price. For price "99" and coupon
         * 20, 20 < 99 gives true; a coupon of 120 gives false.
         */
        private boolean isCouponBelowPrice(CommodityItem item) {
            if (item.getCouponAmountDecimal() == null) {
                return false;
            }
            double price = PriceUtils.parseDouble(item.getCommodityPrice());
            double couponPrice = PriceUtils.parseDouble(item.getCouponAmountDecimal().toString());
            return couponPrice < price;
        }


        /**
         * Left empty, so binding that bean changes nothing in this row.
         */
        @Override
        public void bindBean(BullBoardUser bean) {
        }

        @Override
        public void bindBeanAt(CommodityCategory data, int position) {

        }


        @Override
        public void bindItem(CommodityItem item) {
            // Only the exact string "1" counts as a union commodity, and a null flag throws
            // NullPointerException here. Other items show the no-promote layout and hide earnings
            // and prices, though this branch leaves priceText as it was.
            if (!item.getIsUnionCommodity().equals("1")) {
                promoteLayout.setVisibility(View.VISIBLE);
                earnLayout.setVisibility(View.INVISIBLE);
                priceLabel.setVisibility(View.GONE);
                afterPriceText.setVisibility(View.GONE);
                return;
            }
            // An invalid item shows the no_sale string in place of the after price and hides the
            // other price views.
            if (!isValidGoods(item)) {
                promoteLayout.setVisibility(View.INVISIBLE);
                priceText.setVisibility(View.GONE);
                earnLayout.setVisibility(View.INVISIBLE);
                afterPriceText.setText(getContext().getResources().getString(R.string.no_sale));
                afterPriceText.setVisibility(View.VISIBLE);
                priceLabel.setVisibility(View.GONE);
                return;
            }
            // A valid union item shows every price and earnings view and hides the no-promote
            // layout.
            priceText.setVisibility(View.VISIBLE);
            earnLayout.setVisibility(View.VISIBLE);
            promoteLayout.setVisibility(View.INVISIBLE);
            earnLayout.setVisibility(View.VISIBLE);
            afterPriceText.setVisibility(View.VISIBLE);
            priceLabel.setVisibility(View.VISIBLE);
        }
    }
}
