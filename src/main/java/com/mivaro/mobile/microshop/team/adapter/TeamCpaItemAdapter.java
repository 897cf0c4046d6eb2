/*
 * Binds one TeamCpaItem member row: avatar, name, status badge and a three-step progress of joined
 * team, valid order and confirmed receipt. The status string picks the badge. For failed or
 * in-progress members, whether the valid-order and receipt times are present decides if progress
 * is 0, 50 or 100 and which icons show. Because holders are reused, empty avatar, name and time
 * values are cleared rather than skipped, and the confirm label is restored from a tag before a
 * branch may replace it.
 */
package com.mivaro.mobile.microshop.team.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.MyHorizontalProgressBar;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.team.bean.TeamCpaItem;
import com.mivaro.mobile.microshop.utils.DensityUtils;

public class TeamCpaItemAdapter extends BaseFloorCell<BaseBean> {

    private int itemType;
    private boolean isReward;


    /**
     * isReward only switches the row background between the reward drawable and the plain
     * drawable.
     */
    public TeamCpaItemAdapter(Activity context, BaseBean data, int itemType, boolean isReward) {
        super(data);
        this.activity = context;
        this.itemType = itemType;
        this.isReward = isReward;
    }

    @Override
    public int getViewType() {
        // itemType 3 gives view type 3000, the same scheme the other team cells use.
        return itemType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_team_cpa, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        // Data that is null or not a TeamCpaItem binds nothing and is passed to postRefresh
        // instead.
        if (data == null || !(data instanceof TeamCpaItem)) {
            postRefresh(this);
            return;
        } else {
            TeamCpaItem item = (TeamCpaItem) data;
            if (isReward) {
                holder.itemView.setBackground(activity.getResources().getDrawable(R.drawable.team_cpa_reward_item_bg));
            } else {
                holder.itemView.setBackground(activity.getResources().getDrawable(R.drawable.team_cpa_item_bg));
            }
            CircleImageView headView = (CircleImageView) holder.itemView.findViewById(R.id.iv_team_cpa_item_headimg);
            TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_team_cpa_item_name);
            TextView statuView = (TextView) holder.itemView.findViewById(R.id.tv_team_cpa_status);
            MyHorizontalProgressBar cpaProgress = (MyHorizontalProgressBar) holder.itemView.findViewById(R.id.progress_team_cpa);
            // A maximum of 100 makes the values 0, 50 and 100 set below read as none, half and
            // full.
            cpaProgress.setMax(100);
            ImageView checkOrderIcon = (ImageView) holder.itemView.findViewById(R.id.iv_team_cpa_valid_order);
            ImageView confirmReceiveIcon = (ImageView) holder.itemView.findViewById(R.id.iv_team_cpa_confirm_receipt);
            TextView joinTimeView = (TextView) holder.itemView.findViewById(R.id.tv_join_team_time);
            TextView checkOrderTimeView = (TextView) holder.itemView.findViewById(R.id.tv_valid_order_time);
            TextView confirmReceiveTimeView = (TextView) holder.itemView.findViewById(R.id.tv_confirm_receipt_time);
            TextView confirmText = (TextView) holder.itemView.findViewById(R.id.tv_team_cpa_confirm_receipt);
            // On first bind the label text from the layout is saved in a tag keyed by the view's
            // own id, and later binds restore it. This is needed because status "2" overwrites the
            // label with the activity-ended text, and a recycled holder would otherwise keep that
            // text.
            Object confirmLabel = confirmText.getTag(R.id.tv_team_cpa_confirm_receipt);
            if (confirmLabel == null) {
                confirmText.setTag(R.id.tv_team_cpa_confirm_receipt, confirmText.getText());
            } else {
                confirmText.setText((CharSequence) confirmLabel);
            }

            // The 1.5dp border width is converted to pixels for the screen density.
            headView.setBorderWidth(DensityUtils.dip2px(activity, 1.5f));
            headView.setBorderColor(activity.getResources().getColor(R.color.color_ffd400));

            if (!TextUtils.isEmpty(item.getHeadImg())) {
                Meteor.with(activity).loadImage(item.getHeadImg(), headView);
            } else {
                // Clearing the image stops a recycled holder from showing the previous member's
                // avatar; the name is blanked for the same reason.
                headView.setImageDrawable(null);
            }
            if (!TextUtils.isEmpty(item.getNickName())) {
                nameView.setText(item.getNickName());
            } else {
                nameView.setText("");
            }
            if (TextUtils.isEmpty(item.getStatus())) {
                // With no status, only the avatar and name are bound; the badge, progress, icons
                // and times keep whatever the holder already showed.
                return;
            }
            joinTimeView.setText(item.getJoinTime());
            // Status is compared as an exact string. "1" means success with both steps done, so
            // progress is full and both times are shown. Status values other than "1", "2" and "3"
            // stop after the join time.
            if (item.getStatus().equals("1")) {
                statuView.setText(activity.getString(R.string.cpa_status_sucess));
                statuView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_cpa_status_sucess));
                cpaProgress.setProgress(100);
                checkOrderIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_sucess));
                confirmReceiveIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_sucess));
                checkOrderTimeView.setText(item.getValidOrderTime());
                confirmReceiveTimeView.setText(item.getConfirmReceiptTime());
            } else if (item.getStatus().equals("2")) {
                statuView.setText(activity.getString(R.string.cpa_status_fail));
                statuView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_cpa_status_fail));
                confirmText.setText(activity.getString(R.string.cpa_activity_end));
                if (TextUtils.isEmpty(item.getValidOrderTime())) {
                    cpaProgress.setProgress(0);
                    checkOrderIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_fail));
                    confirmReceiveIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_fail));
                    checkOrderTimeView.setText("");
                    confirmReceiveTimeView.setText("");
                } else if (TextUtils.isEmpty(item.getConfirmReceiptTime())) {
                    cpaProgress.setProgress(50);
                    checkOrderIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_sucess));
                    confirmReceiveIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_fail));
                    checkOrderTimeView.setText(item.getValidOrderTime());
                    confirmReceiveTimeView.setText("");
                } else {
                    cpaProgress.setProgress(100);
                    checkOrderIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_sucess));
                    confirmReceiveIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_fail));
                    checkOrderTimeView.setText(item.getValidOrderTime());
                    confirmReceiveTimeView.setText(item.getConfirmReceiptTime());
                }
            } else if (item.getStatus().equals("3")) {
                statuView.setText(activity.getString(R.string.cpa_status_ing));
                statuView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_cpa_status_ing));
                if (TextUtils.isEmpty(item.getValidOrderTime())) {
                    cpaProgress.setProgress(0);
                    checkOrderIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_empty));
                    confirmReceiveIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_empty));
                    checkOrderTimeView.setText("");
                    confirmReceiveTimeView.setText("");
                } else if (TextUtils.isEmpty(item.getConfirmReceiptTime())) {
                    cpaProgress.setProgress(50);
                    checkOrderIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_sucess));
                    confirmReceiveIcon.setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_team_cpa_empty));
                    checkOrderTimeView.setText(item.getValidOrderTime());
                    confirmReceiveTimeView.setText("");
                }
            }
        }
    }

    @Override
    public void release() {

    }
}
