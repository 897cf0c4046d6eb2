/*
 * Renders one recommended product in a home floor: a square image, tagged title, sales count,
 * price, commission, coupon badges, and tap handlers for the detail page and sharing.
 * bindViewHolder checks that the data is a RecommendationItemGoodBean, wraps the item view in a
 * SubGoodsViewHolder and calls bindProduct. bindProduct fills base fields from the bean, then
 * overwrites price, commission, sales text and badges from the maps held by productController.
 * bindPrice switches between the price display and the no-sale display, so each coupon-adjusted
 * price goes through it again. Item taps use an IntentNavigator, created on first use, to open
 * either the normal or the Pg detail page.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.base.task.bean.count.CachedCount;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.RecommendationItemGoodBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.holder.SubGoodsViewHolder;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

public class ProductItemCell extends BaseFloorCell<BaseBean> {

    /**
     * Adapter position of this floor's first product; subtracting it from an adapter position
     * gives the index within the floor.
     */
    private int startPosition;

    /**
     * Created on first use by the click handler or by either open method, and then reused.
     */
    private IntentNavigator detailRouter;
    /**
     * Picks the statistics record a share tap sends; only values 1 and 2 send one.
     */
    private int pageType;
    private String flagText;
    /**
     * Changes how computeRelativePosition numbers the slots.
     */
    private boolean hasHeader;
    private int floorIndex;
    /**
     * Supplies the per-commodity coupon, sales and summary maps. When it is null, Pg items show a
     * count of 0 and all coupon overrides are skipped.
     */
    private HomeProductController productController;

    @Override
    public int getViewType() {
        // All cells of one floor share a view type, so their holders are reused among them; for
        // example, floor 3 gives type 3000.
        return floorIndex * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_and_tab_product, parent, false));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, final int position) {
        // Any other data type, or null, leads to postRefresh instead of binding.
        if (data != null && data instanceof RecommendationItemGoodBean) {
            final SubGoodsViewHolder subGoodsViewHolder = new SubGoodsViewHolder(viewHolder.itemView);
            final RecommendationItemGoodBean recommendationItemGoodBean = (RecommendationItemGoodBean) data;
            if (recommendationItemGoodBean == null) {
                postRefresh(this);
                return;
            }
            // Index within the floor; for example, adapter position 12 with startPosition 10 gives
            // 2. The share statistics use it.
            final int relativePosition = position - startPosition;
            ImageView flagImage = (ImageView) viewHolder.itemView.findViewById(R.id.iv_item_home_sub_flag);
            if (!TextUtils.isEmpty(flagText)) {
                flagImage.setVisibility(View.GONE);//隐藏运营角标标签
            } else {
                flagImage.setVisibility(View.GONE);
            }
            //绑定数据
            bindProduct(recommendationItemGoodBean, subGoodsViewHolder, relativePosition);
            //售没售罄
            if (recommendationItemGoodBean.getSaleStatus() != 0) {
                // Runs after bindProduct, so for status 0 it hides the mark even where bindPrice
                // showed it for a zero price.
                viewHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
            }
            //点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (relativePosition < 50) {
                        int currentPageType = pageType;
                    }
                    // The click label appends the 1-based slot from computeRelativePosition,
                    // padded by Utils.appendPaddedThree.
                    StatisticsTools.setClickEvent(Utils.appendPaddedThree("100006", computeRelativePosition(position)));
                    if (detailRouter == null) {
                        detailRouter = new IntentNavigator(activity);
                    }
                    // Pg items take a separate route that also needs the Pg action id.
                    if (!recommendationItemGoodBean.isPgGood()) {
                        openGoodsDetail(position, recommendationItemGoodBean, false);
                    } else {
                        openPgGoodsDetail(position, recommendationItemGoodBean, false);
                    }
                }
            });

            // The image is a square of half the usable width; for example, a 1080px screen less a
            // 48px space gives 516 by 516.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) subGoodsViewHolder.goodsImage.getLayoutParams();
            int width = Utils.getScreenWidth((SuningActivity) activity) - activity.getResources().getDimensionPixelOffset(R.dimen.android_public_space_24dp);
            params.width = width / 2;
            params.height = width / 2;
            subGoodsViewHolder.goodsImage.setLayoutParams(params);
        } else {
            postRefresh(this);
        }
    }

    /**
     * Passes commodity and supplier codes in the bundle, an empty activityId, and isAlliance as
     * show_guide; the click handler always passes false.
     */
    public void openGoodsDetail(int position, RecommendationItemGoodBean recommendationItemGoodBean, boolean isAlliance) {
        if (detailRouter == null) {
            detailRouter = new IntentNavigator(activity);
        }
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", recommendationItemGoodBean.getCommodityCode());
        bundle.putString("supplierCode", recommendationItemGoodBean.getSupplierCode());
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putString("activityId", "");
        bundle.putBoolean("show_guide", isAlliance);
        detailRouter.goToCommodityNew(bundle);
    }

    /**
     * Unlike openGoodsDetail, the codes go as direct arguments, next to the Pg action id and an
     * empty string, rather than inside the bundle.
     */
    public void openPgGoodsDetail(int position, RecommendationItemGoodBean recommendationItemGoodBean, boolean isAlliance) {
        if (detailRouter == null) {
            detailRouter = new IntentNavigator(activity);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putBoolean("show_guide", isAlliance);
        detailRouter.goToPgCommodityDetail(recommendationItemGoodBean.getCommodityCode(), recommendationItemGoodBean.getSupplierCode(), recommendationItemGoodBean.getPgActionId(), "", bundle);
    }

    /**
     * Turns an adapter position into a 1-based slot number within the floor. Without a header,
     * offset 0 maps to 1. With a header, offsets 0 to 4 map to 1 to 5; from offset 5 on, the +1 is
     * dropped, so offsets 4 and 5 both map to 5.
     */
    private int computeRelativePosition(int absolutePosition) {
        if (!hasHeader) {
            return absolutePosition - startPosition + 1;
        } else {
            if (absolutePosition >= startPosition + 5) {
                return absolutePosition - startPosition;
            } else {
                return absolutePosition - startPosition + 1;
            }
        }
    }

    /**
     * Fills the holder in layers, and each layer can overwrite text, visibility and price set by
     * an earlier one. First come the base bean fields and the Pg sales text. Then, only if the
     * controller has a coupon map, it applies the single-item coupon, the order or full-reduction
     * coupon and the summary sales. The last bindPrice call decides the price shown, so the order
     * of these steps matters.
     */
    private void bindProduct(RecommendationItemGoodBean recommendationItemGoodBean, SubGoodsViewHolder holder, final int relativePosition) {
        // 加载图片
        String imageUrl = "";
        // Without an image URL in the bean, one is built from the commodity and supplier codes.
        if (!TextUtils.isEmpty(recommendationItemGoodBean.getImageUrl())) {
            imageUrl = recommendationItemGoodBean.getImageUrl();
        } else {
            imageUrl = ImageUrlBuilder.buildImgMoreURI(recommendationItemGoodBean.getCommodityCode(), recommendationItemGoodBean.getSupplierCode(), 1, 300, "1");
        }
        Meteor.with(activity).loadImage(imageUrl, holder.goodsImage);
        holder.titleText.setText(CommodityLabelSpans.buildCommodityNameWithTag(activity, recommendationItemGoodBean));
        // 有利有券显示
        if (!TextUtils.isEmpty(recommendationItemGoodBean.getNoConponCommision()) && !recommendationItemGoodBean.getNoConponCommision().equals("0.00")) {
            // Commission shows when the text is non-empty and not exactly "0.00"; the check
            // compares strings, not numbers.
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.earnedText.setVisibility(View.VISIBLE);
            holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, recommendationItemGoodBean.getNoConponCommision(), R.dimen.android_public_textsize_12sp));
        } else {
            holder.shareLayout.setVisibility(View.INVISIBLE);
        }
        //商品销量
        holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(recommendationItemGoodBean.getMonthlySales() + "", activity));
        //价格
        String price = recommendationItemGoodBean.getCommodityPrice() + "";
        bindPrice(recommendationItemGoodBean, price, holder);
        //拼购销量
        if (recommendationItemGoodBean.isPgGood()) {
            // For Pg items, the monthly-sales text is replaced by the count cached in the
            // controller, or by 0 when none is cached.
            if (productController != null && productController.getPgSaleItemMap() != null && productController.getPgSaleItemMap().get(recommendationItemGoodBean.getCommodityCode()) != null) {
                CachedCount cachedCount = (CachedCount) productController.getPgSaleItemMap().get(recommendationItemGoodBean.getCommodityCode());
                holder.goodsCountsText.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount(cachedCount.getCount() + "", activity)).toString());
            } else {
                holder.goodsCountsText.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount("0" + "", activity)).toString());
            }

        }
        if (productController != null && productController.getCouponItems() != null) {
            // This item collects the coupon data found below; the share button hands it to
            // ShareManager.
            final CommodityItem commodityItem = CommodityConverter.fromRecommendation(recommendationItemGoodBean);
            //1 先隐藏 优惠活动、优惠券、可支付金额
            holder.activityText.setVisibility(View.GONE);
            holder.newCouponLayout.setVisibility(View.GONE);
            holder.priceNameText.setVisibility(View.GONE);
            //2 显示单品优惠
            HomeCouponItemInfoBean couponInfo_new = productController.getCouponItems().get(recommendationItemGoodBean.getCommodityCode());
            // Show type "3" gets no single-item badge. Type "1" is an amount that can lower the
            // price, and type "2" shows the coupon text as it is.
            if (couponInfo_new != null && !TextUtils.equals("3", couponInfo_new.getCouponShowType())) {
                commodityItem.setLegacyCoupon(couponInfo_new);
                holder.newCouponLayout.setVisibility(View.VISIBLE);
                holder.couponPriceText.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", couponInfo_new.getCouponShowType())) {
                    holder.couponPriceText.setText(activity.getString(R.string.wx_mini_yuan, couponInfo_new.getCouponText()));
                    // The coupon is applied only when the price is strictly greater than the
                    // coupon amount; for example, 59.90 with a 10 coupon gives 49.90.
                    if (!TextUtils.isEmpty(recommendationItemGoodBean.getCommodityPrice()) && !TextUtils.isEmpty(couponInfo_new.getCouponText()) && Utils.parseFloatSafe(recommendationItemGoodBean.getCommodityPrice()) > Utils.parseFloatSafe(couponInfo_new.getCouponText())) {
                        BigDecimal resultPirce;
                        try {
                            holder.priceNameText.setVisibility(View.VISIBLE);
                            BigDecimal couponPrice = new BigDecimal(recommendationItemGoodBean.getCommodityPrice());
                            resultPirce = couponPrice.subtract(new BigDecimal(couponInfo_new.getCouponText()));
                            if (!TextUtils.isEmpty(recommendationItemGoodBean.getRebateCommissionRate())) {
                                holder.earnedText.setVisibility(View.VISIBLE);
                                // Commission is the after-coupon price times the rate, cut to two
                                // places; for example, 49.90 × 0.05 = 2.495 becomes 2.49.
                                BigDecimal resultCommission = resultPirce.multiply(new BigDecimal(recommendationItemGoodBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                // Compares the text of the scaled value, so a commission that cuts
                                // to zero hides the share button.
                                if (TextUtils.equals(resultCommission.toString(), "0.00")) {
                                    holder.earnedText.setText("");
                                    holder.shareLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    holder.shareLayout.setVisibility(View.VISIBLE);
                                    holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, resultCommission + "", R.dimen.android_public_textsize_12sp));
                                }
                            }
                        } catch (Exception e) {
                            // If either value cannot be parsed as a BigDecimal, 0.00 is passed on,
                            // and bindPrice decides its display through Utils.isZeroPrice.
                            resultPirce = new BigDecimal("0.00");
                        }
                        // bindPrice runs after the commission step, so its share-button rule,
                        // based on the no-coupon commission, replaces the visibility just set.
                        bindPrice(recommendationItemGoodBean, String.valueOf(resultPirce), holder);
                    }
                } else if (TextUtils.equals("2", couponInfo_new.getCouponShowType())) {
                    holder.couponPriceText.setText(couponInfo_new.getCouponText());
                }
            } else {
                holder.newCouponLayout.setVisibility(View.GONE);
                holder.couponPriceText.setVisibility(View.GONE);
            }
            //3 显示订单券或满减券
            final ConcurrentHashMap<String, CommodityCoupon> productCouponLabel = productController.getSummaryCouponMap();
            if (productCouponLabel != null && productCouponLabel.size() != 0) {
                final CommodityCoupon commodityCoupon = productCouponLabel.get(recommendationItemGoodBean.getCommodityCode() + Utils.padTo10Digits(recommendationItemGoodBean.getSupplierCode()));//获取商品对应的优惠信息
                if (commodityCoupon != null) {
                    commodityItem.setCouponInfo(commodityCoupon);
                    // Only coupon show types "1" and "2" fill the badge and the after-coupon
                    // price; the activity data is checked separately below.
                    if (commodityCoupon.getCouponData() != null && !TextUtils.isEmpty(commodityCoupon.getCouponData().getCouponShowType()) &&
                            (TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "2"))) {
                        if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getPreferentialDistinct())) {
                            holder.couponPriceText.setText(commodityCoupon.getCouponData().getPreferentialDistinct());
                            holder.newCouponLayout.setVisibility(View.VISIBLE);
                            holder.couponPriceText.setVisibility(View.VISIBLE);
                        }
                        //券后价格
                        if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) > 0 && !Utils.isFloatEqual(recommendationItemGoodBean.getCommodityPrice(), commodityCoupon.getCouponData().getAfterCouponPrice())) {
                            holder.priceNameText.setVisibility(View.VISIBLE);
                        }
                        // A positive after-coupon price replaces the shown price and is the base
                        // for commission, with the same two-place cut as above.
                        if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) > 0) {
                            BigDecimal resultPirce = new BigDecimal(commodityCoupon.getCouponData().getAfterCouponPrice());
                            if (!TextUtils.isEmpty(recommendationItemGoodBean.getRebateCommissionRate())) {
                                holder.shareLayout.setVisibility(View.VISIBLE);
                                BigDecimal resultCommission = resultPirce.multiply(new BigDecimal(recommendationItemGoodBean.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, resultCommission + "", R.dimen.android_public_textsize_12sp));
                            }
                            bindPrice(recommendationItemGoodBean, String.valueOf(resultPirce), holder);
                        }
                    }
                    // Any non-empty activity coupon type shows the fixed full-reduction label.
                    if (commodityCoupon.getActivityData() != null && !TextUtils.isEmpty(commodityCoupon.getActivityData().getCouponType())) {
                        holder.activityText.setVisibility(View.VISIBLE);
                        holder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                    }
                }
            }
            //拼购销量
            ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> productGrippCountLabel = productController.getSaleCountMap();
            // The summary sales text replaces the count only when both maps are non-empty and both
            // lookups succeed. The second lookup joins the summary bean's own codes without
            // padding.
            ConcurrentHashMap<String, CouponSummaryBean> productGrippCoupon = productController.getCouponSummaryMap();
            if (productGrippCoupon != null && productGrippCoupon.size() != 0 && productGrippCountLabel != null && productGrippCountLabel.size() != 0) {
                final CouponSummaryBean couponSummaryBean = productGrippCoupon.get(recommendationItemGoodBean.getCommodityCode() + Utils.padTo10Digits(recommendationItemGoodBean.getSupplierCode()));
                if (couponSummaryBean != null) {
                    GrppurSaleCounttBean.GrppurSaleCounttItemBean grppurSaleCounttItemBean = productGrippCountLabel.get(couponSummaryBean.getCommodityCode() + couponSummaryBean.getSupplierCode());
                    if (grppurSaleCounttItemBean != null) {
                        holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(grppurSaleCounttItemBean.getSaleCount(), activity));
                    }
                }
            }
            // Sharing needs a logged-in user; otherwise the tap opens login and stops there.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                        IntentNavigator intentNavigator = new IntentNavigator(activity);
                        intentNavigator.goToLogin();
                        return;
                    }
                    //统计
                    switch (pageType) {
                        // Only page types 1 and 2 are tracked, each labelled with the 1-based
                        // slot; other types share without a record.
                        case 1:
                            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AGe15jAAaA").withTitle("xiaobiantuijian").withSubtitle("yjfx" + (relativePosition + 1)).withPriceText("prd").withCategory(recommendationItemGoodBean.getCommodityCode()).withShopName(recommendationItemGoodBean.getSupplierCode()).withShopId(recommendationItemGoodBean.getSupplierCode()).build());
                            break;
                        case 2:
                            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("Ah49XgaAAA").withTitle("cainixihuan").withSubtitle("yjfx" + (relativePosition + 1)).withPriceText("prd").withCategory(recommendationItemGoodBean.getCommodityCode()).withShopName(recommendationItemGoodBean.getSupplierCode()).withShopId(recommendationItemGoodBean.getSupplierCode()).build());
                            break;
                    }
                    ShareManager.getInstance().share(activity, commodityItem);
                }
            });
        } else {
            // Without coupon data from the controller, the coupon text is hidden and no share
            // listener is set in this bind.
            holder.couponPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the given price only when sale status is 0 and Utils.isZeroPrice rejects the price.
     * Otherwise it shows the sold-out mark and the no-sale text, and hides the price label and
     * share button.
     */
    private void bindPrice(RecommendationItemGoodBean recommendationItemGoodBean, String resultPirce, SubGoodsViewHolder holder) {
        if (recommendationItemGoodBean.getSaleStatus() == 0 && !Utils.isZeroPrice(resultPirce)) {
            // INVISIBLE keeps the mark's space in the layout, where GONE would drop it.
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.INVISIBLE);
            holder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, resultPirce, R.dimen.android_public_textsize_10sp));
            holder.earnedText.setVisibility(View.VISIBLE);
            holder.noSaleText.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(recommendationItemGoodBean.getNoConponCommision()) && !recommendationItemGoodBean.getNoConponCommision().equals("0.00")) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.earnedText.setVisibility(View.VISIBLE);
            } else {
                holder.shareLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
            holder.nowPriceText.setText("");
            holder.noSaleText.setVisibility(View.VISIBLE);
            holder.noSaleText.setText(activity.getString(R.string.no_sale));
            holder.priceNameText.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void release() {

    }

    /**
     * Leaves data null, so bindViewHolder takes the postRefresh path.
     */
    protected ProductItemCell() {
        super(null);
    }
}
