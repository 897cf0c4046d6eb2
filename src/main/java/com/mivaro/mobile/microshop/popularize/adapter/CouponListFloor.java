/*
 * A coupon floor that shows each coupon in the CommodityCoupon's list as its own tag in a
 * FlowLayout. It also shows the same direct-discount pair and activity description as CouponFloor.
 * As in CouponFloor, createViewHolder caches the views in fields through bindViews, and
 * bindViewHolder writes to those fields. The HomeCouponItemInfoBean is stored but never read
 * during a bind, so with a null CommodityCoupon the bind leaves every view as it was.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.dragtag.FlowLayout;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.util.List;

public class CouponListFloor extends BaseFloorCell<BaseBean> {
    private int position;
    private TextView detailView,discountLabel,discountDetail;
    private CommodityCoupon couponBean;
    private SuningActivity suningActivity;
    private HomeCouponItemInfoBean couponItem;
    private FlowLayout couponFlow;
    /**
     * Created once in the constructor from the activity and reused to inflate every coupon tag in
     * bindViewHolder.
     */
    private LayoutInflater inflater;

    public CouponListFloor(FloorAdapter<BaseFloorCell> adapter, ProductDetailBean goodsDetailInfo, CommodityCoupon couponBean, HomeCouponItemInfoBean couponItem, SuningActivity activity, int position) {
        super(goodsDetailInfo);
        this.couponBean = couponBean;
        this.couponItem=couponItem;
        this.adapter = adapter;
        this.activity = activity;
        this.suningActivity = activity;
        this.position = position;
        inflater = LayoutInflater.from(activity);

    }


    /**
     * Puts the floor 200 below its position's base; for example, position 3 gives 2800, the same
     * value CouponFloor returns for that position.
     */
    @Override
    public int getViewType() {
        return position * 1000 - 200;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        FloorViewHolder holder = new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_coupon_new, parent, false));
        bindViews(holder);
        return holder;

    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        if (couponBean != null ) {
            CommodityCoupon.ItemResult itemResult=couponBean.getItemResult();
            // Only reward quantifier type "1" shows the discount label and detail; a null
            // itemResult or any other type hides both.
            if(itemResult!=null&&TextUtils.equals("1",itemResult.getRewardQuantifierType())){
                discountDetail.setText(String.format(ResourceUtils.getString(R.string.direct_discount), Utils.formatStringNumber(itemResult.getRewardAmount(),4,true)));
                discountLabel.setVisibility(View.VISIBLE);
                discountDetail.setVisibility(View.VISIBLE);
            }else{
                discountLabel.setVisibility(View.GONE);
                discountDetail.setVisibility(View.GONE) ;
            }
            // The flow starts hidden and becomes visible as soon as the first tag is added, so a
            // null or empty list leaves it GONE.
            couponFlow.setVisibility(View.GONE);
            List<CommodityCoupon.CouponData> couponDataList=couponBean.getCouponList();
            if(couponDataList!=null&&couponDataList.size()>0){
                // Existing tags are removed only when a non-empty list arrives; with a null or
                // empty list, the earlier tags stay inside the hidden flow.
                couponFlow.removeAllViews();
                for(int i=0;i<couponDataList.size();i++){
                    CommodityCoupon.CouponData couponData=couponDataList.get(i);
                    couponFlow.setVisibility(View.VISIBLE);
                    // Inflated with a null parent, so the item layout's own root layout params are
                    // not applied. Wrap-content LinearLayout params with margins of 10, 5, 10 and
                    // 10 pixels are set explicitly instead.
                    TextView couponView = (TextView) inflater.inflate(R.layout.commodity_floor_coupon_item, null);
                    couponView.setText(couponData.getPreferentialDistinct());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(10, 5, 10, 10);
                    couponView.setLayoutParams(lp);
                    couponFlow.addView(couponView);
                }
            }

            // The description shows only when activity data exists and its description is
            // non-empty; otherwise it is hidden.
            if (couponBean.getActivityData() != null && !TextUtils.isEmpty(couponBean.getActivityData().getActivityDescription())) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(couponBean.getActivityData().getActivityDescription());
            } else {
                detailView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Caches the views of the holder just created in this cell's fields for bindViewHolder to use.
     */
    private void bindViews(FloorViewHolder holder) {
        detailView = (TextView) holder.getView(R.id.tv_coupon_detail);
        couponFlow = (FlowLayout) holder.getView(R.id.ll_coupon_price);
        discountLabel=(TextView)holder.getView(R.id.direct_discount_label);
        discountDetail=(TextView)holder.getView(R.id.direct_discount_detail);

    }

    @Override
    public void release() {

    }

}
