/*
 * Fills a coupon floor from one of two sources given to the constructor. A CommodityCoupon is used
 * whenever it is non-null; otherwise a HomeCouponItemInfoBean is used, and if both are null the
 * bind changes nothing. createViewHolder inflates the layout, and bindViews caches its TextViews
 * in fields of this cell. bindViewHolder then writes to those cached fields rather than to the
 * holder it receives, so createViewHolder must have run for this cell first. On the
 * CommodityCoupon path, the direct-discount pair, the coupon price with its validity period and
 * the activity description are each shown or hidden independently.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CouponFloor extends BaseFloorCell<BaseBean> {
    private int position;
    /**
     * Assigned by bindViews from the most recently created holder; bindViewHolder updates these
     * views, not ones looked up from its own holder argument.
     */
    private TextView detailView, priceView, timeView,discountLabel,discountDetail;
    private CommodityCoupon couponBean;
    private SuningActivity suningActivity;
    private HomeCouponItemInfoBean couponItem;

    public CouponFloor(FloorAdapter<BaseFloorCell> adapter, ProductDetailBean goodsDetailInfo, CommodityCoupon couponBean, HomeCouponItemInfoBean couponItem, SuningActivity activity, int position) {
        super(goodsDetailInfo);
        this.couponBean = couponBean;
        this.couponItem=couponItem;
        this.adapter = adapter;
        this.activity = activity;
        this.suningActivity = activity;
        this.position = position;
    }


    /**
     * Puts the floor 200 below its position's base; for example, position 3 gives 2800.
     */
    @Override
    public int getViewType() {
        return position * 1000 - 200;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        FloorViewHolder holder = new FloorViewHolder(LayoutInflater.from(activity).inflate(R.layout.commodity_floor_coupon, parent, false));
        bindViews(holder);
        return holder;

    }

    @Override
    public void bindViewHolder(final FloorViewHolder holder, int position) {
        if (couponBean != null ) {
            CommodityCoupon.ItemResult itemResult=couponBean.getItemResult();
            // Reward quantifier type "1" is the only case that shows the discount label and
            // detail. A null itemResult or any other type hides both.
            if(itemResult!=null&& TextUtils.equals("1",itemResult.getRewardQuantifierType())){
                discountDetail.setText(String.format(ResourceUtils.getString(R.string.direct_discount), Utils.formatStringNumber(itemResult.getRewardAmount(),4,true)));
                discountLabel.setVisibility(View.VISIBLE);
                discountDetail.setVisibility(View.VISIBLE);
            }else{
                discountLabel.setVisibility(View.GONE);
                discountDetail.setVisibility(View.GONE) ;
            }
            // The price is hidden first and becomes visible only when every check below passes.
            priceView.setVisibility(View.GONE);
            if(couponBean.getCouponData()!=null){
                // Only show types "1" and "2" can reveal the price. The after-coupon price must be
                // non-empty and parse to more than 0, and the preferential text must be non-empty;
                // the text actually displayed is the preferential text. For example, an
                // after-coupon price of "0" keeps the price hidden.
                if(TextUtils.equals("1", couponBean.getCouponData().getCouponShowType())||TextUtils.equals("2", couponBean.getCouponData().getCouponShowType())){
                    if(TextUtils.isEmpty(couponBean.getCouponData().getAfterCouponPrice())||Utils.parseDoubleSafe(couponBean.getCouponData().getAfterCouponPrice())<=0||TextUtils.isEmpty(couponBean.getCouponData().getPreferentialDistinct())){
                        priceView.setVisibility(View.GONE);
                    }else {
                        priceView.setVisibility(View.VISIBLE);
                        priceView.setText(couponBean.getCouponData().getPreferentialDistinct());
                        // The time text is set only on this branch, behind a fixed prefix label.
                        // Each end of the range goes through formatDate, so a yyyy-MM-dd value
                        // appears as year.month.day without zero padding; for example, month 03
                        // shows as 3.
                        timeView.setText("用券时间 " + formatDate(couponBean.getCouponData().getCouponStartTime()) + "-" + formatDate(
                                couponBean.getCouponData().getCouponEndTime()));
                    }
                }
            }

            if (couponBean.getActivityData() != null && !TextUtils.isEmpty(couponBean.getActivityData().getActivityDescription())) {
                detailView.setVisibility(View.VISIBLE);
                detailView.setText(couponBean.getActivityData().getActivityDescription());
            } else {
                detailView.setVisibility(View.GONE);
            }
        }else if(couponItem!=null){
            detailView.setVisibility(View.GONE);
            if(TextUtils.equals("1",couponItem.getCouponShowType())&&!TextUtils.isEmpty(couponItem.getCouponText())){
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(couponItem.getCouponText()+"元");
            }else{
                priceView.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Looks up the five views of the holder just created and overwrites the cached fields with
     * them.
     */
    private void bindViews(FloorViewHolder holder) {
        detailView = (TextView) holder.getView(R.id.tv_coupon_detail);
        priceView = (TextView) holder.getView(R.id.tv_coupon_price);
        timeView = (TextView) holder.getView(R.id.tv_coupon_time);
        discountLabel=(TextView)holder.getView(R.id.direct_discount_label);
        discountDetail=(TextView)holder.getView(R.id.direct_discount_detail);

    }

    /**
     * Parses the value with a yyyy-MM-dd SimpleDateFormat and rebuilds it as year.month.day.
     * Calendar.MONTH is zero-based, hence the +1. parse reads only the leading date, so input with
     * a trailing time part still parses. On ParseException the stack trace is printed and null is
     * returned.
     */
    private String formatDate(String inputTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        String resultTime = null;
        try {
            ca.setTime(sdf.parse(inputTime));
            String year = String.valueOf(ca.get(Calendar.YEAR));
            String month = String.valueOf(ca.get(Calendar.MONTH) + 1);
            String day = String.valueOf(ca.get(Calendar.DATE));
            resultTime = year + "." + month + "." + day;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resultTime;
    }

    @Override
    public void release() {

    }

}
