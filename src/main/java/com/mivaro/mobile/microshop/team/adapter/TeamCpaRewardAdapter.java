/*
 * Floor cell for the CPA reward summary card, binding a ProspectReward's total reward, effective
 * count and total member count. An empty field shows a zero value instead of a blank. Any other
 * data type goes to postRefresh without binding.
 */
package com.mivaro.mobile.microshop.team.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.team.bean.ProspectReward;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;

/**
 * 奖励收益
 */
public class TeamCpaRewardAdapter extends BaseFloorCell<BaseBean> {

    private int itemType;
    public TeamCpaRewardAdapter(Activity context, BaseBean data, int itemType) {
        super(data);
        this.activity = context;
        this.itemType = itemType;
    }

    @Override
    public int getViewType() {
        // itemType 1 gives view type 1000; the factor matches the other team cells.
        return itemType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_team_cpa_reward, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Data other than a ProspectReward leaves the views untouched and hands the cell to
        // postRefresh.
        if(data == null || !(data instanceof ProspectReward)){
            postRefresh(this);
            return;
        } else {
            ProspectReward prospectReward = (ProspectReward) data;
            TextView totalEarnView = (TextView) holder.itemView.findViewById(R.id.tv_cpa_reward);
            TextView validView = (TextView) holder.itemView.findViewById(R.id.tv_cpa_reward_effective);
            TextView totalMemberView = (TextView) holder.itemView.findViewById(R.id.tv_cpa_reward_total);
            // The amount goes through CommodityLabelSpans.buildYuanSizedText with a 15sp dimension
            // resource. The "0.00" fallback uses the same builder, so an empty total is formatted
            // like a real one.
            if (!TextUtils.isEmpty(prospectReward.getTotalReward())) {
                totalEarnView.setText(CommodityLabelSpans.buildYuanSizedText(activity, prospectReward.getTotalReward(),
                        R.dimen.android_public_textsize_15sp));
            } else {
                totalEarnView.setText(CommodityLabelSpans.buildYuanSizedText(activity, "0.00",
                        R.dimen.android_public_textsize_15sp));
            }
            // Counts are shown as the raw strings from the bean; an empty or null count shows "0".
            if (!TextUtils.isEmpty(prospectReward.getEffectiveCount())) {
                validView.setText(prospectReward.getEffectiveCount());
            } else {
                validView.setText("0");
            }
            if (!TextUtils.isEmpty(prospectReward.getTotalCount())) {
                totalMemberView.setText(prospectReward.getTotalCount());
            } else {
                totalMemberView.setText("0");
            }
        }
    }

    @Override
    public void release() {

    }
}
