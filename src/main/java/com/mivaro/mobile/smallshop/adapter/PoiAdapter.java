package com.mivaro.mobile.smallshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.smallshop.R;
import com.mivaro.mobile.smallshop.holder.PoiSearchViewHolder;
import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.PoiBean;

import java.util.List;

/**
 * 附近位置列表: each place's name and address; a click reports the row.
 */
public class PoiAdapter extends RecyclerView.Adapter<PoiSearchViewHolder> {
    private final Context context;
    private final List<PoiBean> poiList;
    private ROnItemClickListener listener;

    public PoiAdapter(Context context, List<PoiBean> poiList) {
        this.context = context;
        this.poiList = poiList;
    }

    public void setOnItemClickListener(ROnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PoiSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_small_poi_address, parent, false);
        return new PoiSearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PoiSearchViewHolder holder, int position) {
        PoiBean poi = poiList.get(position);
        holder.nameView.setText(poi.getPoiName());
        holder.addressView.setText(poi.getPoiAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return poiList == null ? 0 : poiList.size();
    }
}
