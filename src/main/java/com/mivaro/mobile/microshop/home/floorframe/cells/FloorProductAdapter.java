/*
 * Fills one product card inside a home-page floor from a FloorItemGoodBean and wires taps on the
 * card and on its share button. bindViewHolder validates the bound data, sends an impression
 * record for the first 50 display positions, and sets the badges. It then delegates to
 * bindGoodView, which calls bindPriceView one or more times; the last call decides the price that
 * is shown. Coupon, price, rating, super-price and sales overrides come from maps held by
 * HomeProductController, keyed by commodity code plus the supplier code run through
 * Utils.padTo10Digits. The four commodity-channel predicates choose separate title, badge,
 * detail-screen and share paths.
 */
package com.mivaro.mobile.microshop.home.floorframe.cells;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.cache.ImageLoader;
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
import com.mivaro.mobile.microshop.category.view.SearchPrefsUtils;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityActivity;
import com.mivaro.mobile.microshop.douyin.activity.DyCommodityShareActivity;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.holder.SubGoodsViewHolder;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.home.share.ShareUrlStore;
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
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 楼层内容子商品适配器
 */
public class FloorProductAdapter extends BaseFloorCell<BaseBean> {

    /**
     * Shared navigator, created lazily on the first card tap or open call and reused afterwards.
     * It stays null until then, so every user checks it first.
     */
    private IntentNavigator actionDialog;
    private AddMicroAnimation.AddGoodAnimCallBack addGoodCallback;
    /**
     * Set through setSourceTag. bindViewHolder only tests it for emptiness.
     */
    private String sourceTag;
    /**
     * Defaults to 1. The card tap treats 2 specially and any other value like 1. The share
     * handler's switch tracks only 1 and 2, so other values skip share tracking.
     */
    private int recommendType = 1;
    /**
     * Floor number used only to derive the view type.
     */
    private int floorIndex;
    private HomeProductController productController;
    /**
     * Adapter position at which this floor's products start. It is subtracted to get a 0-based
     * position within the floor: with offset 10, adapter position 12 becomes display position 2.
     */
    private int positionOffset;
    /**
     * Switches getDisplayPosition to its alternate numbering.
     */
    private boolean offsetEnabled;

    /**
     * activity, imageLoader and adapter are inherited fields of BaseFloorCell and are assigned
     * here. The bean goes to the superclass and is read back later as data.
     */
    public FloorProductAdapter(SuningActivity activity, ImageLoader imageLoader, BaseBean bean, HomeProductController productController,
                               int floorIndex, FloorAdapter<BaseFloorCell> adapter, int positionOffset, boolean offsetEnabled, AddMicroAnimation.AddGoodAnimCallBack addGoodCallback) {
        super(bean);
        this.activity = activity;
        this.imageLoader = imageLoader;
        this.floorIndex = floorIndex;
        this.adapter = adapter;
        this.productController = productController;
        this.positionOffset = positionOffset;
        this.offsetEnabled = offsetEnabled;
        this.addGoodCallback = addGoodCallback;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public void setRecommendType(int type) {
        recommendType = type;
    }

    /**
     * Gives each floor its own view type. For example, floor 3 yields 3000 and floor 0 yields 0.
     */
    @Override
    public int getViewType() {
        return floorIndex * 1000;
    }

    /**
     * Inflates the card with the parent for layout params but without attaching it; the list
     * attaches the view itself.
     */
    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_and_tab_product, parent, false);
        return new FloorViewHolder(view);
    }

    /**
     * Binding order matters: impression tracking, then badges, then bindGoodView, then the
     * sold-out image, then the click listener, then the square image size.
     */
    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {

        // Missing or non-FloorItemGoodBean data leaves the views untouched and hands the cell to
        // postRefresh.
        if (data == null || !(data instanceof FloorItemGoodBean)) {
            postRefresh(this);
            return;
        }

        // A new SubGoodsViewHolder wrapper is built over the same item view on every bind.
        final SubGoodsViewHolder subGoods = new SubGoodsViewHolder(holder.itemView);
        final FloorItemGoodBean good = (FloorItemGoodBean) data;
        if (good == null) {
            postRefresh(this);
            return;
        }

        // position is the adapter position. Subtracting the floor's offset makes this 0-based
        // within the floor; tracking subtitles add 1 to it.
        final int displayPosition = position - positionOffset;
        // Only the first 50 products of a floor send an impression. For example, display position
        // 0 is reported with subtitle suffix 1.
        if (displayPosition < 50) {
            CommodityDetail2 imps = new CommodityDetail2.Builder()
                    .withPrimaryKey("AGe15jAAaA")
                    .withTitle("xiaobiantuijian")
                    .withSubtitle("sp" + (displayPosition + 1))
                    .withSellerCode(AbTestManager.getInstance().getChannel())
                    .withStockStatus(AbTestManager.getInstance().getRegion())
                    .withBrandName(TextUtils.isEmpty(good.getHandwork()) ? "rec" : good.getHandwork())
                    .withPriceText("prd")
                    .withCategory(good.getCommodityCode())
                    .withShopName(good.getSupplierCode())
                    .withShopId(good.getSupplierCode())
                    .build();
            UnionStatisticsUtil.track(imps, false);
        }
        ImageView subFlag = (ImageView) holder.itemView.findViewById(R.id.iv_item_home_sub_flag);
        if (!TextUtils.isEmpty(sourceTag)) {
            subFlag.setVisibility(View.GONE);
        } else {
            subFlag.setVisibility(View.GONE);
        }
        // Reward flag "1" shows the active badge. Only when it is not set is the flag "B" badge
        // shown or hidden.
        if (TextUtils.equals("1", good.getRewardFlag())) {
            holder.itemView.findViewById(R.id.image_active).setVisibility(View.VISIBLE);

        } else {
            holder.itemView.findViewById(R.id.image_active).setVisibility(View.GONE);
            ImageView image_baokuan = (ImageView) holder.itemView.findViewById(R.id.iv_item_home_baokuan_flag);
            if (TextUtils.equals(good.getFlag(), "B")) {
                image_baokuan.setVisibility(View.VISIBLE);
            } else {
                image_baokuan.setVisibility(View.GONE);
            }
        }

        // Runs before the sold-out check below, so the later check, based on saleStatus alone,
        // sets the final visibility of the sold-out image over what bindPriceView chose.
        bindGoodView(good, subGoods, displayPosition);

        if (good.getSaleStatus() != 0) {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.GONE);
        }

        // Tap handler: records tracking for the first 50 positions, sends a click event, then
        // opens the screen that matches the product's channel. The first matching channel returns
        // early.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (displayPosition < 50) {
                    // recommendType 2 uses the second tracking key set. Every other value uses the
                    // same key set as the impression above and also caches a dotted string in
                    // ShareUrlStore.
                    if (recommendType == 2) { // 猜你喜欢
                        CommodityDetail2 dis = new CommodityDetail2.Builder()
                                .withPrimaryKey("Ah49XgaAAA")
                                .withTitle("cainixihuan")
                                .withSubtitle("" + (displayPosition + 1))
                                .withSellerCode(AbTestManager.getInstance().getChannel())
                                .withStockStatus(AbTestManager.getInstance().getRegion())
                                .withBrandName(TextUtils.isEmpty(good.getHandwork()) ? "rec" : good.getHandwork())
                                .withPriceText("prd")
                                .withCategory(good.getCommodityCode())
                                .withShopName(good.getSupplierCode())
                                .withShopId(good.getSupplierCode())
                                .build();
                        UnionStatisticsUtil.trackClick(dis);
                    } else {
                        CommodityDetail2 dis = new CommodityDetail2.Builder()
                                .withPrimaryKey("AGe15jAAaA")
                                .withTitle("xiaobiantuijian")
                                .withSubtitle("sp" + (displayPosition + 1))
                                .withSellerCode(AbTestManager.getInstance().getChannel())
                                .withStockStatus(AbTestManager.getInstance().getRegion())
                                .withBrandName(TextUtils.isEmpty(good.getHandwork()) ? "rec" : good.getHandwork())
                                .withPriceText("prd")
                                .withCategory(good.getCommodityCode())
                                .withShopName(good.getSupplierCode())
                                .withShopId(good.getSupplierCode())
                                .build();
                        UnionStatisticsUtil.trackClick(dis);

                        // Joins the same key, title and 1-based subtitle into one dotted string.
                        // For example, display position 4 ends with ".sp5".
                        ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.xiaobiantuijian.sp" + (displayPosition + 1));
                    }
                }
                // The click event code is built from "100006" and getDisplayPosition. When
                // offsetEnabled is set, this can differ from displayPosition + 1.
                StatisticsTools.setClickEvent(Utils.appendPaddedThree("100006", getDisplayPosition(position)));
                if (actionDialog == null) {
                    actionDialog = new IntentNavigator(activity);
                }

                // Channel "2" and channel "3" goods both open DyCommodityActivity; they differ
                // only in the channel-type string passed.
                if (isDouyinGood(good)) {
                    DyCommodityActivity.start(activity, good.getCommodityCode(), "douyin_channel_type");
                    return;
                }

                if (isKuaishouGood(good)) {
                    DyCommodityActivity.start(activity, good.getCommodityCode(), "kuanshou_channel_type");
                    return;
                }

                // Channel "4" and channel "5" goods use a fresh IntentNavigator rather than the
                // shared actionDialog.
                if (isStoreGood(good)) {
                    new IntentNavigator(activity).goToCarrefourCcCommodity(good.getCommodityCode(), good.getSupplierCode(), "");
                    return;
                }

                if (isLocalStoreGood(good)) {
                    // Reads the stored city code, falling back to "025" when none is saved.
                    String storeDistrictCode = SearchPrefsUtils.getString2("store_city_code", "025");
                    new IntentNavigator(activity).goToCarrefourCommodity(good.getCommodityCode(), good.getSupplierCode(), storeDistrictCode, "", "0000000000", "", true);
                    return;
                }
                // Goods not in a channel branch open either the regular detail or the group-buy
                // detail, decided by isPgGood.
                if (!good.isPgGood()) {
                    openGoodsDetail(position, good, false);
                } else {
                    openGroupBuyDetail(position, good, false);
                }
            }
        });

        // Makes the image square at half of the screen width minus a 24dp margin. For example,
        // 1080 px at 3x density gives (1080 - 72) / 2 = 504 px for both width and height.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subGoods.goodsImage.getLayoutParams();
        layoutParams.width = (Utils.getScreenWidth((SuningActivity) activity) - activity.getResources()
                .getDimensionPixelOffset(R.dimen.android_public_space_24dp)) / 2;
        layoutParams.height = layoutParams.width;
        subGoods.goodsImage.setLayoutParams(layoutParams);
    }

    /**
     * Opens the regular detail screen with a bundle of the codes, fromFlag 220, the raw adapter
     * position and showGuide. The card tap always passes false; other callers may pass true.
     */
    public void openGoodsDetail(int position, FloorItemGoodBean good, boolean showGuide) {
        if (actionDialog == null) {
            actionDialog = new IntentNavigator(activity);
        }
        Bundle bundle = new Bundle();
        bundle.putString("commodityCode", good.getCommodityCode());
        bundle.putString("supplierCode", good.getSupplierCode());
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putString("activityId", good.getActivityId());
        bundle.putBoolean("show_guide", showGuide);
        actionDialog.goToCommodityNew(bundle);
    }

    /**
     * The group-buy screen gets commodity, supplier, group-buy action and activity ids as
     * arguments; the bundle carries only the flag, the position and showGuide.
     */
    public void openGroupBuyDetail(int position, FloorItemGoodBean good, boolean showGuide) {
        if (actionDialog == null) {
            actionDialog = new IntentNavigator(activity);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("fromFlag", 220);
        bundle.putInt("position", position);
        bundle.putBoolean("show_guide", showGuide);
        actionDialog.goToPgCommodityDetail(good.getCommodityCode(), good.getSupplierCode(), good.getPgActionId(), good.getActivityId(), bundle);
    }

    @Override
    public void release() {
    }

    /**
     * Turns an adapter position into a 1-based number within the floor. When offsetEnabled is set,
     * only the first five positions get the +1. With offset 10, positions 10 to 14 give 1 to 5,
     * position 15 gives 5 and position 16 gives 6. Without the flag, position 15 gives 6.
     */
    private int getDisplayPosition(int position) {
        if (offsetEnabled) {
            if (position < positionOffset + 5) {
                return position - positionOffset + 1;
            } else {
                return position - positionOffset;
            }
        }
        return position - positionOffset + 1;
    }

    // 商品信息填充
    private void bindGoodView(final FloorItemGoodBean good, final SubGoodsViewHolder subGoods, final int index) {

        // Uses the bean's image URL when present. Otherwise ImageUrlBuilder builds one from the
        // commodity and supplier codes, index 1, size 300 and the image version.
        String url = !TextUtils.isEmpty(good.getImgUrl()) ? good.getImgUrl() : ImageUrlBuilder.buildImgMoreURI(good.getCommodityCode(), good.getSupplierCode(), 1, 300, good.getImgVersion());
        Meteor.with(activity).loadImage
                (url, subGoods.goodsImage);

        // Channel goods get a title padded with leading spaces: five for channels "2" and "3",
        // fourteen for "4" and "5". All other goods get a title built with tags by
        // CommodityLabelSpans.
        if (isDouyinGood(good) || isKuaishouGood(good)) {
            subGoods.titleText.setText("     " + good.getCommodityName());

        } else if (isStoreGood(good)) {
            subGoods.titleText.setText("              " + good.getCommodityName());

        } else if (isLocalStoreGood(good)) {
            subGoods.titleText.setText("              " + good.getCommodityName());

        } else {
            subGoods.titleText.setText(CommodityLabelSpans.buildCommodityNameWithTag(activity, good));
        }

        // Holds the commission rate of the last source that set an earned amount. Later sources
        // overwrite it, and if it is non-empty at the end it is shown as a percentage.
        String earnedRate = null;

        // Only the exact string "0.00" counts as zero here, so a value such as "0" still shows the
        // share layout and the earned text.
        if (!TextUtils.isEmpty(good.getCommissionPrice()) && !good.getCommissionPrice().equals("0.00")) {
            earnedRate = good.getCommissionRate();
            subGoods.shareLayout.setVisibility(View.VISIBLE);
            subGoods.earnedText.setVisibility(View.VISIBLE);
            subGoods.earnedText.setText(String.format(activity.getString(R.string.home_price), good.getCommissionPrice()));

        } else {
            subGoods.shareLayout.setVisibility(View.INVISIBLE);
        }
        // Default sales line. It can be replaced below by the group-buy count or by the sale-count
        // map.
        subGoods.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(good.getMonthlySales(),
                activity));
        // priceStr remembers the struck-through price so the third-party price branch can compare
        // against it. It stays null when nothing is struck through.
        String priceStr = null;
        String price = null;
        // Cleared first so a previous bind's struck price is not kept when this product has none.
        subGoods.priceUnderlineText.setText("");
        // Strikes through snPrice when it is higher than the commodity price. For example, snPrice
        // 99 and price 79 show 99 struck through and set priceStr to "99". setFlags replaces every
        // paint flag, not just the strike-through flag.
        if (!TextUtils.isEmpty(good.getSnPrice()) && !TextUtils.isEmpty(good.getCommodityPrice()) && Utils.parseDoubleSafe(good.getSnPrice())
                > Utils.parseDoubleSafe(good.getCommodityPrice())) {
            priceStr = good.getSnPrice();
            subGoods.priceUnderlineText.setText(String.format(activity.getString(R.string.home_price), good.getSnPrice()));
            subGoods.priceUnderlineText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // First price bind, using the list price. The coupon branches below may call bindPriceView
        // again with a lower price, and the last call wins.
        bindPriceView(good, good.getCommodityPrice(), subGoods);

        // Group-buy goods show a group-buy count taken from the controller's map, looked up by
        // commodity code alone. A missing entry formats "0".
        if (good.isPgGood()) {
            if (productController != null && productController.getPgSaleItemMap() != null && productController.getPgSaleItemMap().get(good.getCommodityCode()) != null) {
                SaleListBean.CachedCount cachedCount = productController.getPgSaleItemMap().get(good.getCommodityCode());
                subGoods.goodsCountsText.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount("" + cachedCount.getSaleCount(), activity)).toString());
            } else {
                subGoods.goodsCountsText.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount("0", activity)).toString());
            }
        }

        // Every coupon, commission, rating and share step needs the controller and its coupon map.
        // Without them, only the coupon price text is hidden.
        if (productController != null && productController.getCouponItems() != null) {
            // One CommodityItem is built from the bean and enriched with whatever coupon, price
            // and super-price data is found. The share handler later passes it to ShareManager.
            final CommodityItem item = CommodityConverter.fromFloorItem(good);
            // Reset before the lookups so the previous bind's coupon and activity state does not
            // remain visible.
            subGoods.activityText.setVisibility(View.GONE);
            subGoods.newCouponLayout.setVisibility(View.GONE);
            subGoods.priceNameText.setVisibility(View.VISIBLE);
            HomeCouponItemInfoBean couponItemInfoBean = productController.getCouponItems().get(good.getCommodityCode());
            // Show type "3" is treated the same as having no coupon entry.
            if (couponItemInfoBean != null && !TextUtils.equals("3", couponItemInfoBean.getCouponShowType())) {
                item.setLegacyCoupon(couponItemInfoBean);
                subGoods.newCouponLayout.setVisibility(View.VISIBLE);
                subGoods.couponPriceText.setVisibility(View.VISIBLE);
                // For show type "1", the coupon text is a numeric amount that is subtracted from
                // the price. For example, price 59.90 minus coupon 10 gives 49.90. With a rebate
                // rate of 0.05, the earned amount is 2.495, cut down to 2.49.
                if (TextUtils.equals("1", couponItemInfoBean.getCouponShowType())) {
                    subGoods.couponPriceText.setText(activity.getString(R.string.wx_mini_yuan, couponItemInfoBean.getCouponText()));
                    if (!TextUtils.isEmpty(good.getCommodityPrice()) && !TextUtils.isEmpty(couponItemInfoBean.getCouponText())
                            && Utils.parseFloatSafe(good.getCommodityPrice()) > Utils.parseFloatSafe(couponItemInfoBean.getCouponText())) {
                        subGoods.priceNameText.setVisibility(View.VISIBLE);
                        BigDecimal b;
                        try {
                            // BigDecimal parsing can throw on text that is not a number. The catch
                            // below then falls back to 0.00.
                            b = new BigDecimal(good.getCommodityPrice()).subtract(new BigDecimal(couponItemInfoBean.getCouponText()));
                            if (!TextUtils.isEmpty(good.getRebateCommissionRate())) {
                                subGoods.earnedText.setVisibility(View.VISIBLE);
                                BigDecimal earned = b.multiply(new BigDecimal(good.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                // A scale-2 zero prints as "0.00". In that case the earned text is
                                // cleared and sharing is hidden instead of showing a zero amount.
                                if (TextUtils.equals(earned.toString(), "0.00")) {
                                    subGoods.earnedText.setText("");
                                    subGoods.shareLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    earnedRate = good.getRebateCommissionRate();
                                    subGoods.shareLayout.setVisibility(View.VISIBLE);
                                    subGoods.earnedText.setText(String.format(activity.getString(R.string.home_price), earned));
                                }
                            }
                        } catch (Exception e) {
                            // On any parse failure, 0.00 is passed on to bindPriceView as the
                            // price. An earned text set before the failure is kept.
                            b = new BigDecimal("0.00");
                        }
                        // Re-binds with the after-coupon price. bindPriceView then decides share
                        // visibility from commissionPrice alone, replacing the visibility set just
                        // above.
                        bindPriceView(good, String.valueOf(b), subGoods);
                    }
                } else if (TextUtils.equals("2", couponItemInfoBean.getCouponShowType())) {
                    subGoods.couponPriceText.setText(couponItemInfoBean.getCouponText());
                }
            } else {
                subGoods.newCouponLayout.setVisibility(View.GONE);
                subGoods.couponPriceText.setVisibility(View.GONE);
            }
            // Summary coupons are keyed by commodity code plus the padded supplier code. Their
            // description, if present, replaces the coupon text set above.
            ConcurrentHashMap<String, CommodityCoupon> commodityCouponMap = productController.getSummaryCouponMap();
            if (commodityCouponMap != null && commodityCouponMap.size() != 0) {
                CommodityCoupon commodityCoupon = commodityCouponMap.get(good.getCommodityCode() + Utils.padTo10Digits(good.getSupplierCode()));
                if (commodityCoupon != null) {
                    item.setCouponInfo(commodityCoupon);
                    if (commodityCoupon.getCouponData() != null) {
                        // Only show types "1" and "2" of the summary coupon change the price area.
                        if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getCouponShowType()) && (TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals
                                (commodityCoupon.getCouponData().getCouponShowType(), "2"))) {
                            if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getDescriptionForList())) {
                                subGoods.couponPriceText.setText(commodityCoupon.getCouponData().getDescriptionForList());
                                subGoods.newCouponLayout.setVisibility(View.VISIBLE);
                                subGoods.couponPriceText.setVisibility(View.VISIBLE);
                            }
                            // Keeps the price label shown when the after-coupon price is positive
                            // and differs from the list price.
                            if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) > 0 && !Utils.isFloatEqual
                                    (good.getCommodityPrice(), commodityCoupon.getCouponData().getAfterCouponPrice())) {
                                subGoods.priceNameText.setVisibility(View.VISIBLE);
                            }

                            // Earnings here are based on the after-coupon price. For example,
                            // 45.00 at rate 0.1 gives 4.50.
                            if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) > 0) {
                                BigDecimal b = new BigDecimal(commodityCoupon.getCouponData().getAfterCouponPrice());

                                if (!TextUtils.isEmpty(good.getRebateCommissionRate())) {
                                    subGoods.shareLayout.setVisibility(View.VISIBLE);
                                    BigDecimal earned = b.multiply(new BigDecimal(good.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                                    subGoods.earnedText.setText(String.format(activity.getString(R.string.home_price), earned));
                                    earnedRate = good.getRebateCommissionRate();
                                }
                                bindPriceView(good, String.valueOf(b), subGoods);
                            }
                            // Strikes through the list price when it is higher than the
                            // after-coupon price, and updates priceStr for the comparison below.
                            if (Utils.parseDoubleSafe(good.getCommodityPrice()) > Utils.parseDoubleSafe(commodityCoupon.getCouponData().getAfterCouponPrice())) {
                                subGoods.priceUnderlineText.setVisibility(View.VISIBLE);
                                priceStr = good.getCommodityPrice();
                                subGoods.priceUnderlineText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                subGoods.priceUnderlineText.setText(Utils.formatPrice(activity, good.getCommodityPrice()));
                            }
                        }
                    }
                    // A non-empty activity id adds the full-reduction label.
                    if (commodityCoupon.getActivityData() != null && !TextUtils.isEmpty(commodityCoupon.getActivityData().getActivityId())) {
                        subGoods.activityText.setVisibility(View.VISIBLE);
                        subGoods.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                    }
                }
            }
            // A third-party price replaces the shown price text directly, without calling
            // bindPriceView again. The sold-out and no-sale handling therefore stays as last set.
            ConcurrentHashMap<String, PriceInfoBean> couponMap = productController.getThirdCouponMap();
            if (couponMap != null && couponMap.size() != 0) {
                PriceInfoBean priceInfoBean = couponMap.get(good.getCommodityCode() + Utils.padTo10Digits(good.getSupplierCode()));
                if (priceInfoBean != null && !TextUtils.isEmpty(priceInfoBean.getPrice())) {
                    price = priceInfoBean.getPrice();
                    subGoods.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, price, R.dimen.android_public_textsize_10sp));
                    item.setExtraInfo(priceInfoBean);
                    BigDecimal b = new BigDecimal(price);
                    if (!TextUtils.isEmpty(good.getRebateCommissionRate())) {
                        subGoods.shareLayout.setVisibility(View.VISIBLE);
                        // b is reused and now holds the earned amount, not the price. For example,
                        // 30 at rate 0.08 gives 2.40.
                        b = b.multiply(new BigDecimal(good.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        subGoods.earnedText.setText(String.format(activity.getString(R.string.home_price), b));
                        earnedRate = good.getRebateCommissionRate();
                    }
                    // Hides the struck price according to Utils.isGreaterOrEqualOrEmpty. Otherwise
                    // it shows priceStr as raw text, without the currency formatting used earlier.
                    if (Utils.isGreaterOrEqualOrEmpty(price,priceStr)) {
                        subGoods.priceUnderlineText.setVisibility(View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(priceStr)) {
                            subGoods.priceUnderlineText.setText(priceStr);
                        }
                    }
                }
            }

            // Rating entries use the same combined key. The rating text set here is replaced below
            // whenever earnedRate is non-empty.
            ConcurrentHashMap<String, GoodRateInfo> goodRate = productController.getGroupCouponMap();
            if (goodRate != null && goodRate.size() != 0) {
                GoodRateInfo rateInfo = goodRate.get(good.getCommodityCode() + Utils.padTo10Digits(good.getSupplierCode()));
                if (rateInfo != null && !TextUtils.isEmpty(rateInfo.getGoodRate())) {
                    subGoods.goodRateText.setVisibility(View.VISIBLE);
                    subGoods.goodRateText.setText(String.format(activity.getString(R.string.set_goodrate), rateInfo.getGoodRate()));
                } else {
                    subGoods.goodRateText.setVisibility(View.GONE);
                    subGoods.goodRateText.setText("");
                }
            }

            // Shows the rate multiplied by 100, with up to two decimals and trailing zeros
            // dropped. For example, 0.05 shows "5%" and 0.125 shows "12.5%".
            if (!TextUtils.isEmpty(earnedRate)) {
                Double rateValue = Double.valueOf(earnedRate) * 100;
                DecimalFormat dFormat = new DecimalFormat("#.##");
                String cpcValue = dFormat.format(rateValue);
                subGoods.goodRateText.setVisibility(View.VISIBLE);
                subGoods.goodRateText.setText("佣金率 " + cpcValue + "%");
            }

            // A non-empty super price shows the super tag and attaches the bean to the item for
            // sharing.
            ConcurrentHashMap<String, SuperPriceBean> superPriceMap = productController.getSecondCouponMap();
            if (!CollectionUtils2.isEmpty(superPriceMap)) {
                SuperPriceBean superPriceBean = superPriceMap.get(good.getCommodityCode() + Utils.padTo10Digits(good.getSupplierCode()));
                if (superPriceBean != null && !TextUtils.isEmpty(superPriceBean.getSuperPrice())) {
                    subGoods.superText.setVisibility(View.VISIBLE);
                    item.setPgInfo(superPriceBean);
                } else {
                    subGoods.superText.setVisibility(View.INVISIBLE);
                }
            }
            // 拼购数量
            ConcurrentHashMap<String, GrppurSaleCounttBean.GrppurSaleCounttItemBean> map = productController.getSaleCountMap();
            // The sales-count override needs both maps. The second lookup uses the summary bean's
            // own commodity code joined with its supplier code unpadded.
            ConcurrentHashMap<String, CouponSummaryBean> couponSummary = productController.getCouponSummaryMap();
            if (couponSummary != null && couponSummary.size() != 0) {
                if (map != null && map.size() != 0) {
                    CouponSummaryBean couponSummaryBean = couponSummary.get(good.getCommodityCode() + Utils.padTo10Digits(good.getSupplierCode()));
                    if (couponSummaryBean != null) {
                        GrppurSaleCounttBean.GrppurSaleCounttItemBean grppurSaleCounttItemBean = map.get(couponSummaryBean.getCommodityCode() + couponSummaryBean.getSupplierCode());
                        if (grppurSaleCounttItemBean != null) {
                            subGoods.goodsCountsText.setText(activity.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount
                                    (grppurSaleCounttItemBean.getSaleCount(), activity));
                        }
                    }
                }
            }

            // Share tap order: require login, send channel goods to their own share screens, track
            // by recommendType, then share the enriched item. index is the display position
            // captured at bind time.
            subGoods.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A user who is not logged in is sent to login, and nothing is shared.
                    if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
                        new IntentNavigator(activity).goToLogin();
                        return;
                    }
                    if (isKuaishouGood(good)) {
                        DyCommodityShareActivity.start(activity, good.getCommodityCode(), "kuanshou_channel_type");
                        return;
                    }
                    if (isDouyinGood(good)) {
                        DyCommodityShareActivity.start(activity, good.getCommodityCode(), "douyin_channel_type");
                        return;
                    }
                    if (isStoreGood(good)) {
                        String storeDistrictCode = SearchPrefsUtils.getString2("store_city_code", "025");
                        new IntentNavigator(activity).goToCreateCarrefourShare(good.getCommodityCode(), good.getSupplierCode(), storeDistrictCode, "", "", true);
                        return;
                    }

                    if (isLocalStoreGood(good)) {
                        String storeDistrictCode = SearchPrefsUtils.getString2("store_city_code", "025");
                        new IntentNavigator(activity).goToCreateCarrefourShareFull(good.getCommodityCode(), good.getSupplierCode(), storeDistrictCode, "", "0000000000", false, true, false);
                        return;
                    }
                    // Case 1 tracks the tap and caches a ShareUrlStore string. Case 2 only tracks,
                    // as the last case with nothing after it. Any other recommendType skips
                    // tracking but still shares.
                    switch (recommendType) {
                        case 1: {
                            CommodityDetail2 imps = new CommodityDetail2.Builder()
                                    .withPrimaryKey("AGe15jAAaA")
                                    .withTitle("xiaobiantuijian")
                                    .withSubtitle("yjfx" + (index + 1))
                                    .withPriceText("prd")
                                    .withCategory(good.getCommodityCode())
                                    .withShopName(good.getSupplierCode())
                                    .withShopId(good.getSupplierCode())
                                    .build();
                            UnionStatisticsUtil.trackClick(imps);
                            ShareUrlStore.setCachedValue("eYv.AGe15jAAaA.xiaobiantuijian.yjfx" + (index + 1));
                            break;
                        }
                        case 2:
                            CommodityDetail2 imps = new CommodityDetail2.Builder()
                                    .withPrimaryKey("Ah49XgaAAA")
                                    .withTitle("cainixihuan")
                                    .withSubtitle("yjfx" + (index + 1))
                                    .withPriceText("prd")
                                    .withCategory(good.getCommodityCode())
                                    .withShopName(good.getSupplierCode())
                                    .withShopId(good.getSupplierCode())
                                    .build();
                            UnionStatisticsUtil.trackClick(imps);
                    }
                    ShareManager.getInstance().share(activity, item);
                }
            });
            // Both channel badges are reset first, and then each channel branch sets its own
            // label, badge and count visibility.
            subGoods.carrefourImage.setVisibility(View.GONE);
            subGoods.businessSendImage.setVisibility(View.GONE);
            subGoods.goodsCountsText.setVisibility(View.VISIBLE);
            if (isDouyinGood(good)) {
                subGoods.goodRateText.setVisibility(View.GONE);
                // Channels "2" and "3" hide the rating and show their own price label and badge
                // image.
                subGoods.priceNameText.setText("抖音价");
                subGoods.douyinImage.setVisibility(View.VISIBLE);
                subGoods.douyinImage.setBackgroundResource(R.mipmap.icon_douyin_douyin);
            } else if (isKuaishouGood(good)) {
                subGoods.goodRateText.setVisibility(View.GONE);
                subGoods.priceNameText.setText("快手价");
                subGoods.douyinImage.setVisibility(View.VISIBLE);
                subGoods.douyinImage.setBackgroundResource(R.mipmap.icon_kuaishou_kuaishou);
            } else if (isStoreGood(good)) {
                subGoods.carrefourImage.setVisibility(View.VISIBLE);
                subGoods.douyinImage.setVisibility(View.GONE);
                subGoods.goodsCountsText.setVisibility(View.INVISIBLE);
                subGoods.goodRateText.setVisibility(View.GONE);
            } else if (isLocalStoreGood(good)) {
                subGoods.goodRateText.setVisibility(View.GONE);
                subGoods.goodsCountsText.setVisibility(View.INVISIBLE);
                subGoods.businessSendImage.setVisibility(View.VISIBLE);
                subGoods.douyinImage.setVisibility(View.GONE);
                subGoods.priceNameText.setText("到手价");
            } else {
                subGoods.priceNameText.setText("到手价");
                subGoods.douyinImage.setVisibility(View.GONE);
            }

            // Channel "4" goods use a separate two-price layout instead of the regular price
            // block.
            if (isStoreGood(good)) {

                subGoods.carrefourPriceLayout.setVisibility(View.VISIBLE);
                subGoods.subPriceLayout.setVisibility(View.INVISIBLE);

                subGoods.ygPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, good.getYgPrice(), R.dimen.android_public_textsize_7sp));
                subGoods.ccPriceText.setText(String.format(activity.getString(R.string.home_price), good.getCommodityPrice()));
                Utils.setPriceTypeface(activity, subGoods.ygPriceText);
                Utils.setPriceTypeface(activity, subGoods.ccPriceText);

            } else {
                subGoods.carrefourPriceLayout.setVisibility(View.INVISIBLE);
                subGoods.subPriceLayout.setVisibility(View.VISIBLE);
            }

            // Presale values "1" and "2" replace the coupon tags with the reward layout. Value "2"
            // also shows the advance text and uses a different background.
            if (TextUtils.equals(good.getIsPresale(), "1") || TextUtils.equals(good.getIsPresale(), "2")) {
                subGoods.rewardLayout.setVisibility(View.VISIBLE);
                subGoods.couponTagLayout.setVisibility(View.GONE);
                if (TextUtils.equals(good.getIsPresale(), "2")) {
                    subGoods.advanceText.setVisibility(View.VISIBLE);
                    subGoods.rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_ddjl);
                } else {
                    subGoods.advanceText.setVisibility(View.GONE);
                    subGoods.rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_cjdd);
                }
                subGoods.rewardAllowanceText.setText("最高补贴" + good.getAllowance());
            } else {
                subGoods.rewardLayout.setVisibility(View.GONE);
                subGoods.couponTagLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without the controller's coupon map, only the coupon price text is hidden, and every
            // other view keeps its earlier state.
            subGoods.couponPriceText.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定价格视图
     */
    private void bindPriceView(FloorItemGoodBean item, String priceStr, SubGoodsViewHolder subGoods) {
        // A product that is not on sale, or a price Utils.isZeroPrice accepts, shows the no-sale
        // texts and hides the price, the price label, the share layout and the struck price.
        if (item.getSaleStatus() != 0 || Utils.isZeroPrice(priceStr)) {
            subGoods.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.VISIBLE);
            subGoods.nowPriceText.setText("");

            subGoods.noSaleText.setVisibility(View.VISIBLE);
            subGoods.noSaleText.setText(activity.getString(R.string.no_sale));
            subGoods.noSaleTwoText.setVisibility(View.VISIBLE);
            subGoods.noSaleTwoText.setText(activity.getString(R.string.no_sale));
            subGoods.priceNameText.setVisibility(View.GONE);
            subGoods.nowPriceText.setVisibility(View.GONE);
            subGoods.shareLayout.setVisibility(View.INVISIBLE);
            subGoods.priceUnderlineText.setVisibility(View.GONE);
        } else {
            subGoods.itemView.findViewById(R.id.iv_home_sub_sold_out).setVisibility(View.INVISIBLE);
            subGoods.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, priceStr,R.dimen.android_public_textsize_10sp));
            subGoods.earnedText.setVisibility(View.VISIBLE);
            subGoods.priceUnderlineText.setVisibility(View.VISIBLE);
            subGoods.noSaleText.setVisibility(View.INVISIBLE);
            subGoods.noSaleTwoText.setVisibility(View.INVISIBLE);
            subGoods.priceNameText.setVisibility(View.VISIBLE);
            subGoods.nowPriceText.setVisibility(View.VISIBLE);
            // Share visibility here depends only on commissionPrice, using the same exact "0.00"
            // rule as bindGoodView.
            if (!TextUtils.isEmpty(item.getCommissionPrice()) && !item.getCommissionPrice().equals("0.00")) {
                subGoods.shareLayout.setVisibility(View.VISIBLE);
                subGoods.earnedText.setVisibility(View.VISIBLE);
            } else {
                subGoods.shareLayout.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * A null item is not treated as any channel. Commodity channel "2" marks this kind.
     */
    public boolean isDouyinGood(FloorItemGoodBean item) {
        if (item == null) {
            return false;
        }
        return TextUtils.equals(item.getCommodityChannel(), "2");
    }

    /**
     * Commodity channel "3" marks this kind; a null item gives false.
     */
    public boolean isKuaishouGood(FloorItemGoodBean item) {
        if (item == null) {
            return false;
        }
        return TextUtils.equals(item.getCommodityChannel(), "3");
    }

    /**
     * Commodity channel "4" marks this kind; a null item gives false.
     */
    public boolean isStoreGood(FloorItemGoodBean item) {
        if (item == null) {
            return false;
        }
        return TextUtils.equals(item.getCommodityChannel(), "4");
    }

    /**
     * Commodity channel "5" marks this kind; a null item gives false.
     */
    public boolean isLocalStoreGood(FloorItemGoodBean item) {
        if (item == null) {
            return false;
        }
        return TextUtils.equals(item.getCommodityChannel(), "5");
    }
}
