/*
 * Floor cell that shows an empty-list message in a team detail list, using the CPA message when
 * isReward is true and the CPS message otherwise.
 */
package com.mivaro.mobile.microshop.team.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;

/**
 * CPA/CPS 空数据显示
 */
public class TeamCpaEmptyAdapter extends BaseFloorCell<BaseBean> {

    private int itemType;
    private boolean isReward;

    /**
     * Unlike the other team cells, this one takes the activity last; it is stored in the inherited
     * activity field that bindViewHolder uses for string lookup.
     */
    public TeamCpaEmptyAdapter(BaseBean data, int itemType, boolean isReward, Activity activity) {
        super(data);
        this.itemType = itemType;
        this.activity = activity;
        this.isReward = isReward;
    }

    @Override
    public int getViewType() {
        // Multiplies itemType by 1000, so itemType 2 gives view type 2000; cells built with the
        // same itemType share a view type.
        return itemType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cpa_reward_empty, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_team_empty);
        textView.setText(isReward ? activity.getString(R.string.cpa_detail_empty)
                : activity.getString(R.string.cps_detail_empty));
    }

    @Override
    public void release() {

    }
}
