/*
 * Provides the team info header as one static item inflated from campus_team_head_item. Nothing is
 * bound per position, so the layout's own content is what appears.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.microshop.R;

/**
 * 战队信息头部
 */
public class TeamHeadAdapter extends DelegateAdapter.Adapter<TeamHeadAdapter.TeamHeadViewHolder> {
    public Context context;

    public TeamHeadAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper holds exactly one item, matching the fixed count of one.
        return new SingleLayoutHelper();
    }

    @Override
    public TeamHeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_team_head_item, parent, false);
        return new TeamHeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TeamHeadViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The header is always present as a single item.
        return 1;
    }


    static class TeamHeadViewHolder extends RecyclerView.ViewHolder {
        public TeamHeadViewHolder(View itemView) {
            super(itemView);
        }
    }
}
