/*
 * Floor cell that only shows the grade-coupon header picture: createViewHolder inflates a fixed
 * layout and bindViewHolder leaves it unchanged, so no data is needed. The protected constructor
 * passes null as data, so instances come only from subclasses or this package.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class GradeCouponHeadCell extends BaseFloorCell<BaseBean> {
    private int floorNumber;

    @Override
    public int getViewType() {
        return floorNumber * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grade_coupon_head_pic, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // do nothing
    }

    @Override
    public void release() {

    }

    protected GradeCouponHeadCell() {
        super(null);
    }
}
