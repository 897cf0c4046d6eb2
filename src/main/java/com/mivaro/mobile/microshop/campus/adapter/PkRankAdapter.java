/*
 * Shows one of two lists as a vlayout section: team rankings or team members, chosen by listType.
 * The caller supplies data through the set, clear and add methods. getItemCount, getItemViewType
 * and onCreateViewHolder all read listType, so every row in a pass uses the same layout and holder
 * class. Binding alternates row backgrounds by position parity, shows the bottom strip only on the
 * last row, and records an impression through UnionStatisticsUtil for each bound row. Member rows
 * also use mode, the wechat callback and the switchInfo flags to decide which controls and stat
 * columns are visible.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivaro.mobile.commonview.CircleImageView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.FilterInfo;
import com.mivaro.mobile.microshop.campus.model.MemberInfo;
import com.mivaro.mobile.microshop.campus.model.TeamRank;
import com.mivaro.mobile.microshop.campus.presenter.PKAddWechatnterface;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class PkRankAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used by both bind methods for Glide loads, string formatting and color lookups; inflation
     * uses the parent's context instead.
     */
    private final Context context;
    /**
     * Held by reference, so clearRankItems and addRankItems change the caller's list object
     * itself.
     */
    List<TeamRank> rankItems;
    /**
     * Held by reference like rankItems; read only when listType is not 1.
     */
    List<MemberInfo> memberItems;
    /**
     * Optional; its presence is also one of the conditions for showing the wechat tip and button
     * on member rows.
     */
    PKAddWechatnterface wechatAddCallback;
    /**
     * Per-column visibility flags for member rows; while this is null, bindMemberItem makes no
     * visibility changes to the stat columns.
     */
    FilterInfo switchInfo;

    /**
     * Read only in bindMemberItem: 1 keeps the wechat tip and button hidden even when they are
     * otherwise eligible, and any other value shows them.
     */
    private int mode;
    // 1: team rank list, 2: team member list
    private int listType = 1;


    /**
     * mode is fixed for the adapter's lifetime; listType starts at 1, so a new adapter shows the
     * rank list until setListType changes it.
     */
    public PkRankAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Nothing is redrawn here; the new value takes effect the next time the count, view type and
     * bindings are queried.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * Stores the reference without notifying, so the caller triggers the refresh.
     */
    public void setRankItems(List<TeamRank> rankItems) {
        this.rankItems = rankItems;
    }

    /**
     * Empties the stored list in place and notifies; does nothing when no list has been set.
     */
    public void clearRankItems() {
        if (rankItems != null) {
            rankItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the list stored by setRankItems, so that list must already be set and mutable; no
     * notify is issued.
     */
    public void addRankItems(List<TeamRank> rankItems) {
        this.rankItems.addAll(rankItems);
    }

    public void setSwitchInfo(FilterInfo info) {
        this.switchInfo = info;
    }

    /**
     * Stores the reference without notifying, matching setRankItems.
     */
    public void setMemberItems(List<MemberInfo> memberItems) {
        this.memberItems = memberItems;
    }

    /**
     * In-place clear plus notify; does nothing when no list has been set.
     */
    public void clearMemberItems() {
        if (memberItems != null) {
            memberItems.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Same precondition as addRankItems: setMemberItems must have supplied a mutable list first.
     */
    public void addMemberItems(List<MemberInfo> memberItems) {
        this.memberItems.addAll(memberItems);
    }


    /**
     * Bindings read the callback, and the click handler reads it again when clicked, so setting it
     * after binding still affects clicks.
     */
    public void setWechatAddCallback(PKAddWechatnterface wechatAddCallback) {
        this.wechatAddCallback = wechatAddCallback;
    }


    /**
     * A linear helper stacks every row vertically inside this adapter's section of the delegate
     * layout.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Position is ignored: the whole list shares one type. Example: listType 2 gives type 2 for
     * every row, and any value other than 1 also maps to 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (listType == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * The two branches match the only values getItemViewType returns: 1 pairs the left layout with
     * the rank holder, and 2 pairs the right layout with the member holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_pk_item_left, parent, false);
            return new PkRankViewHolder(itemView);
        } else if (viewType == 2) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_pk_item_right, parent, false);
            return new PkMemberViewHolder(itemView);
        }
        return null;
    }

    /**
     * The bind methods cast the holder, which relies on listType being the same when the holder
     * was created and when it is bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            bindRankItem(holder, position);
        } else if (getItemViewType(position) == 2) {
            bindMemberItem(holder, position);
        }
    }

    /**
     * The guard covers a count of zero; getItemCount already reports 0 in that case.
     */
    public void bindRankItem(RecyclerView.ViewHolder holder, int position) {
        if (rankItems == null || rankItems.size() == 0) {
            return;
        }
        PkRankViewHolder rankViewHolder = (PkRankViewHolder) holder;
        // Even positions (0, 2, 4…) get the "single" backgrounds and odd positions get the
        // "double" ones, so consecutive rows alternate.
        if (position % 2 == 0) {
            rankViewHolder.topLayout.setBackgroundResource(R.mipmap.team_bg_single);
            rankViewHolder.bottomLayout.setBackgroundResource(R.mipmap.team_pk_bottom_single);
        } else {
            rankViewHolder.topLayout.setBackgroundResource(R.mipmap.team_bg_double);
            rankViewHolder.bottomLayout.setBackgroundResource(R.mipmap.team_pk_bottom_double);
        }

        // With 5 items only position 4 shows the bottom strip; every other row sets GONE
        // explicitly so a recycled holder loses a strip from an earlier last row.
        if (position == rankItems.size() - 1) {
            rankViewHolder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            rankViewHolder.bottomLayout.setVisibility(View.GONE);
        }
        TeamRank item = rankItems.get(position);

        // The Glide load is skipped when the head picture URL is null or empty.
        if (!TextUtils.isEmpty(item.getHeadPic())){
            Glide.with(context).load(item.getHeadPic()).into(rankViewHolder.avatar);
        }
        rankViewHolder.selfName.setText(item.getTeamName());
        //排名
        rankViewHolder.avatarRank.setText(String.format(context.getString(R.string.team_rank_no), item.getRanking() + ""));
        // The ranking text is highlighted when it parses to a value of 3 or less; every other
        // value gets the grey background.
        if (Utils.parseIntSafe(item.getRanking()) <= 3) {
            rankViewHolder.avatarRank.setBackgroundColor(context.getResources().getColor(R.color.color_FBCC15));
        } else {
            rankViewHolder.avatarRank.setBackgroundColor(context.getResources().getColor(R.color.color_B7B7B7));
        }
        //积分
        rankViewHolder.integralText.setText(item.getScoreSum() + "");
        //奖金
        rankViewHolder.rewardText.setText(String.format(context.getString(R.string.home_price), item.getPredictReward()));

        // The tag is the 1-based position, e.g. position 0 gives "zd1"; this runs on every bind,
        // so a row scrolled back into view is tracked again.
        String index = "zd" + (position + 1);
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("a1qcitaAAA", "zdph", index).build(), false);
    }

    /**
     * Same empty guard, parity backgrounds and last-row strip as bindRankItem, applied to
     * memberItems.
     */
    public void bindMemberItem(RecyclerView.ViewHolder holder, int position) {
        if (memberItems == null || memberItems.size() == 0) {
            return;
        }
        PkMemberViewHolder memberViewHolder = (PkMemberViewHolder) holder;
        if (position % 2 == 0) {
            memberViewHolder.topLayout.setBackgroundResource(R.mipmap.team_bg_single);
            memberViewHolder.bottomLayout.setBackgroundResource(R.mipmap.team_pk_bottom_single);
        } else {
            memberViewHolder.topLayout.setBackgroundResource(R.mipmap.team_bg_double);
            memberViewHolder.bottomLayout.setBackgroundResource(R.mipmap.team_pk_bottom_double);
        }
        if (position == memberItems.size() - 1) {
            memberViewHolder.bottomLayout.setVisibility(View.VISIBLE);
        } else {
            memberViewHolder.bottomLayout.setVisibility(View.GONE);
        }
        // Declared final so the click listener below can capture this row's member and 1-based
        // index.
        final MemberInfo item = memberItems.get(position);
        final int index = position + 1;
        // Unlike the rank rows, the avatar load runs even when the URL is empty.
        Glide.with(context).load(item.getAvatarUrl()).into(memberViewHolder.avatar);

        memberViewHolder.selfName.setText(item.getName());
        //排名
        if (!TextUtils.isEmpty(item.getRank())) {
            memberViewHolder.avatarRank.setText(String.format(context.getString(R.string.team_rank_no), item.getRank() + ""));
        } else {
            memberViewHolder.avatarRank.setText("");
        }
        // Ranks are compared as exact strings, so "1", "2" and "3" each get their own color, while
        // "01" or " 1" fall through to grey.
        if ("1".equals(item.getRank())) {
            memberViewHolder.avatarRank.setBackgroundColor(context.getResources().getColor(R.color.color_FBCC15));
        } else if ("2".equals(item.getRank())) {
            memberViewHolder.avatarRank.setBackgroundColor(context.getResources().getColor(R.color.color_D7D50C));
        } else if ("3".equals(item.getRank())) {
            memberViewHolder.avatarRank.setBackgroundColor(context.getResources().getColor(R.color.color_C0B005));
        } else {
            memberViewHolder.avatarRank.setBackgroundColor(context.getResources().getColor(R.color.color_B7B7B7));
        }

        // The tip and button are eligible only when a callback exists and the member has a
        // non-empty wechat value; mode then decides whether they are visible. The tip text is
        // filled in either case.
        if (wechatAddCallback != null && !TextUtils.isEmpty(item.getWechat())) {
            if (mode == 1) {
                memberViewHolder.selfRankTips.setVisibility(View.GONE);
                memberViewHolder.wechatAddButton.setVisibility(View.GONE);
            } else {
                memberViewHolder.selfRankTips.setVisibility(View.VISIBLE);
                memberViewHolder.wechatAddButton.setVisibility(View.VISIBLE);
            }
            memberViewHolder.selfRankTips.setText(String.format(context.getString(R.string.set_wechat), item.getWechat() + ""));
        } else {
            memberViewHolder.selfRankTips.setVisibility(View.GONE);
            memberViewHolder.wechatAddButton.setVisibility(View.GONE);
            memberViewHolder.selfRankTips.setText("");
        }

        //是否组长
        if ("1".equals(item.getLeaderFlag())) {
            memberViewHolder.leaderIcon.setVisibility(View.VISIBLE);
        } else {
            memberViewHolder.leaderIcon.setVisibility(View.GONE);
        }

        //预估积分
        if (!TextUtils.isEmpty(item.getEstimateIntegral())) {
            memberViewHolder.estimateIntegral.setText(item.getEstimateIntegral() + "");
        } else {
            memberViewHolder.estimateIntegral.setText("");
        }
        //我的新购量
        if (!TextUtils.isEmpty(item.getNewBuyNum())) {
            memberViewHolder.newBuyNum.setText(item.getNewBuyNum() + "");
        } else {
            memberViewHolder.newBuyNum.setText("");
        }
        //我的校园新购量
        if (!TextUtils.isEmpty(item.getSchoolNewBuyNum())) {
            memberViewHolder.schoolNewBuyNum.setText(item.getSchoolNewBuyNum() + "");
        } else {
            memberViewHolder.schoolNewBuyNum.setText("");
        }

        //奖金订单量
        if (!TextUtils.isEmpty(item.getRewardOrderNum())) {
            memberViewHolder.rewardOrderNum.setText(item.getRewardOrderNum() + "");
        } else {
            memberViewHolder.rewardOrderNum.setText("");
        }
        //奖励gmv
        if (!TextUtils.isEmpty(item.getRewardGmvNum())) {
            // Only the exact string "0.0" is shortened to "0"; a value such as "0.00" is shown
            // unchanged.
            if ("0.0".equals(item.getRewardGmvNum())) {
                memberViewHolder.rewardGmvNum.setText("0");
            } else {
                memberViewHolder.rewardGmvNum.setText(item.getRewardGmvNum() + "");
            }
        } else {
            memberViewHolder.rewardGmvNum.setText("");
        }
        //我的老购量
        if (!TextUtils.isEmpty(item.getOldBuyNum())) {
            memberViewHolder.oldBuyNum.setText(item.getOldBuyNum() + "");
        } else {
            memberViewHolder.oldBuyNum.setText("");
        }
        //我的校园老购量
        if (!TextUtils.isEmpty(item.getSchoolOldBuyNum())) {
            memberViewHolder.schoolOldBuyNum.setText(item.getSchoolOldBuyNum() + "");
        } else {
            memberViewHolder.schoolOldBuyNum.setText("");
        }
        //原单金额
        if (!TextUtils.isEmpty(item.getOldOrderNum())) {
            memberViewHolder.oldOrderNum.setText(item.getOldOrderNum() + "");
        } else {
            memberViewHolder.oldOrderNum.setText("");
        }
        //原单金额gmv
        if (!TextUtils.isEmpty(item.getOldGmvNum())) {
            // Same "0.0" to "0" shortening as the reward GMV field.
            if ("0.0".equals(item.getOldGmvNum())) {
                memberViewHolder.oldGmvNum.setText("0");
            } else {
                memberViewHolder.oldGmvNum.setText(item.getOldGmvNum() + "");
            }
        } else {
            memberViewHolder.oldGmvNum.setText("");
        }

        // Impression tag built from the 1-based index, e.g. the third row gives "mcbg3"; it is
        // sent on every bind.
        String index1 = "mcbg" + index;
        UnionStatisticsUtil.track(new CommodityDetail2.Builder("a1qcitaAAA", "bdzj", index1).build(), false);
        // The listener is replaced on every bind, so it always refers to the member currently
        // shown in this holder.
        memberViewHolder.wechatAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked before the checks below, so it is recorded even when no
                // callback runs.
                String clickIndex = "tj" + index;
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1qcitaAAA", "bdzj", clickIndex).build());
                // The callback is read again at click time because it may have been set or
                // replaced after the row was bound.
                if (wechatAddCallback != null && !TextUtils.isEmpty(item.getWechat())) {
                    wechatAddCallback.addWechat(item.getName(), item.getWechat());
                }
            }
        });


        // For each column, a flag of exactly "0" hides both the value and its label view; any
        // other value, including null, shows both.
        if (switchInfo != null) {
            if ("0".equals(switchInfo.getNewBuyFlag())) {
                memberViewHolder.newBuyNum.setVisibility(View.GONE);
                memberViewHolder.newBuyNumName.setVisibility(View.GONE);
            } else {
                memberViewHolder.newBuyNum.setVisibility(View.VISIBLE);
                memberViewHolder.newBuyNumName.setVisibility(View.VISIBLE);

            }
            if ("0".equals(switchInfo.getSchoolNewBuyFlag())) {
                memberViewHolder.schoolNewBuyNum.setVisibility(View.GONE);
                memberViewHolder.schoolNewBuyNumName.setVisibility(View.GONE);
            } else {
                memberViewHolder.schoolNewBuyNum.setVisibility(View.VISIBLE);
                memberViewHolder.schoolNewBuyNumName.setVisibility(View.VISIBLE);
            }
            if ("0".equals(switchInfo.getRewardOrderFlag())) {
                memberViewHolder.rewardOrderNum.setVisibility(View.GONE);
                memberViewHolder.rewardOrderNumName.setVisibility(View.GONE);
            } else {
                memberViewHolder.rewardOrderNum.setVisibility(View.VISIBLE);
                memberViewHolder.rewardOrderNumName.setVisibility(View.VISIBLE);
            }
            if ("0".equals(switchInfo.getRewardGmvFlag())) {
                memberViewHolder.rewardGmvNum.setVisibility(View.GONE);
                memberViewHolder.rewardGmvNumName.setVisibility(View.GONE);
            } else {
                memberViewHolder.rewardGmvNum.setVisibility(View.VISIBLE);
                memberViewHolder.rewardGmvNumName.setVisibility(View.VISIBLE);
            }
            if ("0".equals(switchInfo.getOldBuyFlag())) {
                memberViewHolder.oldBuyNum.setVisibility(View.GONE);
                memberViewHolder.oldBuyNumName.setVisibility(View.GONE);
            } else {
                memberViewHolder.oldBuyNum.setVisibility(View.VISIBLE);
                memberViewHolder.oldBuyNumName.setVisibility(View.VISIBLE);
            }
            if ("0".equals(switchInfo.getSchoolOldBuyFlag())) {
                memberViewHolder.schoolOldBuyNum.setVisibility(View.GONE);
                memberViewHolder.schoolOldBuyNumName.setVisibility(View.GONE);
            } else {
                memberViewHolder.schoolOldBuyNum.setVisibility(View.VISIBLE);
                memberViewHolder.schoolOldBuyNumName.setVisibility(View.VISIBLE);
            }
            if ("0".equals(switchInfo.getOldOrderFlag())) {
                memberViewHolder.oldOrderNum.setVisibility(View.GONE);
                memberViewHolder.oldOrderNumName.setVisibility(View.GONE);
            } else {
                memberViewHolder.oldOrderNum.setVisibility(View.VISIBLE);
                memberViewHolder.oldOrderNumName.setVisibility(View.VISIBLE);
            }
            if ("0".equals(switchInfo.getOldGmvFlag())) {
                memberViewHolder.oldGmvNum.setVisibility(View.GONE);
                memberViewHolder.oldGmvNumName.setVisibility(View.GONE);
            } else {
                memberViewHolder.oldGmvNum.setVisibility(View.VISIBLE);
                memberViewHolder.oldGmvNumName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Follows listType, like getItemViewType, and returns 0 when the chosen list is null or empty.
     */
    @Override
    public int getItemCount() {
        if (listType == 1) {
            return rankItems != null && rankItems.size() > 0 ? rankItems.size() : 0;
        } else {
            return memberItems != null && memberItems.size() > 0 ? memberItems.size() : 0;
        }
    }


    /**
     * Resolves the rank row's views once when the holder is created; bindRankItem only fills them.
     */
    static class PkRankViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout topLayout;
        CircleImageView avatar;
        TextView selfName;
        TextView avatarRank;
        TextView integralText;
        TextView rewardText;
        RelativeLayout bottomLayout;

        public PkRankViewHolder(View itemView) {
            super(itemView);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.pk_head_layout);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            selfName = (TextView) itemView.findViewById(R.id.self_name);
            avatarRank = (TextView) itemView.findViewById(R.id.avatar_rank);
            integralText = (TextView) itemView.findViewById(R.id.pk_item_left_jifen);
            rewardText = (TextView) itemView.findViewById(R.id.pk_item_left_jiangjin);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.pk_bottom_layout);

        }
    }


    /**
     * Each stat value view has a matching "Name" label view, and the switchInfo flags hide or show
     * each pair together.
     */
    static class PkMemberViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout topLayout;
        CircleImageView avatar;
        TextView selfName;
        ImageView leaderIcon;
        TextView avatarRank;
        TextView selfRankTips;
        Button wechatAddButton;


        TextView estimateIntegral;
        TextView newBuyNum;
        TextView schoolNewBuyNum;
        TextView rewardOrderNum;
        TextView rewardGmvNum;

        TextView oldBuyNum;
        TextView schoolOldBuyNum;
        TextView oldOrderNum;
        TextView oldGmvNum;

        RelativeLayout bottomLayout;

        TextView newBuyNumName;
        TextView schoolNewBuyNumName;
        TextView rewardOrderNumName;
        TextView rewardGmvNumName;

        TextView oldBuyNumName;
        TextView schoolOldBuyNumName;
        TextView oldOrderNumName;
        TextView oldGmvNumName;

        /**
         * The two stat groups and their label views are looked up in the same order as the fields
         * are declared.
         */
        public PkMemberViewHolder(View itemView) {
            super(itemView);
            topLayout = (RelativeLayout) itemView.findViewById(R.id.pk_layout_top);
            avatar = (CircleImageView) itemView.findViewById(R.id.avatar);
            selfName = (TextView) itemView.findViewById(R.id.self_name);
            leaderIcon = (ImageView) itemView.findViewById(R.id.team_leader_icon);
            avatarRank = (TextView) itemView.findViewById(R.id.avatar_rank);
            selfRankTips = (TextView) itemView.findViewById(R.id.self_rank_tips_self);
            wechatAddButton = (Button) itemView.findViewById(R.id.self_rank_wechat_add);

            estimateIntegral = (TextView) itemView.findViewById(R.id.pk_estimate_integral);
            newBuyNum = (TextView) itemView.findViewById(R.id.pk_new_buy_num);
            schoolNewBuyNum = (TextView) itemView.findViewById(R.id.pk_school_new_buy_num);
            rewardOrderNum = (TextView) itemView.findViewById(R.id.pk_reward_order_num);
            rewardGmvNum = (TextView) itemView.findViewById(R.id.pk_reward_gmv_num);

            oldBuyNum = (TextView) itemView.findViewById(R.id.pk_old_buy_num);
            schoolOldBuyNum = (TextView) itemView.findViewById(R.id.pk_school_old_buy_num);
            oldOrderNum = (TextView) itemView.findViewById(R.id.pk_old_order_num);
            oldGmvNum = (TextView) itemView.findViewById(R.id.pk_old_gmv_num);

            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.pk_bottom_layout);


            newBuyNumName = (TextView) itemView.findViewById(R.id.pk_new_buy_num_name);
            schoolNewBuyNumName = (TextView) itemView.findViewById(R.id.pk_school_new_buy_num_name);
            rewardOrderNumName = (TextView) itemView.findViewById(R.id.pk_reward_order_num_name);
            rewardGmvNumName = (TextView) itemView.findViewById(R.id.pk_reward_gmv_num_name);

            oldBuyNumName = (TextView) itemView.findViewById(R.id.pk_old_buy_num_name);
            schoolOldBuyNumName = (TextView) itemView.findViewById(R.id.pk_school_old_buy_num_name);
            oldOrderNumName = (TextView) itemView.findViewById(R.id.pk_old_order_num_name);
            oldGmvNumName = (TextView) itemView.findViewById(R.id.pk_old_gmv_num_name);

        }
    }


}
