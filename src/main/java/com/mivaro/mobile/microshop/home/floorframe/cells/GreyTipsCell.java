/*
 * Floor cell that shows a fixed grey tips layout; the bean is passed to the base class, but
 * bindViewHolder reads nothing from it, so the view is the same at every position.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class GreyTipsCell extends BaseFloorCell<BaseBean> {
    /**
     * Only feeds getViewType, so floor 4 gives view type 4000.
     */
    private int floorNumber;

    public GreyTipsCell(BaseBean data, int floorNumber) {
        super(data);
        this.floorNumber = floorNumber;
    }

    @Override
    public int getViewType() {
        return floorNumber * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_grade_grey_tips, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

    }

    @Override
    public void release() {

    }
}
