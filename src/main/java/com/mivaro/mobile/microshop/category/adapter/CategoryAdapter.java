/*
 * Binds Category items to rows and tracks the last tapped row. convert draws each row only from
 * the item's selected flag. onItemClick flips the flags, rebinds the old and new rows and tells an
 * optional OnCategorySelectListener. Selection state therefore lives in the Category objects
 * together with selectedPosition.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.category.adapter2.BaseRecyclerAdapter;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.bean.Category;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

import java.util.List;

/**
 * @ClassName CategoryAdapter
 * @Description 分类选择Adapter
 */
public class CategoryAdapter extends BaseRecyclerAdapter<Category> {

    /**
     * Adapter position of the last tapped row. It starts at 0, so the first tap on any other row
     * clears item 0's flag.
     */
    private int selectedPosition;

    public CategoryAdapter(List<Category> data) {
        super(data, R.layout.item_search_category);
    }

    @Override
    protected void convert(BaseViewHolder holder, Category category) {
        TextView mCategoryName = (TextView) holder.findView(R.id.tv_search_item_category);
        ImageView mIvFlag = (ImageView) holder.findView(R.id.iv_search_item_category);
        RelativeLayout mRlCategory = (RelativeLayout) holder.findView(R.id.rl_search_item_category);
        // Unselected rows use INVISIBLE rather than GONE, so the flag icon keeps its space and the
        // name does not shift sideways.
        mIvFlag.setVisibility(category.isSelected() ? View.VISIBLE : View.INVISIBLE);
        mCategoryName.setText(category.getCategory());
        mCategoryName.setTextColor(category.isSelected() ? ActivityCompat.getColor(holder.getContext(), R.color.color_ff4c42) : ActivityCompat.getColor(holder.getContext(), R.color.color_333333));
        mRlCategory.setBackgroundColor(category.isSelected() ? ActivityCompat.getColor(holder.getContext(), R.color.color_ffffff) : ActivityCompat.getColor(holder.getContext(), android.R.color.transparent));
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        Category category = getData().get(holder.getAdapterPosition());
        // Only positions 0 to 19 send the item's tracking value; taps on later rows send no event.
        if (holder.getAdapterPosition() < 20) {
            StatisticsTools.setClickEvent(category.getBuryingPoint());
        }
        // Tapping the row already recorded changes nothing. Example: selectedPosition is 0 and row
        // 3 is tapped; row 3's flag is toggled, row 0 is cleared, both rows rebind, the listener
        // receives 3 and selectedPosition becomes 3.
        if (selectedPosition != holder.getAdapterPosition()) {
            category.setSelected(!category.isSelected());
            getData().get(selectedPosition).setSelected(false);
            notifyItemChanged(selectedPosition);
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) {
                listener.onCategorySelected(holder.getAdapterPosition());
            }
        }
        selectedPosition = holder.getAdapterPosition();
    }

    public interface OnCategorySelectListener {
        void onCategorySelected(int position);
    }

    private OnCategorySelectListener listener;

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        this.listener = listener;
    }
}
