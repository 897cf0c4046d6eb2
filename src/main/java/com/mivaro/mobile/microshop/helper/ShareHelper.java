/*
 * Renders a share menu inside a RecyclerView. showShareMenu builds a ShareMenuAdapter over the
 * given items, lays them out in a grid with spanCount columns, and forwards taps to an
 * OnMenuClickListener. Each ShareMenuItem reports view type 1, the only type the adapter inflates
 * a row for. Each row's icon and title are filled in canBindClick.
 */
package com.mivaro.mobile.microshop.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.adapter.AbsBaseAdapter;

import java.util.List;

public class ShareHelper {

    /**
     * The click handler looks up the tapped entry in the items list passed here, so later changes
     * to that list change what a tap resolves to. A null listener or a null item makes the tap a
     * no-op. spanCount below 1 makes GridLayoutManager throw IllegalArgumentException.
     */
    public static void showShareMenu(RecyclerView recyclerView, final List<ShareMenuItem> items, int spanCount, final OnMenuClickListener clickListener) {
        ShareMenuAdapter adapter = new ShareMenuAdapter(recyclerView.getContext());
        adapter.setOnItemClickListener(new AbsBaseAdapter.OnItemClick() {
            @Override
            public void onItemClick(int position) {
                ShareMenuItem item = items.get(position);
                if (clickListener != null && item != null) {
                    clickListener.onMenuClick(item);
                }
            }
        });
        adapter.setItems(items);
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public interface OnMenuClickListener {
        void onMenuClick(ShareMenuItem item);
    }

    /**
     * Holds only resource ids. The title string is resolved from titleRes on each getTitle call,
     * and id is a caller-chosen key for telling entries apart in onMenuClick.
     */
    public static class ShareMenuItem implements AbsBaseAdapter.IViewType {
        private final int id;
        private final int titleRes;
        private final int iconRes;

        public ShareMenuItem(int id, int titleRes, int iconRes) {
            this.id = id;
            this.titleRes = titleRes;
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return ResourceUtils.getString(titleRes);
        }

        public int getId() {
            return id;
        }

        @Override
        public int getViewType() {
            return 1;
        }
    }

    private static class ShareMenuAdapter extends AbsBaseAdapter<ShareMenuItem> {

        public ShareMenuAdapter(Context context) {
            super(context);
        }

        @Override
        public boolean canBindClick(AbsBaseAdapter.BaseViewHolder holder, int position) {
            if (holder instanceof MenuViewHolder) {
                ShareMenuItem item = getItem(position);
                if (item == null) {
                    return false;
                }
                MenuViewHolder viewHolder = (MenuViewHolder) holder;
                viewHolder.iconView.setImageResource(item.iconRes);
                viewHolder.titleView.setText(item.getTitle());
                return true;
            }
            return false;
        }

        @Override
        protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_share_menu_item, parent, false);
                return new MenuViewHolder(view);
            }
            return null;
        }

        /**
         * Caches the title and icon views, looked up by id in the row layout, so binding does not
         * search again.
         */
        private static class MenuViewHolder extends AbsBaseAdapter.BaseViewHolder {
            private final TextView titleView;
            private final ImageView iconView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.text);
                iconView = itemView.findViewById(R.id.icon);
            }
        }
    }

}
