/*
 * Holds the child views of the sub goods row with the most fields of these holders, found once in
 * the constructor and exposed as public fields that the adapter sets on each bind. Besides the
 * fields shared with CouponGoodsViewHolder, it adds a second no-sale text, three extra ImageViews,
 * ygPriceText and ccPriceText with their layout, and subPriceLayout. Only nowPriceText and
 * earnedText get the price typeface here, so all other texts keep the layout font.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.Utils;

public class SubGoodsViewHolder extends RecyclerView.ViewHolder {

    public ImageView goodsImage;
    public TextView titleText;
    public TextView goodsCountsText;
    public TextView nowPriceText;
    public TextView priceUnderlineText;
    public TextView priceNameText;
    public TextView goodRateText;
    public LinearLayout shareLayout;
    public TextView earnedText;
    public TextView couponPriceText;
    public TextView noSaleText;
    public TextView noSaleTwoText;
    public LinearLayout newCouponLayout;
    public TextView activityText;
    public TextView superText;
    public ImageView douyinImage;
    public ImageView carrefourImage;
    public ImageView businessSendImage;
    public LinearLayout carrefourPriceLayout;
    public TextView ygPriceText;
    public TextView ccPriceText;
    public LinearLayout subPriceLayout;
    public LinearLayout couponTagLayout;
    public LinearLayout rewardLayout;
    public TextView advanceText;
    public LinearLayout rewardTypeLayout;
    public TextView rewardAllowanceText;

    public SubGoodsViewHolder(View itemView) {
        super(itemView);

        // goodsImage uses the same id as in CouponGoodsViewHolder but is typed only as ImageView
        // here, so it cannot be handed to BaseHolder.bindImage without a cast.
        goodsImage = (ImageView) itemView.findViewById(R.id.iv_home_sub_goods_img);
        titleText = (TextView) itemView.findViewById(R.id.tv_home_sub_goods_title);
        goodsCountsText = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
        nowPriceText = (TextView) itemView.findViewById(R.id.tv_home_sub_now_price);
        priceUnderlineText = (TextView) itemView.findViewById(R.id.tv_price_underline);
        priceNameText = (TextView) itemView.findViewById(R.id.tv_price_name);
        goodRateText = (TextView)  itemView.findViewById(R.id.shop_item_goods_goodrate);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.lay_share);
        earnedText = (TextView) itemView.findViewById(R.id.tv_home_sub_earned);
        couponPriceText = (TextView) itemView.findViewById(R.id.tv_home_sub_coupon_price);
        noSaleText = (TextView) itemView.findViewById(R.id.tv_nosale);
        // Second no-sale text at tv_nosale1; the holder sets no visibility, so binding must set
        // both no-sale views on every bind.
        noSaleTwoText = (TextView) itemView.findViewById(R.id.tv_nosale1);
        newCouponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
        activityText = (TextView) itemView.findViewById(R.id.activity_tv);
        superText = (TextView) itemView.findViewById(R.id.super_tv);
        douyinImage = (ImageView) itemView.findViewById(R.id.tv_home_sub_goods_douyin);
        carrefourImage = (ImageView) itemView.findViewById(R.id.tv_home_sub_goods_carrefour);
        businessSendImage = (ImageView) itemView.findViewById(R.id.tv_home_sub_goods_business_send);
        carrefourPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_home_carrefour_price);
        // ygPriceText and ccPriceText are looked up from the whole item view, not from the price
        // layout found just before.
        ygPriceText = (TextView) itemView.findViewById(R.id.tv_price_yg);
        ccPriceText = (TextView) itemView.findViewById(R.id.tv_price_cc);
        subPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_home_sub_price);

        // Typeface is applied once at creation because these views are reused across recycled
        // rows; ygPriceText and ccPriceText keep the layout font.
        Utils.setPriceTypeface(itemView.getContext(), nowPriceText);
        Utils.setPriceTypeface(itemView.getContext(), earnedText);
        // The coupon tag and reward fields below share names and ids with CouponGoodsViewHolder
        // and CcGoodsViewHolder.
        couponTagLayout = (LinearLayout) itemView.findViewById(R.id.coupon_tag_lay);
        rewardLayout = (LinearLayout) itemView.findViewById(R.id.reward_lay);
        advanceText = (TextView) itemView.findViewById(R.id.tv_advance);
        rewardTypeLayout = (LinearLayout) itemView.findViewById(R.id.ll_reward_type);
        rewardAllowanceText = (TextView) itemView.findViewById(R.id.tv_reward_allowance);
    }
}
