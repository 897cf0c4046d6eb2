/*
 * Footer cell that inflates the no-more-data layout without a background and binds nothing into
 * it.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

/**
 * 没有更多数据,无背景色实现类
 */
public class NoMoreDataNoBgCell extends BaseFloorCell<BaseBean> {

    public NoMoreDataNoBgCell(BaseBean baseBean) {
        super(baseBean);
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_nomore_data_no_bg, parent, false));
    }

    /**
     * No data is read and no view is changed, so the inflated layout shows as it is.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

    }

    @Override
    public void release() {

    }

    @Override
    public int getViewType() {
        // Returns the same Integer.MAX_VALUE as NoMoreDataCell, apart from the floorIndex * 1000
        // floor types.
        return Integer.MAX_VALUE;
    }
}
