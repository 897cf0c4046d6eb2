/*
 * Shows a single coupon image on the home page and sends taps to the grade coupon page. Binding
 * loads the image from the GradeCouponCMSBean when its URL is non-empty and installs a click
 * listener. couponGrade, fixed at construction, is passed on in the Bundle.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.GradeCouponCMSBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;

/**
 * 等级优惠券
 *
 */

public class GradeCouponPicCell extends BaseFloorCell<BaseBean> {
    private int floorIndex; //当前楼层
    /**
     * Handed unchanged to the coupon page under the "couponGrade" key on each logged-in tap.
     */
    private String couponGrade;

    public GradeCouponPicCell(BaseBean data, SuningActivity activity, int floorIndex, String couponGrade) {
        super(data);
        this.floorIndex = floorIndex;
        this.activity = activity;
        this.couponGrade = couponGrade;
    }

    @Override
    public int getViewType() {
        // One view type per floor: floor 1 gives 1000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.floor_grade_coupon_pic, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        GradeCouponCMSBean gradeCouponCMSBean = (GradeCouponCMSBean) data;
        // Null data returns before any image is loaded or listener set.
        if (gradeCouponCMSBean == null) {
            return;
        }
        ImageView iv = (ImageView) holder.itemView.findViewById(R.id.iv_grade_coupon_pic);
        // An empty URL skips loading and leaves the ImageView as inflated or as last bound.
        if (!TextUtils.isEmpty(gradeCouponCMSBean.getImgUrl())) {
            Meteor.with(activity).loadImage(gradeCouponCMSBean.getImgUrl(), iv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out taps only open login and send no click statistics; logged-in taps
                // report both click events before opening the coupon page.
                if (!SuningApplication.getInstance().getUserService().isLogin()) {
                    new IntentNavigator(activity).goToLogin();
                } else {
                    StatisticsTools.setClickEvent("100018002");
                    UnionStatisticsUtil.commClickWithShop("A7Cml", "jx", "lq", "", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("couponGrade", couponGrade);
                    new IntentNavigator(activity).goToGradeCoupon(bundle);
                }
            }
        });
    }


    @Override
    public void release() {

    }
}
