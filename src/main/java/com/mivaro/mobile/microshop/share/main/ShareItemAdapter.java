/*
 * RecyclerView adapter that shows ShareItem rows in the item_share_gridview layout and reports
 * back by item id. Binding fills in the title and icon, reports the id to an optional exposure
 * listener and installs a click handler that passes the id to an optional click listener. Either
 * listener can be set at any time, because each is read only when a bind or a click happens.
 */
package com.mivaro.mobile.microshop.share.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;

import java.util.List;

public class ShareItemAdapter extends RecyclerView.Adapter {
    private List<ShareItem> items;
    private OnClickListener clickListener;
    private OnViewExposedListener exposedListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns an ItemViewHolder.
        bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnViewExposedListener(OnViewExposedListener listener) {
        this.exposedListener = listener;
    }

    /**
     * The list is kept by reference. It must not be null, because getItemCount and binding call it
     * directly.
     */
    public ShareItemAdapter(List<ShareItem> items) {
        this.items = items;
    }

    /**
     * The second argument receives the view type and is not used; every row uses the same layout.
     */
    public ItemViewHolder createItemHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_gridview, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItemHolder(ItemViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).getTitle());
        holder.iconView.setImageResource(items.get(position).getIconResId());
        // Fires on every bind, so a row that scrolls off and back on reports its id again.
        if (exposedListener != null) {
            exposedListener.onViewExposed(items.get(position).getId());
        }
        // The position is captured at bind time. If the list changes without a rebind, a click
        // reports whatever id is now at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(items.get(position).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Same result as items.size(), since the empty case returns 0 either way.
        return items.isEmpty() ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView titleView;
        private ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.item_parent_share_layout);
            titleView = (TextView) itemView.findViewById(R.id.item_share_text);
            iconView = (ImageView) itemView.findViewById(R.id.item_share_image);
        }
    }

    public interface OnClickListener {
        void onItemClick(int id);
    }
    public interface OnViewExposedListener {
        void onViewExposed(int id);
    }
}
