/*
 * Renders one expandable card with a single member's PK figures: avatar, name, rank, estimated
 * points, and a set of buy, order and GMV counters. The constructor fixes the MemberInfo to
 * display. setDetail supplies a FilterInfo whose flags decide which counters and labels appear.
 * Both values are read only in onBindViewHolder, so a detail set after binding has no effect until
 * the card is bound again. Expanding and collapsing are handled only by click listeners that
 * toggle views and the background on the bound holder; the adapter itself keeps no expanded state.
 */
package com.mivaro.mobile.microshop.campus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mivaro.mobile.commonview.CircleImageView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.campus.model.FilterInfo;
import com.mivaro.mobile.microshop.campus.model.MemberInfo;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;

/**
 * 个人PK信息卡片，可展开查看明细
 */
public class CampusPkSelfAdapter extends DelegateAdapter.Adapter<CampusPkSelfAdapter.CampusPkSelfViewHolder> {
    private final Context context;
    /**
     * Member whose figures are bound. When null, all text and avatar filling is skipped, but the
     * expand and collapse listeners and the flag-driven visibility are still applied.
     */
    MemberInfo selfItem;
    /**
     * Optional visibility flags. When null, every counter and label keeps the visibility that the
     * layout or an earlier bind left it with.
     */
    FilterInfo detail;

    public CampusPkSelfAdapter(Context context, MemberInfo selfItem) {
        this.context = context;
        this.selfItem = selfItem;
    }

    public void setDetail(FilterInfo detail) {
        this.detail = detail;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out exactly one item, which matches getItemCount returning 1.
        return new SingleLayoutHelper();
    }

    @Override
    public CampusPkSelfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot false lets RecyclerView attach the view itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campus_pk_item_self, parent, false);
        return new CampusPkSelfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CampusPkSelfViewHolder holder, int position) {
        if (null != selfItem) {
            // The avatar is loaded only when a URL is present. Otherwise the image view keeps
            // whatever it already showed.
            if (!TextUtils.isEmpty(selfItem.getAvatarUrl())) {
                Glide.with(context).load(selfItem.getAvatarUrl()).into(holder.avatar);
            }

            if (!TextUtils.isEmpty(selfItem.getName())) {
                holder.selfName.setText(selfItem.getName());
            } else {
                // "--" is the placeholder this card uses for most missing text values.
                holder.selfName.setText("--");
            }

            if (!TextUtils.isEmpty(selfItem.getRank())) {
                // The rank goes through the team_rank_start format string. An empty rank is
                // formatted with "--", so the surrounding label text is still shown.
                holder.selfRankDetail.setText(String.format(context.getString(R.string.team_rank_start), selfItem.getRank() + ""));
            } else {
                holder.selfRankDetail.setText(String.format(context.getString(R.string.team_rank_start), "--"));
            }

            if (!TextUtils.isEmpty(selfItem.getEstimateIntegral())) {
                holder.estimateIntegral.setText(selfItem.getEstimateIntegral() + "");
            } else {
                holder.estimateIntegral.setText("--");
            }

            if (!TextUtils.isEmpty(selfItem.getEstimateIntegralTips())) {
                // The tips text follows the same rule, formatted into team_score_tips with "--" as
                // the fallback argument.
                holder.estimateIntegralTips.setText(String.format(context.getString(R.string.team_score_tips), selfItem.getEstimateIntegralTips() + ""));
            } else {
                holder.estimateIntegralTips.setText(String.format(context.getString(R.string.team_score_tips),"--"));
            }

            if (!TextUtils.isEmpty(selfItem.getNewBuyNum())) {
                holder.newBuyNum.setText(selfItem.getNewBuyNum() + "");
            } else {
                holder.newBuyNum.setText("--");
            }

            if (!TextUtils.isEmpty(selfItem.getSchoolNewBuyNum())) {
                holder.schoolNewBuyNum.setText(selfItem.getSchoolNewBuyNum() + "");
            } else {
                holder.schoolNewBuyNum.setText("--");
            }

            if (!TextUtils.isEmpty(selfItem.getRewardOrderNum())) {
                holder.rewardOrderNum.setText(selfItem.getRewardOrderNum() + "");
            } else {
                holder.rewardOrderNum.setText("--");
            }

            if (!TextUtils.isEmpty(selfItem.getRewardGmvNum())) {
                // This is a plain string comparison, so only the exact value "0.0" becomes "0".
                // Values such as "0.00" or "12.5" are shown unchanged.
                if ("0.0".equals(selfItem.getRewardGmvNum())) {
                    holder.rewardGmvNum.setText("0");
                } else {
                    holder.rewardGmvNum.setText(selfItem.getRewardGmvNum() + "");
                }
            } else {
                // Unlike the other counters, an empty reward GMV leaves the text blank instead of
                // showing "--".
                holder.rewardGmvNum.setText("");
            }

            // The three old-buyer counters have no empty check. Whatever their getters return is
            // turned into text by string concatenation.
            holder.oldBuyNum.setText(selfItem.getOldBuyNum() + "");

            holder.schoolOldBuyNum.setText(selfItem.getSchoolOldBuyNum() + "");

            holder.oldOrderNum.setText(selfItem.getOldOrderNum() + "");

            if (!TextUtils.isEmpty(selfItem.getOldGmvNum())) {
                // Same "0.0" to "0" rule as the reward GMV, but an empty value falls back to "--".
                if ("0.0".equals(selfItem.getOldGmvNum())) {
                    holder.oldGmvNum.setText("0");
                } else {
                    holder.oldGmvNum.setText(selfItem.getOldGmvNum() + "");
                }
            } else {
                holder.oldGmvNum.setText("--");
            }
        }

        // Listeners are reattached on every bind and capture this holder, so a click acts on the
        // views of the holder currently bound. Expanding logs a click event, switches capLayout to
        // the large background, hides the expand control, and shows the divider and the detail
        // block.
        holder.openUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1qcitaAAA", "grzjl", "grxxzk").build());
                holder.capLayout.setBackgroundResource(R.mipmap.campus_pk_item_larg_bg_two);
                holder.openUp.setVisibility(View.GONE);
                holder.detailLine.setVisibility(View.VISIBLE);
                holder.detailLayout.setVisibility(View.VISIBLE);
            }
        });

        // Collapsing reverses the expand step: it logs its own click event, restores the collapsed
        // background, shows the expand control again, and hides the divider and the detail block.
        holder.putAway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder("a1qcitaAAA", "grzjl", "grxxsq").build());
                holder.capLayout.setBackgroundResource(R.mipmap.campus_pk_item_self_bg);
                holder.openUp.setVisibility(View.VISIBLE);
                holder.detailLine.setVisibility(View.GONE);
                holder.detailLayout.setVisibility(View.GONE);
            }
        });

        // Each flag that equals "0" hides both the value and its label; any other value, including
        // null, shows both. Example: getNewBuyFlag() returning "0" hides newBuyNum and
        // newBuyNumName, while "1" or null makes both visible.
        if (null != detail) {
            if ("0".equals(detail.getNewBuyFlag())) {
                holder.newBuyNum.setVisibility(View.GONE);
                holder.newBuyNumName.setVisibility(View.GONE);
            } else {
                holder.newBuyNum.setVisibility(View.VISIBLE);
                holder.newBuyNumName.setVisibility(View.VISIBLE);
            }

            if ("0".equals(detail.getSchoolNewBuyFlag())) {
                holder.schoolNewBuyNum.setVisibility(View.GONE);
                holder.schoolNewBuyNumName.setVisibility(View.GONE);
            } else {
                holder.schoolNewBuyNum.setVisibility(View.VISIBLE);
                holder.schoolNewBuyNumName.setVisibility(View.VISIBLE);
            }

            if ("0".equals(detail.getRewardOrderFlag())) {
                holder.rewardOrderNum.setVisibility(View.GONE);
                holder.rewardOrderNumName.setVisibility(View.GONE);
            } else {
                holder.rewardOrderNum.setVisibility(View.VISIBLE);
                holder.rewardOrderNumName.setVisibility(View.VISIBLE);
            }

            if ("0".equals(detail.getRewardGmvFlag())) {
                holder.rewardGmvNum.setVisibility(View.GONE);
                holder.rewardGmvNumName.setVisibility(View.GONE);
            } else {
                holder.rewardGmvNum.setVisibility(View.VISIBLE);
                holder.rewardGmvNumName.setVisibility(View.VISIBLE);
            }

            if ("0".equals(detail.getOldBuyFlag())) {
                holder.oldBuyNum.setVisibility(View.GONE);
                holder.oldBuyNumName.setVisibility(View.GONE);
            } else {
                holder.oldBuyNum.setVisibility(View.VISIBLE);
                holder.oldBuyNumName.setVisibility(View.VISIBLE);
            }

            if ("0".equals(detail.getSchoolOldBuyFlag())) {
                holder.schoolOldBuyNum.setVisibility(View.GONE);
                holder.schoolOldBuyNumName.setVisibility(View.GONE);
            } else {
                holder.schoolOldBuyNum.setVisibility(View.VISIBLE);
                holder.schoolOldBuyNumName.setVisibility(View.VISIBLE);
            }

            if ("0".equals(detail.getOldOrderFlag())) {
                holder.oldOrderNum.setVisibility(View.GONE);
                holder.oldOrderNumName.setVisibility(View.GONE);
            } else {
                holder.oldOrderNum.setVisibility(View.VISIBLE);
                holder.oldOrderNumName.setVisibility(View.VISIBLE);
            }

            if ("0".equals(detail.getOldGmvFlag())) {
                holder.oldGmvNum.setVisibility(View.GONE);
                holder.oldGmvNumName.setVisibility(View.GONE);
            } else {
                holder.oldGmvNum.setVisibility(View.VISIBLE);
                holder.oldGmvNumName.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The card is always a single item.
        return 1;
    }


    /**
     * Looks up every view the card touches once, when the holder is built. Each view whose name
     * ends in Name is a label that is hidden or shown together with its matching value view.
     */
    static class CampusPkSelfViewHolder extends RecyclerView.ViewHolder {
        /**
         * Container whose background switches between the collapsed and the expanded image.
         */
        RelativeLayout capLayout;

        CircleImageView avatar;

        TextView selfName;

        TextView selfRankDetail;

        TextView estimateIntegral;

        TextView estimateIntegralTips;

        TextView newBuyNum;

        TextView schoolNewBuyNum;

        TextView rewardOrderNum;

        TextView rewardGmvNum;

        TextView oldBuyNum;

        TextView schoolOldBuyNum;

        TextView oldOrderNum;

        TextView oldGmvNum;

        TextView openUp;

        TextView putAway;

        TextView detailLine;

        /**
         * Block that holds the detailed counters. It is hidden when collapsed and shown when
         * expanded.
         */
        LinearLayout detailLayout;

        TextView newBuyNumName;

        TextView schoolNewBuyNumName;

        TextView rewardOrderNumName;

        TextView rewardGmvNumName;

        TextView oldBuyNumName;

        TextView schoolOldBuyNumName;

        TextView oldOrderNumName;

        TextView oldGmvNumName;

        public CampusPkSelfViewHolder(View itemView) {
            super(itemView);
            capLayout = itemView.findViewById(R.id.pk_cap_layout);
            avatar = itemView.findViewById(R.id.avatar);
            selfName = itemView.findViewById(R.id.self_name);
            selfRankDetail = itemView.findViewById(R.id.self_rank_detail);
            estimateIntegral = itemView.findViewById(R.id.pk_estimate_integral);
            estimateIntegralTips = itemView.findViewById(R.id.pk_estimate_integral_tips);
            newBuyNum = itemView.findViewById(R.id.pk_new_buy_num);
            schoolNewBuyNum = itemView.findViewById(R.id.pk_school_new_buy_num);
            rewardOrderNum = itemView.findViewById(R.id.pk_reward_order_num);
            rewardGmvNum = itemView.findViewById(R.id.pk_reward_gmv_num);
            oldBuyNum = itemView.findViewById(R.id.pk_old_buy_num);
            schoolOldBuyNum = itemView.findViewById(R.id.pk_school_old_buy_num);
            oldOrderNum = itemView.findViewById(R.id.pk_old_order_num);
            oldGmvNum = itemView.findViewById(R.id.pk_old_gmv_num);
            openUp = itemView.findViewById(R.id.open_up);
            putAway = itemView.findViewById(R.id.put_away);
            detailLine = itemView.findViewById(R.id.pk_detail_line);
            detailLayout = itemView.findViewById(R.id.pk_detail_layout);
            newBuyNumName = itemView.findViewById(R.id.pk_new_buy_num_name);
            schoolNewBuyNumName = itemView.findViewById(R.id.pk_school_new_buy_num_name);
            rewardOrderNumName = itemView.findViewById(R.id.pk_reward_order_num_name);
            rewardGmvNumName = itemView.findViewById(R.id.pk_reward_gmv_num_name);
            oldBuyNumName = itemView.findViewById(R.id.pk_old_buy_num_name);
            schoolOldBuyNumName = itemView.findViewById(R.id.pk_school_old_buy_num_name);
            oldOrderNumName = itemView.findViewById(R.id.pk_old_order_num_name);
            oldGmvNumName = itemView.findViewById(R.id.pk_old_gmv_num_name);
        }
    }
}
