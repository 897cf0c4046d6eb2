/*
 * Renders one group-buy commodity as a home-floor card. Layout type 2222 gives a full-width row,
 * and any other type gives a half-width tile with a square image. Each bind first logs an exposure
 * event. It then fills the card in a fixed order: image, title and sales count, commission, price,
 * a per-commodity coupon price, and a summary platform coupon. Each later step may overwrite the
 * price and commission text set before it, and the sold-out check runs last and settles the final
 * visibility. Sale counts and both coupon maps come from the shared HomeProductController, and
 * clicks on the card or its share button log click events before navigating or sharing.
 */
package com.mivaro.mobile.microshop.pingou.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拼购商品适配器
 */

public class HomeGoodsAdapter extends BaseFloorCell<CommodityItem> {
    /**
     * Created on the first card click and reused for every later click on this cell.
     */
    private IntentNavigator purchaseDialog;
    /**
     * 2222 selects the full-width row layout and sizing, and any other value selects the
     * half-width tile. The value is also scaled into the view type.
     */
    private int layoutType;
    /**
     * When empty, the exposure and card-click events use the fixed title "0100" and the extra
     * position click event is skipped. Otherwise the title is channelId followed by channelSuffix,
     * and the share event always uses that form.
     */
    private String channelId;
    public String channelSuffix;
    private String pageTag;
    /**
     * Supplies the cached group-buy sale counts, the per-commodity coupon items and the summary
     * coupon map. bindGoodsItem dereferences it in the coupon steps without a null check, so it
     * must be non-null whenever data is bound.
     */
    private HomeProductController productController;
    private boolean hasExtra;

    /**
     * who becomes layoutType. activity and adapter are fields of the base cell, assigned here.
     */
    public HomeGoodsAdapter(Activity activity, CommodityItem bean, int who, FloorAdapter<BaseFloorCell> adapter, HomeProductController productController
            , String channelId, String channelSuffix, String pageTag, boolean hasExtra) {
        super(bean);
        this.activity = activity;
        this.layoutType = who;
        this.adapter = adapter;
        this.channelSuffix = channelSuffix;
        this.productController = productController;
        this.channelId = channelId;
        this.pageTag = pageTag;
        this.hasExtra = hasExtra;
    }

    @Override
    public int getViewType() {
        // Keeps cells with different layout types apart in recycling, e.g. 2222 gives 2222000 and
        // 1 gives 1000.
        return layoutType * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Must agree with the sizing branch in bindViewHolder, which tests the same 2222 value.
        if (layoutType == 2222) {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_vertical, parent, false));
        } else {
            return new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_hor, parent, false));
        }
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // A cell without data is handed to postRefresh and its views are left untouched.
        if (data == null) {
            postRefresh(this);
            return;
        }

        // A new holder wraps the recycled item view on each bind, so the child views are looked up
        // again every time.
        GoodsViewHolder vHolder = new GoodsViewHolder(holder.itemView);
        CommodityDetail2.Builder builder;
        // Exposure event for the card. The subtitle is the 1-based slot, e.g. position 0 gives
        // "sp1".
        if (TextUtils.isEmpty(channelId)) {
            builder = new CommodityDetail2.Builder().withPrimaryKey("LcY").withTitle("0100").withSubtitle("sp" + (position + 1))
                    .withCategory(data.getCommodityCode()).withShopName(data.getSupplierCode()).withShopId(data.getSupplierCode()).withImageUrl(pageTag);
            UnionStatisticsUtil.track(builder.build(), false);
        } else {
            builder = new CommodityDetail2.Builder().
                    withPrimaryKey("LcY").withTitle(channelId + channelSuffix).
                    withSubtitle("sp" + (position + 1)).withCategory(data.getCommodityCode()).
                    withShopName(data.getSupplierCode()).withShopId(data.getSupplierCode()).withImageUrl(pageTag);
            UnionStatisticsUtil.track(builder.build(), false);
        }

        bindGoodsItem(data, vHolder, position);

        // The listener is replaced on every bind, so it captures this bind's position and data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (purchaseDialog == null) {
                    purchaseDialog = new IntentNavigator(HomeGoodsAdapter.this.activity);
                }
                if (TextUtils.isEmpty(channelId)) {
                    CommodityDetail2.Builder itemName = new CommodityDetail2.Builder().
                            withPrimaryKey("LcY").withTitle("0100").withSubtitle("sp" + (position + 1))
                            .withCategory(data.getCommodityCode()).withShopName(data.getSupplierCode()).withShopId(data.getSupplierCode())
                            .withImageUrl(pageTag);
                    UnionStatisticsUtil.trackClick(itemName.build());
                } else {
                    CommodityDetail2.Builder itemName = new CommodityDetail2.Builder()
                            .withPrimaryKey("LcY").withTitle(channelId + channelSuffix).withSubtitle("sp" + (position + 1))
                            .withCategory(data.getCommodityCode()).withShopName(data.getSupplierCode()).withShopId(data.getSupplierCode())
                            .withImageUrl(pageTag);
                    UnionStatisticsUtil.trackClick(itemName.build());
                }
                // Only positions 0 to 50 on a channel send this extra click event.
                if (!TextUtils.isEmpty(channelId) && position < 51) {
                    StatisticsTools.setClickEvent(Utils.appendPaddedTwo(channelId + "0", position + 1));//取楼层的内的位置，position从0开始
                }
                // Opens the group-buy product page from commodity code, supplier code and
                // group-buy action id. The last argument is passed empty.
                purchaseDialog.goToPgCommodity(data.getCommodityCode(), data.getSupplierCode(), data.getPgActionId(), "");
            }

        });

        // Tile sizing: half of the screen width left after 30dp. For example, a 1080px screen at
        // density 3 gives (1080 - 90) / 2 = 495px, and the image area becomes a 495px square.
        if (layoutType != 2222) {
            // The cast expects the RecyclerView.LayoutParams that inflating against the list
            // parent in createViewHolder gives. The width call needs activity to be a
            // SuningActivity.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vHolder.itemView.getLayoutParams();
            layoutParams.width = (Utils.getScreenWidth((SuningActivity) activity) - DensityUtils.dp2px(SuningApplication.getInstance(), 30)) / 2;
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = DensityUtils.dp2px(SuningApplication.getInstance(), 6);
            vHolder.imageLayout.getLayoutParams().height = layoutParams.width;
            vHolder.imageLayout.getLayoutParams().width = layoutParams.width;
        } else {
            // Row sizing: a fixed 110dp height (330px at density 3) with a square image of the
            // same side. The first row gets a 6dp top gap and later rows get 9dp.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) vHolder.itemView.getLayoutParams();
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            layoutParams.height = DensityUtils.dp2px(SuningApplication.getInstance(), 110);
            if (position == 0) {
                layoutParams.topMargin = DensityUtils.dp2px(SuningApplication.getInstance(), 6);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(SuningApplication.getInstance(), 9);
            }
            vHolder.imageLayout.getLayoutParams().height = layoutParams.height;
            vHolder.imageLayout.getLayoutParams().width = layoutParams.height;
        }

    }

    /**
     * Order matters here: the coupon steps overwrite the price, the struck price and the
     * commission set by the plain steps, and updateSoldOutState then overrides visibility.
     * isShowedCoupon carries into that last step whether any coupon step showed a coupon label.
     */
    private void bindGoodsItem(final CommodityItem goodsItem, final GoodsViewHolder viewHolder, final int position) {
        if (goodsItem == null || viewHolder == null) {
            return;
        }
        String url;
        // With no explicit image URL, a URL is built through ImageUrlBuilder from commodity code,
        // supplier code and image version.
        if (TextUtils.isEmpty(goodsItem.getImageUrl())) {
            url = ImageUrlBuilder.buildImgMoreURI(goodsItem.getCommodityCode(), goodsItem.getSupplierCode(), 1, 300, goodsItem.getImageVersion());
        } else {
            url = goodsItem.getImageUrl();
        }
        Meteor.with(activity).loadImage(url, viewHolder.goodsImage, R.mipmap.icon_default_img);
        viewHolder.titleView.setText(CommodityLabelSpans.buildProductLabels(activity, goodsItem, false, false));
        // The sales count starts at "0" for every item.
        String total = "0";

        viewHolder.countText.setVisibility(View.VISIBLE);
        viewHolder.countText.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + Utils.formatSalesCount(total, activity));
        // Group-buy items (price type "99" with an action id) show the controller's cached sale
        // count for their commodity code when one exists. All other items keep the "0" count.
        if (TextUtils.equals(goodsItem.getPriceTypeCode(), "99") && !TextUtils.isEmpty(goodsItem.getPgActionId())) {
            if (productController != null && productController.getPgSaleItemMap() != null
                    && productController.getPgSaleItemMap().get(goodsItem.getCommodityCode()) != null) {
                SaleListBean.CachedCount pgGoodsInfoBean = productController.getPgSaleItemMap().get(goodsItem.getCommodityCode());
                String pinGouSaleNum = "" + pgGoodsInfoBean.getSaleNum();
                viewHolder.countText.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount(pinGouSaleNum, activity)).toString());
            } else {
                viewHolder.countText.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount(total, activity)).toString());
            }

        }
        // An empty or exactly "0.00" commission hides both the earned text and the share button.
        // INVISIBLE keeps their space in the layout.
        if (!TextUtils.isEmpty(goodsItem.getCommission()) && !goodsItem.getCommission().equals("0.00")) {
            viewHolder.earnedView.setVisibility(View.VISIBLE);
            viewHolder.shareLayout.setVisibility(View.VISIBLE);
            viewHolder.earnedView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, goodsItem.getCommission(), R.dimen.android_public_textsize_12sp));
        } else {
            viewHolder.earnedView.setVisibility(View.INVISIBLE);
            viewHolder.earnedView.setText("");
            viewHolder.shareLayout.setVisibility(View.INVISIBLE);
        }

        // The main price starts as the commodity price, and the coupon steps below may replace it.
        viewHolder.originalPriceView.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, goodsItem.getCommodityPrice(), 5));

        // The reference price is shown struck through only when it is above the commodity price.
        // For example, price 49.90 with reference 59.90 shows 59.90 crossed out, and an equal or
        // lower reference is hidden.
        if (!TextUtils.isEmpty(goodsItem.getSnPrice()) &&
                !(Utils.parseFloatSafe(goodsItem.getCommodityPrice()) >= Utils.parseFloatSafe(goodsItem.getSnPrice()))) {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(CommodityLabelSpans.buildYuanText(activity, goodsItem.getSnPrice()));
            viewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.priceView.setVisibility(View.INVISIBLE);
        }

        // Coupon-item step: show types "1" and "2" with non-empty text count as a shown coupon.
        // Type "1" wraps the text in the yuan string resource with its own background, and type
        // "2" shows the text as it is.
        boolean isShowedCoupon = false;
        //渲染券后价逻辑
        if (productController.getCouponItems() != null &&
                productController.getCouponItems().get(goodsItem.getCommodityCode()) != null) {
            HomeCouponItemInfoBean homeCouponItemInfoBean = productController.getCouponItems().get(goodsItem.getCommodityCode());
            String couponShowType = homeCouponItemInfoBean.getCouponShowType();
            if ((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType))
                    && !TextUtils.isEmpty(homeCouponItemInfoBean.getCouponText())) {
                isShowedCoupon = true;
                viewHolder.couponPriceView.setText(TextUtils.equals("1", couponShowType) ?
                        activity.getResources().getString(R.string.wx_mini_yuan, homeCouponItemInfoBean.getCouponText()) : homeCouponItemInfoBean.getCouponText());
                viewHolder.couponPriceView.setBackground(TextUtils.equals("1", couponShowType) ?
                        activity.getResources().getDrawable(R.drawable.icon_home_coupon_testb) : activity.getResources().getDrawable(R.drawable.icon_discount_white_bg));

                //计算券后价
                if (!TextUtils.isEmpty(goodsItem.getCommodityPrice()) && Utils.parseFloatSafe(homeCouponItemInfoBean.getCouponText()) > 0
                        && Utils.parseFloatSafe(goodsItem.getCommodityPrice()) > Utils.parseFloatSafe(homeCouponItemInfoBean.getCouponText())) {
                    // A coupon text that is no number (a show type "2" discount) subtracts
                    // nothing. E.g. 59.90 - 10 = 49.90.
                    BigDecimal couponPrice = new BigDecimal(goodsItem.getCommodityPrice()).subtract(new BigDecimal(homeCouponItemInfoBean.getCouponText()));
                    // The after-coupon price replaces the main price. The commodity price is then
                    // struck through when it is above that price.
                    viewHolder.originalPriceView.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, String.valueOf(couponPrice), 5));

                    if (!TextUtils.isEmpty(goodsItem.getCommodityPrice()) &&
                            !(Utils.parseFloatSafe(String.valueOf(couponPrice)) >= Utils.parseFloatSafe(goodsItem.getCommodityPrice()))) {
                        viewHolder.priceView.setVisibility(View.VISIBLE);
                        viewHolder.priceView.setText(CommodityLabelSpans.buildYuanText(activity, goodsItem.getCommodityPrice()));
                        viewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        viewHolder.priceView.setVisibility(View.INVISIBLE);
                    }

                    //计算券后佣金
                    if (!TextUtils.isEmpty(goodsItem.getRebateCommissionRate())) {
                        // Commission is recomputed on the after-coupon price and truncated to
                        // cents, e.g. 49.90 × 0.05 = 2.4950 becomes 2.49. A result of 0.00 clears
                        // the text and hides the share button. Without a rate, the commission from
                        // the list price stays.
                        BigDecimal calculateCommission = couponPrice.multiply(new BigDecimal(goodsItem.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        if (TextUtils.isEmpty(calculateCommission.toString()) || calculateCommission.toString().equals("0.00")) {
                            viewHolder.earnedView.setText("");
                            viewHolder.shareLayout.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.shareLayout.setVisibility(View.VISIBLE);
                            viewHolder.earnedView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, calculateCommission.toString(), R.dimen.android_public_textsize_12sp));
                        }
                    }
                }
            }
        }

        //渲染聚合券逻辑
        ConcurrentHashMap summaryCouponMap = productController.getSummaryCouponMap();
        // Blanks and hides the coupon label, its layout and the activity label before the
        // summary-coupon step, so no coupon of a previous item stays on a recycled view.
        // isShowedCoupon keeps its value from the step above.
        viewHolder.couponPriceView.setText("");
        viewHolder.couponLayout.setVisibility(View.INVISIBLE);
        viewHolder.couponPriceView.setVisibility(View.INVISIBLE);
        viewHolder.activityView.setVisibility(View.GONE);
        //平台券逻辑
        if (summaryCouponMap != null && summaryCouponMap.size() != 0) {
            // Summary coupons are keyed by the commodity code followed by the padded supplier
            // code. A coupon that is found is also stored on the item through setCouponInfo.
            CommodityCoupon commodityCoupon = (CommodityCoupon) summaryCouponMap.get(goodsItem.getCommodityCode() + Utils.padTo10Digits(goodsItem.getSupplierCode()));
            if (commodityCoupon != null) {
                goodsItem.setCouponInfo(commodityCoupon);
                // Only show types "1" and "2" are rendered here. A non-empty distinct-preferential
                // text fills the label and counts as a shown coupon.
                if (commodityCoupon.getCouponData() != null && !TextUtils.isEmpty(commodityCoupon.getCouponData().getCouponShowType())
                        && (TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals(commodityCoupon.getCouponData().getCouponShowType(), "2"))) {
                    if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getPreferentialDistinct())) {
                        viewHolder.couponPriceView.setText(commodityCoupon.getCouponData().getPreferentialDistinct());
                        viewHolder.couponLayout.setVisibility(View.VISIBLE);
                        viewHolder.couponPriceView.setVisibility(View.VISIBLE);
                        isShowedCoupon = true;
                    }
                    // A positive after-coupon price that differs from the commodity price replaces
                    // the main price and drives the struck price, as in the coupon-item step. For
                    // example, 39.90 at rate 0.10 gives 3.9900, truncated to a commission of 3.99.
                    if (!TextUtils.isEmpty(commodityCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(commodityCoupon.getCouponData().getAfterCouponPrice()) > 0f &&
                            !Utils.isFloatEqual(goodsItem.getCommodityPrice(), commodityCoupon.getCouponData().getAfterCouponPrice())) {
                        BigDecimal s = new BigDecimal(commodityCoupon.getCouponData().getAfterCouponPrice());
                        viewHolder.originalPriceView.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, String.valueOf(s), 6));
                        if (!TextUtils.isEmpty(goodsItem.getCommodityPrice()) &&
                                !(Utils.parseFloatSafe(String.valueOf(s)) >= Utils.parseFloatSafe(goodsItem.getCommodityPrice()))) {
                            viewHolder.priceView.setVisibility(View.VISIBLE);
                            viewHolder.priceView.setText(CommodityLabelSpans.buildYuanText(activity, goodsItem.getCommodityPrice()));
                            viewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            viewHolder.priceView.setVisibility(View.INVISIBLE);
                        }
                        if (!TextUtils.isEmpty(goodsItem.getRebateCommissionRate())) {
                            BigDecimal d = s.multiply(new BigDecimal(goodsItem.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            // This step builds the earn text with buildEarnSpanSized and leaves
                            // the share button's visibility as earlier steps set it.
                            viewHolder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(activity, d + "", R.dimen.android_public_textsize_12sp));

                        }
                    }
                }
                // Any non-empty activity type shows the full-reduction label. It is hidden above
                // before the summary coupon step.
                if (commodityCoupon.getActivityData() != null && !TextUtils.isEmpty(commodityCoupon.getActivityData().getType())) {
                    viewHolder.activityView.setVisibility(View.VISIBLE);
                    viewHolder.activityView.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }
        // The active marker shows only when the display count flag is "1".
        if (TextUtils.equals("1", goodsItem.getDisplayCount())) {
            viewHolder.activeImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.activeImage.setVisibility(View.GONE);
        }
        // Runs after every price and coupon step, so its visibility choices are final for the
        // views it touches.
        updateSoldOutState(viewHolder, isShowedCoupon, goodsItem);
        if (TextUtils.equals(goodsItem.getDisplayCount(), "1")) {
            viewHolder.activeImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.activeImage.setVisibility(View.GONE);
        }
        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user of a SuningActivity is sent to login instead of sharing. Any
                // other activity type skips the login check.
                if (HomeGoodsAdapter.this.activity instanceof SuningActivity &&
                        !((SuningActivity) HomeGoodsAdapter.this.activity).getUserService().isLogin()) {
                    new IntentNavigator(HomeGoodsAdapter.this.activity).goToLogin();
                    return;
                }
                // The share click uses a "yjfx" slot, e.g. position 2 gives "yjfx3".
                CommodityDetail2.Builder itemName = new CommodityDetail2.Builder()
                        .withPrimaryKey("LcY").withTitle(channelId + channelSuffix).withSubtitle("yjfx" + (position + 1))
                        .withCategory(data.getCommodityCode()).withShopName(data.getSupplierCode()).withShopId(data.getSupplierCode())
                        .withImageUrl(pageTag);
                UnionStatisticsUtil.trackClick(itemName.build());
                ShareManager.getInstance().share(activity, goodsItem);
            }
        });
    }

    /**
     * An item is sold out when isZeroPrice holds for its commodity price or its sale status is
     * anything but "0". Otherwise the main price and commission are shown, the coupon label shows
     * only if a coupon step set isCouponShow, and priceView keeps whatever visibility the earlier
     * steps gave it.
     */
    private void updateSoldOutState(GoodsViewHolder viewHolder, boolean isCouponShow, CommodityItem goodsItem) {
        if (Utils.isZeroPrice(goodsItem.getCommodityPrice()) || !TextUtils.equals(goodsItem.getSaleStatus(), "0")) {
            // The sold-out marker is looked up by id on each call instead of being held in the
            // holder.
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            viewHolder.earnedView.setVisibility(View.INVISIBLE);
            viewHolder.originalPriceView.setVisibility(View.INVISIBLE);
            viewHolder.couponPriceView.setVisibility(View.GONE);
            viewHolder.priceView.setVisibility(View.INVISIBLE);
            viewHolder.noPriceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
            viewHolder.earnedView.setVisibility(View.VISIBLE);
            viewHolder.originalPriceView.setVisibility(View.VISIBLE);
            if (isCouponShow) {
                viewHolder.couponPriceView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.couponPriceView.setVisibility(View.GONE);
            }
            viewHolder.noPriceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Left empty, as is onViewRecycled: the cell frees nothing here.
     */
    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }

    /**
     * Changes getViewType, and with it which layout and sizing branch later creates and binds use.
     */
    public void setLayoutType(int who) {
        layoutType = who;
    }

    /**
     * Holds the child-view lookups for one card. bindViewHolder builds it around the item view on
     * every bind.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView goodsImage;
        private TextView earnedView;
        private TextView priceView;
        private View shareLayout;
        private TextView countText;
        private TextView titleView;
        private TextView couponPriceView;
        private TextView activityView;
        private TextView originalPriceView;
        private RelativeLayout imageLayout;
        private TextView noPriceView;
        private ImageView activeImage;
        /**
         * Shown only by the summary-coupon step, and hidden at the start of that step.
         */
        private LinearLayout couponLayout;

        private GoodsViewHolder(View itemView) {
            super(itemView);
            goodsImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.shop_item_goods_img);
            titleView = (TextView) itemView.findViewById(R.id.shop_item_goods_title);
            countText = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
            priceView = (TextView) itemView.findViewById(R.id.shop_item_goods_now_price);
            earnedView = (TextView) itemView.findViewById(R.id.shop_item_good_earned);
            shareLayout = itemView.findViewById(R.id.lay_share);
            couponPriceView = (TextView) itemView.findViewById(R.id.tv_tab_coupon_price);
            originalPriceView = (TextView) itemView.findViewById(R.id.shop_item_goods_after_price);
            noPriceView = (TextView) itemView.findViewById(R.id.shop_no_price);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.layout_good_img);
            activeImage = (ImageView) itemView.findViewById(R.id.image_active);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityView = (TextView) itemView.findViewById(R.id.activity_tv);
            // The four price texts get the shared price typeface once per holder.
            Utils.setPriceTypeface(itemView.getContext(), priceView);
            Utils.setPriceTypeface(itemView.getContext(), earnedView);
            Utils.setPriceTypeface(itemView.getContext(), couponPriceView);
            Utils.setPriceTypeface(itemView.getContext(), originalPriceView);
        }
    }
}
