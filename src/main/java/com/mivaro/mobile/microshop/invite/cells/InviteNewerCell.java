package com.mivaro.mobile.microshop.invite.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.invite.model.InviteGradeBean;

/**
 * Card of one invite-new-users activity: its picture and name. A tap opens the activity's link.
 */
public class InviteNewerCell extends BaseFloorCell<InviteGradeBean> {

    private final int floorNumber;

    public InviteNewerCell(SuningActivity activity, InviteGradeBean data, int floorNumber) {
        super(data);
        this.activity = activity;
        this.floorNumber = floorNumber;
    }

    @Override
    public int getViewType() {
        return floorNumber * 1000 + 1;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ad_activities, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, int position) {
        if (data == null) {
            return;
        }
        TextView title = (TextView) viewHolder.itemView.findViewById(R.id.ad_title);
        title.setText(data.getElementName());
        ImageView picture = (ImageView) viewHolder.itemView.findViewById(R.id.ad_activity_bg);
        Meteor.with(activity).loadImage(data.getPicUrl(), picture);
        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getLinkUrl())) {
                    PageRouterUtils.homeBtnForward(data.getLinkUrl());
                }
            }
        });
    }

    @Override
    public void release() {
    }
}
