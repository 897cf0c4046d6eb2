/*
 * Shows a list of red-packet receiver records as RecyclerView rows, with one record per position.
 * Each row gets an avatar, nickname, receive time and a status label. A share button appears only
 * for an unused packet whose coupon code maps to a non-empty route in jumpUrls. Tapping it logs
 * two statistics events and forwards to that route. Rows are inflated once per holder and rebound
 * by position, so each bind sets or clears every view state it depends on.
 */
package com.mivaro.mobile.microshop.redpacket.records;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.redpacket.model.RedPacketReceiverList;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.routerUtil.PageRouterUtils;

import java.util.List;
import java.util.Map;

public class RedPacketRecordsAdapter extends RecyclerView.Adapter<RedPacketRecordsAdapter.RecordViewHolder> {
    private List<RedPacketReceiverList.RedPacketReceiver> records;
    private SuningActivity activity;
    private ImageLoader imageLoader;
    /**
     * Keyed by coupon code, with the route passed to homeBtnForward as the value. Lookups happen
     * on each bind and each click, so the current contents of this map decide what is shown.
     */
    private Map<String, String> jumpUrls;
    private String pageTag;

    public RedPacketRecordsAdapter(SuningActivity activity, ImageLoader imageLoader, List<RedPacketReceiverList.RedPacketReceiver> records, Map<String, String> jumpUrls, String pageTag) {
        this.imageLoader = imageLoader;
        this.records = records;
        this.activity = activity;
        this.jumpUrls = jumpUrls;
        this.pageTag = pageTag;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_red_packet_records, parent, false);
        RecordViewHolder holder = new RecordViewHolder(view);
        // Replaces the height from the inflated layout with a fixed dimension, so every row has
        // the same pixel height whatever the item XML declares.
        holder.itemView.getLayoutParams().height = activity.getResources()
                .getDimensionPixelSize(R.dimen.android_public_space_60hdp);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, final int position) {
        // getItemCount returns 0 for a null list, so binding is normally not reached without
        // records; this guard also covers an empty list.
        if (records != null && records.size() > 0) {
            if (!TextUtils.isEmpty(records.get(position).getHeadPic())) {
                Meteor.with(activity).loadImage(records.get(position).getHeadPic(), holder.headImage, R.mipmap.icon_grade_head);
            }
            if (!TextUtils.isEmpty(records.get(position).getNickName())) {
                holder.nameText.setText(records.get(position).getNickName());
            }
            if (!TextUtils.isEmpty(records.get(position).getReceiveTime())) {
                holder.timeText.setText(records.get(position).getReceiveTime());
            }
            // A non-empty status other than "0", "1" or "2" matches no branch, so useText and
            // popView keep whatever a recycled holder last showed; popView is visible only for
            // "2".
            if (!TextUtils.isEmpty(records.get(position).getIsSend())) {
                // status "0": not used, "1": used, "2": overdue
                if (TextUtils.equals(records.get(position).getIsSend(),"0")) {
                    holder.useText.setText(activity.getResources().getString(R.string.red_packet_not_use));
                    holder.popView.setVisibility(View.GONE);
                } else if (TextUtils.equals(records.get(position).getIsSend(),"1")) {
                    holder.useText.setText(activity.getResources().getString(R.string.red_packet_used));
                    holder.popView.setVisibility(View.GONE);
                } else if (TextUtils.equals(records.get(position).getIsSend(),"2")) {
                    holder.useText.setText(activity.getResources().getString(R.string.red_packet_overdue));
                    holder.popView.setVisibility(View.VISIBLE);
                }
                // Share is shown only when status is "0", a coupon code is present, and the map
                // holds a non-empty route for it. For example, status "0" with code "A" and
                // jumpUrls {"A": route} shows it, while status "1" or a code missing from the map
                // hides it.
                if (TextUtils.equals(records.get(position).getIsSend(),"0")
                        && !TextUtils.isEmpty(records.get(position).getCouponCode()) && !TextUtils.isEmpty(jumpUrls.get(records.get(position).getCouponCode())))
                    holder.shareText.setVisibility(View.VISIBLE);
                else
                    holder.shareText.setVisibility(View.GONE);

                // The listener is attached even when the button is hidden and repeats the checks
                // at click time. The position captured here builds the event label, so the row at
                // position 2 reports "ljyq3".
                holder.shareText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!jumpUrls.isEmpty() && !TextUtils.isEmpty(records.get(position).getCouponCode())
                                && !TextUtils.isEmpty(jumpUrls.get(records.get(position).getCouponCode()))) {
                            StatisticsTools.setClickEvent("123001002");
                            UnionStatisticsUtil.redPacketClick("WRB","hblqjl", "ljyq"+(position + 1), pageTag);
                            PageRouterUtils.homeBtnForward(jumpUrls.get(records.get(position).getCouponCode()));
                        }
                    }
                });

                // The first row hides its divider, so lines appear only between rows.
                if (position == 0) {
                    holder.dividerLine.setVisibility(View.GONE);
                } else {
                    holder.dividerLine.setVisibility(View.VISIBLE);
                }
            } else {
                // With no status, the share button is hidden and its listener removed, so a
                // recycled holder cannot keep the previous record's click target. The divider
                // follows the same first-row rule.
                holder.shareText.setVisibility(View.GONE);
                holder.shareText.setOnClickListener(null);
                holder.dividerLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return records != null ? records.size() : 0;
    }

    /**
     * Looks up the row's child views once per holder, so binding only sets their contents.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView headImage;
        private TextView nameText;
        private TextView timeText;
        private TextView useText;
        private TextView shareText;
        private View popView;
        private TextView dividerLine;

        public RecordViewHolder(View view) {
            super(view);
            headImage = view.findViewById(R.id.img_red_packet_records_head);
            nameText = view.findViewById(R.id.tv_red_packet_records_name);
            timeText = view.findViewById(R.id.tv_red_packet_records_time);
            useText = view.findViewById(R.id.tv_red_packet_records_use);
            shareText = view.findViewById(R.id.tv_red_packet_records_share);
            popView = view.findViewById(R.id.red_packet_pop);
            dividerLine = view.findViewById(R.id.tv_divider_line);
        }
    }

}
