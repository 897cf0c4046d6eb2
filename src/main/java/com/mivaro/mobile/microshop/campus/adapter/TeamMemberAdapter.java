/*
 * Lists team members for a TeamMemberActivity. Each row shows an avatar, nickname, leader badge,
 * wxNo text and add/remove actions, with visibility set by mode, status and whether the member is
 * leader-type. Items enter through replaceItems or addItems, which put each leader-type item at
 * the front and the others at the end. Neither call notifies the RecyclerView, so the caller has
 * to trigger a refresh. Removal goes through a confirm dialog, then a RemoveMemberTask; on success
 * the row is dropped and the list is notified. Exposure and click events are logged for rows and
 * buttons.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.activity.TeamMemberActivity;
import com.mivaro.mobile.microshop.campus.fragment.ConfirmDialogFragment;
import com.mivaro.mobile.microshop.campus.fragment.CopyUserInfoDialogFragment;
import com.mivaro.mobile.microshop.campus.model.MemberInfo2;
import com.mivaro.mobile.microshop.campus.team.RemoveMemberTask;
import com.mivaro.mobile.microshop.campus.util.CampusToast;
import com.mivaro.mobile.microshop.campus.widget.CircleBorderTransformation;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * In mode 1, remove buttons and every member's wxNo are shown. In any other mode, only the
 * leader's wxNo is shown and only the leader row offers the add button.
 */
public class TeamMemberAdapter extends DelegateAdapter.Adapter<TeamMemberAdapter.TeamMemberViewHolder> {
    private final TeamMemberActivity activity;

    private final String teamId, memberId;
    private final int mode;
    /**
     * A status of 1 hides every wxNo line and add button, in both modes.
     */
    private int status;

    /**
     * Backing list of rows. Leader-type items are kept ahead of the rest by insertItems.
     */
    private List<MemberInfo2> items = new ArrayList<>();

    private final RequestOptions requestOptions;

    public TeamMemberAdapter(TeamMemberActivity activity, int mode, String teamId, String memberId, int status) {
        this.activity = activity;
        this.mode = mode;
        this.teamId = teamId;
        this.memberId = memberId;
        this.status = status;
        // Avatars are circle-cropped and then bordered by CircleBorderTransformation with a 1.5f white
        // border.
        CircleBorderTransformation transform = new CircleBorderTransformation(activity, 1.5f,
                Color.WHITE);
        // Built once and reused for every avatar load.
        requestOptions = RequestOptions.circleCropTransform().transform(transform);
    }

    public void replaceItems(List<MemberInfo2> items) {
        // Clears the list first, so the result holds only the new items, still ordered
        // leader-first.
        this.items.clear();
        insertItems(items);
    }

    public void addItems(List<MemberInfo2> items) {
        insertItems(items);
    }

    /**
     * Items must be non-null. Leader-type items go to index 0, so when several arrive, the last
     * one ends up first. Example: inserting [A, L1, B, L2] into an empty list gives [A], then [L1,
     * A], then [L1, A, B], then [L2, L1, A, B].
     */
    private void insertItems(List<MemberInfo2> items) {
        for (MemberInfo2 item : items) {
            if (item.isTypeOne()) {
                this.items.add(0, item);
            } else {
                this.items.add(item);
            }
        }
    }

    private void removeMember(String custNum, final int position) {
        // Does nothing unless both teamId and memberId are non-empty.
        if (!TextUtils.isEmpty(teamId) && !TextUtils.isEmpty(memberId)) {
            RemoveMemberTask memberTask = new RemoveMemberTask(teamId, memberId, custNum);
            memberTask.setLoadingType(1);
            memberTask.setOnResultListener(new SuningNetTask.OnResultListener() {
                @Override
                public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                    if (result.isSuccess()) {
                        // The bounds check skips the removal if the position no longer fits the
                        // list. notifyItemRangeChanged rebinds the rows from that position onward,
                        // so their captured positions and tracking IDs follow the shift.
                        if (position >= 0 && position <= items.size() - 1) {
                            items.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, getItemCount());
                        }
                    } else {
                        // On failure, the result data is cast to String and shown as a centred
                        // toast.
                        CampusToast.showCenterToast(activity, (String) result.getData());
                    }
                }
            });
            memberTask.execute();
        }
    }

    // 显示删除成员对话框
    private void showRemoveDialog(final String custNum, final int position) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        Bundle args = new Bundle();
        // The dialog receives its message through the "content" argument.
        args.putString("content", activity.getString(R.string.campus_remove_team_member));
        dialog.setArguments(args);
        dialog.setClickListener(new ConfirmDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                // Only confirming starts the removal; cancelling does nothing.
                removeMember(custNum, position);
            }

            @Override
            public void onCancel() {

            }
        });
        // showAllowingStateLoss is called with the platform fragment manager from the activity.
        dialog.showAllowingStateLoss(activity.getFragmentManager(), "Remove Team Member");
    }

    // 显示复制微信号对话框
    private void showCopyWechatDialog(String userName, String wechatId) {
        CopyUserInfoDialogFragment dialog = new CopyUserInfoDialogFragment();
        Bundle args = new Bundle();
        args.putString("user_name", userName);
        args.putString("wechat_id", wechatId);
        dialog.setArguments(args);
        dialog.setClickListener(new CopyUserInfoDialogFragment.DialogOnClick() {
            @Override
            public void onConfirm() {
                // Confirm and cancel are logged only in mode 2. In mode 1 the dialog still opens,
                // but nothing is logged.
                if (mode == 2) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1Q0bKAAaa", "tjwxqrk", "qwxtjhy").build());
                }
            }

            @Override
            public void onCancel() {
                if (mode == 2) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1Q0bKAAaa", "tjwxqrk", "qx").build());
                }
            }
        });
        dialog.showAllowingStateLoss(activity.getFragmentManager(), "Add Wechat");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // LinearLayoutHelper stacks one row per member.
        return new LinearLayoutHelper();
    }

    @Override
    public TeamMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.campus_item_team_member, parent, false);
        return new TeamMemberViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamMemberViewHolder holder, final int position) {
        // A null item returns early and leaves the recycled row showing its previous content.
        final MemberInfo2 item = items.get(position);
        if (item == null) {
            return;
        }

        // 头像
        Glide.with(activity).load(item.getHeadPic())
                .apply(requestOptions).into(holder.avatar);

        // 昵称
        holder.nickname.setText(item.getNickName());
        // 是否队长
        if (item.isTypeOne()) {
            // setCompoundDrawables draws with the bounds already set on the drawable, so the
            // bounds are set to its minimum size first. The badge then sits to the right of the
            // nickname.
            Drawable captain = activity.getResources().getDrawable(R.mipmap.campus_symbol_team_leader);
            captain.setBounds(0, 0, captain.getMinimumWidth(), captain.getMinimumHeight());
            holder.nickname.setCompoundDrawables(null, null, captain, null);
        } else {
            // Clearing is needed because holders are recycled and could otherwise keep a leader
            // badge.
            holder.nickname.setCompoundDrawables(null, null, null, null);
        }

        // 微信号
        if (mode == 1) {
            // In mode 1 the wxNo text is set for every member, even when status 1 hides it.
            if (status == 1) {
                holder.wechat.setVisibility(View.GONE);
            } else {
                holder.wechat.setVisibility(View.VISIBLE);
            }
            String wechat = String.format(activity.getString(R.string.campus_wechat), item.getWxNo());
            holder.wechat.setText(wechat);
            // 增加按钮状态
            if (item.isTypeOne()) {
                holder.addButton.setVisibility(View.GONE);
                holder.removeButton.setVisibility(View.GONE);
            } else {
                if (status == 1) {
                    holder.addButton.setVisibility(View.GONE);
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);
                }
                holder.removeButton.setVisibility(View.VISIBLE);
            }
        } else {
            // In other modes only the leader row can show the wxNo and the add button, and both
            // are hidden when status is 1. Remove is never shown here.
            if (status == 1) {
                holder.wechat.setVisibility(View.GONE);
            } else {
                // 只显示队长的微信号
                if (item.isTypeOne()) {
                    holder.wechat.setVisibility(View.VISIBLE);
                    String wechat = String.format(activity.getString(R.string.campus_wechat), item.getWxNo());
                    holder.wechat.setText(wechat);
                } else {
                    holder.wechat.setVisibility(View.GONE);
                }
            }
            // 增加按钮状态
            if (item.isTypeOne()) {
                if (status == 1) {
                    holder.addButton.setVisibility(View.GONE);
                } else {
                    holder.addButton.setVisibility(View.VISIBLE);
                }
            } else {
                holder.addButton.setVisibility(View.GONE);
            }
            holder.removeButton.setVisibility(View.GONE);
        }

        // 成员卡片曝光埋点
        UnionStatisticsUtil.track(
                new CommodityDetail2.Builder("a1QuBQaAaA", "zdcyl", "cy" + (position + 1))
                        .build(), false);
        // The exposure ID uses position + 1, while the add and remove IDs use position. For row 0,
        // "cy1" is logged, and in mode 1 a non-leader row also logs "tj0" and "yc0".
        String tjId = "tj" + position;
        String ycId = "yc" + position;
        CommodityDetail2 detail2 = new CommodityDetail2.Builder("a1QuBQaAaA", "zdcyl", tjId).build();
        CommodityDetail2 detail3= new CommodityDetail2.Builder("a1QuBQaAaA", "zdcyl", ycId).build();
        // The add and remove exposures are logged only where remove is visible: mode 1 on
        // non-leader rows.
        if (mode == 1) {
            if (!item.isTypeOne()){
                UnionStatisticsUtil.track(detail2, false);
                UnionStatisticsUtil.track(detail3, false);
            }
        }

        // The leader row logs a fixed click ID, and other rows log their tj ID. Either way the
        // copy dialog opens with that member's nickname and wxNo.
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isTypeOne()) {
                    // 添加队长微信
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1Q0bKAAaa", "tjdzwx", "tj").build());
                } else {
                    UnionStatisticsUtil.trackClick(detail2);
                }
                showCopyWechatDialog(item.getNickName(), item.getWxNo());
            }
        });

        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only in mode 1 on non-leader rows, the same rows where the remove button is
                // visible. The bound position is passed along so removeMember can drop that row.
                if(mode == 1){
                    if (!item.isTypeOne()) {
                        // 删除队员
                        UnionStatisticsUtil.trackClick(detail3);
                        showRemoveDialog(item.getCustNum(), position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per item, including any null entries, which bind as empty rows.
        return items.size();
    }

    /**
     * Caches the row's views once per holder. divider is looked up but not touched in binding.
     */
    static class TeamMemberViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatar;

        private final TextView nickname, wechat;

        private final TextView addButton, removeButton;

        private final View divider;

        public TeamMemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            wechat = itemView.findViewById(R.id.wechat);
            addButton = itemView.findViewById(R.id.add);
            removeButton = itemView.findViewById(R.id.remove);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
