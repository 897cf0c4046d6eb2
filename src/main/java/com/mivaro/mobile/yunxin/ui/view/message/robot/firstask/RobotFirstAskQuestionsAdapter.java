/*
 * Builds the robot's first-ask message as a header row followed by question cards, each card
 * holding up to four question rows. The adapter reports one more item than its list holds:
 * position 0 is always the header, and each later position p shows list entry p - 1. A card shows
 * one row per non-null tab of its entity and hides the others. Tapping a row's text passes that
 * tab to the message view's handleQuestionsClick. The card width is computed once in the
 * constructor and applied to every card holder as it is created.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.firstask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;

import java.util.List;

public class RobotFirstAskQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = RobotFirstAskQuestionsAdapter.class.getSimpleName();
    private Context mContext;
    private List<RobotFirstAskQuestionEntity> mList;
    private RobotFirstAskMsgView mView;
    private SuningBaseActivity mActivity;
    /**
     * Card width in pixels: the real screen width minus 173dp. For example, a 1080px screen at
     * density 3 gives 1080 - 519 = 561px. On narrow screens the result can be zero or negative,
     * and onCreateViewHolder then falls back to 195dp.
     */
    private int mRootWidth;

    /**
     * Header view type. It must differ from the 0 that the default getItemViewType returns for
     * card rows, or headers and cards would share holders.
     */
    private int ITEM_TYPE_HEADER = 1;

    public RobotFirstAskQuestionsAdapter(Context context, List<RobotFirstAskQuestionEntity> list, RobotFirstAskMsgView view, SuningBaseActivity activity) {
        mContext = context;
        mList = list;
        mView = view;
        mActivity = activity;
        mRootWidth = YXSystemUIUtils.getRealWidth(mActivity.that) - DimenUtils.dip2px(mContext, 173);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header rows get their own layout and holder; everything after this branch builds a card.
        if (viewType == ITEM_TYPE_HEADER) {
            View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_robot_first_welcome_questions_header, parent, false);
            HeaderHolder headerHolder = new HeaderHolder(headerView);
            headerHolder.headIV = headerView.findViewById(R.id.head_IV);
            return headerHolder;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_robot_first_welcome_questions, parent, false);
        ItemHolder holder = new ItemHolder(view);
        holder.mRootLL = view.findViewById(R.id.rootLL);
        // Every card is 144dp tall, uses the precomputed width when it is positive and 195dp
        // otherwise, and has a 4dp gap on its right.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRootWidth > 0 ? mRootWidth : DimenUtils.dip2px(mContext, 195), DimenUtils.dip2px(mContext, 144));
        lp.rightMargin = DimenUtils.dip2px(mContext, 4);
        holder.mRootLL.setPadding(0, DimenUtils.dip2px(mContext, 2), 0, 0);
        holder.mRootLL.setLayoutParams(lp);

        holder.oneRL = view.findViewById(R.id.one_RL);
        holder.twoRL = view.findViewById(R.id.two_RL);
        holder.threeRL = view.findViewById(R.id.three_RL);
        holder.fourRL = view.findViewById(R.id.four_RL);

        holder.oneV = view.findViewById(R.id.one_line_V);
        holder.twoV = view.findViewById(R.id.two_line_V);
        holder.threeV = view.findViewById(R.id.three_line_V);

        holder.oneTV = view.findViewById(R.id.one_TV);
        holder.twoTV = view.findViewById(R.id.two_TV);
        holder.threeTV = view.findViewById(R.id.three_TV);
        holder.fourTV = view.findViewById(R.id.four_TV);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemHolder) {
            final ItemHolder itemHolder = ((ItemHolder) holder);
            if (getItemCount() <= (position - 1)) {
                return;
            }
            // Position 1 is the first card after the header and gets its own background; all later
            // cards share a second background.
            if (position == 1) {
                itemHolder.mRootLL.setBackgroundResource(R.drawable.bg_chat_robot_first_filter_first_item);
            } else {
                itemHolder.mRootLL.setBackgroundResource(R.drawable.bg_chat_sxy_robot_filter_item);
            }
            // Subtract one because position 0 is the header. A null entry returns after the
            // background is set, leaving its rows unbound.
            final RobotFirstAskQuestionEntity entity = mList.get(position - 1);
            if (entity == null) {
                return;
            }

            // Each tab block sets both the shown and the hidden state because holders are recycled
            // and may still show rows from another card. A tab's row and its divider line are
            // shown or hidden together.
            if (entity.getOneTab() != null) {
                ViewUtils.setViewVisibility(itemHolder.oneRL, View.VISIBLE);
                ViewUtils.setViewVisibility(itemHolder.oneV, View.VISIBLE);

                itemHolder.oneTV.setText(entity.getOneTab().getText());
                // The listener captures this entity, so a tap reports the tab of the card bound
                // here. Rebinding the holder replaces the listener.
                itemHolder.oneTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mView.handleQuestionsClick(entity.getOneTab());
                    }
                });
            } else {
                ViewUtils.setViewVisibility(itemHolder.oneRL, View.GONE);
                ViewUtils.setViewVisibility(itemHolder.oneV, View.GONE);
            }
            if (entity.getTwoTab() != null) {
                ViewUtils.setViewVisibility(itemHolder.twoRL, View.VISIBLE);
                ViewUtils.setViewVisibility(itemHolder.twoV, View.VISIBLE);

                itemHolder.twoTV.setText(entity.getTwoTab().getText());
                itemHolder.twoTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mView.handleQuestionsClick(entity.getTwoTab());
                    }
                });
            } else {
                ViewUtils.setViewVisibility(itemHolder.twoRL, View.GONE);
                ViewUtils.setViewVisibility(itemHolder.twoV, View.GONE);
            }
            if (entity.getThreeTab() != null) {
                ViewUtils.setViewVisibility(itemHolder.threeRL, View.VISIBLE);
                ViewUtils.setViewVisibility(itemHolder.threeV, View.VISIBLE);

                itemHolder.threeTV.setText(entity.getThreeTab().getText());
                itemHolder.threeTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mView.handleQuestionsClick(entity.getThreeTab());
                    }
                });
            } else {
                ViewUtils.setViewVisibility(itemHolder.threeRL, View.GONE);
                ViewUtils.setViewVisibility(itemHolder.threeV, View.GONE);
            }
            // The fourth row has no divider to toggle, so only its container changes.
            if (entity.getFourTab() != null) {
                ViewUtils.setViewVisibility(itemHolder.fourRL, View.VISIBLE);

                itemHolder.fourTV.setText(entity.getFourTab().getText());
                itemHolder.fourTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mView.handleQuestionsClick(entity.getFourTab());
                    }
                });
            } else {
                ViewUtils.setViewVisibility(itemHolder.fourRL, View.GONE);
            }

        }

    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so an empty list still yields one item: the header alone.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is a header; every other position uses the default view type.
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        }
        return super.getItemViewType(position);
    }

    /**
     * Holds the header image. Binding never touches it because onBindViewHolder only handles
     * ItemHolder.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView headIV;

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the card's four rows, their texts and the three dividers, so binding does no repeated
     * view lookups.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout mRootLL;

        RelativeLayout oneRL, twoRL, threeRL, fourRL;
        TextView oneTV, twoTV, threeTV, fourTV;
        View oneV, twoV, threeV; //四级没有下划线

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
