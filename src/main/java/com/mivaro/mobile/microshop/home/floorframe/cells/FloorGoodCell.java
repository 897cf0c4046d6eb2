/*
 * Binds one product row in a home floor list: image, labelled title, price, commission rate, share
 * earnings, sold-out marks, sales counts and coupon badges, plus click handling. bindViewHolder
 * records an exposure keyed by page commodity type, calls bindGoodItem, fixes the row height and
 * attaches a click handler that records statistics and opens a detail screen. bindGoodItem first
 * fills the base price through bindPriceAndRate. The controller's maps then overwrite it in turn
 * (home coupons, summary coupons and full-reduction activities, third-party prices, group sale
 * counts), so later steps win. The shared HomeProductController supplies those maps at bind time,
 * keyed by commodity code or by commodity code plus the padded supplier code.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.holder.MarkupGoodsViewHolder;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.home.ui.AddMicroAnimation;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;

public class FloorGoodCell extends BaseFloorCell<BaseBean> {
    /**
     * Created lazily on the first row click and reused for later clicks.
     */
    private IntentNavigator detailRouter;
    /**
     * Source of the coupon, price and sale-count maps read during binding. When it or its
     * coupon-item map is null, the coupon, sales and share-click steps are skipped.
     */
    private HomeProductController productController;
    private String pageId;
    private String channelId;
    private int floorIndex;
    /**
     * Together with channelId "1", switches the exposure and click labels for commodity type 2 to
     * a 0-based position.
     */
    private boolean isFromFirstTab;
    /**
     * Forwarded in the detail-screen bundles so the detail screen receives it.
     */
    private int fromFlag;
    private AddMicroAnimation.AddGoodAnimCallBack animCallBack;

    @Override
    public void onViewRecycled() {
    }

    @Override
    public int getViewType() {
        // Same scheme as other floor cells: floorIndex × 1000, so floor 4 gives 4000.
        return this.floorIndex * 1000;
    }

    public FloorGoodCell(Activity activity, ImageLoader mImageLoader, BaseBean data, int floorIndex, FloorAdapter<BaseFloorCell> adapter, HomeProductController productController, String pageId, String channelId, boolean isFromFirstTab, int fromFlag, AddMicroAnimation.AddGoodAnimCallBack animCallBack) {
        super(data);
        this.imageLoader = mImageLoader;
        this.activity = activity;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.productController = productController;
        this.pageId = pageId;
        this.channelId = channelId;
        this.fromFlag = fromFlag;
        this.isFromFirstTab = isFromFirstTab;
        this.animCallBack = animCallBack;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab_product, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder viewHolder, final int position) {
        // Data that is not a FloorItemGoodBean triggers postRefresh(this) and returns without
        // binding any view.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            postRefresh(this);
            return;
        }
        MarkupGoodsViewHolder holder = new MarkupGoodsViewHolder(viewHolder.itemView);
        final FloorItemGoodBean item = (FloorItemGoodBean) data;
        // Exposure is recorded only for commodity types 3 and 2. Other types record none here.
        if (item.getPageCommodityType() == 3) {
            UnionStatisticsUtil.exposureWithShop("af4qLisaab", channelId,
                    "sp" + (position + 1), item.getSupplierCode(), item.getCommodityCode());
        } else if (item.getPageCommodityType() == 2) {
            // For position 0 this yields "xq0" on the first tab with channel "1", and "xq1"
            // otherwise.
            if (isFromFirstTab && TextUtils.equals(channelId, "1")) {
                UnionStatisticsUtil.exposureWithShop("A7Cml", channelId,
                        "xq" + position, item.getSupplierCode(), item.getCommodityCode());
            } else {
                UnionStatisticsUtil.exposureWithShop("A7Cml", channelId,
                        "xq" + (position + 1), item.getSupplierCode(), item.getCommodityCode());
            }
        }

        // Any nonzero sale status shows the sold-out icon. bindPriceAndRate sets the same icon
        // again from the price and status.
        if (item.getSaleStatus() != 0) {
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
        }

        bindGoodItem(item, holder, position);

        // Replaces the item's layout params with full width and a fixed height taken from a
        // dimension resource.
        ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                this.activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_130dp));

        viewHolder.itemView.setLayoutParams(itemParams);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailRouter == null) {
                    detailRouter = new IntentNavigator(activity);
                }

                // Only positions 0–50 with a non-empty pageId report this event. Position 3 passes
                // pageId + "0" and the number 4.
                if (!TextUtils.isEmpty(pageId) && position < 51) {
                    StatisticsTools.setClickEvent(Utils.appendPaddedTwo(pageId + "0", position + 1));
                }
                // Click labels mirror the exposure labels above, including the 0-based case.
                if (item.getPageCommodityType() == 3) {
                    UnionStatisticsUtil.commClickWithShop("af4qLisaab", channelId,
                            "sp" + (position + 1), item.getSupplierCode(), item.getCommodityCode());
                } else if (item.getPageCommodityType() == 2) {
                    if (isFromFirstTab && TextUtils.equals(channelId, "1")) {
                        UnionStatisticsUtil.commClickWithShop("A7Cml", channelId,
                                "xq" + position, item.getSupplierCode(), item.getCommodityCode());
                    } else {
                        UnionStatisticsUtil.commClickWithShop("A7Cml", channelId,
                                "xq" + (position + 1), item.getSupplierCode(), item.getCommodityCode());
                    }
                } else if (item.getPageCommodityType() == 4) {
                    // Type 4 opens the detail screen with a markup flag, records a click and
                    // returns, skipping the navigation below.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("is_from_markup", true);
                    bundle.putString("commodityCode", item.getCommodityCode());
                    bundle.putString("supplierCode", item.getSupplierCode());
                    detailRouter.goToCommodityNew(bundle);
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder().
                            withPrimaryKey("bsn0FLaaAa").
                            withTitle("lm" + channelId).
                            withCategory(item.getCommodityCode()).
                            withShopId(item.getSupplierCode()).
                            withSubtitle("ngsp" + (position + 1)).
                            build());
                    return;
                }

                // Group-buy goods open the group-buy detail with their activity id. All other
                // goods open the normal detail with the independent flag. Both carry fromFlag and
                // the 0-based position.
                if (item.isPgGood()) {//拼购商品
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromFlag", fromFlag);
                    bundle.putInt("position", position);
                    detailRouter.goToPgCommodityDetail(item.getCommodityCode(), item.getSupplierCode(), item.getPgActionId(), "", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("commodityCode", item.getCommodityCode());
                    bundle.putString("supplierCode", item.getSupplierCode());
                    bundle.putLong("isIndepent", item.getIsIndepent());
                    bundle.putInt("fromFlag", fromFlag);
                    bundle.putInt("position", position);
                    detailRouter.goToCommodityNew(bundle);
                }
            }
        });
    }

    private void bindGoodItem(FloorItemGoodBean item, MarkupGoodsViewHolder holder, int position) {
        // Either argument being null leaves the row unbound.
        if (item == null || holder == null) {
            return;
        }

        String imgUrl = "";
        // Uses the bean's image URL when present. Otherwise it builds one from the commodity code,
        // supplier code and image version.
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            imgUrl = item.getImgUrl();
        } else {
            imgUrl = ImageUrlBuilder.buildImgMoreURI(item.getCommodityCode(), item.getSupplierCode(),
                    1, 200, item.getImgVersion());
        }
        Meteor.with(this.activity).loadImage(imgUrl.toString(), holder.goodsImage);
        holder.titleText.setText(CommodityLabelSpans.buildCommodityLabels(activity, item, false, false, false));

        // 营销商品
        if (item.getPageCommodityType() == 4) {
            // Type 4 hides the price label and share area, shows either the no-sale text or the
            // markup price, then returns before any coupon logic runs.
            holder.priceNameText.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.GONE);
            // A zero supplier price or any nonzero sale status counts as not on sale.
            if (Utils.isZeroPrice(item.getSupplierPrice()) || item.getSaleStatus() != 0) {
                holder.nowPriceText.setText(activity.getString(R.string.no_sale));
                holder.nowPriceText.setVisibility(View.VISIBLE);
                holder.soldOutView.setVisibility(View.VISIBLE);
                holder.markupLayout.setVisibility(View.GONE);
                holder.ygPriceText.setVisibility(View.GONE);
            } else {
                holder.ygPriceText.setVisibility(View.VISIBLE);
                holder.markupLayout.setVisibility(View.VISIBLE);
                holder.soldOutView.setVisibility(View.GONE);
                holder.nowPriceText.setVisibility(View.GONE);
                holder.markupPriceText.setText(Utils.formatTwoDecimals(item.getSupplierPrice()));
                // The reference price is drawn struck through next to the markup price.
                holder.ygPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.ygPriceText.setText(String.format(activity.getString(R.string.yg_price), Utils.formatTwoDecimals(item.getYgPrice())));
            }

            // Writes commodity type "1" into the bean itself, then rebuilds the title so its
            // labels reflect that type. The bean stays changed for later binds.
            item.setCommodityType("1");
            holder.titleText.setText(CommodityLabelSpans.buildCommodityLabels(activity, item, false, false, false));
            return;
        }

        // 普通商品
        String format = "";
        boolean gotComm = false;
        // Commission shows only when it is non-empty and parses to nonzero. "0" or non-numeric
        // text parses to 0 and hides it.
        if (!TextUtils.isEmpty(item.getCommissionPrice()) && !(parseFloatOrZero(item.getCommissionPrice()) == 0)) {
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(this.activity, item.getCommissionPrice(),
                    R.dimen.android_public_textsize_12sp));
            gotComm = true;
        } else {
            // INVISIBLE keeps the share area's space so the row layout does not shift.
            holder.shareLayout.setVisibility(View.INVISIBLE);
            holder.earnedText.setText(format);
        }

        if (TextUtils.equals(item.getRewardFlag(), "1")) {
            holder.activeImageView.setVisibility(View.VISIBLE);
        } else {
            holder.activeImageView.setVisibility(View.GONE);
        }
        // First price pass using the plain commodity price. Coupon steps below may call
        // bindPriceAndRate again with a lower price.
        bindPriceAndRate(item.getCommodityPrice(), holder, 3, item.getSaleStatus(), gotComm, item);

        //拼购
        if (item.isPgGood()) {
            // Group-buy count comes from the controller's map by commodity code and stays 0 when
            // there is no entry.
            long pgSaleCount = 0;
            if (productController != null && productController.getPgSaleItemMap() != null &&
                    this.productController.getPgSaleItemMap().get(item.getCommodityCode()) != null) {
                pgSaleCount = this.productController.getPgSaleItemMap().get(item.getCommodityCode()).getCount();
            }
            String pgString = activity.getResources().getString(R.string.fragment_home_item_good_pingou);
            String mSaleText = "";
            mSaleText = pgString + Utils.formatSalesCount(String.valueOf(pgSaleCount), this.activity);
            holder.goodsCountsText.setText(mSaleText);
        } else {
            //deal with month sale quantity
            String saleText = "";
            String mSaleCount = item.getMonthlySales();
            saleText = this.activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(mSaleCount, this.activity);
            holder.goodsCountsText.setText(saleText);
        }

        if (productController == null || productController.getCouponItems() == null) {
            return;
        }

        // Built once per bind, enriched with coupon data below, and handed to the share click
        // listener.
        final CommodityItem commodityItem = CommodityConverter.fromFloorItem(item);
        // Coupon and activity views are hidden first, so only the steps below that match can show
        // them.
        holder.activityText.setVisibility(View.GONE);
        holder.newCouponLayout.setVisibility(View.GONE);
        holder.couponPriceText.setVisibility(View.GONE);

        //首页优惠券
        String couponShowType;
        HomeCouponItemInfoBean couponItemInfo =
                this.productController.getCouponItems().get(item.getCommodityCode());
        // With no entry, or a show type other than "1" or "2", the item's own coupon label is used
        // instead.
        if (couponItemInfo == null) {
            bindCouponLabel(holder, item);
        } else {
            couponShowType = couponItemInfo.getCouponShowType();
            if (!TextUtils.equals("1", couponShowType) && !TextUtils.equals("2", couponShowType)) {
                bindCouponLabel(holder, item);
            } else {
                //优惠券
                commodityItem.setLegacyCoupon(couponItemInfo);

                if (!TextUtils.isEmpty(couponItemInfo.getCouponText())) {
                    holder.newCouponLayout.setVisibility(View.VISIBLE);
                    holder.couponPriceText.setVisibility(View.VISIBLE);
                    holder.priceNameText.setVisibility(View.VISIBLE);
                    // Show type "1" wraps the coupon text in the yuan string. Type "2" shows the
                    // text as is.
                    holder.couponPriceText.setText(TextUtils.equals("1", couponShowType) ? activity.getResources().getString(R.string.wx_mini_yuan, couponItemInfo.getCouponText()) : couponItemInfo.getCouponText());

                    // The price is recomputed only when it exceeds the coupon value. 59.90 against
                    // 10 gives 49.90, which is rebound as the displayed price.
                    if (!TextUtils.isEmpty(item.getCommodityPrice())
                            && Utils.parseFloatSafe(item.getCommodityPrice()) > Utils.parseFloatSafe(couponItemInfo.getCouponText())) {

                        BigDecimal couponPrice = null;
                        try {
                            couponPrice = new BigDecimal(item.getCommodityPrice()).subtract(new BigDecimal(couponItemInfo.getCouponText()));
                        } catch (Exception e) {
                            couponPrice = new BigDecimal("0.00");
                        }

                        bindPriceAndRate("" + couponPrice, holder, 3, item.getSaleStatus(), gotComm, item);
                        if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                            holder.shareLayout.setVisibility(View.VISIBLE);
                            // Earnings are price × rebate rate truncated to two decimals. 49.90 ×
                            // 0.05 = 2.4950 becomes 2.49. 0.50 × 0.01 becomes 0.00, which hides
                            // the share area.
                            BigDecimal shareEarnings = couponPrice.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, shareEarnings + "", R.dimen.android_public_textsize_12sp));
                            if (shareEarnings != null) {
                                if (TextUtils.equals(shareEarnings.toString(), "0.00")) {
                                    holder.shareLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }
        //商品优惠券及满减
        ConcurrentHashMap<String, CommodityCoupon> couponInfoMap = productController.getSummaryCouponMap();
        if (couponInfoMap != null && couponInfoMap.size() != 0) {
            // Key is the commodity code followed by the supplier code as returned by
            // padTo10Digits.
            CommodityCoupon commodityCoupon = couponInfoMap.get(item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
            if (commodityCoupon != null) {
                commodityItem.setCouponInfo(commodityCoupon);
                boolean isPrivilege = false;
                // Only coupon show types "1" and "2" display the coupon description.
                if (commodityCoupon.getCouponData() != null && !TextUtils.isEmpty(commodityCoupon.getCouponData().getCouponShowType())
                        && (TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "2"))) {
                    holder.newCouponLayout.setVisibility(View.VISIBLE);
                    holder.couponPriceText.setVisibility(View.VISIBLE);
                    holder.couponPriceText.setText(commodityCoupon.getCouponData().getDescriptionForList());
                    // The price label appears only when the after-coupon price is positive and
                    // differs from the commodity price.
                    if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) > 0 && !Utils.isFloatEqual(item.getCommodityPrice(), commodityCoupon.getCouponData().getAfterCouponPrice())) {
                        holder.priceNameText.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) > 0) {
                        BigDecimal couponPrice = new BigDecimal(commodityCoupon.getCouponData().getAfterCouponPrice());
                        bindPriceAndRate("" + couponPrice, holder, 3, item.getSaleStatus(), gotComm, item);
                        if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                            holder.shareLayout.setVisibility(View.VISIBLE);
                            BigDecimal shareEarnings = couponPrice.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            holder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, shareEarnings + "", R.dimen.android_public_textsize_12sp));
                            if (shareEarnings != null) {
                                if (TextUtils.equals(shareEarnings.toString(), "0.00")) {
                                    holder.shareLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // Counts as a privilege only when a positive after-coupon price was
                        // applied. A coupon without one does not count.
                        isPrivilege = true;
                    }
                }

                //满减
                if (commodityCoupon.getActivityData() != null && !TextUtils.isEmpty(commodityCoupon.getActivityData().getActivityId())) {
                    // Any activity id shows the full-reduction label and counts as a privilege.
                    isPrivilege = true;
                    holder.activityText.setVisibility(View.VISIBLE);
                    holder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }

                // With neither coupon price nor activity, the fallback label is shown, as for a
                // missing home-coupon entry.
                if (!isPrivilege) {
                    bindCouponLabel(holder, item);
                }
            }
        }

        //三方优惠券
        ConcurrentHashMap<String, PriceInfoBean> priceInfoBeanMap = productController.getThirdCouponMap();
        if (priceInfoBeanMap != null && priceInfoBeanMap.size() != 0) {
            PriceInfoBean priceInfoBean = priceInfoBeanMap.get(item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
            if (priceInfoBean != null && !TextUtils.isEmpty(priceInfoBean.getPrice())) {
                String couponPrice = priceInfoBean.getPrice();
                // The third-party price overwrites the displayed price directly without
                // bindPriceAndRate, so the rate text and sold-out icon keep their earlier state.
                holder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText
                        (activity, couponPrice, R.dimen.android_public_textsize_10sp));
                BigDecimal couponPriceValue = new BigDecimal(couponPrice);
                if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    BigDecimal shareEarnings = couponPriceValue.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                    // Same truncation as above, but formatted with the home_price string rather
                    // than the earn span.
                    holder.earnedText.setText(String.format(activity.getString(R.string.home_price), shareEarnings));
                    if (shareEarnings != null) {
                        if (TextUtils.equals(shareEarnings.toString(), "0.00")) {
                            holder.shareLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

        // 销量
        ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> saleCountInfoMap = productController.getSaleCountMap();

        ConcurrentHashMap<String, CouponSummaryBean> couponSummaryBeanMap = productController.getCouponSummaryMap();

        String geyCount;
        // Needs both maps. The coupon summary supplies the action id, which is joined with its
        // commodity code to look up the sale count.
        if (couponSummaryBeanMap != null && couponSummaryBeanMap.size() != 0 && saleCountInfoMap != null && saleCountInfoMap.size() != 0) {
            CouponSummaryBean couponSummaryBean = couponSummaryBeanMap.get(item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
            if (couponSummaryBean != null) {
                GrppurSaleCounttBean.GrppurSaleCounttItemBean saleCounttItemBean = saleCountInfoMap.get(couponSummaryBean.getActionId() + couponSummaryBean.getCommodityCode());
                if (saleCounttItemBean != null) {
                    geyCount = saleCounttItemBean.getSaleCount();
                    String mSaleText = this.activity.getResources().getString(R.string.fragment_home_item_good_saled)
                            + Utils.formatSalesCount(geyCount, this.activity);
                    holder.goodsCountsText.setText(mSaleText);
                }
            }
        }

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares right away unless the activity is the login-aware type and its user is
                // not logged in. In that case it opens the login screen.
                if (!(activity instanceof SuningActivity) || ((SuningActivity)activity).getUserService().isLogin()) {
                    ShareManager.getInstance().share(activity, commodityItem);
                } else {
                    IntentNavigator intentNavigator = new IntentNavigator(activity);
                    intentNavigator.goToLogin();
                }
            }
        });

        holder.goodsCountsText.setVisibility(View.GONE);
    }

    /**
     * Only type 2 shows the item's own coupon price with a suffix and background. Every other type
     * hides the coupon text.
     */
    private void bindCouponLabel(MarkupGoodsViewHolder holder, FloorItemGoodBean item) {
        if (item.getPageCommodityType() == 2) {
            holder.couponPriceText.setVisibility(View.VISIBLE);
            holder.couponPriceText.setText(activity.getResources().getString(R.string.wx_mini_yuan, item.getCouponPrice())
                    + activity.getResources().getString(R.string.pricetype_youquan));
            holder.couponPriceText.setBackground(activity.getResources().getDrawable(R.drawable.icon_home_coupon_testb));
        } else {
            holder.couponPriceText.setVisibility(View.GONE);
        }
    }

    private void bindPriceAndRate(String price, MarkupGoodsViewHolder holder, int priceStyle, int saleStatus, boolean gotComm, FloorItemGoodBean item) {
        // A zero price or any nonzero sale status shows the no-sale text and the sold-out icon,
        // and hides the price label and rate.
        if (Utils.isZeroPrice(price) || saleStatus != 0) {
            holder.nowPriceText.setText(this.activity.getString(R.string.no_sale));
            holder.priceNameText.setVisibility(View.GONE);
            holder.goodRateText.setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
        } else {
            String commissionRate = "";
            if (!TextUtils.isEmpty(item.getCommissionRate())) {
                commissionRate = item.getCommissionRate();
            }
            // A non-empty rebate rate overrides the commission rate.
            if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                commissionRate = item.getRebateCommissionRate();
            }
            if (!TextUtils.isEmpty(commissionRate)) {
                // The rate is a fraction shown as a percent with up to two decimals. 0.125 shows
                // as "12.5", and 0.1 shows as "10" because "#.##" drops trailing zeros.
                Double rate = Double.valueOf(commissionRate) * 100;
                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                String p = decimalFormat.format(rate);//format 返回的是字符串
                holder.goodRateText.setVisibility(View.VISIBLE);
                holder.goodRateText.setText("佣金率 " + p + "%");
            } else {
                holder.goodRateText.setVisibility(View.GONE);
            }
            holder.nowPriceText.setText(CommodityLabelSpans.buildStatusPriceTextB(this.activity, price, priceStyle));
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            // gotComm decides share visibility here. Later coupon steps may show or hide the share
            // area again.
            if (gotComm) {
                holder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shareLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void release() {
    }

    /**
     * Returns 0 for non-numeric text: "1.5" gives 1.5 and "abc" gives 0. The caller checks for
     * empty text first.
     */
    private Float parseFloatOrZero(String value) {
        Float result = 0F;
        try {
            result = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            // ignore if not numeric
        }
        return result;
    }

}
