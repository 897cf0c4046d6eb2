/*
 * Holds the views of one product row in a RecyclerView list, so an adapter can fill them without
 * searching the layout again on each bind. The constructor looks up every field once from the
 * inflated row and then sets the price typeface on two price fields. The fields are public and are
 * left for the adapter to write.
 */
package com.mivaro.mobile.microshop.grade.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.utils.Utils;

public class GradeItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * 商品展示图
     */
    public ImageView goodImage;

    /**
     * 商品标题
     */
    public TextView title;

    /**
     * 优惠券价格
     */
    public TextView couponPrice;

    /**
     * 商品销量
     */
    public TextView sales;

    /**
     * 商品券后价
     */
    public TextView afterPrice;

    /**
     * 商品实赚
     */
    public TextView earned;

    /**
     * 活动文案
     */
    public TextView activityText;

    /**
     * 价格名称
     */
    public TextView priceName;

    /**
     * 分享图标
     */
    public ImageView shareIcon;

    /**
     * 优惠券
     */
    public LinearLayout couponLayout;

    /**
     * 分享布局
     */
    public LinearLayout shareLayout;

    /**
     * 构造函数
     *
     * @param itemView 条目视图
     */
    public GradeItemViewHolder(View itemView) {
        super(itemView);
        // Each lookup returns null if the row layout lacks that id, and the error then shows up
        // only when the adapter touches the field.
        this.goodImage = (ImageView) itemView.findViewById(R.id.iv_item_home_good);
        this.title = (TextView) itemView.findViewById(R.id.tv_item_home_title);
        this.couponPrice = (TextView) itemView.findViewById(R.id.tv_grade_coupon_price);
        this.sales = (TextView) itemView.findViewById(R.id.tv_item_home_sales);
        this.afterPrice = (TextView) itemView.findViewById(R.id.tv_item_home_after_price);
        this.earned = (TextView) itemView.findViewById(R.id.tv_item_home_earned);
        this.shareIcon = (ImageView) itemView.findViewById(R.id.tv_item_grade_share);
        this.couponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
        this.activityText = (TextView) itemView.findViewById(R.id.activity_tv);
        this.priceName = (TextView) itemView.findViewById(R.id.tv_price_name);
        this.shareLayout = (LinearLayout) itemView.findViewById(R.id.lay_share);
        // Only the after-coupon price and the earned amount get the price typeface; the coupon
        // price and sales keep the layout's font.
        Utils.setPriceTypeface(itemView.getContext(), this.afterPrice);
        Utils.setPriceTypeface(itemView.getContext(), this.earned);
    }
}
