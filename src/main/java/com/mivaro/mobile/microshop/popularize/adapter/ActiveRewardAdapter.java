/*
 * Renders a vertical list of reward-activity rows. Each row shows a mission name, a reward
 * description and the promotion channels, and tapping it routes to that row's event URL.
 * onBindViewHolder picks one of two layouts per row: bindRewardInfo shows a type icon and
 * re-anchors three text views around it, while resetRewardInfo restores the layout as inflated.
 * RewardHolder records the inflated state once per holder, so a recycled row can switch cleanly
 * between the two modes.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.util.SuningToast;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.router.MicroshopRouter;
import com.mivaro.mobile.microshop.bean.CommodityInfo;
import com.mivaro.mobile.microshop.home.holder.EmptyHolder;
import com.mivaro.mobile.microshop.popularize.bean.ActiveBean;

import java.util.ArrayList;
import java.util.List;

public class ActiveRewardAdapter extends RecyclerView.Adapter<EmptyHolder> {

    private Context context;
    /**
     * Held by reference and not copied; it starts empty, so getItemCount returns 0 until
     * setActiveList is called.
     */
    private List<ActiveBean> activeList = new ArrayList<>();
    /**
     * Only checked for null here: when it is null, bindRewardInfo returns at once, so rows that
     * would get an icon keep whatever state the holder already has.
     */
    private CommodityInfo callback;

    public ActiveRewardAdapter(Context context, CommodityInfo callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Replaces the list without notifying the adapter, so new rows appear only when the
     * RecyclerView next asks for the count and bindings.
     */
    public void setActiveList(List<ActiveBean> activeList) {
        this.activeList = activeList;
    }

    @Override
    public EmptyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.active_item, parent, false);
        return new RewardHolder(view);
    }

    /**
     * Switches a row to icon mode. Indicator type "4" takes precedence over commodity type "1", so
     * a bean with both gets the super-single icon. The back text is then centred vertically on the
     * icon and placed to its right, the money text goes below the icon, and the range text aligns
     * its left edge with the icon's.
     */
    private void bindRewardInfo(EmptyHolder holder, ActiveBean bean) {
        if (callback == null) {
            return;
        }
        RewardHolder rewardHolder = (RewardHolder) holder;
        rewardHolder.label.setVisibility(View.GONE);

        rewardHolder.rewardIcon.setVisibility(View.VISIBLE);
        if (TextUtils.equals("4", bean.indicatorType)) {
            rewardHolder.rewardIcon.setImageResource(R.mipmap.icon_reward_super_single);
        } else if (TextUtils.equals("1", bean.commodityType)) {
            rewardHolder.rewardIcon.setImageResource(R.mipmap.icon_reward_single);
        }

        // Each params object is edited in place and set back so the layout re-runs with the new
        // anchors; the holder captured the original values of these same fields.
        ConstraintLayout.LayoutParams bparams = (ConstraintLayout.LayoutParams) rewardHolder.backText.getLayoutParams();
        bparams.topToTop = rewardHolder.rewardIcon.getId();
        bparams.bottomToBottom = rewardHolder.rewardIcon.getId();
        bparams.leftToRight = rewardHolder.rewardIcon.getId();
        rewardHolder.backText.setLayoutParams(bparams);

        ConstraintLayout.LayoutParams mparams = (ConstraintLayout.LayoutParams) rewardHolder.moneyText.getLayoutParams();
        mparams.topToBottom = rewardHolder.rewardIcon.getId();
        rewardHolder.moneyText.setLayoutParams(mparams);

        ConstraintLayout.LayoutParams rparams = (ConstraintLayout.LayoutParams) rewardHolder.rangeText.getLayoutParams();
        rparams.leftToLeft = rewardHolder.rewardIcon.getId();
        rewardHolder.rangeText.setLayoutParams(rparams);
    }

    /**
     * Puts back the visibility, drawable and four constraint anchors recorded when the holder was
     * built; without it, a recycled row that once showed an icon would keep the icon and the
     * shifted text for a plain mission.
     */
    private void resetRewardInfo(RewardHolder rewardHolder) {
        rewardHolder.label.setVisibility(rewardHolder.labelVisibility);
        rewardHolder.rewardIcon.setVisibility(rewardHolder.iconVisibility);
        rewardHolder.rewardIcon.setImageDrawable(rewardHolder.iconDrawable);

        ConstraintLayout.LayoutParams bparams = (ConstraintLayout.LayoutParams) rewardHolder.backText.getLayoutParams();
        bparams.topToTop = rewardHolder.backTopToTop;
        bparams.bottomToBottom = rewardHolder.backBottomToBottom;
        bparams.leftToRight = rewardHolder.backLeftToRight;
        rewardHolder.backText.setLayoutParams(bparams);

        ConstraintLayout.LayoutParams mparams = (ConstraintLayout.LayoutParams) rewardHolder.moneyText.getLayoutParams();
        mparams.topToBottom = rewardHolder.moneyTopToBottom;
        rewardHolder.moneyText.setLayoutParams(mparams);

        ConstraintLayout.LayoutParams rparams = (ConstraintLayout.LayoutParams) rewardHolder.rangeText.getLayoutParams();
        rparams.leftToLeft = rewardHolder.rangeLeftToLeft;
        rewardHolder.rangeText.setLayoutParams(rparams);
    }

    @Override
    public void onBindViewHolder(EmptyHolder holder, int position) {
        ActiveBean bean = activeList.get(position);

        // Taken into a final local so the listener made on this bind opens the URL of the bean
        // bound now.
        final String eventUrl = bean.rewardEventUrl;

        if (holder instanceof RewardHolder) {
            if (bean != null && !TextUtils.isEmpty(bean.missionName)) {
                ((RewardHolder)holder).backText.setText(bean.missionName);
            }

            // Both reward branches call the same method, which chooses the icon itself; every
            // other bean goes through the reset so recycled holders lose any earlier icon.
            if (TextUtils.equals("4", bean.indicatorType)) {
                bindRewardInfo(holder, bean);
            } else if (TextUtils.equals("1", bean.commodityType)) {
                bindRewardInfo(holder, bean);
            } else {
                resetRewardInfo((RewardHolder) holder);
            }

            RewardHolder rewardHolder = (RewardHolder) holder;
            // The prefixes read "reward description:" and "promotion channel:"; a null field is
            // appended by string concatenation and shows as the text null.
            rewardHolder.moneyText.setText(bean != null ? "奖励描述："+bean.missionDetails : "奖励描述：");
            rewardHolder.rangeText.setText(bean != null ? "推广渠道："+bean.promotionChannels : "推广渠道：");
            rewardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null URL shows a toast saying the activity address is empty
                    // instead of routing.
                    if (TextUtils.isEmpty(eventUrl)) {
                        SuningToast.showMessage(context, "活动地址为空!");
                    } else {
                        MicroshopRouter.getInstance().homeBtnForward(eventUrl);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return activeList.size();
    }

    /**
     * Looks up the five views and records their initial visibility, drawable and constraint ids
     * once at creation; these final fields are the baseline that resetRewardInfo returns to.
     */
    class RewardHolder extends EmptyHolder {
        private final TextView label;
        private final ImageView rewardIcon;
        private final TextView backText;
        private final TextView moneyText;
        private final TextView rangeText;
        private final int labelVisibility;
        private final int iconVisibility;
        private final Drawable iconDrawable;
        private final int backTopToTop;
        private final int backBottomToBottom;
        private final int backLeftToRight;
        private final int moneyTopToBottom;
        private final int rangeLeftToLeft;

        public RewardHolder(View view) {
            super(view);
            rewardIcon = view.findViewById(R.id.iv_reward_type);
            label = view.findViewById(R.id.tv_active_label);
            backText = view.findViewById(R.id.tv_active_back);
            moneyText = view.findViewById(R.id.tv_active_money);
            rangeText = view.findViewById(R.id.tv_active_fanwei);
            labelVisibility = label.getVisibility();
            iconVisibility = rewardIcon.getVisibility();
            iconDrawable = rewardIcon.getDrawable();
            ConstraintLayout.LayoutParams bparams = (ConstraintLayout.LayoutParams) backText.getLayoutParams();
            backTopToTop = bparams.topToTop;
            backBottomToBottom = bparams.bottomToBottom;
            backLeftToRight = bparams.leftToRight;
            moneyTopToBottom = ((ConstraintLayout.LayoutParams) moneyText.getLayoutParams()).topToBottom;
            rangeLeftToLeft = ((ConstraintLayout.LayoutParams) rangeText.getLayoutParams()).leftToLeft;
        }
    }
}
