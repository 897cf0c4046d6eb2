package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

/**
 * One address of the search history (item_poi_history_address): its name.
 */
public class PoiHistoryViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;

    public PoiHistoryViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_small_poi_history_name);
    }
}
