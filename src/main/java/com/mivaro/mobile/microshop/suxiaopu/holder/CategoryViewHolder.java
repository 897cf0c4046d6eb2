package com.mivaro.mobile.microshop.suxiaopu.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;

/**
 * 选择商品页分类菜单的一项
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView titleText;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.item_choose_category_title);
    }
}
