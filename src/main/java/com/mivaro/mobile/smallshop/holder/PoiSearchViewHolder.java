package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

/**
 * One found place (item_small_poi_address): its name, address and distance.
 */
public class PoiSearchViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView addressView;
    public TextView distanceView;

    public PoiSearchViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_small_poi_name);
        addressView = (TextView) itemView.findViewById(R.id.tv_small_poi_address);
        distanceView = (TextView) itemView.findViewById(R.id.tv_small_poi_distance);
    }
}
