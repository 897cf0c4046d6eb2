/*
 * Shows the tools menu of the "mine" tab as a grid. On each bind, a FloorBean's item list goes
 * into a new ToolsMenuAdapter set on the grid. For null or any other bean type, the cell passes
 * itself to postRefresh and binds nothing.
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
 * 我的tab楼层工具菜单
 */
public class MineToolsFloor extends BaseFloorCell<BaseBean> {
    private int floorIndex;


    public MineToolsFloor(SuningActivity activity, BaseBean data, int type, FloorAdapter<BaseFloorCell> adapter) {
        super(data);
        this.activity = activity;
        this.floorIndex = type;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        // Same scheme as the other floors: the type index times 1000, e.g. type 4 gives 4000.
        return 1000 * floorIndex;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_floor_tools, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // The instanceof check also rejects null, so the null test only short-circuits it; either
        // way the grid is left unbound and postRefresh is called.
        if (data == null || !(data instanceof FloorBean)) {
            postRefresh(this);
            return;
        }

        FloorBean floorBean = (FloorBean) data;
        ArrayList<FloorItemBean> floorBeen = floorBean.getFloorBeen();
        MyGrideView toolMenu = (MyGrideView) holder.getView(R.id.gv_mine_tool_menu);
        // Replaces the grid's adapter on every bind rather than updating an existing one.
        toolMenu.setAdapter(new ToolsMenuAdapter((SuningActivity) activity, floorBeen));
    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }


}
