/*
 * Supplies the placeholder floor for a reward list with no entries: it inflates the empty-state
 * layout and, when bound, writes a fixed message into that layout's text view. The view type is
 * derived from the floor type the caller passes in, so the caller decides how this floor is told
 * apart from others in the list.
 */
package com.mivaro.mobile.microshop.lachine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

public class EmptyRewardFloor extends BaseFloorCell<BaseBean> {

    private int floorType;

    public EmptyRewardFloor(BaseBean data, int floorType, Activity activity) {
        super(data);
        this.floorType = floorType;
        this.activity = activity;
    }

    @Override
    public int getViewType() {
        // Scales the caller's floor type by 1000, so floorType 2 yields view type 2000.
        return floorType * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lachine_reward_empty, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        TextView emptyTV = (TextView)holder.itemView.findViewById(R.id.tv_team_empty);
        emptyTV.setText("您还没有拉新明细哦");
    }
}
