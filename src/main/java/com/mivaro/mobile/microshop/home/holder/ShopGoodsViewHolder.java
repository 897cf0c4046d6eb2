/*
 * Holds the nine child views of a shop goods row, found once in the constructor and exposed as
 * public fields; the image is the CustomRoundAngleImageView type that BaseHolder.bindImage takes.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.utils.Utils;

public class ShopGoodsViewHolder extends RecyclerView.ViewHolder {

    public CustomRoundAngleImageView goodsImage;
    public TextView titleText;
    public TextView goodsCountsText;
    public LinearLayout shareLayout;
    public TextView nowPriceText;
    public TextView earnedText;
    public TextView shopText;
    public ImageView iconImage;
    public TextView priceNameText;

    public ShopGoodsViewHolder(View itemView) {
        super(itemView);

        // The layout must hold a CustomRoundAngleImageView at this id, or construction throws
        // ClassCastException.
        goodsImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.iv_home_sub_goods_img);
        titleText = (TextView) itemView.findViewById(R.id.tv_home_sub_goods_title);
        goodsCountsText = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.lay_share);
        nowPriceText = (TextView) itemView.findViewById(R.id.tv_home_sub_now_price);
        earnedText = (TextView) itemView.findViewById(R.id.tv_home_sub_earned);
        shopText = (TextView) itemView.findViewById(R.id.tv_shop);

        // Only earnedText gets the price typeface; unlike CouponGoodsViewHolder and
        // SubGoodsViewHolder, nowPriceText keeps the layout font unless binding sets it.
        Utils.setPriceTypeface(itemView.getContext(), earnedText);
        iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
        priceNameText = (TextView) itemView.findViewById(R.id.tv_price_name);
    }
}
