/*
 * Adds a single static footer item, inflated from campus_member_item_tail, to a list built from
 * vlayout DelegateAdapter sections. It takes no data, and binding leaves the inflated layout as it
 * is.
 */
package com.mivaro.mobile.microshop.campus.adapter;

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
 * 成员列表尾部
 */
public class MemberTailAdapter extends DelegateAdapter.Adapter<MemberTailAdapter.MemberTailViewHolder> {


    public MemberTailAdapter() {
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper holds exactly one item, matching getItemCount.
        return new SingleLayoutHelper();
    }

    @Override
    public MemberTailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_member_item_tail, parent, false);
        return new MemberTailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MemberTailViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // The footer is always one item, whatever data the other sections hold.
        return 1;
    }


    public static class MemberTailViewHolder extends RecyclerView.ViewHolder {
        public MemberTailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
