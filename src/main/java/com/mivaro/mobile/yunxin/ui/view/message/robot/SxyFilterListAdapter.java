/*
 * Shows a robot message's filter options as RecyclerView rows of text and an optional image. A tap
 * sends the option's event and text to the presenter. It then removes the filter bean from the
 * message's dialog, rewrites the message content as the template's JSON and hands the message to
 * updateMessage, so the stored message no longer carries the filter options. A spacer appears
 * before the first row only.
 */
package com.mivaro.mobile.yunxin.ui.view.message.robot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.util.SuningLog;
import com.mivaro.mobile.yunxin.R;
import com.mivaro.mobile.yunxin.ui.base.YXChatPresenter;
import com.mivaro.mobile.yunxin.ui.bean.MsgEntity;
import com.mivaro.mobile.yunxin.ui.bean.robot.RobotMsgTemplate;
import com.mivaro.mobile.yunxin.ui.utils.ViewUtils;

import java.util.List;

/**
 * 筛选列表adapter
 */
public class SxyFilterListAdapter extends RecyclerView.Adapter<SxyFilterListAdapter.ViewHolder> {
    private Context mContext;
    private YXChatPresenter mPresenter;
    private List<RobotMsgTemplate.FilterObj> mFilterList;
    /**
     * Message whose template owns these filters; it is changed and saved when a filter is tapped.
     */
    private MsgEntity msgEntity;
    /**
     * When false, every row hides its image container, whatever the option's image URL.
     */
    private boolean mHasImg;

    public SxyFilterListAdapter(Context context, YXChatPresenter presenter, List<RobotMsgTemplate.FilterObj> list, boolean hasImg, MsgEntity entity) {
        this.mFilterList = list;
        this.mContext = context;
        this.mPresenter = presenter;
        this.mHasImg = hasImg;
        this.msgEntity = entity;
    }

    @Override
    public int getItemCount() {
        return (mFilterList == null) ? 0 : mFilterList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sxy_filter_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.filterImgRL = (RelativeLayout) view.findViewById(R.id.image_rl);
        holder.filterIV = (ImageView) view.findViewById(R.id.filter_iv);
        holder.filterTV = (TextView) view.findViewById(R.id.filter_tv);
        holder.firstLeftBlankV = view.findViewById(R.id.first_left_blank_v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RobotMsgTemplate.FilterObj obj = mFilterList.get(position);
        if (obj == null) {
            return;
        }
        ViewUtils.setViewText(holder.filterTV, obj.getText());
        // The image is loaded only when images are enabled, a URL is present and the view exists;
        // otherwise the image container is set to GONE.
        if (mHasImg && !TextUtils.isEmpty(obj.getImage()) && holder.filterIV != null) {
            Meteor.with(mContext).loadImage(obj.getImage(), holder.filterIV, R.drawable.default_background_band_edge_small);
        } else {
            ViewUtils.setViewVisibility(holder.filterImgRL, View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // msgEntity must be non-null whenever the presenter is set, since it is
                // dereferenced after the click event is sent.
                if (mPresenter != null && obj != null) {
                    mPresenter.doRobotClickEvent(obj.getEvent(), obj.getText());
                    // Order matters: the click event is sent first, then the filter bean is
                    // cleared and the template is re-serialized into msgContent, so updateMessage
                    // receives content matching the changed template. If toJson throws, a warning
                    // is logged and updateMessage still runs with the old content.
                    if (msgEntity.getRobotMsgTemplate() != null
                            && msgEntity.getRobotMsgTemplate().getDialog() != null) {
                        msgEntity.getRobotMsgTemplate().getDialog().setFilterBean(null);
                        try {
                            msgEntity.setMsgContent(new Gson().toJson(msgEntity.getRobotMsgTemplate()));
                        } catch (Exception e) {
                            SuningLog.w("SxyFilterListAdapter", "_fun#onBindViewHolder: MalformedJsonException");
                        }
                        mPresenter.updateMessage(msgEntity);
                    }
                }
            }
        });

        // The left spacer shows only on the first row.
        if (position == 0) {
            ViewUtils.setViewVisibility(holder.firstLeftBlankV, View.VISIBLE);
        } else {
            ViewUtils.setViewVisibility(holder.firstLeftBlankV, View.GONE);
        }
    }

    /**
     * Row views, assigned in onCreateViewHolder after construction.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout filterImgRL;
        ImageView filterIV;
        TextView filterTV;
        View firstLeftBlankV;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
