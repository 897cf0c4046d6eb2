/*
 * Binds one flash-sale product card inside a floor-based RecyclerView. bindViewHolder checks that
 * the data is an InstantKillCommodityInfo, records an exposure event, fills the card through
 * bindGoods, wires the card click to the product page and sizes the card for a vertical list or a
 * two-column grid. bindGoods first writes base values from the commodity. It then applies lookups
 * from the maps held by the shared HomeProductController in a fixed order: sale counts, legacy
 * coupons, summary coupons, third-party prices and good rates. A later source overwrites the texts
 * and visibilities set by an earlier one. applySoldOutState runs last and may hide the price area.
 */
package com.mivaro.mobile.microshop.instantkill.goods;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.instantkill.bean.InstantKillCommodityInfo;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

public class InstantKillGoodsFloor extends BaseFloorCell<BaseBean> {

    private HomeProductController productController;

    private int layoutType;

    private String tabId;

    /**
     * Monthly-sales cut-off. Below it the card shows the fragment_home_item_good_baokuan text
     * instead of a count.
     */
    private int hotSaleThreshold;

    private IntentNavigator productLauncher;

    private String pageCode;

    /**
     * Appended to "tab" + tabId to build the title of every tracking event from this floor.
     */
    private String tabSuffix;

    private String floorCode;

    public InstantKillGoodsFloor(Activity activity, BaseBean data, int type, FloorAdapter<BaseFloorCell> adapter,
                                 HomeProductController controller, String tabId, String pageCode, String floorCode, int hotSaleThreshold, String tabSuffix) {
        super(data);
        this.activity = activity;
        this.layoutType = type;
        this.adapter = adapter;
        this.pageCode = pageCode;
        this.productController = controller;
        this.tabId = tabId;
        this.floorCode = floorCode;
        this.hotSaleThreshold = hotSaleThreshold;
        this.tabSuffix = tabSuffix;
    }

    @Override
    public int getViewType() {
        // Scales the layout type so each type gets its own view-type id; for example 2222 becomes
        // 2222000.
        return layoutType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Type 2222 inflates the vertical row layout, and any other value inflates the horizontal
        // grid layout.
        if (layoutType == 2222) {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.instant_floor_goods_vertical, parent, false));
        } else {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.instant_floor_goods_hor, parent, false));
        }
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // Data that is not an InstantKillCommodityInfo is not bound; postRefresh is asked to
        // handle the cell instead.
        if (data == null || !(data instanceof InstantKillCommodityInfo)) {
            postRefresh(this);
            return;
        }
        // The wrapper is rebuilt on every bind, so each bind repeats the view lookups on the
        // reused itemView.
        GoodsViewHolder goodsViewHolder = new GoodsViewHolder(holder.itemView);
        final InstantKillCommodityInfo commodityInfo = (InstantKillCommodityInfo) data;
        if (commodityInfo == null) {
            postRefresh(this);
            return;
        }

        // Exposure event for this card. The subtitle is one-based, so position 0 is reported as
        // "sp1".
        UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("AzvC8HAAAA").withTitle("tab" + tabId + tabSuffix)
                .withSubtitle("sp" + (position + 1)).withCategory(commodityInfo.getCommodityCode()).withShopName(commodityInfo.getSupplierCode())
                .withShopId(commodityInfo.getSupplierCode()).withLevelText(commodityInfo.getPriceTypeCode()).withPriceText("prd")
                .build(), false);

        bindGoods(commodityInfo, goodsViewHolder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigator is created on the first click and reused for later clicks on this
                // cell.
                if (productLauncher == null) {
                    productLauncher = new IntentNavigator(activity);
                }

                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AzvC8HAAAA").withTitle("tab" + tabId + tabSuffix).withSubtitle("sp" + (position + 1)).withCategory(commodityInfo.getCommodityCode())
                        .withShopName(commodityInfo.getSupplierCode()).withShopId(commodityInfo.getSupplierCode()).withLevelText(commodityInfo.getPriceTypeCode()).withPriceText("prd").build());

                Bundle bundleKill = new Bundle();
                bundleKill.putString("commodityCode", commodityInfo.getCommodityCode());
                bundleKill.putString("supplierCode", commodityInfo.getSupplierCode());
                // Passes the limit-sale values (flag 2, time window, flash price, line price and
                // commission) so the product page can open in flash-sale mode.
                bundleKill.putInt("limitSaleFlag", 2);
                if (!TextUtils.isEmpty(commodityInfo.getStartTime() + "")) {
                    bundleKill.putLong("limitSaleStartTime", commodityInfo.getStartTime());
                }
                if (!TextUtils.isEmpty(commodityInfo.getEndTime() + "")) {
                    bundleKill.putLong("limitSaleEndTime", commodityInfo.getEndTime());
                }
                bundleKill.putString("limitSaleCommodityPrice", commodityInfo.getCommodityPrice());
                bundleKill.putString("limitSaleLinePrice", commodityInfo.getSnPrice());
                bundleKill.putString("limitCommissionPrice", commodityInfo.getNoCouponCommission());
                bundleKill.putInt("position", position);
                productLauncher.goToCommodityNew(bundleKill);
            }
        });

        // Vertical rows fill the width and are 110dp high, with a 6dp top margin on the first row
        // and 9dp on the others. The image is a 110dp square.
        if (layoutType == 2222) {
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) goodsViewHolder.itemView.getLayoutParams();
            params.width= RecyclerView.LayoutParams.MATCH_PARENT;
            params.height= DensityUtils.dpToPx(SuningApplication.getInstance(),110);
            if (position==0){
                params.topMargin=DensityUtils.dpToPx(SuningApplication.getInstance(),6);
            }else {
                params.topMargin=DensityUtils.dpToPx(SuningApplication.getInstance(),9);
            }
            goodsViewHolder.imageContainer.getLayoutParams().height=params.height;
            goodsViewHolder.imageContainer.getLayoutParams().width=params.height;
        } else {
            RecyclerView.LayoutParams params= (RecyclerView.LayoutParams) goodsViewHolder.itemView.getLayoutParams();
            // Two-column grid: each card gets half of the screen width minus 30dp. Example: a
            // 1080px screen at density 3 gives (1080 - 90) / 2 = 495px, and the image is a 495px
            // square. The cast requires the activity to be a SuningActivity.
            params.width=(Utils.getScreenWidth((SuningActivity) activity)-DensityUtils.dpToPx(SuningApplication.getInstance(),30))/2;
            params.height=RecyclerView.LayoutParams.WRAP_CONTENT;
            params.topMargin=DensityUtils.dpToPx(SuningApplication.getInstance(),6);
            goodsViewHolder.imageContainer.getLayoutParams().height=params.width;
            goodsViewHolder.imageContainer.getLayoutParams().width=params.width;
        }
    }

    private void bindGoods(InstantKillCommodityInfo commodityInfo, GoodsViewHolder holder, final int position) {

        if (commodityInfo == null || holder == null) {
            return;
        }

        // 商品图片
        String imgUrl = "";
        // A commodity image URL is used as given. Without one, a URL is built from commodity code,
        // supplier code and image version with size 300.
        if (!TextUtils.isEmpty(commodityInfo.getCommodityUrl())) {
            imgUrl = commodityInfo.getCommodityUrl();
        } else {
            imgUrl = ImageUrlBuilder.buildImgMoreURI(commodityInfo.getCommodityCode(), commodityInfo.getSupplierCode(), 1, 300, commodityInfo.getImgVersion());
        }
        Meteor.with(activity).loadImage(imgUrl, holder.goodsImage, R.mipmap.icon_default_img);

        // 商品名称
        CharSequence commodityLabel = CommodityLabelSpans.buildInstantKillLabels(activity, commodityInfo, false, false, false);
        holder.titleText.setText(commodityLabel);

        //销量
        holder.salesText.setVisibility(View.VISIBLE);
        // Example with threshold 100: 50 monthly sales shows the baokuan text, and 250 shows the
        // yuexiao prefix followed by the formatted 250. The sale-count map below may overwrite
        // this text.
        if (commodityInfo.getMonthlySales() < hotSaleThreshold) {
            holder.salesText.setText(activity.getResources().getString(R.string.fragment_home_item_good_baokuan));
        } else {
            String salesText = activity.getResources().getString(R.string.fragment_home_item_good_yuexiao) + Utils.formatSalesCount((commodityInfo.getMonthlySales() + ""), activity);
            holder.salesText.setText(salesText);
        }

        // Commission is shown only when present and not the exact text "0.00". In that case the
        // share button appears too; otherwise both are hidden, with their space kept.
        if (!TextUtils.isEmpty(commodityInfo.getNoCouponCommission()) && !commodityInfo.getNoCouponCommission().equals("0.00")) {
            holder.earnedText.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, commodityInfo.getNoCouponCommission(), R.dimen.android_public_textsize_12sp));

        } else {
            holder.earnedText.setText("");
            holder.earnedText.setVisibility(View.INVISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        }

        holder.afterPriceText.setText(CommodityLabelSpans.buildStatusPriceTextC(activity, commodityInfo.getCommodityPrice(), 5));

        String snPrice = null;
        // The line price is struck through only when the flash price is lower than it. Example:
        // price 59, line price 79 shows a struck 79, and equal prices hide it. snPrice remembers
        // the struck value for the third-price check further down.
        if (!TextUtils.isEmpty(commodityInfo.getSnPrice())
                && !(Utils.parseFloatSafe(commodityInfo.getCommodityPrice()) >= Utils.parseFloatSafe(commodityInfo.getSnPrice()))) {
            snPrice = commodityInfo.getSnPrice();
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(CommodityLabelSpans.buildYuanText(activity, commodityInfo.getSnPrice()));
            holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.priceText.setVisibility(View.INVISIBLE);
        }

        ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> saleCountMap = productController.getSaleCountMap();
        ConcurrentHashMap<String, CouponSummaryBean> couponSummaryMap = productController.getCouponSummaryMap();
        // Both maps must be non-empty. The coupon summary is keyed by commodity code plus the
        // supplier code padded to 10 digits. Its supplier code plus supplier type then keys the
        // sale count, which replaces the sales text set earlier.
        if (couponSummaryMap != null && couponSummaryMap.size() != 0 && saleCountMap != null && saleCountMap.size() != 0) {
            CouponSummaryBean itemBean = couponSummaryMap.get(commodityInfo.getCommodityCode() + Utils.padTo10Digits(commodityInfo.getSupplierCode()));
            if (itemBean != null) {
                GrppurSaleCounttBean.GrppurSaleCounttItemBean saleCount = saleCountMap.get(itemBean.getSupplierCode() + itemBean.getSupplierType());
                if (saleCount != null) {
                    if (!TextUtils.isEmpty(saleCount.getSaleCount())) {
                        if (Utils.parseIntSafe(saleCount.getSaleCount()) < hotSaleThreshold) {
                            holder.salesText.setText(activity.getResources().getString(R.string.fragment_home_item_good_baokuan));
                        } else {
                            String salesText = activity.getResources().getString(R.string.fragment_home_item_good_yuexiao) + Utils.formatSalesCount(("" + saleCount.getSaleCount()), activity);
                            holder.salesText.setText(salesText);
                        }
                    }
                }
            }
        }

        // Converted item that collects the coupon and price info attached below; the share button
        // later passes it to ShareManager.
        CommodityItem itemBean = CommodityConverter.fromInstantKill(commodityInfo);
        //满减商品
        holder.activityText.setVisibility(View.GONE);
        holder.couponLayout.setVisibility(View.GONE);

        boolean isShowCoupon = false;

        // Legacy coupons are keyed by commodity code alone. Only show types "1" and "2" with
        // non-empty text are used: type "1" formats the text with the wx_mini_yuan string, and
        // type "2" shows it raw.
        if (productController.getCouponItems() != null && productController.getCouponItems().get(commodityInfo.getCommodityCode()) != null) {
            HomeCouponItemInfoBean coupon = productController.getCouponItems().get(commodityInfo.getCommodityCode());
            String couponShowType = coupon.getCouponShowType();
            if ((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType)) && !TextUtils.isEmpty(coupon.getCouponText())) {
                itemBean.setLegacyCoupon(coupon);
                holder.couponLayout.setVisibility(View.VISIBLE);
                isShowCoupon = true;
                if (TextUtils.equals("1", couponShowType)) {
                    holder.couponPriceText.setText(activity.getResources().getString(R.string.wx_mini_yuan, coupon.getCouponText()));
                } else {
                    holder.couponPriceText.setText(coupon.getCouponText());
                }
                if (!TextUtils.isEmpty(commodityInfo.getCommodityPrice())) {
                    // The coupon must be positive and below the flash price. Example: 59.00 - 10
                    // gives 49.00 as the shown price, and 59.00 becomes the struck price. With
                    // rate 0.05 the earning is 49.00 × 0.05 = 2.4500, truncated by
                    // RoundingMode.DOWN to 2.45.
                    if (Utils.parseFloatSafe(coupon.getCouponText()) > 0 && Utils.parseFloatSafe(commodityInfo.getCommodityPrice()) > Utils.parseFloatSafe(coupon.getCouponText())) {
                        BigDecimal realPrice = new BigDecimal(commodityInfo.getCommodityPrice()).subtract(new BigDecimal(coupon.getCouponText()));
                        holder.afterPriceText.setText(CommodityLabelSpans.buildStatusPriceTextC(activity, String.valueOf(realPrice), 6));
                        if (!TextUtils.isEmpty(commodityInfo.getCommodityPrice())
                                && !(Utils.parseFloatSafe(String.valueOf(realPrice)) >= Utils.parseFloatSafe(commodityInfo.getCommodityPrice()))) {
                            snPrice = commodityInfo.getCommodityPrice();
                            holder.priceText.setVisibility(View.VISIBLE);
                            holder.priceText.setText(CommodityLabelSpans.buildYuanText(activity, commodityInfo.getCommodityPrice()));
                            holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            holder.priceText.setVisibility(View.INVISIBLE);
                        }
                        if (!TextUtils.isEmpty(commodityInfo.getRebateCommissionRate())) {
                            BigDecimal earnPrice = realPrice.multiply(new BigDecimal(commodityInfo.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            if (!TextUtils.isEmpty(earnPrice.toString()) && !earnPrice.toString().equals("0.00")) {
                                holder.shareLayout.setVisibility(View.VISIBLE);
                                holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, earnPrice.toString(), R.dimen.android_public_textsize_12sp));
                            } else {
                                holder.earnedText.setText("");
                                holder.shareLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

            }
        }

        // Summary coupons use the same code-plus-padded-supplier key and are applied after the
        // legacy coupon. A matching entry therefore overwrites its coupon text, price and earning.
        ConcurrentHashMap<String, CommodityCoupon> summaryCouponMap = productController.getSummaryCouponMap();
        if (summaryCouponMap != null && summaryCouponMap.size() != 0) {
            CommodityCoupon coupon = summaryCouponMap.get(commodityInfo.getCommodityCode() + Utils.padTo10Digits(commodityInfo.getSupplierCode()));
            if (coupon != null) {
                itemBean.setCouponInfo(coupon);
                if (coupon.getCouponData() != null && !TextUtils.isEmpty(coupon.getCouponData().getCouponShowType())) {
                    if (TextUtils.equals(coupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals(coupon.getCouponData().getCouponShowType(), "2")) {
                        if (!TextUtils.isEmpty(coupon.getCouponData().getPreferentialDistinct())) {
                            holder.couponPriceText.setText(coupon.getCouponData().getPreferentialDistinct());
                            holder.couponLayout.setVisibility(View.VISIBLE);
                            isShowCoupon = true;
                            holder.couponPriceText.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(coupon.getCouponData().getAfterCouponPrice())) {
                            // The after-coupon price replaces the shown price only when it is
                            // positive and differs from the flash price. Example: after-coupon
                            // 45.50 with rate 0.1 gives 4.550, shown as 4.55. Without a rate, the
                            // earning and share button are hidden.
                            if (Utils.parseFloatSafe(coupon.getCouponData().getAfterCouponPrice()) > 0 && !Utils.isFloatEqual(commodityInfo.getCommodityPrice(), coupon.getCouponData().getAfterCouponPrice())) {
                                BigDecimal couponPrice = new BigDecimal(coupon.getCouponData().getAfterCouponPrice());
                                holder.afterPriceText.setText(CommodityLabelSpans.buildStatusPriceTextC(activity, String.valueOf(couponPrice), 6));
                                if (!TextUtils.isEmpty(commodityInfo.getCommodityPrice())
                                        && !(Utils.parseFloatSafe(String.valueOf(couponPrice)) >= Utils.parseFloatSafe(commodityInfo.getCommodityPrice()))) {
                                    snPrice = commodityInfo.getCommodityPrice();
                                    holder.priceText.setVisibility(View.VISIBLE);
                                    holder.priceText.setText(CommodityLabelSpans.buildYuanText(activity, commodityInfo.getCommodityPrice()));
                                    holder.priceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                } else {
                                    holder.priceText.setVisibility(View.INVISIBLE);
                                }
                                if (!TextUtils.isEmpty(commodityInfo.getRebateCommissionRate())) {
                                    BigDecimal rebateRate = new BigDecimal(commodityInfo.getRebateCommissionRate());
                                    BigDecimal rebatePrice = couponPrice.multiply(rebateRate);
                                    BigDecimal bigDecimal=rebatePrice.setScale(2, RoundingMode.DOWN);
                                    holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, bigDecimal+"",R.dimen.android_public_textsize_12sp));
                                    holder.shareLayout.setVisibility(View.VISIBLE);
                                    holder.earnedText.setVisibility(View.VISIBLE);
                                } else {
                                    holder.shareLayout.setVisibility(View.INVISIBLE);
                                    holder.earnedText.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
                // Any non-empty activity type shows the grade_coupon_full_reduction label,
                // independent of the coupon branch above.
                if (coupon.getActivityData() != null && !TextUtils.isEmpty(coupon.getActivityData().getType())) {
                    holder.activityText.setVisibility(View.VISIBLE);
                    holder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }

        // A third-party price replaces the shown price last. Its earning is formatted through the
        // home_price string and truncated to two places.
        ConcurrentHashMap<String, PriceInfoBean> thirdCouponMap = productController.getThirdCouponMap();
        if (thirdCouponMap != null && thirdCouponMap.size() != 0) {
            PriceInfoBean priceInfo = thirdCouponMap.get(commodityInfo.getCommodityCode() + Utils.padTo10Digits(commodityInfo.getSupplierCode()));
            if (priceInfo != null && !TextUtils.isEmpty(priceInfo.getPrice())) {
                String priceStr = priceInfo.getPrice();
                holder.afterPriceText.setText(CommodityLabelSpans.buildStatusPriceTextC(activity, String.valueOf(priceStr), 6));
                itemBean.setExtraInfo(priceInfo);
                BigDecimal price = new BigDecimal(priceStr);
                if (!TextUtils.isEmpty(commodityInfo.getRebateCommissionRate())){
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    BigDecimal rebateRate = new BigDecimal(commodityInfo.getRebateCommissionRate());
                    BigDecimal rebatePrice = price.multiply(rebateRate);
                    holder.earnedText.setText(String.format(activity.getString(R.string.home_price),rebatePrice.setScale(2, RoundingMode.DOWN)));
                }
                // snPrice here is whichever price was last struck through above, or null. When
                // Utils.isGreaterOrEqualOrEmpty holds for the third price against it, the struck
                // price is removed with GONE.
                if (Utils.isGreaterOrEqualOrEmpty(priceStr, snPrice)) {
                    holder.priceText.setVisibility(View.GONE);
                }
            }
        }

        ConcurrentHashMap<String, GoodRateInfo> groupCoupomMap = productController.getGroupCouponMap();
        // The good-rate view changes only when the map has entries. A match shows the rate through
        // the set_goodrate format, and no match hides and clears it.
        if (groupCoupomMap != null && groupCoupomMap.size() != 0) {
            GoodRateInfo details = groupCoupomMap.get(commodityInfo.getCommodityCode() + Utils.padTo10Digits(commodityInfo.getSupplierCode()));
            if (details != null && !TextUtils.isEmpty(details.getGoodRate())) {
                holder.goodRateText.setVisibility(View.VISIBLE);
                holder.goodRateText.setText(String.format(activity.getString(R.string.set_goodrate), details.getGoodRate()));
            } else {
                holder.goodRateText.setVisibility(View.GONE);
                holder.goodRateText.setText("");
            }
        }
        boolean finalIsShowCoupon = isShowCoupon;
        applySoldOutState(holder, finalIsShowCoupon, commodityInfo);

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof SuningActivity) {
                    // Sharing requires a logged-in user when the activity is a SuningActivity;
                    // otherwise login opens and the share does not start.
                    if (!((SuningActivity) activity).getUserService().isLogin()) {
                        IntentNavigator launcher = new IntentNavigator(activity);
                        launcher.goToLogin();
                        return;
                    }
                }
                // Share click event, using subtitle "yjfx" plus the one-based position.
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().withPrimaryKey("AzvC8HAAAA").withTitle("tab" + tabId + tabSuffix).withSubtitle("yjfx" + (position + 1)).withLinkUrl("4").withPriceText("share").build());

                // Shares the converted item with whatever coupon and price info the sources above
                // attached, together with the flash-sale window and prices.
                ShareManager.getInstance().shareWithLimitPrice(activity, itemBean, "2", commodityInfo.getStartTime(), commodityInfo.getEndTime(),
                        commodityInfo.getCommodityPrice(), commodityInfo.getSnPrice(), commodityInfo.getNoCouponCommission());
            }
        });
    }

    private void applySoldOutState(GoodsViewHolder holder, boolean isShowCoupon, InstantKillCommodityInfo commodityInfo) {
        // A card counts as sold out when its price is zero by Utils.isZeroPrice or when saleStatus
        // is anything but 0. It then hides price, commission and share, and shows the sold-out
        // image and the no-price text.
        if (Utils.isZeroPrice(commodityInfo.getCommodityPrice()) || commodityInfo.getSaleStatus() != 0) {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            holder.earnedText.setVisibility(View.INVISIBLE);
            holder.afterPriceText.setVisibility(View.INVISIBLE);
            holder.priceText.setVisibility(View.INVISIBLE);
            holder.noPriceText.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
            // Makes earnedText and the shown price visible, overriding the INVISIBLE set by
            // bindGoods. When commission was missing, earnedText was cleared to empty there.
            // priceText keeps the visibility chosen during binding.
            holder.earnedText.setVisibility(View.VISIBLE);
            holder.afterPriceText.setVisibility(View.VISIBLE);
            // The coupon area follows isShowCoupon, which is true once any coupon source above
            // displayed a coupon.
            if (isShowCoupon) {
                holder.couponLayout.setVisibility(View.VISIBLE);
            } else {
                holder.couponLayout.setVisibility(View.GONE);
            }
            holder.noPriceText.setVisibility(View.GONE);
        }
    }


    @Override
    public void onViewRecycled() {

    }

    @Override
    public void release() {

    }

    /**
     * Changes the view type and layout choice for later createViewHolder and bindViewHolder calls.
     */
    public void setLayoutType(int type) {
        this.layoutType = type;
    }

    /**
     * Caches the card's child views found by id. The four price-related texts get the shared price
     * typeface once, when the holder is built.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView goodsImage;
        private TextView titleText, salesText, priceText, earnedText, couponPriceText, afterPriceText, noPriceText;
        public LinearLayout shareLayout, couponLayout;
        private ImageView activeImage;
        private RelativeLayout imageContainer;
        public TextView activityText, goodRateText;

        private GoodsViewHolder(View v) {
            super(v);
            goodsImage = (CustomRoundAngleImageView) v.findViewById(R.id.shop_item_goods_img);
            titleText = (TextView) v.findViewById(R.id.shop_item_goods_title);
            salesText = (TextView) v.findViewById(R.id.shop_item_goods_counts);
            priceText = (TextView) v.findViewById(R.id.shop_item_goods_now_price);
            earnedText = (TextView) v.findViewById(R.id.shop_item_good_earned);
            couponPriceText = (TextView) v.findViewById(R.id.tv_tab_coupon_price);
            afterPriceText = (TextView) v.findViewById(R.id.shop_item_goods_after_price);
            shareLayout = (LinearLayout) v.findViewById(R.id.lay_share);
            activeImage = (ImageView) v.findViewById(R.id.image_active);
            noPriceText = (TextView) v.findViewById(R.id.shop_no_price);
            imageContainer = (RelativeLayout) v.findViewById(R.id.layout_good_img);
            goodRateText = (TextView) v.findViewById(R.id.shop_item_goods_goodrate);
            couponLayout = (LinearLayout) v.findViewById(R.id.new_coupon_lay);
            activityText = (TextView) v.findViewById(R.id.activity_tv);
            Utils.setPriceTypeface(v.getContext(), priceText);
            Utils.setPriceTypeface(v.getContext(), earnedText);
            Utils.setPriceTypeface(v.getContext(), couponPriceText);
            Utils.setPriceTypeface(v.getContext(), afterPriceText);
        }
    }
}
