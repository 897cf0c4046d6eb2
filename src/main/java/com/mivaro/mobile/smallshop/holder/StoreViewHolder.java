package com.mivaro.mobile.smallshop.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.smallshop.R;

/**
 * One store (ss_item_store): its tag image (shown on the first row), name, address and distance.
 */
public class StoreViewHolder extends RecyclerView.ViewHolder {
    public View tag;
    public ImageView image;
    public TextView name;
    public TextView address;
    public TextView distance;

    public StoreViewHolder(View itemView) {
        super(itemView);
        tag = itemView.findViewById(R.id.ll_small_store_tag);
        image = (ImageView) itemView.findViewById(R.id.iv_small_store_tag);
        name = (TextView) itemView.findViewById(R.id.tv_small_store_name);
        address = (TextView) itemView.findViewById(R.id.tv_small_store_address);
        distance = (TextView) itemView.findViewById(R.id.tv_small_store_distance);
    }
}
