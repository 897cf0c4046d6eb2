/*
 * Lists feedback categories as a single-choice list. Each bound item view carries its entity as a
 * tag, and the adapter itself is the click listener for every item view. A click reads the tag,
 * marks that entity as the only selected one, redraws the list and then notifies the
 * OnItemClickListener. getSelectedItem exposes the current choice and reset clears it.
 */
package com.mivaro.mobile.yunxin.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.feedback.FeedbackTypeListEntity;

import java.util.List;

public class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held by reference. Selection state is stored in the entities themselves through setSelected,
     * not in the views.
     */
    private List<FeedbackTypeListEntity.FeedbackTypeEntity> mData;
    private FeedbackTypeListEntity.FeedbackTypeEntity mSelectedItem = null;
    private OnItemClickListener mOnItemClickListener = null;

    public void setData(List<FeedbackTypeListEntity.FeedbackTypeEntity> dataList) {
        mData = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yx_item_feedback_type, parent, false);
        // One shared listener instance serves every row; the clicked entity comes from the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemCount is 0 for a null list, so this check also covers a missing list.
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        FeedbackTypeListEntity.FeedbackTypeEntity entity = mData.get(position);
        if (entity == null) {
            return;
        }
        holder.updateView(entity);
        // The tag links the view to its current entity. Rebinding a recycled view replaces the
        // tag, so a click reports the entity now shown.
        holder.itemView.setTag(entity);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View view) {
        // A view clicked before any bind has no tag and is ignored.
        FeedbackTypeListEntity.FeedbackTypeEntity entity = (FeedbackTypeListEntity.FeedbackTypeEntity) view.getTag();
        if (entity == null) {
            return;
        }

        // 选中
        selectItem(entity);

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(entity);
        }
    }

    private void selectItem(FeedbackTypeListEntity.FeedbackTypeEntity entity) {
        if (entity == null) {
            return;
        }
        mSelectedItem = entity;
        // Compares references, so only the clicked instance becomes selected and every other entry
        // is cleared, even one with equal values.
        for (FeedbackTypeListEntity.FeedbackTypeEntity type : mData) {
            type.setSelected(mSelectedItem == type);
        }
        // A full refresh makes every row reread its selected flag.
        notifyDataSetChanged();
    }

    public FeedbackTypeListEntity.FeedbackTypeEntity getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Expects an item to be selected, because it calls setSelected on mSelectedItem directly.
     */
    public void reset() {
        mSelectedItem.setSelected(false);
        mSelectedItem = null;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(FeedbackTypeListEntity.FeedbackTypeEntity entity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mFeedbackTypeView;

        public ViewHolder(View itemView) {
            super(itemView);
            mFeedbackTypeView = itemView.findViewById(R.id.feedback_type_list);
        }

        public void updateView(FeedbackTypeListEntity.FeedbackTypeEntity entity) {
            mFeedbackTypeView.setText(entity.getDictValue());
            // Mirrors the entity's selected flag onto the TextView's selected state.
            mFeedbackTypeView.setSelected(entity.isSelected());
        }
    }

}
