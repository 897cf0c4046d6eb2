/*
 * Displays a fixed "no goods" layout as a floor whose view type is derived from the floor type.
 * Binding does nothing, so the inflated layout appears as it is and the data passed in is never
 * read here.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class NoGoodsFloorCell extends BaseFloorCell<BaseBean> {

    private int floorType;

    public NoGoodsFloorCell(BaseBean data, int floorType) {
        super(data);
        this.floorType = floorType;
    }

    @Override
    public int getViewType() {
        // Scales the floor type by 1000 to give a distinct view type, e.g. 2 gives 2000.
        return 1000 * floorType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.floor_no_good_data, parent, false);
        return new FloorViewHolder(itemView);
    }

    @Override
    public void release() {

    }

    /**
     * Nothing is bound, so every instance shows the same static layout.
     */
    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {

    }
}
