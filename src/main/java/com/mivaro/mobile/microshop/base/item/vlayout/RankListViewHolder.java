/*
 * Caches the child views of one ranked-list commodity item for the shared commodity view holder.
 * The constructor looks up each view once by id, and the overridden getters return those cached
 * views to the code that fills in the item, so no lookup runs again on later binds. Getters for
 * views that this layout does not supply return null.
 */
package com.mivaro.mobile.microshop.base.item.vlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;

public class RankListViewHolder extends BaseCommodityViewHolder {

    private CustomRoundAngleImageView goodImage;
    private TextView tvName;
    private TextView tvCoupon;
    private TextView tvCommissionPrice;
    private TextView tvSales;
    private TextView tvPrice;
    private TextView tvNoSale;
    private LinearLayout newCouponLay;
    private TextView activityTv;
    private RelativeLayout earnLayout;

    public RankListViewHolder(View itemView) {
        super(itemView);
        // A view of another type under one of these ids makes its cast throw ClassCastException
        // when the holder is built, not when the item is bound.
        goodImage = (CustomRoundAngleImageView) getView(R.id.goods_image);
        tvName = (TextView) getView(R.id.goods_name);
        tvCoupon = (TextView) getView(R.id.tv_quan);
        tvCommissionPrice = (TextView) getView(R.id.tv_earn);
        tvSales = (TextView) getView(R.id.tv_sales);
        tvPrice = (TextView) getView(R.id.tv_price);
        tvNoSale = (TextView) getView(R.id.tv_no_sale);
        earnLayout = (RelativeLayout) getView(R.id.earnLayout);
        //添加第二行布局
        newCouponLay = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
        activityTv = (TextView) itemView.findViewById(R.id.activity_tv);
    }

    @Override
    public TextView getNameView() {
        return tvName;
    }

    @Override
    public ImageView getImageView() {
        return goodImage;
    }

    @Override
    public TextView getPriceView() {
        return tvPrice;
    }

    @Override
    public TextView getCouponView() {
        return tvCoupon;
    }

    @Override
    public TextView getCommissionView() {
        return tvCommissionPrice;
    }

    @Override
    public View getCommissionLayout() {
        return earnLayout;
    }

    @Override
    public TextView getSalesAmountView() {
        return tvSales;
    }

    @Override
    public View getCouponLayout() {
        return newCouponLay;
    }

    @Override
    public TextView getActivityView() {
        return activityTv;
    }

    /**
     * This getter and the two below return null here, so any code that shows, hides or fills these
     * views through this holder must check for null first.
     */
    @Override
    public View getDataClay(){
        return null;
    }

    @Override
    public View getCarrefourNameView() {
        return null;
    }

    public View getMoreLay() {
        return null;
    }


}
