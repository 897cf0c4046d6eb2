/*
 * Lays out the self-help channel icons of a robot welcome message as a horizontal strip. Each cell
 * shows an icon and a caption. Cell width is fixed once in the constructor so that three cells
 * fill the screen width left after a 137dp allowance. A tap on a cell is handed back to the owning
 * RobotFirstAskMsgView, which sends the channel's event to the chat presenter.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot.firstask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.SuningBaseActivity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.YXSystemUIUtils;
import com.mivaro.mobile.yunxin.ui.utils.common.DimenUtils;
import com.mivaro.mobile.yunxin.ui.utils.imageloader.YXImageUtils;

import java.util.List;

/**
 * @title: 机器人自助渠道列表
 */
public class RobotFirstAskChannelsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Owning message view that receives cell taps. When it is null, taps do nothing.
     */
    private RobotFirstAskMsgView mView;
    //自助渠道列表
    private List<RobotMsgTemplate.IconList> mList;
    /**
     * Its that field supplies the screen width used for cell sizing.
     */
    private SuningBaseActivity mActivity;
    /**
     * Cell width in pixels, computed once as (real screen width − 137dp) / 3. Take a 1080px screen
     * at density 3: 137dp is 411px, so each cell is (1080 − 411) / 3 = 223px wide.
     */
    private int mRootWidth;

    public RobotFirstAskChannelsAdapter(Context context, List<RobotMsgTemplate.IconList> list, RobotFirstAskMsgView view, SuningBaseActivity activity) {
        mContext = context;
        mList = list;
        mView = view;
        mActivity = activity;
        // 每行三个条目
        mRootWidth = (YXSystemUIUtils.getRealWidth(mActivity.that) - DimenUtils.dip2px(mContext, 137)) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_robot_first_welcome_self_help, parent, false);
        ItemHolder holder = new ItemHolder(itemView);
        holder.rootLL = itemView.findViewById(R.id.rootLL);
        // If the computed width is zero or negative, for example on a very narrow screen, cells
        // fall back to 82dp. Height is always 100dp, and a 4dp right margin separates the cells.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(mRootWidth <= 0 ? DimenUtils.dip2px(mContext, 82) : mRootWidth,
                        DimenUtils.dip2px(mContext, 100));
        layoutParams.rightMargin = DimenUtils.dip2px(mContext, 4);
        holder.rootLL.setLayoutParams(layoutParams);
        holder.channelIV = itemView.findViewById(R.id.channel_iv);
        holder.channelTV = itemView.findViewById(R.id.channel_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bind only goes ahead when the position is inside the list.
        if (getItemCount() > position) {
            ItemHolder optionHolder = (ItemHolder) holder;
            // The same icon value is passed twice to the loader, with robot_self_help_new as the
            // default drawable and a 104 by 104 size.
            YXImageUtils.loadImage(mContext, optionHolder.channelIV, mList.get(position).getIcon(), R.drawable.robot_self_help_new,
                    mList.get(position).getIcon(), 104, 104);

            // The caption and click listener are set only for a non-null entry.
            if (mList.get(position) != null) {
                optionHolder.channelTV.setText(mList.get(position).getText());
                optionHolder.rootLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mView != null) {
                            // The listener reads the entry at the position captured at bind time.
                            mView.handleSelfHelpClick(mList.get(position));
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLL;
        ImageView channelIV;
        TextView channelTV;

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }


}
