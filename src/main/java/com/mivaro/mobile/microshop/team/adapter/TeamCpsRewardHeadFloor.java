/*
 * Shows the header floor of the team reward page: total reward, member count and order count from
 * a TeamReward. The views are filled only when the cell's data is a TeamReward; for any other data
 * the cell passes itself to postRefresh. Every empty value falls back to a zero, so the three
 * figures are never left blank.
 */
package com.mivaro.mobile.microshop.team.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.team.bean.TeamReward;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;

public class TeamCpsRewardHeadFloor extends BaseFloorCell<BaseBean> {
    private int floorType;

    public TeamCpsRewardHeadFloor(Activity activity, BaseBean dataSource, int type) {
        super(dataSource);
        // activity is inherited from BaseFloorCell; bindViewHolder needs it to build the reward
        // text.
        this.activity = activity;
        this.floorType = type;
    }

    @Override
    public int getViewType() {
        // For example, type 2 gives view type 2000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.team_cps_reward_head, parent, false));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        if (data instanceof TeamReward) {
            TeamReward bean = (TeamReward) data;
            TextView tvReward = (TextView) holder.itemView.findViewById(R.id.tv_cps_reward);
            TextView tvMember = (TextView) holder.itemView.findViewById(R.id.tv_cps_team_member);
            TextView tvPopular = (TextView) holder.itemView.findViewById(R.id.tv_cps_popular_total);
            // The reward is formatted by CommodityLabelSpans.buildYuanSizedText with the 15sp
            // dimension. An empty reward is passed as "0.00" through the same call, so both cases
            // are styled alike.
            if (!TextUtils.isEmpty(bean.getReward())) {
                tvReward.setText(CommodityLabelSpans.buildYuanSizedText(activity, bean.getReward(),
                        R.dimen.android_public_textsize_15sp));
            } else
                tvReward.setText(CommodityLabelSpans.buildYuanSizedText(activity, "0.00",
                        R.dimen.android_public_textsize_15sp));

            // The counts are shown exactly as the strings given; an empty one falls back to "0".
            if (!TextUtils.isEmpty(bean.getMemberCount()))
                tvMember.setText(bean.getMemberCount());
            else
                tvMember.setText("0");

            if (!TextUtils.isEmpty(bean.getOrderCount()))
                tvPopular.setText(bean.getOrderCount());
            else
                tvPopular.setText("0");

        } else
            postRefresh(this);
    }

    @Override
    public void release() {
    }
}
