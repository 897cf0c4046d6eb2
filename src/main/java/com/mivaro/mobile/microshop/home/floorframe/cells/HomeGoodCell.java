/*
 * Binds one product entry of a home floor list to its view: image, title, price, commission,
 * sales, coupons, rating and presale tags, plus item and share clicks. The adapter reads the
 * cell's view type, inflates a holder through createViewHolder, then calls bindViewHolder. That
 * method wraps the view in a CouponGoodsViewHolder and passes it to bindGoodItem. bindGoodItem
 * reads the good's own fields first, then overlays data from lookup maps held by the
 * HomeProductController, while bindPrice switches the price area between on-sale and not-for-sale
 * states. Later steps overwrite earlier ones on the same views, so call order decides what is
 * finally shown.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.base.task.bean.SaleListBean.CachedCount;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.CouponSummaryBean;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.SuperPriceBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.holder.CouponGoodsViewHolder;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.home.ui.AddMicroAnimation;
import com.mivaro.mobile.microshop.popularize.bean.GrppurSaleCounttBean;
import com.mivaro.mobile.microshop.utils.AbTestManager;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

public class HomeGoodCell extends BaseFloorCell<BaseBean> {
    /**
     * Navigator for item clicks, created on the first click and then reused by later clicks on
     * this cell.
     */
    private IntentNavigator cartHelper;
    /**
     * Layout selector; the value 2222 picks the vertical layout and the fixed 110dp row height,
     * any other value the grid layout with a square image.
     */
    private int viewType;
    private AddMicroAnimation.AddGoodAnimCallBack addAnimCallback;
    /**
     * Supplies the coupon, price, rating, sales and group-buy maps that bindGoodItem overlays on
     * the good's own data; when it is null, only the good's own fields are shown.
     */
    private HomeProductController productController;
    /**
     * When non-empty, item clicks within the first 51 positions send a click code built from this
     * prefix.
     */
    private String statisticsPrefix;//统计点击码前缀

    /**
     * Passed on to the detail pages, and the value 221 turns on the exposure, item-click and
     * share-click statistics.
     */
    private int fromFlag;//来源标识
    /**
     * Image loaded into the sold-out icon view when non-empty; whether that view is finally
     * visible is decided later in bindViewHolder.
     */
    private String soldOutImageUrl;
    /**
     * Tab and page names are only sent with the statistics calls made when fromFlag is 221.
     */
    private String tabName;
    private String pageName;

    /**
     * Stores the collaborators; activity and adapter are inherited fields, and activity must be a
     * SuningActivity when the grid layout is used, because bindViewHolder casts it to read the
     * screen width.
     */
    public HomeGoodCell(Activity context, BaseBean data, FloorAdapter<BaseFloorCell> adapter,
                        HomeProductController itemController, String statisticsPrefix,
                        int fromFlag, AddMicroAnimation.AddGoodAnimCallBack callback, String tabName,
                        String pageName) {
        super(data);
        this.activity = context;
        this.adapter = adapter;
        this.productController = itemController;
        this.statisticsPrefix = statisticsPrefix;
        this.fromFlag = fromFlag;
        this.addAnimCallback = callback;
        this.tabName = tabName;
        this.pageName = pageName;
    }

    /**
     * 设置条目类型
     *
     * @param viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSoldOutImageUrl(String url) {
        soldOutImageUrl = url;
    }

    /**
     * Returns the value given to setViewType, or 0 if it was never called.
     */
    @Override
    public int getViewType() {
        return viewType;
    }

    /**
     * Decides by the cell's own viewType field, not by the viewType argument, so cells that share
     * a type must also share the 2222 choice.
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // 2222：竖排样式
        return this.viewType == 2222 ?
                new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_and_tab_product_vertical, null))
                : new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_and_tab_product, null));
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // Any data that is not a FloorItemGoodBean, including null, makes the cell ask for a
        // refresh and leave the holder unbound.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            postRefresh(this);
            return;
        }
        // A new wrapper is made on every bind, so no view state is cached on the cell between
        // binds.
        final CouponGoodsViewHolder goodsHolder = new CouponGoodsViewHolder(holder.itemView);
        final FloorItemGoodBean goodBean = (FloorItemGoodBean) data;
        if (goodBean == null) {
            postRefresh(this);
            return;
        }

        // Exposure is reported with the one-based slot, so position 0 is sent as "sp1"; an empty
        // handwork value is reported as "rec".
        if (fromFlag == 221) {
            UnionStatisticsUtil.exposureWithAb("AGe15jAAaA", "tab" + tabName,
                    "sp" + String.valueOf(position + 1), AbTestManager.getInstance().getChannel(), AbTestManager.getInstance().getRegion(),
                    pageName, "", !TextUtils.isEmpty(goodBean.getHandwork()) ? goodBean.getHandwork() : "rec", "prd",
                    goodBean.getCommodityCode(), goodBean.getSupplierCode());
        }
        // This sets only the icon's image; its visibility here is overwritten by the sale-status
        // checks after bindGoodItem.
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_home_sub_sold_out);
        if (!TextUtils.isEmpty(soldOutImageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(soldOutImageUrl, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Must run before the sold-out checks below, because bindPrice inside it also sets the
        // sold-out icon, and the checks below give the final visibility.
        bindGoodItem(goodBean, goodsHolder, position);

        //已售罄
        if (goodBean.getSaleStatus() != 0) {//0：在售
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
        }
        if (goodBean.getIsLocalSales()) {//当前区域可售
            if (holder.itemView.findViewById(R.id.iv_home_sub_sold_out).getVisibility() != View.VISIBLE) {
                holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
            }
        } else {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
        }
        //即时奖励标签
        if (TextUtils.equals("1", goodBean.getRewardFlag())) {
            holder.itemView.findViewById(R.id.image_active).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.image_active).setVisibility(View.GONE);
        }

        // The listener captures this bind's position and good, so a recycled view always opens the
        // good it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromFlag == 221) {
                    UnionStatisticsUtil.commClickWithAb("AGe15jAAaA", "tab" + String.valueOf(tabName),
                            "sp" + String.valueOf(position + 1), AbTestManager.getInstance().getChannel(), AbTestManager.getInstance().getRegion(), pageName,
                            "", !TextUtils.isEmpty(goodBean.getHandwork()) ? goodBean.getHandwork() : "rec", "prd",
                            goodBean.getCommodityCode(), goodBean.getSupplierCode());
                }

                if (cartHelper == null) {
                    cartHelper = new IntentNavigator(activity);
                }
                // Only positions 0 to 50 send the prefixed click code; the code is built from the
                // prefix plus "0" and the one-based position.
                if (!TextUtils.isEmpty(statisticsPrefix) && position < 51) {
                    StatisticsTools.setClickEvent(Utils.appendPaddedTwo(statisticsPrefix + "0", position + 1));
                }
                // Group-buy goods open a dedicated detail page that also takes the pg action id.
                // Other goods pass their codes, the independence flag and the activity id in the
                // bundle; both routes carry fromFlag and position.
                if (!goodBean.isPgGood()) {
                    Bundle args = new Bundle();
                    args.putString("commodityCode", goodBean.getCommodityCode());
                    args.putString("supplierCode", goodBean.getSupplierCode());
                    args.putLong("isIndepent", goodBean.getIsIndepent());
                    args.putInt("fromFlag", fromFlag);
                    args.putInt("position", position);
                    args.putString("activityId", goodBean.getActivityId());
                    cartHelper.goToCommodityNew(args);
                } else {
                    Bundle args = new Bundle();
                    args.putInt("fromFlag", fromFlag);
                    args.putInt("position", position);
                    cartHelper.goToPgCommodityDetail(goodBean.getCommodityCode(), goodBean.getSupplierCode(),
                            goodBean.getPgActionId(), goodBean.getActivityId(), args);
                }
            }
        });

        // Grid layout: the image side is half of (screen width minus the 24dp margin). For
        // example, with a 1080px screen and a 72px margin, (1080 - 72) / 2 = 504, so the image is
        // 504 by 504px.
        if (viewType != 2222) {//保证图片为正方形
            RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) goodsHolder.goodsImage
                    .getLayoutParams();
            int width = Utils.getScreenWidth((SuningActivity) activity)
                    - activity.getResources().getDimensionPixelOffset(
                    R.dimen.android_public_space_24dp);
            vp.width = width / 2;//商品大图宽度为（屏幕宽度-间距）的一半
            vp.height = vp.width;
            goodsHolder.goodsImage.setLayoutParams(vp);

        } else {
            // Vertical layout keeps the image size from XML and instead fixes the whole row at
            // match-parent width and 110dp height.
            RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(R.dimen.android_public_space_110dp));
            holder.itemView.setLayoutParams(vp);
        }

    }

    /**
     * Fills the holder in layers: base fields, the group-buy count, then the legacy coupon, the
     * summary coupon, the third price map, rating, corrected sales, the super-price tag and
     * presale tags. Each later layer may overwrite price, commission and visibility set earlier.
     */
    private void bindGoodItem(FloorItemGoodBean info, CouponGoodsViewHolder holder, int position) {
        if (info == null || holder == null) {
            return;
        }
        StringBuilder imgUrl = new StringBuilder();
        // A missing image URL falls back to one built from the commodity and supplier codes with
        // the image version; the image is loaded only when the result is non-empty.
        if (!TextUtils.isEmpty(info.getImgUrl())) {
            imgUrl.append(info.getImgUrl());
        } else {
            imgUrl.append(ImageUrlBuilder.buildImgMoreURI(info.getCommodityCode(), info.getSupplierCode(), 1, 300, info.getImgVersion()));
        }
        if (!TextUtils.isEmpty(imgUrl.toString())) {
            Meteor.with(activity).loadImage(imgUrl.toString(), holder.goodsImage);
        }
        holder.titleText.setText(CommodityLabelSpans.buildCommodityNameWithTag(activity, info));
        boolean isHasCommissionPrice = false;
        // Only an empty value or the exact text "0.00" counts as no commission, so "0" would still
        // be shown. The flag set here later decides share visibility in every bindPrice call.
        if (TextUtils.isEmpty(info.getCommissionPrice())
                || info.getCommissionPrice().equals("0.00")) {
            holder.earnedText.setText("");
        } else {
            holder.earnedText.setText(String.format(activity.getString(R.string.home_price), info.getCommissionPrice()));
            isHasCommissionPrice = true;
        }
        holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled)
                + Utils.formatSalesCount(info.getMonthlySales(), activity));
        // First price pass uses the list price; coupon layers below may call bindPrice again with
        // a lower price, and the last call wins.
        bindPrice(info, info.getCommodityPrice(), holder, isHasCommissionPrice);
        // Records the struck-through original price, or stays null; the summary coupon may replace
        // it, and the third price map compares against it.
        String price = null;
        if (TextUtils.isEmpty(info.getSnPrice())) {
            holder.priceUnderlineText.setText("");
        } else {
            price = info.getSnPrice();
            holder.priceUnderlineText.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            holder.priceUnderlineText.setText(String.format(activity.getString(R.string.home_price), info.getSnPrice()));
        }
        // For group-buy goods the sales line is replaced by the group-buy count cached under the
        // commodity code, or by "0" when none is cached.
        if (info.isPgGood()) {
            String commodityPrice = info.getCommodityPrice();
            if (productController != null && productController.getPgSaleItemMap() != null && productController.getPgSaleItemMap().get(info.getCommodityCode()) != null) {
                CachedCount bean = productController.getPgSaleItemMap().get(info.getCommodityCode());
                long pgCount = bean.getCount();
                holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou)
                        + Utils.formatSalesCount("" + pgCount, activity));
            } else {
                holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou)
                        + Utils.formatSalesCount("0", activity));
            }
        }
        //单品满减标
        if (productController != null && productController.getCouponItems() != null) {
            // Built once per bind and enriched by the legacy coupon, summary coupon and
            // super-price layers; the share click hands this object on, so it shares what this
            // bind collected.
            final CommodityItem mCommodityItem = CommodityConverter.fromFloorItem(info);
            // Resets coupon views first, because the holder's views may still show another good's
            // coupons.
            holder.activityText.setVisibility(View.GONE);
            holder.newCouponLayout.setVisibility(View.GONE);
            holder.priceNameText.setVisibility(View.VISIBLE);
            HomeCouponItemInfoBean itemInfoBean = productController.getCouponItems().get(info.getCommodityCode());
            // Show type "3" is handled the same as no legacy coupon.
            if (itemInfoBean != null && !TextUtils.equals("3", itemInfoBean.getCouponShowType())) {
                mCommodityItem.setLegacyCoupon(itemInfoBean);
                holder.newCouponLayout.setVisibility(View.VISIBLE);
                holder.couponPriceText.setVisibility(View.VISIBLE);
                holder.priceNameText.setVisibility(View.VISIBLE);
                // Type "1" is an amount off. When the price is above it, the commission is
                // recomputed on the reduced price and truncated to two places. For example, price
                // 99.00, coupon 10 and rate 0.05 give 89.00 × 0.05 = 4.4500, shown as 4.45.
                if (TextUtils.equals("1", itemInfoBean.getCouponShowType())) {
                    holder.couponPriceText.setText(activity.getString(R.string.wx_mini_yuan, itemInfoBean.getCouponText()));
                    if (!TextUtils.isEmpty(info.getCommodityPrice()) && !TextUtils.isEmpty(itemInfoBean.getCouponText())) {
                        if (Utils.parseFloatSafe(info.getCommodityPrice()) > Utils.parseFloatSafe(itemInfoBean.getCouponText())) {
                            BigDecimal subtract = new BigDecimal(info.getCommodityPrice()).subtract(new BigDecimal(itemInfoBean.getCouponText()));
                            if (!TextUtils.isEmpty(info.getRebateCommissionRate())) {
                                holder.shareLayout.setVisibility(View.VISIBLE);
                                holder.earnedText.setVisibility(View.VISIBLE);
                                BigDecimal newCommission = subtract.multiply(new BigDecimal(info.getRebateCommissionRate()))
                                        .setScale(2, RoundingMode.DOWN);
                                holder.earnedText.setText(String.format(activity.getString(R.string.home_price), newCommission));
                                // A commission that truncates to 0.00 hides the share button but
                                // keeps its space.
                                if (newCommission != null && TextUtils.equals(newCommission.toString(), "0.00")) {
                                    holder.shareLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                            // bindPrice runs after the commission step and sets the share button
                            // again from isHasCommissionPrice, so that flag decides the share
                            // button's final visibility here.
                            bindPrice(info, String.valueOf(subtract), holder, isHasCommissionPrice);
                        }
                    }
                } else if (TextUtils.equals("2", itemInfoBean.getCouponShowType())) {
                    holder.couponPriceText.setText(itemInfoBean.getCouponText());
                }
            } else {
                holder.newCouponLayout.setVisibility(View.GONE);
                holder.couponPriceText.setVisibility(View.GONE);
            }

            // 优惠券、满减信息
            ConcurrentHashMap<String, CommodityCoupon> couponItems = productController.getSummaryCouponMap();
            if (couponItems != null && couponItems.size() != 0) {
                // The summary, third-price, rating, sales and super-price maps are all keyed by
                // the commodity code followed by the padded supplier code.
                CommodityCoupon couponItem = couponItems.get(info.getCommodityCode() + Utils.padTo10Digits(info.getSupplierCode()));
                if (couponItem != null) {
                    mCommodityItem.setCouponInfo(couponItem);
                    // Only summary coupons whose show type is "1" or "2" change price, commission
                    // and the struck price; any activity data is still checked below.
                    if (couponItem.getCouponData() != null && !TextUtils.isEmpty(couponItem.getCouponData()
                            .getCouponShowType())
                            && (TextUtils.equals(couponItem.getCouponData().getCouponShowType(), "1")
                            || TextUtils.equals(couponItem.getCouponData().getCouponShowType(), "2"))) {
                        if (!TextUtils.isEmpty(couponItem.getCouponData().getPreferentialDistinct())) {
                            holder.couponPriceText.setText(couponItem.getCouponData().getPreferentialDistinct());
                            holder.newCouponLayout.setVisibility(View.VISIBLE);
                            holder.couponPriceText.setVisibility(View.VISIBLE);
                        }
                        // The price label is shown only when a positive after-coupon price differs
                        // from the list price.
                        if (!TextUtils.isEmpty(couponItem.getCouponData().getAfterCouponPrice())
                                && Utils.parseFloatSafe(couponItem.getCouponData().getAfterCouponPrice()) > 0f
                                && !Utils.isFloatEqual(info.getCommodityPrice(), couponItem.getCouponData()
                                .getAfterCouponPrice())) {
                            holder.priceNameText.setVisibility(View.VISIBLE);
                        }
                        // A positive after-coupon price becomes the shown price, and the
                        // commission is recomputed on it with the same two-place truncation.
                        if (!TextUtils.isEmpty(couponItem.getCouponData().getAfterCouponPrice())
                                && Utils.parseFloatSafe(couponItem.getCouponData().getAfterCouponPrice()) > 0f) {
                            BigDecimal couponBalance = new BigDecimal(couponItem.getCouponData().getAfterCouponPrice());
                            if (!TextUtils.isEmpty(info.getRebateCommissionRate())) {
                                holder.shareLayout.setVisibility(View.VISIBLE);
                                BigDecimal newCommission = couponBalance.multiply(new BigDecimal(info.getRebateCommissionRate()))
                                        .setScale(2, RoundingMode.DOWN);
                                holder.earnedText.setText(String.format(activity.getString(R.string.home_price), newCommission));
                                if (newCommission != null && TextUtils.equals(newCommission.toString(), "0.00")) {
                                    holder.shareLayout.setVisibility(View.INVISIBLE);
                                }
                            }
                            bindPrice(info, String.valueOf(couponBalance), holder, isHasCommissionPrice);
                        }
                        // When the after-coupon price is not below the list price, no struck price
                        // is shown. Otherwise the list price is struck through and recorded in
                        // price for the next layer.
                        if (Utils.parseDoubleSafe(info.getCommodityPrice()) <= Utils.parseDoubleSafe(couponItem.getCouponData()
                                .getAfterCouponPrice())) {
                            holder.priceUnderlineText.setText("");
                        } else {
                            holder.priceUnderlineText.setVisibility(View.VISIBLE);
                            price = info.getCommodityPrice();
                            holder.priceUnderlineText.getPaint().setFlags(
                                    Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
                            holder.priceUnderlineText.setText(Utils.formatPrice(activity, info.getCommodityPrice()));
                        }
                    }
                    // Any activity id on the summary coupon shows the full-reduction label,
                    // whatever the coupon's show type.
                    if (couponItem.getActivityData() != null && !TextUtils.isEmpty(couponItem.getActivityData().getActivityId())) {
                        holder.activityText.setVisibility(View.VISIBLE);
                        holder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                    }
                }
            }
            // 价格信息
            ConcurrentHashMap<String, PriceInfoBean> priceInfoBeanMap = productController.getThirdCouponMap();

            // A third-map price is written straight into the price text, not through bindPrice, so
            // on-sale state is not checked again. The commission is recomputed on that price.
            if (priceInfoBeanMap != null && priceInfoBeanMap.size() != 0) {
                PriceInfoBean couponItem = priceInfoBeanMap.get(info.getCommodityCode() + Utils.padTo10Digits(info.getSupplierCode()));
                if (couponItem != null && !TextUtils.isEmpty(couponItem.getPrice())) {
                    String couponbalance = couponItem.getPrice();
                    holder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, couponbalance, R.dimen.android_public_textsize_10sp));
                    BigDecimal coupon = new BigDecimal(couponbalance);
                    if (!TextUtils.isEmpty(info.getRebateCommissionRate())) {
                        holder.shareLayout.setVisibility(View.VISIBLE);
                        BigDecimal newCommission = coupon.multiply(new BigDecimal(info.getRebateCommissionRate()))
                                .setScale(2, RoundingMode.DOWN);
                        holder.earnedText.setText(String.format(activity.getString(R.string.home_price), newCommission));
                        if (newCommission != null && TextUtils.equals(newCommission.toString(), "0.00")) {
                            holder.shareLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The struck price is hidden when Utils.isGreaterOrEqualOrEmpty holds for the
                    // new price against the recorded struck price, which may be null.
                    if (Utils.isGreaterOrEqualOrEmpty(couponbalance, price)) {
                        holder.priceUnderlineText.setVisibility(View.GONE);
                    }
                }

            }
            // 好评率
            ConcurrentHashMap<String, GoodRateInfo> goodRate = productController.getGroupCouponMap();
            // The rating line changes only when this map has entries; otherwise it keeps what the
            // view showed before.
            if (goodRate != null && goodRate.size() != 0) {
                GoodRateInfo couponItem = goodRate.get(info.getCommodityCode() + Utils.padTo10Digits(info.getSupplierCode()));

                if (couponItem != null && !TextUtils.isEmpty(couponItem.getGoodRate())) {
                    holder.goodRateText.setVisibility(View.VISIBLE);
                    holder.goodRateText.setText(String.format(activity.getString(R.string.set_goodrate), couponItem.getGoodRate()));
                } else {
                    holder.goodRateText.setVisibility(View.INVISIBLE);
                    holder.goodRateText.setText("");
                }
            }

            // 修正销量
            ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> itemSaleCount = productController.getSaleCountMap();
            ConcurrentHashMap<String, CouponSummaryBean> itemCoupon = productController.getCouponSummaryMap();
            // Needs both maps. The sale count is then looked up with the coupon summary's own
            // codes joined without padding, and it replaces the sales line, including a group-buy
            // count set above.
            if (itemCoupon != null && itemCoupon.size() != 0 && itemSaleCount != null && itemSaleCount.size() != 0) {
                CouponSummaryBean couponItem = itemCoupon.get(info.getCommodityCode() + Utils.padTo10Digits(info.getSupplierCode()));
                if (couponItem != null) {
                    GrppurSaleCounttBean.GrppurSaleCounttItemBean salCount = itemSaleCount.get(couponItem.getCommodityCode() + couponItem.getSupplierCode());
                    if (salCount != null) {
                        holder.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled)
                                + Utils.formatSalesCount(salCount.getSaleCount(), activity));
                    }
                }
            }

            ConcurrentHashMap<String, SuperPriceBean> secondBeanMap = productController.getSecondCouponMap();
            // The super-price tag shows only for a non-empty text; the bean is also stored on the
            // share item.
            if (!CollectionUtils2.isEmpty(secondBeanMap)) {
                SuperPriceBean secondBean = secondBeanMap.get(info.getCommodityCode() + Utils.padTo10Digits(info.getSupplierCode()));
                if (secondBean != null && !TextUtils.isEmpty(secondBean.getSuperPriceText())) {
                    holder.superText.setVisibility(View.VISIBLE);
                    mCommodityItem.setPgInfo(secondBean);
                } else {
                    holder.superText.setVisibility(View.INVISIBLE);
                }
            }
            //点击分享icon
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user of a SuningActivity is sent to login instead of sharing;
                    // an activity of any other type shares without the login check.
                    if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                        IntentNavigator intentNavigator = new IntentNavigator(activity);
                        intentNavigator.goToLogin();
                    } else {
                        // The share click is reported with the subtitle "yjfx" plus the one-based
                        // position, for example "yjfx3" at position 2.
                        if (fromFlag == 221) {
                            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                    .withPrimaryKey("AGe15jAAaA")
                                    .withTitle(String.valueOf(tabName))
                                    .withSubtitle("yjfx" + (position + 1))
                                    .withPriceText("prd")
                                    .withCategory(info.getCommodityCode())
                                    .withShopName(info.getSupplierCode())
                                    .withShopId(info.getSupplierCode())
                                    .build());
                        }
                        ShareManager.getInstance().share(activity, mCommodityItem);
                    }
                }
            });
            // Presale values "1" and "2" swap the coupon tag for the reward area. "2" also shows
            // the advance text with its own background, and the subsidy text appends the
            // allowance.
            if (TextUtils.equals(info.getIsPresale(), "1") || TextUtils.equals(info.getIsPresale(), "2")) {
                holder.rewardLayout.setVisibility(View.VISIBLE);
                holder.couponTagLayout.setVisibility(View.GONE);
                if (TextUtils.equals(info.getIsPresale(), "2")) {
                    holder.advanceText.setVisibility(View.VISIBLE);
                    holder.rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_ddjl);
                } else {
                    holder.advanceText.setVisibility(View.GONE);
                    holder.rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_cjdd);
                }
                holder.rewardAllowanceText.setText("最高补贴" + info.getAllowance());
            } else {
                holder.rewardLayout.setVisibility(View.GONE);
                holder.couponTagLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.couponPriceText.setVisibility(View.GONE);
        }


    }

    /**
     * 绑定价格及可售状态
     */
    private void bindPrice(final FloorItemGoodBean data, String price,
                           CouponGoodsViewHolder holder, boolean isHasCommissionPrice) {
        // On sale means saleStatus 0 and a price that Utils.isZeroPrice rejects. Otherwise the
        // not-for-sale text replaces the price, the strike and share are hidden, and the sold-out
        // icon shows.
        if ((data.getSaleStatus() == 0) && !Utils.isZeroPrice(price)) {
            // INVISIBLE here keeps the icon's space; bindViewHolder replaces this with GONE or
            // VISIBLE after bindGoodItem returns.
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.INVISIBLE);
            holder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, price, R.dimen.android_public_textsize_10sp));
            holder.earnedText.setVisibility(View.VISIBLE);
            holder.noSaleText.setVisibility(View.GONE);
            holder.nowPriceText.setVisibility(View.VISIBLE);
            holder.priceNameText.setVisibility(View.VISIBLE);
            // Share is offered only when the good's own commission was non-zero, even if a coupon
            // layer recomputed the commission to a non-zero value.
            if (isHasCommissionPrice) {
                holder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shareLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
            holder.noSaleText.setText(activity.getString(R.string.no_sale));
            holder.priceNameText.setVisibility(View.GONE);

            holder.noSaleText.setVisibility(View.VISIBLE);
            holder.nowPriceText.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
            holder.priceUnderlineText.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is freed here: listeners and the holder wrapper are recreated on every bind, so the
     * cell keeps no resources between binds.
     */
    @Override
    public void release() {
    }

    @Override
    public void onViewRecycled() {

    }
}
