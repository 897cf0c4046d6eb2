/*
 * Shows a grid menu as a floor cell, inflating mine_floor_enjoyment. On each bind it builds a new
 * EnjoymentMenuAdapter over the FloorBean's item list and sets it on the grid view. Data that is
 * null or not a FloorBean triggers postRefresh instead of binding.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.utils.MyGrideView;

import java.util.ArrayList;

/**
 * 个人中心菜单宫格楼层
 */
public class MineEnjoymentFloorAdapter extends BaseFloorCell<BaseBean> {

    private int floorType;

    public MineEnjoymentFloorAdapter(SuningActivity activity, BaseBean data, int floorType, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.activity = activity;
        this.floorType = floorType;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        // Uses the plain floorType * 1000 scheme, so floorType 3 yields 3000 and cells built with
        // the same floorType share a view type.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // With a null root, layout_* attributes on the layout's root element are not turned into
        // layout params.
        return new FloorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_enjoyment, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (data == null || !(data instanceof FloorBean)) {
            // Unlike the banner cell, this cell requests a refresh when the data is missing or of
            // the wrong type.
            postRefresh(this);
            return;
        }
        ArrayList<FloorItemBean> floorBeens = ((FloorBean) data).getFloorBeen();
        MyGrideView grideView = (MyGrideView) holder.getView(R.id.gv_mine_enjoyment_menu);
        // A fresh adapter is created on every bind, so a recycled holder shows the current floor's
        // items.
        EnjoymentMenuAdapter menuAdapter = new EnjoymentMenuAdapter((SuningActivity) activity, floorBeens);
        grideView.setAdapter(menuAdapter);
    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {
    }

}
