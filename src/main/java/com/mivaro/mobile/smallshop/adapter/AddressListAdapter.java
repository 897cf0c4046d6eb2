package com.mivaro.mobile.smallshop.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.activity.SmallShopActivity;
import com.mivaro.mobile.smallshop.holder.PoiSearchViewHolder;
import com.mivaro.mobile.smallshop.model.PoiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近位置列表 of the address chooser: each place's name and address, the current place (poiId)
 * marked in orange. Picking a place opens the small shop of that place and closes the chooser, as
 * a found place does.
 */
public class AddressListAdapter extends RecyclerView.Adapter<PoiSearchViewHolder> {
    private final Activity activity;
    private final String currentPoiId;
    private final List<PoiBean> addresses = new ArrayList<>();

    public AddressListAdapter(Activity activity, String currentPoiId) {
        this.activity = activity;
        this.currentPoiId = currentPoiId;
    }

    public void setAddresses(List<PoiBean> addresses) {
        this.addresses.clear();
        if (addresses != null) {
            this.addresses.addAll(addresses);
        }
        notifyDataSetChanged();
    }

    @Override
    public PoiSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_small_poi_address, parent, false);
        return new PoiSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PoiSearchViewHolder holder, int position) {
        final PoiBean poi = addresses.get(position);
        holder.nameView.setText(poi.getPoiName());
        holder.addressView.setText(poi.getPoiAddress());
        boolean current = !TextUtils.isEmpty(currentPoiId) && TextUtils.equals(currentPoiId, poi.getPoiId());
        holder.nameView.setTextColor(activity.getResources().getColor(current ? R.color.color_FF8800 : R.color.color_333333));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SmallShopActivity.class);
                intent.putExtra("shop_poiId", poi.getPoiId());
                intent.putExtra("shop_poiId_name", poi.getPoiName());
                intent.putExtra("shop_cityCode", poi.getCityCode());
                intent.putExtra("shop_locLat", poi.getLocLat());
                intent.putExtra("shop_locLng", poi.getLocLng());
                intent.putExtra("shop_pg_districtCode", poi.getDistrictCode());
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }
}
