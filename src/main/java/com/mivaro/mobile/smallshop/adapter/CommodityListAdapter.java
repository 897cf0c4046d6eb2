package com.mivaro.mobile.smallshop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.smallshop.interfaces.ROnItemClickListener;
import com.mivaro.mobile.smallshop.model.QueryCommodityBean;

import java.util.List;

/**
 * More commodities of the shop under a commodity's detail: the commodity rows, a tap reported to
 * the listener (which decides whether to open the detail).
 */
public class CommodityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<QueryCommodityBean.Commodity> commodities;
    private final Context context;
    private ROnItemClickListener listener;

    public CommodityListAdapter(List<QueryCommodityBean.Commodity> commodities, Context context) {
        this.commodities = commodities;
        this.context = context;
    }

    public void setOnItemClickListener(ROnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = new CommodityItem(context, commodities.get(0), 0).createView(parent);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        new CommodityItem(context, commodities.get(position), 0).bindView(holder.itemView, position);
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
        return commodities == null ? 0 : commodities.size();
    }
}
