package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

/**
 * One category tab (item_category): its name.
 */
public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_small_category_name);
    }
}
