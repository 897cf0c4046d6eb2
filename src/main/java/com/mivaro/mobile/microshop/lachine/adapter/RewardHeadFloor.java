/*
 * Renders the summary header of a reward activity from a merged bean that holds the activity info
 * and the monthly reward figures. Binding writes the status label, the update, activity and check
 * times, and six counts and reward amounts. Two click targets are wired up. The record link packs
 * up to two settlement records into a Bundle and shows SettleBillDialog. The question icon asks
 * LachineRewardActivity to show a dialog of term definitions.
 */
package com.mivaro.mobile.microshop.lachine.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.lachine.LachineRewardActivity;
import com.mivaro.mobile.microshop.lachine.bean.LaActivityInfo;
import com.mivaro.mobile.microshop.lachine.bean.LachineRewardMergeBean;
import com.mivaro.mobile.microshop.lachine.bean.MonthRewardInfo;
import com.mivaro.mobile.microshop.lachine.bean.SettleRecord;
import com.mivaro.mobile.microshop.lachine.dialog.SettleBillDialog;

import java.util.List;

public class RewardHeadFloor extends BaseFloorCell<BaseBean> {

    private int floorType;
    public RewardHeadFloor(Activity activity, BaseBean data, int floorType) {
        super(data);
        this.activity = activity;
        this.floorType = floorType;
    }

    @Override
    public int getViewType() {
        // Scales the caller's floor type by 1000, so floorType 1 yields view type 1000.
        return floorType * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.activity_lachine_reward_head, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

        // Null data, or anything other than a LachineRewardMergeBean, skips binding and goes to
        // postRefresh.
        if(data == null || !(data instanceof LachineRewardMergeBean)) {
            postRefresh(this);
            return;
        }



        LachineRewardMergeBean mergeBean = (LachineRewardMergeBean)data;

        TextView stateTV = (TextView)holder.itemView.findViewById(R.id.tv_state);
        TextView updateTV = (TextView)holder.itemView.findViewById(R.id.tv_update_time);
        TextView timeTV = (TextView)holder.itemView.findViewById(R.id.tv_activity_time);
        TextView checkTV = (TextView)holder.itemView.findViewById(R.id.tv_check_time);
        TextView laxinCount = (TextView)holder.itemView.findViewById(R.id.tv_laxin_count);
        TextView payCount = (TextView)holder.itemView.findViewById(R.id.tv_pay_count);
        TextView settleCount = (TextView)holder.itemView.findViewById(R.id.tv_jiesuan_count);
        TextView zfygjlTV = (TextView)holder.itemView.findViewById(R.id.tv_zfygjl);
        TextView ygjlTV = (TextView)holder.itemView.findViewById(R.id.tv_ygjl);
        TextView dlygjlTV = (TextView)holder.itemView.findViewById(R.id.tv_dlygjl);
        TextView recordTV = (TextView)holder.itemView.findViewById(R.id.tv_look_record);
        ImageView wenhaoIV = (ImageView)holder.itemView.findViewById(R.id.iv_wenhao);

        LaActivityInfo laActivityInfo = mergeBean.getLaActivityInfo();
        // Status codes 1, 2 and 3 each map to a fixed label. Any other code leaves the label with
        // whatever text it already had.
        if (TextUtils.equals("1", laActivityInfo.getActivityStatus())) {
            stateTV.setText("进行中");
        } else if (TextUtils.equals("2", laActivityInfo.getActivityStatus())) {
            stateTV.setText("核算中");
        } else if (TextUtils.equals("3", laActivityInfo.getActivityStatus())) {
            stateTV.setText("已核算");
        }

        updateTV.setText("数据更新 : " + laActivityInfo.getUpdateTime());

        timeTV.setText(laActivityInfo.getActivityTime());
        // The check time is inserted as a number of days into a fixed sentence.
        checkTV.setText("新推客创建" + laActivityInfo.getCheckTime() + "天内");

        // Final so the record-link listener below can read the settlement list when it is clicked
        // rather than at bind time.
        final MonthRewardInfo monthInfo = mergeBean.getMonthRewardInfo();
        laxinCount.setText(monthInfo.getInviteNum());
        payCount.setText(monthInfo.getPayMemberNum());
        settleCount.setText(monthInfo.getSettleMemberNum());
        zfygjlTV.setText(monthInfo.getPayPredictReward());
        ygjlTV.setText(monthInfo.getPredictReward());
        dlygjlTV.setText(monthInfo.getAccessNumReward());

        recordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<SettleRecord> list = monthInfo.getSettleList();

                Bundle bundle = new Bundle();
                // A null or empty list still opens the dialog, with an empty Bundle.
                if (null != list && list.size() > 0) {
                    for (int i = 0;i<list.size();i++){
                        // Index 0 goes under SettleRecord1 and every later index goes under
                        // SettleRecord2, each one overwriting the last. With three records, index
                        // 2 replaces index 1, so the dialog receives the first and last entries.
                        if(0 == i){
                            bundle.putParcelable("SettleRecord1",list.get(i));
                        } else {
                            bundle.putParcelable("SettleRecord2",list.get(i));
                        }
                    }
                }

                SettleBillDialog settleBillDialog = new SettleBillDialog();

                settleBillDialog.setArguments(bundle);
                // Uses the activity's platform fragment manager with an empty tag.
                settleBillDialog.showAllowingStateLoss(activity.getFragmentManager(), "");
            }
        });

        wenhaoIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The definitions are shown only when the host is a LachineRewardActivity. In any
                // other activity the icon click does nothing.
                if (activity instanceof LachineRewardActivity) {
                    ((LachineRewardActivity)activity).showExplanationDialog("名词解释",
                        "1. 拉新总人数: 通过分享推客拉新链接成功邀请的新推客人数；\n" +
                                "2. 有支付人数：有支付订单的拉新人数；\n"+
                                "3. 有结算人数：有确认收货订单的拉新人数；\n" +
                                "4. 支付预估奖励：根据产生支付订单人数进行预估的奖励；\n" +
                                "5. 预估奖励：根据产生确认收货订单的人数预估的奖励；\n" +
                                "6. 达量预估奖励：根据产生确认收货订单的人数预估的达量奖励");
                }
            }
        });
    }
}
