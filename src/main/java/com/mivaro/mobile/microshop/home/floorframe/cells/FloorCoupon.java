/*
 * Renders one coupon row from a FloorCouponBean. bindViewHolder sizes the row, writes the usage
 * limit, then picks one of two styles by the bean's grade: the grade "1" style or the style for
 * every other grade. The style decides the background image, whether the round avatar shows, and,
 * through setLeftMargins, how far the text, divider and button sit from the left. A tap reports
 * the bound grade to the listener given at construction. Absent or wrong-typed data skips binding
 * and requests a delayed adapter refresh instead.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CircleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorCouponBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.utils.Utils;

public class FloorCoupon extends BaseFloorCell<BaseBean> {

    private int floorType;//楼层type
    /**
     * Called on row taps with the bound coupon's grade string; when null, taps do nothing.
     */
    private onCouponClickListener clickListener;
    public interface onCouponClickListener{
        public void onCouponClick(String grade);
    }

    /**
     * Starts with null data. Both data and activity must be assigned before binding, because
     * bindViewHolder reads every dimension and image through activity.
     */
    protected FloorCoupon(onCouponClickListener clickListener) {
        super(null);
        this.clickListener = clickListener;
    }

    @Override
    public int getViewType() {
        // The view type is floorType scaled by 1000; for example, floorType 4 gives 4000.
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_floor_coupon, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Covers both null and wrong-typed data, since instanceof is false for null. postRefresh
        // retries through the adapter after 500 ms and leaves this holder untouched for now.
        if (data == null || !(data instanceof FloorCouponBean)) {
            postRefresh(this);
            return;
        }
        final FloorCouponBean coupon = (FloorCouponBean) data;
        RelativeLayout frameLayout = (RelativeLayout) holder.itemView.findViewById(R.id.layout_floor_coupon);

        ImageView couponBgIcon = (ImageView) holder.itemView.findViewById(R.id.iv_floor_coupon_bg);//背景图片
        TextView couponContent = (TextView) holder.itemView.findViewById(R.id.tv_coupon_limit);//使用条件
        View couponLine = holder.itemView.findViewById(R.id.couon_line);//分割线
        TextView btnGet = (TextView) holder.itemView.findViewById(R.id.tv_floor_coupon_get);//按钮
        CircleImageView circleImageView = (CircleImageView) holder.itemView.findViewById(R.id.iv_floor_coupon_img);

        // Row height is fixed at 70dp with 10dp side margins; these are applied only when the
        // layout contains layout_floor_coupon.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_70dp));
        layoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        layoutParams.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_10dp);
        if(frameLayout!=null){
            frameLayout.setLayoutParams(layoutParams);
        }

        Utils.setBoldText(couponContent);
        Utils.setBoldText(btnGet);

        couponContent.setText(coupon.getUseLimit());

        // TextUtils.equals is null-safe, so a null grade simply counts as not "1": "1" gives true,
        // while "2" or null gives false.
        boolean isNew = TextUtils.equals(coupon.getGrade(), "1");

        // Runs on every bind in both styles, so margins left by a previous coupon in a reused
        // holder are always overwritten.
        setLeftMargins(couponContent, couponLine, btnGet, isNew);
        if(isNew){//新人
            Meteor.with(activity).loadImage(coupon.getNewCouponBgUrl(),couponBgIcon);
            // The avatar is hidden here and shown with a 58dp left margin in the other branch, so
            // its visibility and position never leak between reused rows.
            circleImageView.setVisibility(View.GONE);
        }else{//会员
            Meteor.with(activity).loadImage(coupon.getGradeCouponBgUrl(),couponBgIcon);
            circleImageView.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(coupon.getImgUrl(),circleImageView,R.mipmap.icon_default_img);
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams)circleImageView.getLayoutParams();
            imgLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_58dp);
            circleImageView.setLayoutParams(imgLayoutParams);
        }

        // Each bind replaces any earlier listener, and the captured coupon is this bind's bean, so
        // a tap reports the grade of the row currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickListener!=null){
                    clickListener.onCouponClick(coupon.getGrade());
                }
            }
        });
    }

    /**
     * 设置距离左边距离
     */
    private void setLeftMargins ( TextView couponContent, View couponLine, TextView btnGet, boolean isNew){
        // Moves the usage text, divider and button together so they stay in one column: 134dp from
        // the left for grade "1" and 127dp otherwise.
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) couponContent.getLayoutParams();
        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) couponLine.getLayoutParams();
        RelativeLayout.LayoutParams btnGetLayoutParams = (RelativeLayout.LayoutParams) btnGet.getLayoutParams();

        if (isNew) {
            contentLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
            lineLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
            btnGetLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_134dp);
        } else {
            contentLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_127dp);
            lineLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_127dp);
            btnGetLayoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_127dp);
        }
        couponContent.setLayoutParams(contentLayoutParams);
        couponLine.setLayoutParams(lineLayoutParams);
        btnGet.setLayoutParams(btnGetLayoutParams);

    }
    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }
}
