/*
 * Binds the views of one goods row in a RecyclerView list. It gives the price fields a shared
 * price typeface once, when the holder is created, so a recycled holder keeps that typeface
 * without repeating the lookups. Callers fill the public fields directly when they bind data.
 */
package com.mivaro.mobile.microshop.pingou.c;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.Utils;

public class GoodsViewHolder extends RecyclerView.ViewHolder {

    public ImageView goodsImage;
    public TextView goodsTitle;
    public TextView goodsCounts;
    public TextView goodsNowPrice;
    public TextView goodsEarned;
    public TextView couponPrice;
    public TextView goodsAfterPrice;
    public TextView noPrice;

    /**
     * findViewById returns null when the inflated row has no view with that id, so a layout
     * missing one of these ids leaves that field null.
     */
    public GoodsViewHolder(View itemView) {
        super(itemView);
        goodsImage = (ImageView) itemView.findViewById(R.id.shop_item_goods_img);
        goodsTitle = (TextView) itemView.findViewById(R.id.shop_item_goods_title);
        goodsCounts = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
        goodsNowPrice = (TextView) itemView.findViewById(R.id.shop_item_goods_now_price);
        goodsEarned = (TextView) itemView.findViewById(R.id.shop_item_good_earned);
        couponPrice = (TextView) itemView.findViewById(R.id.tv_tab_coupon_price);
        goodsAfterPrice = (TextView) itemView.findViewById(R.id.shop_item_goods_after_price);
        noPrice = (TextView) itemView.findViewById(R.id.shop_no_price);
        // Only the four price-like fields get the typeface. The title, counts, image and noPrice
        // views keep the layout's font.
        Utils.setPriceTypeface(itemView.getContext(), goodsNowPrice);
        Utils.setPriceTypeface(itemView.getContext(), goodsEarned);
        Utils.setPriceTypeface(itemView.getContext(), couponPrice);
        Utils.setPriceTypeface(itemView.getContext(), goodsAfterPrice);
    }

}
