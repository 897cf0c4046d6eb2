/*
 * Supplies a one-row section for a vlayout DelegateAdapter that shows the campus PK no-data view;
 * getItemCount is fixed at 1, the row is placed by a SingleLayoutHelper, and each bind makes the
 * no-more text visible.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.microshop.R;

public class NoDataAdapter extends DelegateAdapter.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((NoDataHolder) viewHolder, position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView adds the returned view to the parent
     * itself.
     */
    public NoDataHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_pk_no_data,
                parent, false);
        return new NoDataHolder(view);
    }

    /**
     * Position is ignored since the section has exactly one row; visibility is set on every bind
     * so a recycled holder also shows the text.
     */
    public void bindHolder(NoDataHolder holder, int position) {
        holder.noMoreText.setVisibility(View.VISIBLE);
    }

    static class NoDataHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;

        public NoDataHolder(View view) {
            super(view);
            noMoreText = view.findViewById(R.id.campus_pk_no_more);
        }
    }
}
