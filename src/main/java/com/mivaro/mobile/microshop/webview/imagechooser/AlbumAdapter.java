/*
 * Backs a photo-picker grid in a RecyclerView: setItems supplies the album items, optionally with
 * a capture tile placed first, and onCreateViewHolder picks the capture or photo layout from
 * getItemViewType. Tapping a photo runs toggleSelection, which updates the shared selectedItems
 * list under the single or multi-select rules given to the constructor, then rebinds every row so
 * each check icon matches. A tap on the capture tile goes to the listener from
 * setItemClickListener. getSelectedItems and clearSelection let the caller read or reset the
 * choice.
 */
package com.mivaro.mobile.microshop.webview.imagechooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivaro.mobile.components.base.toast.SuningToaster;
import com.mivaro.mobile.microshop.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SNAlbumItem> items;
    /**
     * Holds the picked items in tap order. contains and remove rely on SNAlbumItem equality, and
     * getSelectedItems returns this same list object, not a copy.
     */
    private List<SNAlbumItem> selectedItems = new ArrayList<>();
    private boolean showCapture;
    private boolean multiSelect;
    /**
     * Upper bound on selectedItems in multi-select mode only; single-select ignores it.
     */
    private int maxSelect;

    private LayoutInflater inflater;

    public AlbumAdapter(Context context, boolean showCapture, boolean multiSelect, int maxSelect) {
        this.context = context;
        this.showCapture = showCapture;
        this.multiSelect = multiSelect;
        this.maxSelect = maxSelect;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself, so with showCapture the placeholder is also inserted into the
     * caller's list. A null list becomes an empty one only when showCapture is set; otherwise
     * getItemCount reports 0. Calling this twice with the same list and showCapture would insert
     * two placeholders.
     */
    public void setItems(List<SNAlbumItem> items) {
        this.items = items;
        if (showCapture) {
            if (items == null) {
                this.items = new ArrayList<>();
            }
            // 首位插入拍照项
            SNAlbumItem invalidItem = new SNAlbumItem(-1L, "", 0L, 0L);
            this.items.add(0, invalidItem);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        SNAlbumItem item = getItem(position);
        // Type 1 (capture layout) applies when the item reports isInvalid. Every other position
        // gets type 2 (photo layout), including an out-of-range one where getItem returns null.
        return (item != null && item.isInvalid()) ? 1 : 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.layout_cpt_album_capture_item, null);
            return new CaptureViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_cpt_album_grid_item, null);
            return new GridViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The capture tile has no data to bind, so only its click is wired. The click does nothing
        // until setItemClickListener has been called.
        if (holder instanceof CaptureViewHolder) {
            ((CaptureViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
        } else { // GridViewHolder
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            SNAlbumItem albumItem = getItem(position);
            // Items without a URI get neither an image load nor a check-icon update, but their
            // click still reaches toggleSelection.
            if (albumItem != null && albumItem.getUri() != null) {
                // 加载图片至 ImageView
                Glide.with(context)
                        .load(albumItem.getUri())
                        .into(gridViewHolder.photo);

                // 区分选中状态
                if (selectedItems.contains(albumItem)) {
                    gridViewHolder.checkedIcon.setImageResource(R.mipmap.cpt_iv_album_item_checked);
                } else { // 未选中
                    gridViewHolder.checkedIcon.setImageResource(R.mipmap.cpt_iv_album_item_unchecked);
                }
            }
            // 点击图片项则选中或取消
            gridViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(albumItem);
                }
            });
        }
    }

    /**
     * Multi-select example with maxSelect 3: with 3 picked, tapping a picked item removes it, and
     * tapping a new one only shows the limit toast; with 2 picked, a new tap adds it.
     * Single-select: tapping the picked item empties the selection, and tapping another replaces
     * it. The full refresh runs even when albumItem is null.
     */
    private void toggleSelection(SNAlbumItem albumItem) {
        if (albumItem != null) {
            if (multiSelect) { // 多选
                if (selectedItems.size() >= maxSelect) {
                    if (selectedItems.contains(albumItem)) {
                        selectedItems.remove(albumItem);
                    } else {
                        SuningToaster.showMessage(context, "最多选择" + maxSelect + "个");
                    }
                } else {
                    if (selectedItems.contains(albumItem)) {
                        selectedItems.remove(albumItem);
                    } else {
                        selectedItems.add(albumItem);
                    }
                }
            } else { // 单选
                if (selectedItems.contains(albumItem)) {
                    selectedItems.clear();
                } else {
                    selectedItems.clear();
                    selectedItems.add(albumItem);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null rather than throwing when no list has been set or the position is at or past
     * the end.
     */
    private SNAlbumItem getItem(int position) {
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void clearSelection() {
        if (selectedItems != null) {
            selectedItems.clear();
        }
        notifyDataSetChanged();
    }

    public List<SNAlbumItem> getSelectedItems() {
        return selectedItems;
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView photo;
        ImageView checkedIcon;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cpt_fl_album_grid_item);
            photo = itemView.findViewById(R.id.cpt_iv_album_grid_item);
            checkedIcon = itemView.findViewById(R.id.cpt_iv_album_grid_item_checked);
        }
    }

    static class CaptureViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;

        public CaptureViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.cpt_fl_album_capture_item);
        }
    }

    private View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

}
