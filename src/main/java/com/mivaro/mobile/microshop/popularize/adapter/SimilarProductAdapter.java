/*
 * Binds one similar-product card in a floor list: the title with labels, image, price, commission,
 * sales count and coupon badge. Each bind records an exposure event and sets a click listener that
 * records a click and opens either the normal product page or the group-buy detail page.
 * bindProductInfo calls bindSoldOutAndPrice after the commission is set, so sold-out items can
 * clear it, and the coupon branch can afterwards replace both the price and the commission. The
 * tracked position is the adapter position minus positionOffset.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.holder.MarkupGoodsViewHolder;
import com.mivaro.mobile.microshop.popularize.bean.SimilarCommodityBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 相似商品适配器
 */

public class SimilarProductAdapter extends BaseFloorCell<BaseBean> {
    /**
     * Holds the group-buy sales counts, looked up by commodity code for group-buy items.
     */
    private HomeProductController productController;
    /**
     * Passed to StatisticsTools on each click.
     */
    private String clickEventId;
    /**
     * Subtracted from the adapter position for the tracking subtitle, so position 7 with offset 5
     * is recorded as "sp2".
     */
    private int positionOffset;
    /**
     * Created lazily on the first click.
     */
    private IntentNavigator navigator;
    private int floorType;

    public SimilarProductAdapter(Activity activity, ImageLoader imageLoader, BaseBean data,
                                 int floorType, FloorAdapter<BaseFloorCell> adapter,
                                 String clickEventId,
                                 HomeProductController productController, int positionOffset) {
        super(data);
        this.imageLoader = imageLoader;
        this.activity = activity;
        this.floorType = floorType;
        this.adapter = adapter;
        this.clickEventId = clickEventId;
        this.productController = productController;
        this.positionOffset = positionOffset;
    }

    @Override
    public int getViewType() {
        // 绑定ViewType
        return floorType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, leaving the RecyclerView to attach the view.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.commodity_floor_similar_product, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, final int position) {
        // Missing data, a missing image loader or data that is not a SimilarCommodityBean hands
        // the cell to postRefresh and skips binding.
        if (data == null || imageLoader == null || !(data instanceof SimilarCommodityBean)) {
            postRefresh(this);
            return;
        }

        // A new MarkupGoodsViewHolder wraps the same item view on every bind.
        final MarkupGoodsViewHolder holder = new MarkupGoodsViewHolder(viewHolder.itemView);
        SimilarCommodityBean bean = (SimilarCommodityBean) data;
        if (bean == null) {
            postRefresh(this);
            return;
        }

        final SimilarCommodityBean finalBean = bean;

        // Recorded on every bind, so a card that is bound again after scrolling is recorded again.
        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("hH7K")
                .withTitle("gdtj")
                .withSubtitle("sp" + (position - positionOffset))
                .withCategory(bean.getCommodityCode())
                .withShopName(bean.getSupplierCode())
                .withShopId(bean.getSupplierCode())
                .build(), false);

        // This sold-out state can be overridden by bindSoldOutAndPrice, which runs on every
        // product bind.
        if (bean.getSaleStatus() != 0) {
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
        }

        bindProductInfo(bean, holder, position);
        // The listener captures this bind's position and bean, so a click reports the values from
        // the latest bind.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (navigator == null) {
                    navigator = new IntentNavigator(activity);
                }
                StatisticsTools.setClickEvent(clickEventId);
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("hH7K")
                        .withTitle("gdtj")
                        .withSubtitle("sp" + (position - positionOffset))
                        .withCategory(finalBean.getCommodityCode())
                        .withShopName(finalBean.getSupplierCode())
                        .withShopId(finalBean.getSupplierCode())
                        .build());


                // Both routes pass the same fromFlag and the position; group-buy items also pass
                // the group-buy action id and an empty string.
                if (!finalBean.isPgGood()) {
                    // 普通商品
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode",
                            finalBean.getCommodityCode());
                    bundle.putString("supplierCode",
                            finalBean.getSupplierCode());
                    bundle.putInt("fromFlag", 212);
                    bundle.putInt("position", position);
                    navigator.goToCommodityNew(bundle);
                } else {
                    // 拼购商品详情
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromFlag", 212);
                    bundle.putInt("position", position);
                    navigator.goToPgCommodityDetail(finalBean.getCommodityCode(), finalBean.getSupplierCode(), finalBean.getPgActionId(), "", bundle);
                }
            }
        });

    }

    /**
     * 为商品赋值
     *
     * @param bean      商品数据
     * @param holder    商品信息载体
     * @param listorder 商品位置
     */
    private void bindProductInfo(SimilarCommodityBean bean, MarkupGoodsViewHolder holder, int listorder) {
        if (bean == null || holder == null) {
            return;
        }
        if (bean == null) {
            return;
        }

        // 商品的名称
        holder.titleText.setText(CommodityLabelSpans.buildCommodityLabels(activity, bean, false, false, false));


        String imgUrl;
        // Without an image URL, one is built for page 1 at size 200 from the commodity code,
        // supplier code and image version.
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            imgUrl = bean.getImgUrl();
        } else {
            imgUrl = ImageUrlBuilder.buildImgMoreURI(bean.getCommodityCode(),
                    bean.getSupplierCode(), 1, 200, bean.getImgVersion());
        }
        // 商品图片URL
        Meteor.with(activity).loadImage(imgUrl.toString(), holder.goodsImage);

        // 商品的提成
        if (TextUtils.isEmpty(bean.getCommissionPrice()) || bean.getCommissionPrice().equals("0.00")) {
            // Commission is blank only for an empty value or the exact string "0.00"; "0" still
            // builds the span.
            holder.earnedText.setText("");
        } else {
            holder.earnedText.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, bean.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        }
        // Runs after the commission is set, so sold-out or zero-price items can blank it.
        bindSoldOutAndPrice(holder, bean);
        // 商品的被购买的件数
        if (bean.isPgGood()) {
            // Group-buy items show the cached count for their commodity code, or "0" when the
            // controller, the map or the entry is missing; other items show monthly sales.
            if (productController != null
                    && productController.getPgSaleItemMap() != null
                    && productController.getPgSaleItemMap().get(
                    bean.getCommodityCode()) != null) {
                SaleListBean.CachedCount cachedCount = productController
                        .getPgSaleItemMap()
                        .get(bean.getCommodityCode());
                holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou)
                        + Utils.formatSalesCount("" + cachedCount.getCount(), activity));
            } else {
                holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou)
                        + Utils.formatSalesCount("0", activity));
            }
        } else {
            holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled)
                    + Utils.formatSalesCount(bean.getMonthlySales(), activity));
        }

        // 显示优惠券价格
        String couponShowType = bean.getCouponShowType();
        // Coupon type "1" shows the coupon text through the yuan string with one background, "2"
        // shows the raw text with another, and any other type hides the badge. With type "1" or
        // "2" but no coupon text, the badge keeps its current visibility and text.
        if (TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType)) {
            if (!TextUtils.isEmpty(bean.getCouponText())) {
                holder.couponPriceText.setVisibility(View.VISIBLE);
                String couponPrice = TextUtils.equals("1", couponShowType) ?
                        activity.getResources().getString(R.string.wx_mini_yuan, bean.getCouponText()) :
                        bean.getCouponText();
                holder.couponPriceText.setText(couponPrice);
                Drawable backDrawable = TextUtils.equals("1", couponShowType)
                        ? activity.getResources().getDrawable(R.drawable.icon_home_coupon_testb)
                        : activity.getResources().getDrawable(R.drawable.icon_discount_white_bg);
                holder.couponPriceText.setBackground(backDrawable);

                // The coupon price replaces the shown price only for an item on sale whose price
                // parses larger than a numeric coupon. The commission is then recomputed as
                // (price - coupon) × rate, rounded down to cents. For example, 79.90 × 0.035 =
                // 2.79650, which shows as 2.79, and a result of 0.00 shows as blank.
                if (bean.getSaleStatus() == 0 && !TextUtils.isEmpty(bean.getCommodityPrice())
                        && isDecimal(bean.getCouponText())
                        && Utils.parseFloatSafe(bean.getCommodityPrice()) > Utils.parseFloatSafe(bean.getCouponText())) {

                    // 商品售价减去券金额
                    BigDecimal priceWithCoupon = new BigDecimal(bean.getCommodityPrice()).subtract(new BigDecimal(bean.getCouponText()));
                    holder.nowPriceText.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, String.valueOf(priceWithCoupon), 2));

                    // 提成金额：商品售价减去券金额乘以提成比例
                    if (!TextUtils.isEmpty(bean.getRebateCommissionRate())) {
                        // Without a rebate rate, the commission set earlier stays.
                        BigDecimal bigDecimal = priceWithCoupon.multiply(new BigDecimal(bean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        if (!TextUtils.isEmpty(bigDecimal.toString()) && !bigDecimal.toString().equals("0.00")) {
                            holder.earnedText.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, bigDecimal.toString(), R.dimen.android_public_textsize_12sp));
                        } else {
                            holder.earnedText.setText("");
                        }
                    }
                }
            }
        } else {
            holder.couponPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * 已下架或者仓库无货商品不显示价格
     *
     * @param holder
     * @param bean
     */
    private void bindSoldOutAndPrice(MarkupGoodsViewHolder holder, SimilarCommodityBean bean) {
        // The price shows only for sale status 0 with a price that Utils.isZeroPrice does not
        // report as zero. Otherwise the sold-out mark is shown, the price is built from an empty
        // string with style 4, and the commission is cleared.
        if (bean.getSaleStatus() == 0 && !Utils.isZeroPrice(bean.getCommodityPrice())) {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            holder.nowPriceText.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, bean.getCommodityPrice(), 2));
        } else {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            holder.nowPriceText.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, "", 4));
            holder.earnedText.setText("");
        }
    }

    /**
     * Reports whether BigDecimal accepts the string: "5", "0.50" and "1e2" pass, while "5a" fails.
     */
    private static boolean isDecimal(String value) {
        try {
            new BigDecimal(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }

}
