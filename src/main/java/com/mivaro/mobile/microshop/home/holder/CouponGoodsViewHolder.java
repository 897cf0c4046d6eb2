/*
 * Holds the child views of a coupon goods row, found once in the constructor and exposed as public
 * fields for the adapter to fill. goodsImage is a CustomRoundAngleImageView, the type
 * BaseHolder.bindImage accepts, so it can be passed there without a cast. Only nowPriceText and
 * earnedText receive the price typeface at creation.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.utils.Utils;

public class CouponGoodsViewHolder extends RecyclerView.ViewHolder {

    public CustomRoundAngleImageView goodsImage;
    public TextView titleText;
    public TextView goodsCountsText;
    public TextView priceNameText;
    public TextView priceUnderlineText;
    public TextView goodRateText;
    public LinearLayout shareLayout;
    public TextView nowPriceText;
    public TextView earnedText;
    public TextView couponPriceText;
    /**
     * noSaleText is looked up at tv_nosale; this holder has a single no-sale view, whereas
     * SubGoodsViewHolder has two.
     */
    public TextView noSaleText;
    public LinearLayout newCouponLayout;
    public TextView activityText;
    public TextView superText;
    public LinearLayout couponTagLayout;
    public LinearLayout rewardLayout;
    public TextView advanceText;
    public LinearLayout rewardTypeLayout;
    public TextView rewardAllowanceText;

    public CouponGoodsViewHolder(View itemView) {
        super(itemView);

        // The layout must supply a CustomRoundAngleImageView at this id; any other view class
        // throws ClassCastException during construction.
        goodsImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_home_sub_goods_img);
        titleText = (TextView) itemView.findViewById(R.id.tv_home_sub_goods_title);
        goodsCountsText = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
        priceNameText = (TextView) itemView.findViewById(R.id.tv_price_name);
        priceUnderlineText = (TextView) itemView.findViewById(R.id.tv_price_underline);
        goodRateText = (TextView) itemView.findViewById(R.id.shop_item_goods_goodrate);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.lay_share);
        nowPriceText = (TextView) itemView.findViewById(R.id.tv_home_sub_now_price);
        earnedText = (TextView) itemView.findViewById(R.id.tv_home_sub_earned);
        couponPriceText = (TextView) itemView.findViewById(R.id.tv_home_sub_coupon_price);
        noSaleText = (TextView) itemView.findViewById(R.id.tv_nosale);
        // From here on, field names and ids match those in CcGoodsViewHolder and
        // SubGoodsViewHolder, while image, title and price views use the tv_home_sub ids.
        newCouponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
        activityText = (TextView) itemView.findViewById(R.id.activity_tv);
        superText = (TextView) itemView.findViewById(R.id.super_tv);
        // Typeface is applied once here because the views are reused; the other text views keep
        // the layout's font.
        Utils.setPriceTypeface(itemView.getContext(), nowPriceText);
        Utils.setPriceTypeface(itemView.getContext(), earnedText);
        couponTagLayout = (LinearLayout) itemView.findViewById(R.id.coupon_tag_lay);
        rewardLayout = (LinearLayout) itemView.findViewById(R.id.reward_lay);
        advanceText = (TextView) itemView.findViewById(R.id.tv_advance);
        rewardTypeLayout = (LinearLayout) itemView.findViewById(R.id.ll_reward_type);
        rewardAllowanceText = (TextView) itemView.findViewById(R.id.tv_reward_allowance);
    }
}
