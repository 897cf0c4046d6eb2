/*
 * Renders a single header row with two tab buttons through a SingleLayoutHelper. Each click
 * records an event, moves the highlighted background to the clicked button, and notifies the
 * optional PKTabClickInterface listener: the rank button calls onTabSelected and the other calls
 * onTabReselected. The selected state exists only in the button backgrounds.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.presenter.PKTabClickInterface;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class PkTabAdapter extends DelegateAdapter.Adapter {

    private final Context context;
    /**
     * Optional; each click checks it for null.
     */
    PKTabClickInterface tabClickListener;


    public PkTabAdapter(Context context) {
        this.context = context;
    }


    public void setTabClickListener(PKTabClickInterface tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item helper, matching the fixed count of one.
        return new SingleLayoutHelper();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTabViewHolder(parent, viewType);
    }


    /**
     * viewType is ignored because this adapter has only one row type.
     */
    public PkTabViewHolder createTabViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_pk_rank, parent, false);
        return new PkTabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTabViewHolder((PkTabViewHolder) holder, position);
    }

    /**
     * Binding only installs click listeners; it never resets the backgrounds, so the highlight
     * stays whatever the last click set.
     */
    public void bindTabViewHolder(PkTabViewHolder holder, int position) {
        holder.rankTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked before the backgrounds are swapped and the listener is
                // called.
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1qcitaAAA", "phbtab1", "zdpm").build());
                holder.rankTabButton.setBackgroundResource(R.mipmap.team_pk_rank_linht);
                holder.selfTabButton.setBackgroundResource(R.mipmap.team_pk_self_normal);
                if (tabClickListener != null) {
                    tabClickListener.onTabSelected();
                }
            }
        });
        holder.selfTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1qcitaAAA", "phbtab2", "bdzj").build());
                holder.rankTabButton.setBackgroundResource(R.mipmap.team_pk_rank_normal);
                holder.selfTabButton.setBackgroundResource(R.mipmap.team_pk_self_linht);
                if (tabClickListener != null) {
                    tabClickListener.onTabReselected();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Always one row, regardless of listener or data.
        return 1;
    }


    /**
     * Holds the two tab buttons that the click handlers restyle in pairs.
     */
    static class PkTabViewHolder extends RecyclerView.ViewHolder {
        Button rankTabButton;
        Button selfTabButton;

        public PkTabViewHolder(View itemView) {
            super(itemView);
            rankTabButton = itemView.findViewById(R.id.team_pk_rank_btn);
            selfTabButton = itemView.findViewById(R.id.team_pk_rank_self_btn);
        }
    }
}
