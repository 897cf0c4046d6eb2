/*
 * Renders one product row in a graded product list. bindViewHolder checks the data, reports an
 * exposure event, wires a click that opens the product detail page, then calls bindProduct to fill
 * the image, title, commission, sales and price. bindProduct applies up to four price sources in
 * order: the base price, a legacy coupon deduction, a summary-coupon after-coupon price, and a
 * third-party final price. Each source that applies calls updateSoldOutState again, so the last
 * one wins. Coupon, sale-count and price maps come from the HomeProductController passed to the
 * constructor.
 */
package com.mivaro.mobile.microshop.grade.product;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.grade.holder.GradeItemViewHolder;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

public class GradeProductFloor extends BaseFloorCell<BaseBean> {
    /**
     * May be null; every read checks for null first and then skips the pg sales and coupon logic.
     */
    private HomeProductController productController;
    /**
     * Created on the first click and then kept, so later clicks on any bound row reuse it.
     */
    private IntentNavigator actionHelper;
    private int floorIndex;

    public GradeProductFloor(Activity activity, BaseBean data, int floorIndex, FloorAdapter<BaseFloorCell> adapter,
                             HomeProductController controller) {
        super(data);
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.productController = controller;
    }

    @Override
    public int getViewType() {
        // Each floor index gets its own view type, e.g. index 3 gives 3000, so rows from different
        // floors are not recycled into each other's holders; createViewHolder ignores the value.
        return floorIndex * 1000;
    }

    @Override
    public void release() {

    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root layout params from the XML are not
        // applied; bindViewHolder sets explicit LayoutParams at the end of every bind.
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grade_product, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder helper, final int position) {
        // Null or non-FloorItemGoodBean data binds nothing and only asks for a refresh through
        // postRefresh.
        if (null == data || !(data instanceof FloorItemGoodBean)) {
            postRefresh(this);
            return;
        }
        GradeItemViewHolder viewHolder = new GradeItemViewHolder(helper.itemView);
        final FloorItemGoodBean bean = (FloorItemGoodBean) data;
        if (null == bean) {
            postRefresh(this);
            return;
        }
        // An exposure event is sent on every bind, with a 1-based subtitle (position 0 reports
        // "1"); the supplier code fills both the shop name and the shop id.
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("5Lu6")
                .withTitle("sjbt")
                .withSubtitle(position + 1 + "")
                .withCategory(bean.getCommodityCode())
                .withShopName(bean.getSupplierCode())
                .withShopId(bean.getSupplierCode())
                .build(), false);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event id is built from the parsed constant and the zero-based
                // position, before the click tracking that repeats the exposure fields.
                StatisticsTools.setClickEvent(Utils.parseIntSafe("122004001") + position + "");
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("5Lu6")
                        .withTitle("sjbt")
                        .withSubtitle(position + 1 + "")
                        .withCategory(bean.getCommodityCode())
                        .withShopName(bean.getSupplierCode())
                        .withShopId(bean.getSupplierCode())
                        .build());
                if (null == actionHelper)
                    actionHelper = new IntentNavigator(activity);
                // Non-pg goods send the codes, activity id, fromFlag and position in a bundle. Pg
                // goods pass the codes and ids as arguments, and their bundle carries only
                // fromFlag and position. The position here is zero-based.
                if (!bean.isPgGood()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", bean.getCommodityCode());
                    bundle.putString("supplierCode", bean.getSupplierCode());
                    bundle.putInt("fromFlag", 210);
                    bundle.putInt("position", position);
                    bundle.putString("activityId", bean.getActivityId());
                    actionHelper.goToCommodityNew(bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromFlag", 210);
                    bundle.putInt("position", position);
                    actionHelper.goToPgCommodityDetail(bean.getCommodityCode(), bean.getSupplierCode(), bean.getPgActionId(), bean.getActivityId(), bundle);
                }
            }
        });
        // bindProduct runs first because it may set the sold-out badge by price; the isLocalSales
        // check below then always decides the badge's final visibility.
        bindProduct(bean, viewHolder, position);
        if (bean.getIsLocalSales()) {
            helper.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
        } else {
            helper.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
        }
        // Fixes the row to full width and the 130dp dimension height, replacing the params lost by
        // the null-parent inflate.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));
        helper.itemView.setLayoutParams(layoutParams);
    }

    private void bindProduct(FloorItemGoodBean bean, GradeItemViewHolder viewHolder, int position) {
        //加载图片
        String goodImgUrl;
        // The built URL (size 200, image version from the bean) is only a fallback, used when the
        // bean carries no imgUrl of its own.
        String url = ImageUrlBuilder.buildImgMoreURI(bean.getCommodityCode(), bean.getSupplierCode(), 1, 200, bean.getImgVersion());
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            goodImgUrl = bean.getImgUrl();
        } else {
            goodImgUrl = url;
        }
        Meteor.with(activity).loadImage(goodImgUrl, viewHolder.goodImage);
        if (!TextUtils.isEmpty(bean.getCommodityName())) {
            viewHolder.title.setText(CommodityLabelSpans.buildCommodityLabels(activity, bean, false, false, false));
        }
        // Only the exact string "0.00" counts as zero commission; any other non-empty value shows
        // the share bar with the amount at 12sp.
        if (!TextUtils.isEmpty(bean.getCommissionPrice()) && !bean.getCommissionPrice().equals("0.00")) {
            viewHolder.shareLayout.setVisibility(View.VISIBLE);
            viewHolder.earned.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, bean.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        } else {
            viewHolder.shareLayout.setVisibility(View.INVISIBLE);
        }
        // Every product first gets the normal sales label; pg goods overwrite it just below with
        // the pg label.
        viewHolder.sales.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(bean.getMonthlySales(), activity));
        // Sets the base price. Coupon and third-party prices later in this method can call
        // updateSoldOutState again with a lower price, replacing this one.
        updateSoldOutState(bean.getCommodityPrice(), viewHolder);
        //拼购特殊逻辑
        if (bean.isPgGood()) {
            // The pg sale count is looked up by commodity code in the controller's cached map; a
            // missing entry shows a count of "0".
            if (productController != null && productController.getPgSaleItemMap() != null && productController.getPgSaleItemMap().get(bean.getCommodityCode()) != null) {
                SaleListBean.CachedCount cachedCount = productController.getPgSaleItemMap().get(bean.getCommodityCode());
                viewHolder.sales.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount(cachedCount.getSaleCount() + "", activity)).toString());
            } else {
                viewHolder.sales.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount("0", activity)).toString());
            }
        }
        // Coupons, the third-party price and the share listener are handled only when the
        // controller and its coupon map exist.
        if (productController != null && productController.getCouponItems() != null) {
            // This item collects the coupon and price info from each source below, and the share
            // listener captures it for ShareManager.
            final CommodityItem item = CommodityConverter.fromFloorItem(bean);
            // Both views are reset to GONE before each bind decides, so a recycled row does not
            // show the previous product's coupon or activity.
            viewHolder.activityText.setVisibility(View.GONE);
            viewHolder.couponLayout.setVisibility(View.GONE);
            HomeCouponItemInfoBean couponInfo = productController.getCouponItems().get(bean.getCommodityCode());
            // A missing coupon or show type "3" hides the coupon. Type "1" shows an amount that is
            // also deducted from the price; type "2" shows the coupon text as given.
            if (couponInfo == null || TextUtils.equals("3", couponInfo.getCouponShowType())) {
                viewHolder.couponLayout.setVisibility(View.GONE);
                viewHolder.couponPrice.setVisibility(View.GONE);
            } else {
                item.setLegacyCoupon(couponInfo);
                viewHolder.couponLayout.setVisibility(View.VISIBLE);
                viewHolder.couponPrice.setVisibility(View.VISIBLE);
                if (TextUtils.equals(couponInfo.getCouponShowType(), "1")) {
                    viewHolder.couponPrice.setText(activity.getString(R.string.wx_mini_yuan, couponInfo.getCouponText()));
                    //券减免逻辑。
                    if (!TextUtils.isEmpty(bean.getCommodityPrice()) && !TextUtils.isEmpty(couponInfo.getCouponText()) && Utils.parseFloatSafe(bean.getCommodityPrice()) > Utils.parseFloatSafe(couponInfo.getCouponText())) {
                        BigDecimal cost = new BigDecimal(bean.getCommodityPrice());
                        BigDecimal realPrice = cost.subtract(new BigDecimal(couponInfo.getCouponText()));
                        updateSoldOutState(String.valueOf(realPrice), viewHolder);
                        // Without a rebate rate, earned keeps the commission text set earlier from
                        // getCommissionPrice.
                        if (!TextUtils.isEmpty(bean.getRebateCommissionRate())) {
                            viewHolder.earned.setVisibility(View.VISIBLE);
                            BigDecimal rate = new BigDecimal(bean.getRebateCommissionRate());
                            // Truncates to cents, e.g. 49.90 × 0.05 = 2.495 becomes 2.49.
                            BigDecimal bigEarned = realPrice.multiply(rate).setScale(2, RoundingMode.DOWN);
                            viewHolder.earned.setText(CommodityLabelSpans.buildMakeMoneyText(activity, String.valueOf(bigEarned)));
                            // A tiny result such as 1.00 × 0.004 = 0.004 truncates to 0.00, and
                            // the share bar is then hidden.
                            if (bigEarned == null || TextUtils.equals(bigEarned.toString(), "0.00")) {
                                viewHolder.shareLayout.setVisibility(View.INVISIBLE);
                            } else {
                                viewHolder.shareLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else if (TextUtils.equals(couponInfo.getCouponShowType(), "2")) {
                    viewHolder.couponPrice.setText(couponInfo.getCouponText());
                }
            }
            ConcurrentHashMap<String, CommodityCoupon> couponMap = productController.getSummaryCouponMap();
            if (couponMap != null && couponMap.size() != 0) {
                // The key is the commodity code followed by the supplier code padded by
                // Utils.padTo10Digits; the third-party map below uses the same key.
                CommodityCoupon pinCoupon = couponMap.get(bean.getCommodityCode() + Utils.padTo10Digits(bean.getSupplierCode()));
                if (pinCoupon != null) {
                    item.setCouponInfo(pinCoupon);
                    // Only show types "1" and "2" are handled here. Their PreferentialDistinct
                    // text replaces any coupon text from the legacy step.
                    if (pinCoupon.getCouponData() != null && !TextUtils.isEmpty(pinCoupon.getCouponData().getCouponShowType()) && (TextUtils.equals(pinCoupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals(pinCoupon.getCouponData().getCouponShowType(), "2"))) {
                        //拼券优惠券文案
                        if (!TextUtils.isEmpty(pinCoupon.getCouponData().getPreferentialDistinct())) {
                            viewHolder.couponPrice.setText(pinCoupon.getCouponData().getPreferentialDistinct());
                            viewHolder.couponLayout.setVisibility(View.VISIBLE);
                            viewHolder.couponPrice.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(pinCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(pinCoupon.getCouponData().getAfterCouponPrice()) > 0) {
                            Utils.isFloatEqual(bean.getCommodityPrice(), pinCoupon.getCouponData().getAfterCouponPrice());
                        }
                        // A positive after-coupon price replaces the shown price and recomputes
                        // earnings at 11sp; an empty or non-positive one hides the coupon layout.
                        if (!TextUtils.isEmpty(pinCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(pinCoupon.getCouponData().getAfterCouponPrice()) > 0) {
                            BigDecimal cost = new BigDecimal(pinCoupon.getCouponData().getAfterCouponPrice());
                            updateSoldOutState(String.valueOf(cost), viewHolder);
                            //商品赚钱计算
                            if (!TextUtils.isEmpty(bean.getRebateCommissionRate())) {
                                BigDecimal rate = new BigDecimal(bean.getRebateCommissionRate());
                                BigDecimal bigEarned = cost.multiply(rate).setScale(2, RoundingMode.DOWN);
                                viewHolder.earned.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, String.valueOf(bigEarned), R.dimen.android_public_textsize_11sp));
                                //如果赚钱额为0,隐藏分享栏
                                if (bigEarned == null || TextUtils.equals(bigEarned.toString(), "0.00")) {
                                    viewHolder.shareLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    viewHolder.shareLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            //如果不能使用了,直接隐藏
                            viewHolder.couponLayout.setVisibility(View.GONE);
                        }
                    }
                    //活动信息
                    if (pinCoupon.getActivityData() != null && !TextUtils.isEmpty(pinCoupon.getActivityData().getActivityId())) {
                        viewHolder.activityText.setVisibility(View.VISIBLE);
                        viewHolder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                    }
                }
            }
            // Applied last, so a positive third-party final price overrides both coupon-derived
            // prices and earnings.
            ConcurrentHashMap<String, PriceInfoBean> thirdPartyMap = productController.getThirdCouponMap();
            if (thirdPartyMap != null && thirdPartyMap.size() > 0) {
                PriceInfoBean priceInfoBean = thirdPartyMap.get(bean.getCommodityCode() + Utils.padTo10Digits(bean.getSupplierCode()));
                if (priceInfoBean != null) {
                    item.setExtraInfo(priceInfoBean);
                    if (!TextUtils.isEmpty(priceInfoBean.getFinalPrice()) && Utils.parseFloatSafe(priceInfoBean.getFinalPrice()) > 0) {
                        BigDecimal cost = new BigDecimal(priceInfoBean.getFinalPrice());
                        updateSoldOutState(String.valueOf(cost), viewHolder);
                        if (!TextUtils.isEmpty(bean.getRebateCommissionRate())) {
                            BigDecimal rate = new BigDecimal(bean.getRebateCommissionRate());
                            BigDecimal bigEarned = cost.multiply(rate).setScale(2, RoundingMode.DOWN);
                            viewHolder.earned.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, String.valueOf(bigEarned), R.dimen.android_public_textsize_11sp));
                            //如果赚钱额为0,隐藏分享栏
                            if (bigEarned == null || TextUtils.equals(bigEarned.toString(), "0.00")) {
                                viewHolder.shareLayout.setVisibility(View.INVISIBLE);
                            } else {
                                viewHolder.shareLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {//如果没有优惠价格信息,则不显示优惠券
                        // The shown price is left as the earlier steps set it; only the coupon
                        // layout is hidden.
                        viewHolder.couponLayout.setVisibility(View.GONE);
                    }
                }
            }

            // The listener is set again on every bind, so it always shares the current row's item.
            viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a SuningActivity is checked for login. A logged-out user is sent to
                    // login and nothing is shared; other activity types share directly.
                    if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                        new IntentNavigator(activity).goToLogin();
                        return;
                    }
                    ShareManager.getInstance().share(activity, item);
                }
            });
        } else {
            // Without coupon data, only the coupon price is hidden; the earlier sales and price
            // text stay as set.
            viewHolder.couponPrice.setVisibility(View.GONE);
        }
    }


    /**
     * 修改售罄状态
     */
    private void updateSoldOutState(String commodityPrice, GradeItemViewHolder viewHolder) {
        // A zero price shows the badge and the no-sale text and hides the share bar. A later
        // caller can still make the share bar visible again, as the earnings checks do. The
        // non-zero branch uses INVISIBLE so the badge keeps its space, and it leaves the share bar
        // to the caller.
        if (Utils.isZeroPrice(commodityPrice)) {
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            viewHolder.afterPrice.setText(activity.getString(R.string.no_sale));
            viewHolder.shareLayout.setVisibility(View.GONE);
            viewHolder.priceName.setVisibility(View.GONE);
        } else {
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
            viewHolder.afterPrice.setText(CommodityLabelSpans.buildYuanText(activity, commodityPrice));
            viewHolder.priceName.setVisibility(View.VISIBLE);
        }
    }
}
