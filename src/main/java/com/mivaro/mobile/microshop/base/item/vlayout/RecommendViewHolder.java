/*
 * Caches the child views of one recommended-commodity item so the shared commodity binding can
 * reach them through the base holder's getters without searching the view tree on every bind. The
 * constructor resolves every view once. Compared with the rank-list holder, it also exposes a
 * crossed-out marking price, a sold-out image and text, a price-name label, a reward label, and
 * extra containers for more info and data. The getters only return the cached references and never
 * create views.
 */
package com.mivaro.mobile.microshop.base.item.vlayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;

/**
 * ViewHolder 缓存
 */
public class RecommendViewHolder extends BaseCommodityViewHolder {

    private CustomRoundAngleImageView goodImage;
    private TextView tvName;
    private TextView tvCoupon;
    private TextView tvCommissionPrice;
    private TextView tvSales;
    private TextView tvPrice;
    private TextView tvUnderPrice;
    private TextView tvNoSale;
    private LinearLayout newCouponLay;
    private RelativeLayout earnLayout;
    private ImageView noSaleImageView;
    private TextView tvPriceName; // 价格类型名称;
    /**
     * This field is final, so the constructor must assign it exactly once. It backs
     * getRewardLabel.
     */
    private final View mImage_active;
    private LinearLayout mMoreLay;
    private ConstraintLayout mDataClay;
    private View iv_carrefour_cc_name;
    private View price_lay_underline;

    public RecommendViewHolder(View itemView) {
        super(itemView);
        // A view of another type under one of these ids makes the cast throw ClassCastException
        // while the holder is being constructed.
        goodImage = (CustomRoundAngleImageView) getView(R.id.goods_image);
        tvName = (TextView) getView(R.id.goods_name);
        tvCoupon = (TextView) getView(R.id.tv_quan);
        tvCommissionPrice = (TextView) getView(R.id.tv_earn);
        tvSales = (TextView) getView(R.id.tv_sales);
        tvPrice = (TextView) getView(R.id.tv_price);
        tvUnderPrice = (TextView) getView(R.id.tv_price_underline);
        tvNoSale = (TextView) getView(R.id.tv_no_sale);
        earnLayout = (RelativeLayout) getView(R.id.earnLayout);
        noSaleImageView = (ImageView) getView(R.id.no_sale_image);
        tvPriceName = (TextView) getView(R.id.tv_price_name);
        //添加第二行布局
        newCouponLay = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
        mImage_active = itemView.findViewById(R.id.image_active);
        // No cast is written here because findViewById is generic and infers the field type. A
        // view of the wrong type still fails at runtime with ClassCastException.
        mMoreLay =  itemView.findViewById(R.id.more_lay);
        mDataClay =  itemView.findViewById(R.id.data_clay);
        iv_carrefour_cc_name =  itemView.findViewById(R.id.iv_carrefour_cc_name);
        price_lay_underline =  itemView.findViewById(R.id.price_lay_underline);
    }

    @Override
    public View getRewardLabel() {
        return mImage_active;
    }

    public View getMoreLay() {
        return mMoreLay;
    }
    @Override
    public View getDataClay(){
        return mDataClay;
    }

    public TextView getNameView() {
        return tvName;
    }

    public ImageView getImageView() {
        return goodImage;
    }

    public TextView getPriceView() {
        return tvPrice;
    }

    public TextView getCouponView() {
        return tvCoupon;
    }

    public TextView getCommissionView() {
        return tvCommissionPrice;
    }

    public View getCommissionLayout() {
        return earnLayout;
    }

    public TextView getSalesAmountView() {
        return tvSales;
    }

    public ImageView getSoldOutImageView() {
        return noSaleImageView;
    }

    /**
     * getPriceType and getPriceNameTextView return the same price-name TextView, so styling through
     * either affects both.
     */
    public TextView getPriceType() {
        return tvPriceName;
    }

    public TextView getSoldOutTextView() {
        return tvNoSale;
    }

    @Override
    public View getCouponLayout() {
        return newCouponLay;
    }

    @Override
    public TextView getMarkingPrice() {
        return tvUnderPrice;
    }

    @Override
    public TextView getPriceNameTextView() {
        return tvPriceName;
    }

    /**
     * Delegates to getPriceNameTextView, so both getters resolve to the single tvPriceName field.
     * Changing what one returns changes what the other returns.
     */
    @Override
    public View getPriceNameView() {
        return getPriceNameTextView();
    }

    @Override
    public View getCarrefourNameView() {
        return iv_carrefour_cc_name;
    }

    /**
     * Returns the container found under price_lay_underline. This differs from getMarkingPrice,
     * which returns the marking-price TextView itself.
     */
    public View getUnderLinePriceView() {
        return price_lay_underline;
    }


}
