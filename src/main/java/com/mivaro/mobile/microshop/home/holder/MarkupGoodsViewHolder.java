/*
 * Holds the child views of one goods row, found once in the constructor and exposed as public
 * fields that the adapter fills on each bind. The first thirteen fields use the same names and ids
 * as in CcGoodsViewHolder. In place of the coupon tag and reward views, this holder adds
 * soldOutView, markupLayout, markupPriceText and ygPriceText.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.Utils;

public class MarkupGoodsViewHolder extends RecyclerView.ViewHolder {

    public ImageView goodsImage;
    public TextView titleText;
    public TextView goodsCountsText;
    public TextView nowPriceText;
    public TextView earnedText;
    public TextView couponPriceText;
    public View activeImageView;
    public TextView priceNameText;
    public TextView goodRateText;
    public LinearLayout shareLayout;
    public LinearLayout newCouponLayout;
    public TextView activityText;
    public TextView superText;
    /**
     * soldOutView and markupLayout are typed as plain View, so without a cast callers can only use
     * View methods such as setVisibility on them.
     */
    public View soldOutView;
    public View markupLayout;
    public TextView markupPriceText;
    public TextView ygPriceText;

    public MarkupGoodsViewHolder(View itemView) {
        super(itemView);
        goodsImage = (ImageView) itemView.findViewById(R.id.shop_item_goods_img);
        titleText = (TextView) itemView.findViewById(R.id.shop_item_goods_title);
        goodsCountsText = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
        nowPriceText = (TextView) itemView.findViewById(R.id.shop_item_goods_now_price);
        earnedText = (TextView) itemView.findViewById(R.id.shop_item_good_earned);
        couponPriceText = (TextView) itemView.findViewById(R.id.tv_tab_coupon_price);
        activeImageView = itemView.findViewById(R.id.image_active);
        priceNameText = (TextView) itemView.findViewById(R.id.tv_price_name);
        goodRateText = (TextView) itemView.findViewById(R.id.shop_item_goods_goodrate);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.lay_share);
        newCouponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
        activityText = (TextView) itemView.findViewById(R.id.activity_tv);
        superText = (TextView) itemView.findViewById(R.id.super_tv);
        soldOutView = itemView.findViewById(R.id.iv_sold_out);
        markupLayout = itemView.findViewById(R.id.layout_markup_price);
        markupPriceText = (TextView) itemView.findViewById(R.id.tv_markup_price);
        ygPriceText = (TextView) itemView.findViewById(R.id.tv_yg_price);

        // Typeface is set on nowPriceText and earnedText only, once at creation; markupPriceText
        // and ygPriceText keep the layout font unless binding changes it.
        Utils.setPriceTypeface(itemView.getContext(), nowPriceText);
        Utils.setPriceTypeface(itemView.getContext(), earnedText);
    }
}
