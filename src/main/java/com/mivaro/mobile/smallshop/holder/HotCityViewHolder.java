package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

/**
 * One hot city: its name (item_small_hot_city).
 */
public class HotCityViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;

    public HotCityViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_small_hot_city_name);
    }
}
