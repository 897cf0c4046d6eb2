/*
 * Lists member tags as toggleable chips in a RecyclerView. Each bean's isWorked flag decides
 * whether its chip is clickable, and isPicked chooses selected or unselected styling. A tap flips
 * isPicked on the bean itself, rebinds that row and reports the position and bean to the optional
 * listener. So the beans passed in always carry the current picks.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.mine.bean.TagsInfoListBean;

import java.util.List;

/**
 * Desc: 会员营销标签
 */
public class TagsMineAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TagsInfoListBean.TagsInfoBean> tags;
    private LayoutInflater inflater;
    private OnItemEventListener itemListener;

    public TagsMineAdapter(Context context, List<TagsInfoListBean.TagsInfoBean> tags) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.tags = tags;
    }

    /**
     * Called through onCreateViewHolder; every view type uses the same layout.
     */
    public TagViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_tags_design_layout,
                parent, false);
        return new TagViewHolder(view);
    }

    public void bindHolder(TagViewHolder holder, int position) {
        final TagsInfoListBean.TagsInfoBean info = tags.get(position);
        holder.tagName.setText(info.getLabelName());
        // Tags whose isWorked is not "1" are greyed whatever their isPicked value.
        if("1".equals(info.getIsWorked())) {
            if ("1".equals(info.getIsPicked())) {
                holder.tagName.setTextColor(context.getResources().getColor(R.color.color_ff0837));
                holder.tagName.setBackgroundResource(R.drawable.bg_mine_tags_bg_shape_selected);
            } else {
                holder.tagName.setTextColor(context.getResources().getColor(R.color.color_222222));
                holder.tagName.setBackgroundResource(R.drawable.bg_mine_tags_bg_shape_unselected);
            }
        }else{
            holder.tagName.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            holder.tagName.setBackgroundResource(R.drawable.bg_mine_tags_bg_shape_unselected);
        }
        // Clearing the listener on disabled rows matters because holders are recycled. A view
        // bound earlier to an enabled tag would otherwise stay clickable.
        if("1".equals(info.getIsWorked())){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("1".equals(info.getIsPicked())) {
                        info.setIsPicked("0");
                    } else {
                        info.setIsPicked("1");
                    }
                    // Rebinds only this row, which restyles it from the flipped flag. The position
                    // used is the one captured at bind time.
                    notifyItemChanged(position);
                    if (itemListener != null) {
                        itemListener.onTagPicked(position, info);
                    }
                }
            });
        }else{
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TagViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return tags == null ? 0 : tags.size();
    }

    /**
     * Optional; toggling still works without a listener.
     */
    public void setOnItemEventListener(OnItemEventListener listener) {
        this.itemListener = listener;
    }

    public interface OnItemEventListener {
        void onTagPicked(int position, TagsInfoListBean.TagsInfoBean bean);
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagName;

        public TagViewHolder(View view) {
            super(view);
            tagName = (TextView) view.findViewById(R.id.tv_tag_name);
        }
    }
}
//end of class
