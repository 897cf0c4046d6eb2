/*
 * Renders one invited user's reward row and opens a settlement web page for that user on request.
 * Binding fills in the avatar, name, creation time and order and reward counts. It shows either
 * the detail block or the alternative block, depending on the validity flag. Tapping the detail
 * block asks the view model to load order details. The page itself is opened when the view model's
 * order-detail stream emits to the observer registered at construction; that observer serializes
 * the data to JSON and hands it to WebViewActivity.
 */
package com.mivaro.mobile.microshop.lachine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.epa.kits.utils.ToastUtil;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.lachine.bean.LaCusOrderDetailInfo;
import com.mivaro.mobile.microshop.lachine.bean.LaH5OrderDetailBean;
import com.mivaro.mobile.microshop.lachine.bean.LaRewardDetailInfo;
import com.mivaro.mobile.microshop.lachine.viewmodel.LaRewardViewModel;
import com.mivaro.mobile.microshop.webview.WebViewActivity;

public class RewardDetailFloor extends BaseFloorCell<BaseBean> {

    private LaRewardViewModel presenter;

    private String activityId;

    public RewardDetailFloor(Activity activity,BaseBean data,LaRewardViewModel presenter, String activityId) {
        super(data);
        this.activity = activity;
        this.presenter = presenter;
        this.activityId = activityId;
        // Runs in the constructor so the observer exists before any row can be tapped.
        observeSettlement();
    }
    private void observeSettlement() {
        // No observer is attached when the activity is not a LifecycleOwner.
        if (activity instanceof LifecycleOwner) {
            // Only one observer is attached to the stream. The first floor built registers itself
            // and later floors skip this step, so every emitted result is handled by that first
            // instance and its activity.
            if (!presenter.getCusOrderDetail().hasObservers()) {

                final RewardDetailFloor rewardDetailFloor = this;
                this.presenter.getCusOrderDetail().observe((LifecycleOwner) activity, data -> rewardDetailFloor.openSettlementPage(data));

            }

        }
    }

    private void openSettlementPage(LaCusOrderDetailInfo data) {
        //服务器连接异常，请稍候再试
        if (data != null){
            // The data is wrapped in LaH5OrderDetailBean and turned into a JSON string with Gson.
            // The web page receives it under the lachine_settlement_DATA extra, together with the
            // settlement flag.
            LaH5OrderDetailBean orderDetailBean = new LaH5OrderDetailBean();
            orderDetailBean.data = data;
            String s = new Gson().toJson(orderDetailBean);
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("is_lachine_settlement", true);
            intent.putExtra("background","test");
            intent.putExtra("lachine_settlement_DATA",s);
            activity.startActivity(intent);
        }else{
            // A null emission is treated as a failed load: it only shows an error toast and no
            // page opens.
            ToastUtil.showMessage("服务器连接异常，请稍候再试");
        }
    }

    @Override
    public int getViewType() {
        return 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lachine, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {

        // Null data, or data of any other type, skips all view setup and hands the floor to
        // postRefresh instead.
        if(data == null || !(data instanceof LaRewardDetailInfo)) {
            postRefresh(this);
            return;
        }

        final LaRewardDetailInfo detail = (LaRewardDetailInfo) data;
        CircleImageView headIV = (CircleImageView)holder.itemView.findViewById(R.id.iv_headimg);
        TextView nameTV = (TextView)holder.itemView.findViewById(R.id.tv_name);
        TextView payTV = (TextView)holder.itemView.findViewById(R.id.tv_pay_count);
        TextView settleTV = (TextView)holder.itemView.findViewById(R.id.tv_jiesuan_count);
        TextView yuguTV = (TextView)holder.itemView.findViewById(R.id.tv_yugu_jiangli);
        RelativeLayout detailRL = (RelativeLayout)holder.itemView.findViewById(R.id.rl_details);
        RelativeLayout shixiaoRL = (RelativeLayout)holder.itemView.findViewById(R.id.rl_shixiao);
        TextView timeTV = holder.getTextView(R.id.tv_create_time);

        // Only the string 0 shows the detail block. Any other value, including null, shows the
        // alternative block and hides the tappable detail area.
        if (TextUtils.equals(detail.isValid(), "0")) {
            detailRL.setVisibility(View.VISIBLE);
            shixiaoRL.setVisibility(View.GONE);
        } else {
            detailRL.setVisibility(View.GONE);
            shixiaoRL.setVisibility(View.VISIBLE);
        }

        // Avatar and nickname are set only when non-empty, so an empty value leaves those views
        // untouched.
        if (!TextUtils.isEmpty(detail.getHeadUrl())) {
            Meteor.with(activity).loadImage(detail.getHeadUrl(), headIV);
        }
        if (!TextUtils.isEmpty(detail.getNickName())) {
            nameTV.setText(detail.getNickName());
        }
        timeTV.setText(detail.getCreateTime() + " 创建");
        payTV.setText(detail.getPayOrderNum());
        settleTV.setText(detail.getSettleOrderNum());
        yuguTV.setText(detail.getPredictReward());

        detailRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the invite number, this floor's activity id and the row itself. The page
                // opens later through the observer, not in this listener.
                presenter.loadCusOrderDetail(detail.getInviteCustNum(), activityId, detail);
            }
        });
    }

}
