/*
 * Holds the child views of one goods row, looked up once when the holder is created and exposed as
 * public fields that the adapter writes to directly. It carries no data and no binding logic, so
 * binding code must set each text and visibility on every bind. Two price views get the price
 * typeface here rather than on each bind.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.Utils;

public class CcGoodsViewHolder extends RecyclerView.ViewHolder {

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
    public LinearLayout couponTagLayout;
    public LinearLayout rewardLayout;
    public TextView advanceText;
    public LinearLayout rewardTypeLayout;
    public TextView rewardAllowanceText;
    public View ccGroupView;
    public TextView marketPriceText;
    public ImageView ccShopImage;

    /**
     * Each lookup is cast without a check: an id absent from the inflated layout leaves its field
     * null, and a view of another class throws ClassCastException while the holder is built.
     */
    public CcGoodsViewHolder(View itemView) {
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
        // Set once at creation because the same text views are reused across recycled rows;
        // binding only needs to change their text.
        Utils.setPriceTypeface(itemView.getContext(), nowPriceText);
        Utils.setPriceTypeface(itemView.getContext(), earnedText);
        couponTagLayout = (LinearLayout) itemView.findViewById(R.id.coupon_tag_lay);
        rewardLayout = (LinearLayout) itemView.findViewById(R.id.reward_lay);
        advanceText = (TextView) itemView.findViewById(R.id.tv_advance);
        rewardTypeLayout = (LinearLayout) itemView.findViewById(R.id.ll_reward_type);
        rewardAllowanceText = (TextView) itemView.findViewById(R.id.tv_reward_allowance);
        // ccGroupView and activeImageView are typed as plain View, so only View methods such as
        // setVisibility are available on them without a cast.
        ccGroupView = itemView.findViewById(R.id.cl_cc_group);
        marketPriceText = (TextView) itemView.findViewById(R.id.market_price);
        ccShopImage = (ImageView) itemView.findViewById(R.id.iv_carrefour_cc_shop);
    }
}
