/*
 * RecyclerView adapter that shows each ShareItem's title and icon in an item_share_gridview row
 * and reports item ids to two optional listeners. onCreateViewHolder and onBindViewHolder delegate
 * to the public createItemHolder and bindItem, so every holder it binds is a ShareItemHolder. The
 * constructor stores the list it is given rather than building its own, so that list's contents
 * decide the item count and the data bound.
 */
package com.mivaro.mobile.microshop.base.share.main;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.share.main.ShareItem;

import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter {
    private List<ShareItem> shareItems;

    public interface OnClickListener {
        void onItemClick(int action);
    }

    public interface OnViewExposedListener {
        void onItemExposed(int action);
    }

    private OnClickListener clickListener;
    private OnViewExposedListener exposedListener;

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setViewExposedListener(OnViewExposedListener exposedListener) {
        this.exposedListener = exposedListener;
    }

    public ShareItemAdapter(List<ShareItem> items) {
        shareItems = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ShareItemHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_gridview, parent, false);
        return new ShareItemHolder(itemView);
    }

    /**
     * Exposure is reported on every bind, so an item scrolled off and back on is reported again.
     * The click handler keeps the bind-time position and looks the item up in the list only when
     * clicked.
     */
    public void bindItem(ShareItemHolder holder, final int position) {
        holder.titleView.setText(shareItems.get(position).getTitle());
        holder.iconView.setImageResource(shareItems.get(position).getIconResId());
        if (exposedListener != null) {
            exposedListener.onItemExposed(shareItems.get(position).getId());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(shareItems.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size; an empty list gives 0 either way.
        if (!shareItems.isEmpty()) {
            return shareItems.size() ;
        } else {
            return 0;
        }
    }

    class ShareItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView titleView;
        private ImageView iconView;

        public ShareItemHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.item_parent_share_layout);
            titleView = itemView.findViewById(R.id.item_share_text);
            iconView = itemView.findViewById(R.id.item_share_image);
        }
    }
}
