/*
 * Footer cell that shows the shared no-more-data layout and can apply a custom background color to
 * it on bind.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

/**
 * 没有更多数据实现类，可设置背景色
 */
public class NoMoreDataCell extends BaseFloorCell<BaseBean> {
    /**
     * -1 means no custom color, and the layout's own background is kept until setBgColor gives
     * another value.
     */
    private int bgColor = -1;

    public NoMoreDataCell(BaseBean baseBean) {
        super(baseBean);
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_nomore_data, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (holder == null || holder.itemView == null) {
            return;
        }
        View viewBg = holder.itemView.findViewById(R.id.layout_nomore_data);
        if (bgColor != -1) {
            viewBg.setBackgroundColor(bgColor);
        }
    }

    /**
     * Only stores the color; it takes effect when the cell is next bound, not immediately.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
    }

    @Override
    public void release() {

    }

    @Override
    public int getViewType() {
        // Integer.MAX_VALUE keeps this type apart from floor types of the form floorIndex * 1000,
        // such as 5000 for floor 5.
        return Integer.MAX_VALUE;
    }
}
