/*
 * Renders one partner team member row inside the floor-based list. createViewHolder inflates the
 * row layout, and bindViewHolder wraps that view in a MemberViewHolder, fills avatar, login id,
 * bind date and stage label from the cell's data, and wires the WeChat button. The cell's data
 * must be a PartnerMemberList.PartnerMember; anything else makes binding hand the cell to
 * postRefresh instead. The activity and floor index given to the constructor are shared by
 * binding, the click handler and the view type.
 */
package com.mivaro.mobile.microshop.partner.cell;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.partner.model.PartnerMemberList;
import com.mivaro.mobile.microshop.partner.ui.PartnerWxQrCodeActivity;
import com.mivaro.mobile.microshop.utils.DensityUtils;

/**
 * 伙伴模块的成员数据view适配器
 */

public class PartnerMemberAdapter extends BaseFloorCell<BaseBean> {

    /**
     * Position of this floor in the list; getViewType scales it so that each floor gets its own
     * view type.
     */
    private int floorIndex;

    public PartnerMemberAdapter(SuningActivity activity, BaseBean model, int floorIndex) {
        super(model);
        this.activity = activity;
        this.floorIndex = floorIndex;
    }

    @Override
    public int getViewType() {
        // Example: floor index 3 gives view type 3000. Two cells with the same floor index share
        // one type and so one holder layout.
        return floorIndex * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int type) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_member_list, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Null, or a bean of another type, cannot be cast below, so binding stops here after
        // asking for a refresh.
        if (data == null || !(data instanceof PartnerMemberList.PartnerMember)) {
            postRefresh(this);
            return;
        }
        // A fresh holder is built on every bind, which looks the child views up again from the
        // recycled item view.
        MemberViewHolder memberViewHolder = new MemberViewHolder(holder.itemView);
        final PartnerMemberList.PartnerMember member = (PartnerMemberList.PartnerMember) data;
        memberViewHolder.headImage.setBorderWidth(DensityUtils.dip2px(activity, 1.0F));
        memberViewHolder.headImage.setBorderColor(activity.getResources().getColor(R.color.color_ffd400));

        // With a non-empty URL the remote avatar is loaded, with the default head icon also
        // passed. Without one, the default icon is loaded through its android.resource URI.
        if (!TextUtils.isEmpty(member.getHeadPic())) {
            Meteor.with(activity).loadImage(member.getHeadPic(), memberViewHolder.headImage, R.mipmap.icon_grade_head);
        } else {
            Meteor.with(activity).loadImage(getResourceUri(activity, R.mipmap.icon_grade_head).toString(), memberViewHolder.headImage);
        }
        memberViewHolder.nameText.setText(member.getLoginId());
        memberViewHolder.memberTimeText.setText(member.getBindDate());
        //0对应孵化期，1对应孵化期满
        memberViewHolder.flagText.setVisibility(View.VISIBLE);
        // The comparison is on strings, so the flag must be the text "0" or "1". A numeric 0 in
        // the JSON still matches because PartnerMemberList stores it through optString.
        if ("0".equals(member.getStageFlag())) {
            memberViewHolder.flagText.setText(activity.getString(R.string.partner_incubation_periods));
        } else if ("1".equals(member.getStageFlag())) {
            memberViewHolder.flagText.setText(activity.getString(R.string.partner_has_bred));
        } else {
            memberViewHolder.flagText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(member.getStageFlag())) {
            memberViewHolder.flagText.setVisibility(View.VISIBLE);
        } else {
            memberViewHolder.flagText.setVisibility(View.GONE);
        }

        memberViewHolder.wxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four extras are passed under these exact keys, including the spelling
                // nikeName, so any reader must use the same names. member is final so that the
                // listener can capture it.
                Intent intent = new Intent();
                intent.setClass(activity, PartnerWxQrCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nikeName", member.getLoginId());
                bundle.putString("headIcon", member.getHeadPic());
                bundle.putString("wxUrl", member.getWechatUrl());
                bundle.putString("wxNumber", member.getWechatNo());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Plain lookup wrapper over the inflated item_partner_member_list view; it is private and only
     * used within bindViewHolder.
     */
    private class MemberViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameText, memberTimeText, flagText, wxButton;

        private MemberViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.img_icon_head);
            nameText = itemView.findViewById(R.id.tv_partner_name);
            memberTimeText = itemView.findViewById(R.id.tv_partner_member_time);
            wxButton = itemView.findViewById(R.id.tv_view_wx_button);
            flagText = itemView.findViewById(R.id.tv_partner_flag);
        }
    }

    private static Uri getResourceUri(Context context, int res) {
        Resources resources = context.getResources();

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(res)
                + '/' + resources.getResourceTypeName(res)
                + '/' + resources.getResourceEntryName(res));
    }
}
