/*
 * Renders one claimable coupon as a list cell: amount, spending threshold, name, type, claim
 * window and a ring showing how much remains. bindViewHolder expects a GetVolumeItemBean and
 * otherwise calls postRefresh. It looks up the views through a new VolumeViewHolder on each bind
 * and styles the state text and button from the status string. The button passes a claim to the
 * listener set by setClickListener, or switches the host activity to its second page.
 * calculateProgress turns the two count strings into the percentage used by both the ring and the
 * state text.
 */
package com.mivaro.mobile.microshop.mine.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CircleProgressView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.mine.bean.GetVolumeItemBean;
import com.mivaro.mobile.microshop.mine.ui.MemberMarketingActivity;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;

import java.math.RoundingMode;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可领取的优惠券楼层
 *
 */

public class GetVolumeItemFloor extends BaseFloorCell<BaseBean> {

    /**
     * Optional; when it is unset, tapping the claim button on a status "0" coupon does nothing.
     */
    private OnGetVolumeClickListener clickListener;
    /**
     * Stored as given; getViewType multiplies it by 1000, e.g. 3 gives 3000.
     */
    private int viewType;

    public GetVolumeItemFloor(Activity activity, BaseBean mbaseBean, FloorAdapter<BaseFloorCell> adapter, int viewType) {
        super(mbaseBean);
        this.activity = activity;
        this.viewType = viewType;
        this.adapter = adapter;
    }

    @Override
    public int getViewType() {
        return viewType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int pos) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.member_market_get_volume_item, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int pos) {
        if (data != null && data instanceof GetVolumeItemBean) {
            final GetVolumeItemBean itemBean = (GetVolumeItemBean) data;
            // Views are looked up again on every bind, because the holder wrapper is not kept on
            // the item view.
            VolumeViewHolder volumeHolder = new VolumeViewHolder(holder.itemView);
            volumeHolder.priceView.setText(CommodityLabelSpans.buildYuanSizedTextC(activity, itemBean.getBounsAmount(), R.dimen.android_public_textsize_16sp));
            volumeHolder.confidenceView.setText(MessageFormat.format(activity.getString(R.string.member_marketing_full_reduction), itemBean.getBounslimit()));
            volumeHolder.nameView.setText(itemBean.getCouponName());
            volumeHolder.flagView.setText(itemBean.getCouponType());
            // The claim window is the two raw strings joined by a dash, with no date formatting.
            volumeHolder.timeView.setText(itemBean.getCouponReceiveStart() + "-" + itemBean.getCouponReceiveEnd());
            // The ring is given the complement of progress, animated; e.g. progress 30 draws 70.
            int progress = calculateProgress(itemBean.getWorkableCount(), itemBean.getCouponSum());
            volumeHolder.progressView.setProgressAnimated(100 - progress, true);
            // Status "0" is claimable, "1" is claimed and usable, and "2" is sold out with the
            // button disabled. Any other status changes neither the state text nor the button.
            if ("0".equals(itemBean.getStatus())) {
                volumeHolder.stateView.setText(activity.getString(R.string.member_marketing_last) + progress + "%");
                volumeHolder.getButton.setText(activity.getString(R.string.member_marketing_get_recent));
                volumeHolder.getButton.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
                volumeHolder.getButton.setBackgroundResource(R.drawable.member_market_gradient_tv_bg_1);
                volumeHolder.getButton.setEnabled(true);
            } else if ("1".equals(itemBean.getStatus())) {
                volumeHolder.stateView.setText(activity.getString(R.string.member_marketing_last) + progress + "%");
                volumeHolder.getButton.setText(activity.getString(R.string.member_marketing_to_use));
                volumeHolder.getButton.setTextColor(activity.getResources().getColor(R.color.color_ff7815));
                volumeHolder.getButton.setBackgroundResource(R.drawable.member_market_gradient_tv_bg_3);
                volumeHolder.getButton.setEnabled(true);
            } else if ("2".equals(itemBean.getStatus())) {
                volumeHolder.stateView.setText(activity.getString(R.string.member_marketing_get_over));
                volumeHolder.getButton.setText(activity.getString(R.string.member_marketing_get_recent));
                volumeHolder.getButton.setTextColor(activity.getResources().getColor(R.color.color_ffffff));
                volumeHolder.getButton.setBackgroundResource(R.drawable.member_market_gradient_tv_bg_2);
                volumeHolder.getButton.setEnabled(false);
            }
            // The status is read again at tap time, so a bean changed after binding acts on its
            // current status. The "1" branch casts the activity, so that branch requires
            // MemberMarketingActivity as host.
            volumeHolder.getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(itemBean.getStatus())) {
                        if (clickListener != null) {
                            clickListener.onGetVolumeClick(itemBean);
                        }
                    } else if ("1".equals(itemBean.getStatus())) {
                        ((MemberMarketingActivity) activity).selectSecondPage();
                    }
                }
            });

        } else {
            this.postRefresh(this);
        }
    }

    /**
     * 泡泡进度条进度判断
     */
    private int calculateProgress(String workableCount, String couponSum) {
        // Any count that is not all digits gives 100, including an empty or negative string. A
        // total of zero or less also gives 100.
        if(!isNumeric(workableCount) || !isNumeric(couponSum)){
            return 100;
        }
        if(Integer.valueOf(couponSum) <= 0){
            return 100;
        }
        // The float cast comes before division, so 3 of 7 gives 42.857…; integer division would
        // give 0.
        float progress =  (float)Integer.valueOf(workableCount)/Integer.valueOf(couponSum)*100;
        // A nonzero share under 1% returns 1 instead of being floored to 0, e.g. 1 of 1000 gives
        // 0.1 and returns 1.
        if((progress != 0) && (progress < 1)){
            return 1;
        }
        // No decimals and FLOOR rounding, so 42.857 formats as "42" and is parsed back to 42.
        NumberFormat format  = NumberFormat. getInstance();
        format.setMaximumFractionDigits(0);
        format.setRoundingMode(RoundingMode.FLOOR); // 设置舍入方式
        // More workable than the total returns 0 before formatting. This keeps every value that
        // reaches the formatter within 0 to 100.
        if(Integer.valueOf(workableCount) > Integer.valueOf(couponSum)){

            return 0;
        }
        return Integer.valueOf(format.format(progress)); // 进行格式化
    }

    /**
     * True only when the whole string is one or more ASCII digits. The pattern is compiled anew on
     * each call.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    @Override
    public void release() {
    }

    public class VolumeViewHolder extends RecyclerView.ViewHolder {

        private TextView priceView, confidenceView, stateView, getButton, nameView, flagView, timeView;
        private CircleProgressView progressView;

        public VolumeViewHolder(View view) {
            super(view);
            priceView = (TextView) view.findViewById(R.id.tv_volume_price);
            confidenceView = (TextView) view.findViewById(R.id.tv_volume_confidence);
            progressView = (CircleProgressView) view.findViewById(R.id.cp_volume_progress);
            // Colors are read through the outer cell's activity, which is why this holder is an
            // inner class.
            progressView.setGradientColors(new int[]{activity.getResources().getColor(R.color.color_ffaa33), activity.getResources().getColor(R.color.color_ff3d33)});
            stateView = (TextView) view.findViewById(R.id.tv_volume_state);
            getButton = (TextView) view.findViewById(R.id.tv_get_volume);
            nameView = (TextView) view.findViewById(R.id.tv_volume_name);
            flagView = (TextView) view.findViewById(R.id.tv_volume_flag);
            timeView = (TextView) view.findViewById(R.id.tv_volume_time);
        }
    }

    /**
     * Receives the bean when the button is tapped on a status "0" coupon.
     */
    public interface OnGetVolumeClickListener {
        void onGetVolumeClick(GetVolumeItemBean getVolumeItemBean);
    }

    public void setClickListener(OnGetVolumeClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
