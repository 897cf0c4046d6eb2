/*
 * Lays out picked link images as a grid of square cells, three to a row. A trailing add cell is
 * shown while fewer than nine images are held and the adapter is not in delete mode. getItemCount
 * decides how many cells exist, and onBindViewHolder treats any position past the list as the add
 * cell. The delete icon reports its image and index to OnItemItemEventListener, and the add cell
 * calls onAddClick.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.LinkImageBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.List;

public class LinkPicSelectorAdapter extends RecyclerView.Adapter<LinkPicSelectorAdapter.PicViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<LinkImageBean> linkImages;
    /**
     * When true, the delete icons and the add cell are hidden, and a failure cover can appear on
     * image cells.
     */
    private boolean deleteMode;
    private OnItemItemEventListener itemEventListener;

    public LinkPicSelectorAdapter(Context context, List<LinkImageBean> linkImages) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.linkImages = linkImages;
    }

    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_link_chain_transform_pic, parent, false);

        PicViewHolder holder = new PicViewHolder(convertView);
        // Each cell's width is the parent's measured width, less 15dp, split into three. For a
        // 1080px-wide parent where dpToPx returns 45 for 15dp, each cell is (1080 - 45) / 3 =
        // 345px square.
        holder.itemView.getLayoutParams().width =
                (parent.getMeasuredWidth() - DensityUtils.dpToPx(context, 15.0F)) / 3;
        holder.itemView.getLayoutParams().height = holder.itemView.getLayoutParams().width;

        // The parent's height is set to three rows plus the same 15dp, 345 * 3 + 45 = 1080px in
        // the example above, so all nine cells fit that height.
        parent.getLayoutParams().height = holder.itemView.getLayoutParams().height * 3
                + DensityUtils.dpToPx(context, 15.0F);

        return holder;
    }

    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {
        // Positions inside the list are image cells; the one extra position in normal mode is the
        // add cell.
        if (position <= linkImages.size() - 1) {
            final LinkImageBean bean = linkImages.get(position);
            if (!deleteMode) {
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.failureCover.setVisibility(View.GONE);
            } else {
                holder.deleteImage.setVisibility(View.GONE);
                // In delete mode the cover is shown when the bean is null, its result is null or
                // its code is empty.
                if (bean != null && bean.getResult() != null &&
                        !TextUtils.isEmpty(bean.getSerceCode())) {
                    holder.failureCover.setVisibility(View.GONE);
                } else {
                    holder.failureCover.setVisibility(View.VISIBLE);
                }
            }

            // A null bitmap leaves the image view showing whatever it held before.
            if (bean != null && bean.getBitmap() != null) {
                holder.picImage.setImageBitmap(bean.getBitmap());
            }
            holder.picImage.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
            // Clears any add-cell listener left on a recycled holder, so on an image cell only the
            // delete icon responds.
            holder.itemView.setOnClickListener(null);
            holder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemEventListener != null) {
                        itemEventListener.onItemClick(position, bean);
                    }
                }
            });
        } else {
            holder.deleteImage.setVisibility(View.GONE);
            holder.picImage.setVisibility(View.GONE);
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.failureCover.setVisibility(View.GONE);
            // An empty list shows the add-picture prompt; otherwise the text is the count, such as
            // "3/9" for three images.
            if (linkImages.size() == 0) {
                holder.countText.setText(context.getString(R.string.transform_links_add_pic));
            } else {
                holder.countText.setText(linkImages.size() + "/9");
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemEventListener != null) {
                        itemEventListener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (linkImages == null) {
            return 0;
        } else {
            // Nine or more images always give nine cells, so no add cell appears and images past
            // the ninth are not shown.
            if (linkImages.size() >= 9) {
                return 9;
            }
        }

        // Example: four images give five cells in normal mode, the fifth being the add cell, and
        // four cells in delete mode.
        if (deleteMode) {
            return linkImages.size();
        } else {
            return linkImages.size() + 1;
        }
    }

    /**
     * Does not notify the adapter, so the cells and the count change only after the caller
     * refreshes the list.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setItemEventListener(OnItemItemEventListener listener) {
        this.itemEventListener = listener;
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {

        ImageView picImage;
        ImageView deleteImage;
        LinearLayout addLayout;
        TextView countText;
        RelativeLayout failureCover;

        public PicViewHolder(View itemView) {
            super(itemView);
            picImage = (ImageView) itemView.findViewById(R.id.img_pic);
            deleteImage = (ImageView) itemView.findViewById(R.id.img_delete);
            addLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_add);
            countText = (TextView) itemView.findViewById(R.id.tv_count);
            failureCover = (RelativeLayout) itemView.findViewById(R.id.rl_failure_cover);
        }
    }

    public interface OnItemItemEventListener {
        void onItemClick(int index, LinkImageBean image);

        void onAddClick();
    }
}
