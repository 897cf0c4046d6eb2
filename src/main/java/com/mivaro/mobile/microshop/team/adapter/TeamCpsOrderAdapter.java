/*
 * Floor cell for one CPS order row, binding a TeamMember's avatar, nickname, estimated order
 * reward and order count. It extends BaseFloorCell without a type argument, so data is checked
 * with instanceof and cast before use. Other data goes to postRefresh and nothing is bound.
 */
package com.mivaro.mobile.microshop.team.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.team.bean.TeamMember;
import com.mivaro.mobile.microshop.utils.DensityUtils;

/**
 * 订单
 */
public class TeamCpsOrderAdapter extends BaseFloorCell {

    private int itemType;
    private final String codeOne = "1";
    private final String codeTwo = "2";
    private final String codeThree = "3";
    private final String codeFour = "4";
    private final String codeFive = "5";
    private final String codeSix = "6";

    /**
     * The activity is stored in the inherited field that is used for resources and image loading.
     */
    public TeamCpsOrderAdapter(Activity context, BaseBean data, int itemType) {
        super(data);
        this.activity = context;
        this.itemType = itemType;
    }

    @Override
    public int getViewType() {
        // itemType 4 gives view type 4000, the same scheme the other team cells use.
        return itemType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_team_cps_order, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (data == null || !(data instanceof TeamMember)) {
            postRefresh(this);
            return;
        } else {
            TeamMember teamMember = (TeamMember) data;
            CircleImageView headImageView;
            // Unlike TeamCpaItemAdapter, this row always uses the reward-item background drawable.
            holder.itemView.setBackground(activity.getResources().getDrawable(R.drawable.team_cpa_reward_item_bg));
            headImageView = (CircleImageView) holder.itemView.findViewById(R.id.iv_team_cps_item_headimg);
            // The avatar border is 1.5dp converted to pixels, drawn in the color_ffd400 color
            // resource.
            headImageView.setBorderWidth(DensityUtils.dip2px(activity, 1.5f));
            headImageView.setBorderColor(activity.getResources().getColor(R.color.color_ffd400));
            // Empty head image, nickname, reward or order count clears that view's text or image.
            if (!TextUtils.isEmpty(teamMember.getHordPortrait())) {
                Meteor.with(activity).loadImage(teamMember.getHordPortrait(), headImageView);
            } else {
                headImageView.setImageDrawable(null);
            }

            TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_team_cps_item_name);
            if (!TextUtils.isEmpty(teamMember.getNickName())) {
                nameView.setText(teamMember.getNickName());
            } else {
                nameView.setText("");
            }
            TextView preRewardView = (TextView) holder.itemView.findViewById(R.id.tv_team_cps_item_reward);
            if (!TextUtils.isEmpty(teamMember.getOrderReward())) {
                // String concatenation turns the Spanned returned by Html.fromHtml into plain text
                // placed between the label and the amount; an orderReward of "12.5" ends with that
                // symbol followed by "12.5".
                preRewardView.setText("预估奖励: " + Html.fromHtml("&yen") + teamMember.getOrderReward());
            } else {
                preRewardView.setText("");
            }
            TextView viewLv = (TextView) holder.itemView.findViewById(R.id.tv_team_cps_item_lv);
            // The level view is hidden on every bind, so this row does not show a level.
            viewLv.setVisibility(View.GONE);
            TextView viewOrder = (TextView) holder.itemView.findViewById(R.id.tv_team_cps_item_order);
            if (!TextUtils.isEmpty(teamMember.getOrderCount())) {
                // The 单 suffix is appended to the raw count, so "3" becomes "3单".
                viewOrder.setText(teamMember.getOrderCount() + "单");
            } else {
                viewOrder.setText("");
            }
        }
    }

    @Override
    public void release() {

    }
}
