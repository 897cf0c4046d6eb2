/*
 * Shows tags in a RecyclerView sized as three columns. Each tap toggles the tag's picked flag
 * between "1" and "0" on the bean itself, rebinds that row to swap the check icon, and then
 * notifies an optional OnItemEventListener. The constructor keeps a reference to the caller's list
 * rather than a copy, so picked state written here is visible to whoever owns that list.
 */
package com.mivaro.mobile.microshop.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.TagsInfoListBean;
import com.mivaro.mobile.microshop.utils.DensityUtils;

import java.util.List;

public class TagCareSelectorAdapter extends RecyclerView.Adapter {

    private OnItemEventListener itemListener;
    private Context context;
    private LayoutInflater inflater;
    private List<TagsInfoListBean.TagsInfoBean> tags;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindTagHolder((TagViewHolder) holder, position);
    }

    public TagCareSelectorAdapter(Context context, List<TagsInfoListBean.TagsInfoBean> tags) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.tags = tags;
    }

    public TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_tags_selected_layout, parent, false);
        TagViewHolder holder = new TagViewHolder(view);
        // Item width is a third of the parent's measured width after subtracting 96dp, and the
        // icon height is that width minus 12dp. For example, with a 1080px parent and dip2px
        // giving 288 and 36, the width is (1080 - 288) / 3 = 264 and the icon height is 228.
        holder.itemView.getLayoutParams().width = (parent.getMeasuredWidth() - DensityUtils.dip2px(context, 96f)) / 3;
        holder.tagIcon.getLayoutParams().height = holder.itemView.getLayoutParams().width - DensityUtils.dip2px(context, 12f);
        return holder;
    }

    public void bindTagHolder(TagViewHolder holder, final int position) {
        final TagsInfoListBean.TagsInfoBean item = tags.get(position);
        holder.tagName.setText(item.getLabelName());
        Meteor.with(context).loadImage(item.getLabelUrl(), holder.tagIcon);
        // Only the exact string "1" counts as picked; null or any other value shows the unselected
        // icon.
        if("1".equals(item.getIsPicked())){
            holder.selectedIcon.setImageResource(R.mipmap.tag_icon_selected);
        }else{
            holder.selectedIcon.setImageResource(R.mipmap.tag_icon_selected_nor);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "1" becomes "1", so a null flag turns picked on the first
                // tap. notifyItemChanged then rebinds the row so the icon matches before the
                // listener is told.
                if("1".equals(item.getIsPicked())){
                    item.setIsPicked("0");
                }else{
                    item.setIsPicked("1");
                }
                notifyItemChanged(position);
                if (itemListener != null) {
                    itemListener.onItemClick(position,item);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (tags == null) return 0;
        return tags.size();
    }

    public void setOnItemEventListener(OnItemEventListener itemListener) {
        this.itemListener = itemListener;
    }


    public interface OnItemEventListener {
        void onItemClick(int position,TagsInfoListBean.TagsInfoBean tag);
    }

    
    static class TagViewHolder extends RecyclerView.ViewHolder {
        ImageView tagIcon;
        ImageView selectedIcon;
        TextView tagName;
        public TagViewHolder(View itemView) {
            super(itemView);
            tagIcon = (ImageView) itemView.findViewById(R.id.img_tag_icon);
            selectedIcon = (ImageView) itemView.findViewById(R.id.img_selected);
            tagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
