/*
 * Renders a single red-packet receiver record as one floor cell in a floor-based list, using the
 * same row layout as the list adapter. Binding checks that the cell's data is a receiver and, if
 * not, asks for a refresh and stops. Otherwise it fills avatar, nickname, time and status. It
 * shows a share button only for an unused packet whose coupon code maps to a non-empty route in
 * jumpUrls. A tap logs two statistics events and forwards to that route.
 */
package com.mivaro.mobile.microshop.redpacket.records;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.redpacket.model.RedPacketReceiverList;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.Map;

public class RedPacketRecordsFloor extends BaseFloorCell<BaseBean> {
    private int floorIndex;
    private Map<String, String> jumpUrls;
    private String pageTag;

    public RedPacketRecordsFloor(final Activity activity, BaseBean data, int floorIndex, Map<String, String> jumpUrls, String pageTag) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.jumpUrls = jumpUrls;
        this.pageTag = pageTag;
    }

    @Override
    public int getViewType() {
        // Scales the floor index so each floor gets its own view type, e.g. floor 3 gives 3000 and
        // floor 4 gives 4000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_red_packet_records, parent, false);
        return new FloorViewHolder(view);
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // A null or non-receiver payload triggers postRefresh for this cell, and no views are
        // touched.
        if (null == data || !(data instanceof RedPacketReceiverList.RedPacketReceiver)) {
            postRefresh(this);
            return;
        }
        // A new wrapper is built on every bind, so the child views are looked up again each time
        // rather than cached on the FloorViewHolder.
        RedPacketFloorViewHolder viewHolder = new RedPacketFloorViewHolder(holder.itemView);
        final RedPacketReceiverList.RedPacketReceiver receiver = (RedPacketReceiverList.RedPacketReceiver) data;
        if (!TextUtils.isEmpty(receiver.getHeadPic())) {
            Meteor.with(activity).loadImage(receiver.getHeadPic(), viewHolder.headImage, R.mipmap.icon_grade_head);
        }
        if (!TextUtils.isEmpty(receiver.getNickName())) {
            viewHolder.nameText.setText(receiver.getNickName());
        }
        if (!TextUtils.isEmpty(receiver.getReceiveTime())) {
            viewHolder.timeText.setText(receiver.getReceiveTime());
        }
        // When the status is empty nothing below runs, so the share button, its listener and the
        // divider keep their previous state. Any status outside "0", "1" and "2" leaves the label
        // and popView unchanged.
        if (!TextUtils.isEmpty(receiver.getIsSend())) {
            // status "0": not used, "1": used, "2": overdue
            if (TextUtils.equals(receiver.getIsSend(),"0")) {
                viewHolder.useText.setText(activity.getResources().getString(R.string.red_packet_not_use));
                viewHolder.popView.setVisibility(View.GONE);
            } else if (TextUtils.equals(receiver.getIsSend(),"1")) {
                viewHolder.useText.setText(activity.getResources().getString(R.string.red_packet_used));
                viewHolder.popView.setVisibility(View.GONE);
            } else if (TextUtils.equals(receiver.getIsSend(),"2")) {
                viewHolder.useText.setText(activity.getResources().getString(R.string.red_packet_overdue));
                viewHolder.popView.setVisibility(View.VISIBLE);
            }
            // Visible only for status "0" with a coupon code that has a non-empty route, e.g. code
            // "A" with jumpUrls {"A": route}.
            if (TextUtils.equals(receiver.getIsSend(),"0")
                    && !TextUtils.isEmpty(receiver.getCouponCode()) && !TextUtils.isEmpty(jumpUrls.get(receiver.getCouponCode())))
                viewHolder.shareText.setVisibility(View.VISIBLE);
            else
                viewHolder.shareText.setVisibility(View.GONE);

            // The click re-checks the map and coupon code before acting. It sends different
            // statistics identifiers from the list adapter but the same "ljyq" plus one-based
            // position label, e.g. position 0 gives "ljyq1".
            viewHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!jumpUrls.isEmpty() && !TextUtils.isEmpty(receiver.getCouponCode())
                            && !TextUtils.isEmpty(jumpUrls.get(receiver.getCouponCode()))) {
                        StatisticsTools.setClickEvent("123001002");
                        UnionStatisticsUtil.redPacketClick("FQbK","yh", "ljyq"+(position + 1), pageTag);
                        PageRouterUtils.homeBtnForward(jumpUrls.get(receiver.getCouponCode()));
                    }
                }
            });

            // The first cell hides its divider, so dividers separate later cells from the ones
            // above.
            if (position == 0) {
                viewHolder.dividerLine.setVisibility(View.GONE);
            } else {
                viewHolder.dividerLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * No listeners or loads are tracked by this cell, so there is nothing to release.
     */
    @Override
    public void release() {
    }

    /**
     * Holds the row's child views for one bind; fields are read directly by the enclosing cell.
     */
    public class RedPacketFloorViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameText;
        private TextView timeText;
        private TextView useText;
        private TextView shareText;
        private View popView;
        private TextView dividerLine;

        public RedPacketFloorViewHolder(View view) {
            super(view);
            headImage = (CircleImageView) view.findViewById(R.id.img_red_packet_records_head);
            nameText = (TextView) view.findViewById(R.id.tv_red_packet_records_name);
            timeText = (TextView) view.findViewById(R.id.tv_red_packet_records_time);
            useText = (TextView) view.findViewById(R.id.tv_red_packet_records_use);
            shareText = (TextView) view.findViewById(R.id.tv_red_packet_records_share);
            popView = view.findViewById(R.id.red_packet_pop);
            dividerLine = (TextView) view.findViewById(R.id.tv_divider_line);
        }
    }

}
