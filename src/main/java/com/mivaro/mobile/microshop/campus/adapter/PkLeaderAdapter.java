/*
 * Binds the single leader card of the campus PK page: the team's avatar, name, rank, predicted
 * reward, score and a grid of buyer, order and GMV counts, each falling back to "--" when empty.
 * Share text, the default name, the switch state and the edit flag come from setShareInfo, while
 * pkInfo decides which count cells appear. Tapping the name opens the team information screen,
 * tapping the switch runs LockTeamTask or UnlockTeamTask with the requesting flag blocking repeat
 * taps, and the expand and collapse buttons toggle the detail area purely in the views.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivaro.mobile.commonview.CircleImageView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.FilterInfo;
import com.mivaro.mobile.microshop.campus.model.TeamDetail;
import com.mivaro.mobile.microshop.campus.team.LockTeamTask;
import com.mivaro.mobile.microshop.campus.team.UnlockTeamTask;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

public class PkLeaderAdapter extends DelegateAdapter.Adapter {

    private final Context context;
    /**
     * May be null; then the stats, the count visibility rules and the switch state are skipped and
     * tapping the switch does nothing. setPkTeamId changes this object in place.
     */
    private final TeamDetail teamInfo;
    /**
     * True from a switch tap until the lock or unlock task calls back, and taps in between are
     * dropped; both tasks share it, so this adapter runs only one such request at a time.
     */
    private boolean requesting = false;
    private String shareTitle, shareContent, defaultTeamName, shareImageUrl;
    /**
     * selectedFlag 1 marks the switch selected on bind, and editable 1 shows the lock area and the
     * edit icon beside the name.
     */
    private int selectedFlag, editable, pkType;
    /**
     * Optional; while null, the count cells and their labels keep their current visibility.
     */
    FilterInfo pkInfo;

    public PkLeaderAdapter(Context context, TeamDetail teamInfo, int pkType) {
        this.context = context;
        this.teamInfo = teamInfo;
        this.pkType = pkType;
    }

    /**
     * Only stores values and redraws nothing, so values set after the first bind appear only after
     * a later rebind.
     */
    public void setShareInfo(String shareTitle, String shareContent, int selectedFlag, String teamName, String shareImageUrl, int editable) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.selectedFlag = selectedFlag;
        this.defaultTeamName = teamName;
        this.shareImageUrl = shareImageUrl;
        this.editable = editable;
    }

    public void setPkInfo(FilterInfo pkInfo) {
        this.pkInfo = pkInfo;
    }

    /**
     * Writes str into the team name only when teamInfo and its current name are both non-null,
     * then rebinds the row so the new name shows; otherwise the call does nothing.
     */
    public void setPkTeamId(String str) {
        if (teamInfo != null && teamInfo.getTeamName() != null) {
            teamInfo.setTeamName(str);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((PkLeaderHolder) viewHolder, position);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Adds a 12dp top margin, converted to pixels for this context's screen density, above the
        // card.
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        singleLayoutHelper.setMarginTop(DensityUtils.dpToPx(context, 12f));
        return singleLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public PkLeaderHolder createHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_pk_item_leader,
                parent, false);
        return new PkLeaderHolder(view);
    }

    /**
     * Each bind rewrites every text field and listener from the adapter's current fields, so
     * notifyDataSetChanged after a change to teamInfo refreshes the whole card.
     */
    public void bindHolder(final PkLeaderHolder holder, int position) {
        if (teamInfo != null) {
            // An empty picture URL skips loading and leaves whatever image the avatar already
            // holds.
            if (!TextUtils.isEmpty(teamInfo.getHeadPic())) {
                Glide.with(context).load(teamInfo.getHeadPic()).into(holder.avatar);
            }
            // The name falls back first to defaultTeamName from setShareInfo, then to "--"; the
            // click handler below uses the same order but ends with an empty string.
            if (!TextUtils.isEmpty(teamInfo.getTeamName())) {
                holder.teamName.setText(teamInfo.getTeamName());
            } else if (!TextUtils.isEmpty(defaultTeamName)) {
                holder.teamName.setText(defaultTeamName);
            } else {
                holder.teamName.setText("--");
            }
            // The rank is shown only when a gap reward exists: with gapReward empty the rank reads
            // "--" even if ranking has a value.
            if (!TextUtils.isEmpty(teamInfo.getGapReward())) {
                if (!TextUtils.isEmpty(teamInfo.getRanking())) {
                    holder.teamRankDetail.setText(String.format(context.getString(R.string.team_rank_start), teamInfo.getRanking() + ""));
                } else {
                    holder.teamRankDetail.setText(String.format(context.getString(R.string.team_rank_start), "--"));
                }
            } else {
                holder.teamRankDetail.setText(String.format(context.getString(R.string.team_rank_start), "--"));
            }
            // The stats below share one pattern: a non-empty value goes into its format string or
            // is shown as is, and an empty or null one becomes "--".
            if (!TextUtils.isEmpty(teamInfo.getPredictReward())) {
                holder.estimatePrice.setText(String.format(context.getString(R.string.home_price), teamInfo.getPredictReward()));
            } else {
                holder.estimatePrice.setText(String.format(context.getString(R.string.home_price), "--"));
            }
            if (!TextUtils.isEmpty(teamInfo.getGapReward())) {
                holder.estimatePriceTips.setText(String.format(context.getString(R.string.team_price_tips), teamInfo.getGapReward()));
            } else {
                holder.estimatePriceTips.setText(String.format(context.getString(R.string.team_price_tips), "--"));
            }
            if (!TextUtils.isEmpty(teamInfo.getScoreSum())) {
                holder.estimateIntegral.setText(teamInfo.getScoreSum() + "");
            } else {
                holder.estimateIntegral.setText("--");
            }
            // Like the rank, the score gap depends on gapReward being present, not only on
            // gapScore.
            if (!TextUtils.isEmpty(teamInfo.getGapReward())) {
                if (!TextUtils.isEmpty(teamInfo.getGapScore())) {
                    holder.estimateIntegralTips.setText(String.format(context.getString(R.string.team_score_tips), teamInfo.getGapScore() + ""));
                } else {
                    holder.estimateIntegralTips.setText(String.format(context.getString(R.string.team_score_tips), "--"));
                }
            } else {
                holder.estimateIntegralTips.setText(String.format(context.getString(R.string.team_score_tips), "--"));
            }
            if (!TextUtils.isEmpty(teamInfo.getNewBuyerSum())) {
                holder.newBuyNum.setText(teamInfo.getNewBuyerSum() + "");
            } else {
                holder.newBuyNum.setText("--");
            }
            if (!TextUtils.isEmpty(teamInfo.getSchoolNewBuyerCountSum())) {
                holder.schoolNewBuyNum.setText(teamInfo.getSchoolNewBuyerCountSum() + "");
            } else {
                holder.schoolNewBuyNum.setText("--");
            }
            if (!TextUtils.isEmpty(teamInfo.getRewardCommodityOrderCountSum())) {
                holder.rewardOrderNum.setText(teamInfo.getRewardCommodityOrderCountSum() + "");
            } else {
                holder.rewardOrderNum.setText("--");
            }
            // Only the exact text "0.0" is shortened to "0"; values such as "0" or "0.00" pass
            // through unchanged. The same rule applies to the common GMV below.
            if (!TextUtils.isEmpty(teamInfo.getRewardGmvSum())) {
                if ("0.0".equals(teamInfo.getRewardGmvSum())) {
                    holder.rewardGmvNum.setText("0");
                } else {
                    holder.rewardGmvNum.setText(teamInfo.getRewardGmvSum() + "");
                }
            } else {
                holder.rewardGmvNum.setText("--");
            }
            if (!TextUtils.isEmpty(teamInfo.getOldBuyerSum())) {
                holder.oldBuyNum.setText(teamInfo.getOldBuyerSum() + "");
            } else {
                holder.oldBuyNum.setText("--");
            }
            if (!TextUtils.isEmpty(teamInfo.getSchoolOldBuyerCountSum())) {
                holder.schoolOldBuyNum.setText(teamInfo.getSchoolOldBuyerCountSum() + "");
            } else {
                holder.schoolOldBuyNum.setText("--");
            }
            if (!TextUtils.isEmpty(teamInfo.getCommonCommodityOrderCountSum())) {
                holder.oldOrderNum.setText(teamInfo.getCommonCommodityOrderCountSum() + "");
            } else {
                holder.oldOrderNum.setText("--");
            }
            if (!TextUtils.isEmpty(teamInfo.getCommonGmvSum())) {
                if ("0.0".equals(teamInfo.getCommonGmvSum())) {
                    holder.oldGmvNum.setText("0");
                } else {
                    holder.oldGmvNum.setText(teamInfo.getCommonGmvSum() + "");
                }
            } else {
                holder.oldGmvNum.setText("--");
            }

            // Each flag hides its value and its label together when it equals "0"; any other
            // value, including null, shows both. For example, oldGmvFlag "0" hides oldGmvNum and
            // oldGmvNumName while the other cells stay visible.
            if (pkInfo != null) {
                if ("0".equals(pkInfo.getNewBuyFlag())) {
                    holder.newBuyNum.setVisibility(View.GONE);
                    holder.newBuyNumName.setVisibility(View.GONE);
                } else {
                    holder.newBuyNum.setVisibility(View.VISIBLE);
                    holder.newBuyNumName.setVisibility(View.VISIBLE);
                }

                if ("0".equals(pkInfo.getSchoolNewBuyFlag())) {
                    holder.schoolNewBuyNum.setVisibility(View.GONE);
                    holder.schoolNewBuyNumName.setVisibility(View.GONE);
                } else {
                    holder.schoolNewBuyNum.setVisibility(View.VISIBLE);
                    holder.schoolNewBuyNumName.setVisibility(View.VISIBLE);
                }

                if ("0".equals(pkInfo.getRewardOrderFlag())) {
                    holder.rewardOrderNum.setVisibility(View.GONE);
                    holder.rewardOrderNumName.setVisibility(View.GONE);
                } else {
                    holder.rewardOrderNum.setVisibility(View.VISIBLE);
                    holder.rewardOrderNumName.setVisibility(View.VISIBLE);
                }

                if ("0".equals(pkInfo.getRewardGmvFlag())) {
                    holder.rewardGmvNum.setVisibility(View.GONE);
                    holder.rewardGmvNumName.setVisibility(View.GONE);
                } else {
                    holder.rewardGmvNum.setVisibility(View.VISIBLE);
                    holder.rewardGmvNumName.setVisibility(View.VISIBLE);
                }

                if ("0".equals(pkInfo.getOldBuyFlag())) {
                    holder.oldBuyNum.setVisibility(View.GONE);
                    holder.oldBuyNumName.setVisibility(View.GONE);
                } else {
                    holder.oldBuyNum.setVisibility(View.VISIBLE);
                    holder.oldBuyNumName.setVisibility(View.VISIBLE);
                }

                if ("0".equals(pkInfo.getSchoolOldBuyFlag())) {
                    holder.schoolOldBuyNum.setVisibility(View.GONE);
                    holder.schoolOldBuyNumName.setVisibility(View.GONE);
                } else {
                    holder.schoolOldBuyNum.setVisibility(View.VISIBLE);
                    holder.schoolOldBuyNumName.setVisibility(View.VISIBLE);
                }

                if ("0".equals(pkInfo.getOldOrderFlag())) {
                    holder.oldOrderNum.setVisibility(View.GONE);
                    holder.oldOrderNumName.setVisibility(View.GONE);
                } else {
                    holder.oldOrderNum.setVisibility(View.VISIBLE);
                    holder.oldOrderNumName.setVisibility(View.VISIBLE);
                }

                if ("0".equals(pkInfo.getOldGmvFlag())) {
                    holder.oldGmvNum.setVisibility(View.GONE);
                    holder.oldGmvNumName.setVisibility(View.GONE);
                } else {
                    holder.oldGmvNum.setVisibility(View.VISIBLE);
                    holder.oldGmvNumName.setVisibility(View.VISIBLE);
                }
            }
        }

        // INVISIBLE rather than GONE keeps the lock area's space, so the card does not shift when
        // editing is off; the edit icon is drawn at the end of the name.
        if (editable == 1) {
            holder.lockLayout.setVisibility(View.VISIBLE);
            holder.teamName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.wd_game_edite, 0);
        } else {
            holder.lockLayout.setVisibility(View.INVISIBLE);
            holder.teamName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        // 锁定状态只有在有盟队信息时才会判断
        if (teamInfo != null) {
            // The switch state comes from selectedFlag, not from teamInfo. After a lock or unlock
            // the task callback sets it directly, but a later rebind resets it to selectedFlag.
            holder.switchButton.setSelected(selectedFlag == 1);
        }

        holder.teamName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is resolved at click time, so it reflects a name set later through
                // setPkTeamId.
                String teamName;
                if (teamInfo != null && !TextUtils.isEmpty(teamInfo.getTeamName())) {
                    teamName = teamInfo.getTeamName();
                } else if (!TextUtils.isEmpty(defaultTeamName)) {
                    teamName = defaultTeamName;
                } else {
                    teamName = "";
                }
                new IntentNavigator(context).goToTeamInformation(shareTitle, shareContent, teamName, shareImageUrl, false, 103);
            }
        });


        holder.switchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 如果盟队信息为null,就不需要锁定或解锁
                if (teamInfo == null) {
                    return;
                }

                // 如果请求还在进行中,本次点击无效
                if (requesting) {
                    return;
                } else {
                    // The click is reported only when it will start a request, so taps ignored
                    // during a request are not counted.
                    CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder("a1QuBQaAaA", "zdxxl", "jsdzd").build();
                    UnionStatisticsUtil.trackClick(commodityDetail2);
                }

                // Set before the task starts so a second tap during the request is rejected; the
                // task callbacks clear it.
                requesting = true;

                // The current selected state picks the action: a selected switch unlocks and an
                // unselected one locks. shareTitle and shareContent are passed as the task's two
                // arguments.
                if (view.isSelected()) {
                    unlockTeam(holder.switchButton, shareTitle, shareContent);
                } else {
                    lockTeam(holder.switchButton, shareTitle, shareContent);
                }
            }
        });

        // 展开按钮
        holder.openUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding swaps in the large background and shows the second headline and the
                // detail layout. bindHolder never resets these views, so the expanded state stays
                // with this holder until it is collapsed.
                CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder("a1qcitaAAA", "zdzjl", "zdzjzk").build();
                UnionStatisticsUtil.trackClick(commodityDetail2);
                holder.capLayout.setBackgroundResource(R.mipmap.campus_pk_item_larg_bg);
                holder.openUp.setVisibility(View.GONE);
                holder.headLineTwo.setVisibility(View.VISIBLE);
                holder.detailLayout.setVisibility(View.VISIBLE);
            }
        });

        // 收起按钮
        holder.putAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact reverse of the expand handler, restoring the small background and hiding
                // the detail area, with its own tracking code.
                CommodityDetail2 commodityDetail2 = new CommodityDetail2.Builder("a1qcitaAAA", "zdzjl", "zdzjsq").build();
                UnionStatisticsUtil.trackClick(commodityDetail2);
                holder.capLayout.setBackgroundResource(R.mipmap.campus_pk_item_bg);
                holder.openUp.setVisibility(View.VISIBLE);
                holder.headLineTwo.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts LockTeamTask and reports the outcome in a toast: a fixed message on success, and on
     * failure the result's data cast to String. The switch ends up selected only on success.
     */
    public void lockTeam(final ImageView switchButton, String eventId, String shareId) {
        LockTeamTask lockTeamTask = new LockTeamTask(eventId, shareId);
        lockTeamTask.setLoadingType(1);
        lockTeamTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                // Cleared first so the switch accepts taps again whatever the outcome.
                requesting = false;
                String content;
                if (result.isSuccess()) {
                    content = "锁定战队成功";
                } else {
                    content = (String) result.getData();
                }
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                switchButton.setSelected(result.isSuccess());
            }
        });

        lockTeamTask.execute();
    }

    /**
     * Mirror of lockTeam: on success the switch ends up unselected, and on failure it stays
     * selected, matching its state before the tap.
     */
    public void unlockTeam(final ImageView switchButton, String eventId, String shareId) {
        UnlockTeamTask unlockTeamTask = new UnlockTeamTask(eventId, shareId);
        unlockTeamTask.setLoadingType(1);
        unlockTeamTask.setOnResultListener(new SuningNetTask.OnResultListener() {
            @Override
            public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
                requesting = false;
                String content;
                if (result.isSuccess()) {
                    content = "解锁战队成功";
                } else {
                    content = (String) result.getData();
                }
                Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
                switchButton.setSelected(!result.isSuccess());
            }
        });

        unlockTeamTask.execute();
    }

    /**
     * Holds the card's views. Each count has a value view and a matching Name label, and the
     * pkInfo flags hide and show these in pairs.
     */
    static class PkLeaderHolder extends RecyclerView.ViewHolder {
        RelativeLayout capLayout, lockLayout;
        CircleImageView avatar;
        TextView teamName, teamRankDetail, estimatePrice, estimateIntegral, estimatePriceTips,
                estimateIntegralTips, headLineTwo, newBuyNum, schoolNewBuyNum, rewardOrderNum,
                rewardGmvNum, oldBuyNum, schoolOldBuyNum, oldOrderNum, oldGmvNum, newBuyNumName,
                schoolNewBuyNumName, rewardOrderNumName, rewardGmvNumName, oldBuyNumName, schoolOldBuyNumName,
                oldOrderNumName, oldGmvNumName, openUp, putAway;
        ImageView switchButton;
        LinearLayout detailLayout;

        public PkLeaderHolder(View view) {
            super(view);
            capLayout = view.findViewById(R.id.pk_cap_layout);
            lockLayout = view.findViewById(R.id.pk_lock_layout);
            avatar = view.findViewById(R.id.avatar);
            teamName = view.findViewById(R.id.team_name);
            switchButton = view.findViewById(R.id.switch_button);
            teamRankDetail = view.findViewById(R.id.team_rank_detail);
            estimatePrice = view.findViewById(R.id.pk_estimate_price);
            estimateIntegral = view.findViewById(R.id.pk_estimate_integral);
            estimatePriceTips = view.findViewById(R.id.pk_estimate_price_tips);
            estimateIntegralTips = view.findViewById(R.id.pk_estimate_integral_tips);
            headLineTwo = view.findViewById(R.id.pk_head_line_two);
            newBuyNum = view.findViewById(R.id.pk_new_buy_num);
            schoolNewBuyNum = view.findViewById(R.id.pk_school_new_buy_num);
            rewardOrderNum = view.findViewById(R.id.pk_reward_order_num);
            rewardGmvNum = view.findViewById(R.id.pk_reward_gmv_num);
            oldBuyNum = view.findViewById(R.id.pk_old_buy_num);
            schoolOldBuyNum = view.findViewById(R.id.pk_school_old_buy_num);
            oldOrderNum = view.findViewById(R.id.pk_old_order_num);
            oldGmvNum = view.findViewById(R.id.pk_old_gmv_num);
            newBuyNumName = view.findViewById(R.id.pk_new_buy_num_name);
            schoolNewBuyNumName = view.findViewById(R.id.pk_school_new_buy_num_name);
            rewardOrderNumName = view.findViewById(R.id.pk_reward_order_num_name);
            rewardGmvNumName = view.findViewById(R.id.pk_reward_gmv_num_name);
            oldBuyNumName = view.findViewById(R.id.pk_old_buy_num_name);
            schoolOldBuyNumName = view.findViewById(R.id.pk_school_old_buy_num_name);
            oldOrderNumName = view.findViewById(R.id.pk_old_order_num_name);
            oldGmvNumName = view.findViewById(R.id.pk_old_gmv_num_name);
            openUp = view.findViewById(R.id.open_up);
            putAway = view.findViewById(R.id.put_away);
            detailLayout = view.findViewById(R.id.pk_detail_layout);
        }
    }
}
