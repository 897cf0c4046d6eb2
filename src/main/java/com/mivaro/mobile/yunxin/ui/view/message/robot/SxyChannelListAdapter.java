/*
 * Shows channel entries, each a name and an optional image, as RecyclerView rows. The list passed
 * to the constructor is used as is and never modified here. Tapping a row passes that channel and
 * the message entity to SxyRobotMessageView.sxyTransferOtherChannel.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * 频道列表adapter
 */
public class SxyChannelListAdapter extends RecyclerView.Adapter<SxyChannelListAdapter.ViewHolder> {
    private Context context;
    /**
     * Receives row taps; if it is null, taps do nothing.
     */
    private SxyRobotMessageView mView;
    private List<RobotMsgTemplate.ChannelObj> mChannelList;
    private MsgEntity msgEntity;

    public SxyChannelListAdapter(Context context, List<RobotMsgTemplate.ChannelObj> list, MsgEntity entity, SxyRobotMessageView view) {
        this.mChannelList = list;
        this.context = context;
        this.msgEntity = entity;
        this.mView = view;
    }

    @Override
    public int getItemCount() {
        return (mChannelList == null) ? 0 : mChannelList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sxy_channel_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.channelIV = (ImageView) view.findViewById(R.id.channel_iv);
        holder.channelTV = (TextView) view.findViewById(R.id.channel_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Not reached when the list is null, because getItemCount then reports 0.
        final RobotMsgTemplate.ChannelObj obj = mChannelList.get(position);
        if (obj == null) {
            return;
        }
        ViewUtils.setViewText(holder.channelTV, obj.getName());
        // An image is loaded only for a non-empty URL, with icon_channel_item_default as the
        // default drawable.
        if (!TextUtils.isEmpty(obj.getImage()) && holder.channelIV != null) {
            Meteor.with(context).loadImage(obj.getImage(), holder.channelIV, R.drawable.icon_channel_item_default);
        }

        // The listener captures this row's channel object and the shared message entity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mView != null) {
                    mView.sxyTransferOtherChannel(obj, msgEntity);
                }
            }
        });
    }

    /**
     * Row views, assigned in onCreateViewHolder after construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView channelIV;
        TextView channelTV;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
