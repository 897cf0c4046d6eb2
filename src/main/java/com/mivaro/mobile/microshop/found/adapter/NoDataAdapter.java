/*
 * Shows the shared "no data" layout as a single full-width row inside a vlayout DelegateAdapter.
 * onCreateViewHolder inflates common_no_data into an EmptyHolder. onBindViewHolder casts the
 * holder back to EmptyHolder and sets the row's layout params from the template built in the
 * constructor.
 */
package com.mivaro.mobile.microshop.found.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.holder.EmptyHolder;

public class NoDataAdapter extends DelegateAdapter.Adapter {

    private Context context;
    /**
     * Template params for the row: match-parent width and wrap-content height. Each bind builds a
     * new object from it, so the template itself is never attached to a view.
     */
    private VirtualLayoutManager.LayoutParams layoutParams;
    public NoDataAdapter(Context context) {
        this.context = context;
        layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A linear helper with 0 spacing, because the block only ever holds one row.
        return new LinearLayoutHelper(0);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates EmptyHolder, whatever view
        // type is asked for.
        this.bindEmptyHolder((EmptyHolder) holder, position);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createEmptyHolder(parent, viewType);
    }

    public EmptyHolder createEmptyHolder(ViewGroup parent,
                                         int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.common_no_data, parent, false);
        return new EmptyHolder(itemView);
    }


    public void bindEmptyHolder(EmptyHolder holder, int position) {
        // A new VirtualLayoutManager.LayoutParams per bind, so no two rows share one params
        // object.
        holder.itemView.setLayoutParams( new VirtualLayoutManager.LayoutParams(layoutParams));
    }

    @Override
    public int getItemCount() {
         // Always 1, so adding this adapter puts exactly one empty-state row into the list.
         return 1;
    }
}
