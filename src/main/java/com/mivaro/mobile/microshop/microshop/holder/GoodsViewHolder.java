package com.mivaro.mobile.microshop.microshop.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.Utils;

/**
 * The views of one goods cell of the micro shop (item_microshop_floor_goods), found once at
 * creation.
 */
public class GoodsViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
    public TextView titleView;
    public TextView commissionView;
    public TextView salesView;
    public TextView priceView;
    public TextView couponView;
    public View nonUnionView;
    public CheckBox selectBox;

    public GoodsViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.iv_microshop_goods);
        titleView = (TextView) itemView.findViewById(R.id.tv_microshop_goods_title);
        commissionView = (TextView) itemView.findViewById(R.id.tv_microshop_goods_commission);
        salesView = (TextView) itemView.findViewById(R.id.tv_microshop_goods_sales);
        priceView = (TextView) itemView.findViewById(R.id.tv_microshop_goods_price);
        couponView = (TextView) itemView.findViewById(R.id.tv_microshop_goods_coupon);
        nonUnionView = itemView.findViewById(R.id.tv_microshop_goods_non_union);
        selectBox = (CheckBox) itemView.findViewById(R.id.cb_microshop_goods_select);
        Utils.setPriceTypeface(itemView.getContext(), priceView);
    }
}
