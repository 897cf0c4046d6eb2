/*
 * Holds the seven child views of a simple home goods row, looked up once in the constructor and
 * exposed as public fields for the adapter to fill; it keeps no data of its own.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.Utils;

public class GoodsViewHolder extends RecyclerView.ViewHolder {

    public ImageView goodsImage;
    public TextView titleText;
    public TextView salesText;
    public TextView afterPriceText;
    public TextView earnedText;
    public ImageView onShelfImage;
    public TextView subCouponPriceText;

    public GoodsViewHolder(View itemView) {
        super(itemView);
        goodsImage = (ImageView) itemView.findViewById(R.id.iv_item_home_good);
        titleText = (TextView) itemView.findViewById(R.id.tv_item_home_title);
        salesText = (TextView) itemView.findViewById(R.id.tv_item_home_sales);
        afterPriceText = (TextView) itemView.findViewById(R.id.tv_item_home_after_price);
        earnedText = (TextView) itemView.findViewById(R.id.tv_item_home_earned);
        onShelfImage = (ImageView) itemView.findViewById(R.id.tv_item_home_on_the_shelf);
        subCouponPriceText = (TextView) itemView.findViewById(R.id.tv_home_sub_coupon_price);

        // Only afterPriceText and earnedText get the price typeface, set once since the views are
        // reused across rows; salesText and subCouponPriceText keep the layout font.
        Utils.setPriceTypeface(itemView.getContext(), afterPriceText);
        Utils.setPriceTypeface(itemView.getContext(), earnedText);
    }
}
