/*
 * Shows one team member's order summary row (avatar, nickname, estimated reward, order count) as a
 * floor cell in the floor framework. bindViewHolder fills the views only when the cell's data is a
 * TeamMember; for any other data it passes the cell to postRefresh. The view type comes from the
 * type given at construction.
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

public class TeamCpsOrderFloor extends BaseFloorCell<BaseBean> {
    private final String codeOne = "1";
    private final String codeTwo = "2";
    private final String codeThree = "3";
    private final String codeFour = "4";
    private final String codeFive = "5";
    private final String codeSix = "6";
    private int floorType;

    public TeamCpsOrderFloor(Activity activity, BaseBean dataSource, int type) {
        super(dataSource);
        // activity is inherited from BaseFloorCell and must be set here, because bindViewHolder
        // uses it for resources, pixel sizes and image loading.
        this.activity = activity;
        this.floorType = type;
    }

    @Override
    public int getViewType() {
        // For example, type 3 gives view type 3000; cells built with the same type share one view
        // type.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_cps_order, parent, false));
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        // Views are looked up by id on every bind rather than kept in the holder.
        if (data instanceof TeamMember) {
            TeamMember bean = (TeamMember) data;
            CircleImageView ivHead = (CircleImageView) holder.itemView.findViewById(R.id.iv_team_cps_item_headimg);
            TextView tvName = (TextView) holder.itemView.findViewById(R.id.tv_team_cps_item_name);
            TextView tvReward = (TextView) holder.itemView.findViewById(R.id.tv_team_cps_item_reward);
            TextView tvLevel = (TextView) holder.itemView.findViewById(R.id.tv_team_cps_item_lv);
            TextView tvOrder = (TextView) holder.itemView.findViewById(R.id.tv_team_cps_item_order);

            // The border is 1.5dp converted to pixels for the current screen density.
            ivHead.setBorderWidth(DensityUtils.dip2px(activity, 1.5f));
            ivHead.setBorderColor(activity.getResources().getColor(R.color.color_ffd400));

            // An empty portrait URL shows a fixed local image instead of loading one.
            if (!TextUtils.isEmpty(bean.getHordPortrait()))
                Meteor.with(activity).loadImage(bean.getHordPortrait(), ivHead);
            else
                ivHead.setImageResource(R.mipmap.share_secret_code_icon_after);

            tvName.setText(bean.getNickName());

            // The reward gets a label plus the result of Html.fromHtml on an entity string; the +
            // concatenation turns that Spanned into plain text. An empty reward clears the text,
            // so a recycled row does not keep an old value.
            if (!TextUtils.isEmpty(bean.getOrderReward()))
                tvReward.setText("预估奖励: " + Html.fromHtml("&yen") + bean.getOrderReward());
            else
                tvReward.setText("");

            // The level view is hidden in this row whatever the data holds.
            tvLevel.setVisibility(View.GONE);

            // An order count of "12" shows as "12单"; an empty count clears the text.
            if (!TextUtils.isEmpty(bean.getOrderCount()))
                tvOrder.setText(bean.getOrderCount() + "单");
            else
                tvOrder.setText("");

        } else
            postRefresh(this);
    }

    @Override
    public void release() {
    }
}
