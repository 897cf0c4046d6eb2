/*
 * Renders one Pg goods cell of a floor list, as a full-width row when goodsType is 2222 or as half
 * of a two-column grid otherwise. bindViewHolder wraps the item view in a GoodsViewHolder, records
 * an exposure, calls bindGoods and then sizes the row and image. bindGoods fills the views from
 * the item and from lookup maps held by HomeProductController, in a fixed order where later price
 * sources overwrite the after price and commission set by earlier ones. A row click tracks and
 * opens the commodity; a share click checks login and shares the CommodityItem built during
 * binding.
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

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.bean.PgPriceBean;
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

public class PgGoodsFloor extends BaseFloorCell<BaseBean> {

    /**
     * Chooses both the layout (2222 means the vertical row) and the view type, which is 1000 times
     * this value.
     */
    private int goodsType;
    /**
     * Supplies the Pg price, commission-rate and coupon maps that bindGoods looks up by commodity
     * and supplier code.
     */
    private HomeProductController productController;
    /**
     * Created on the first row click of this cell and reused for later clicks.
     */
    private IntentNavigator loginDialog;
    /**
     * When empty, tracking uses the fixed title 0100; otherwise it uses channelCode followed by
     * channelSuffix, and row clicks also raise a StatisticsTools event.
     */
    private String channelCode;
    private String channelSuffix;
    /**
     * Passed into the row's exposure, click and share tracking records through the builder's
     * withImageUrl field.
     */
    private String sourceCode;

    public PgGoodsFloor(Activity activity, BaseBean data, int goodsType,
                        FloorAdapter<BaseFloorCell> adapter,
                        HomeProductController productController, String channelCode, String channelSuffix, String sourceCode) {
        super(data);
        this.activity = activity;
        this.goodsType = goodsType;
        this.adapter = adapter;
        this.channelSuffix = channelSuffix;
        this.productController = productController;
        this.channelCode = channelCode;
        this.sourceCode = sourceCode;
    }

    @Override
    public int getViewType() {
        // goodsType 2222 gives 2222000; cells with different goodsType values report different
        // view types, and setGoodsType changes the type this cell reports.
        return 1000 * goodsType;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // 2222 is the vertical list style, everything else is the two-column grid
        if (goodsType == 2222){
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.pg_floor_goods_vertical, parent, false);
            return new FloorViewHolder(v);
        } else {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.pg_floor_goods_hor, parent, false);
            return new FloorViewHolder(v);
        }
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        if (null == data || !(data instanceof FloorItemGoodBean)) {
            postRefresh(this);
            return;
        }
        // A new GoodsViewHolder is built on every bind, so its findViewById lookups and typeface
        // setup repeat for each bound row.
        final GoodsViewHolder goodsViewHolder = new GoodsViewHolder(holder.itemView);
        final FloorItemGoodBean item = (FloorItemGoodBean) data;
        if (item == null) {
            postRefresh(this);
            return;
        }
        // Exposure record for this row; the subtitle is sp plus the 1-based position, e.g. sp1 for
        // position 0.
        if (TextUtils.isEmpty(channelCode)) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("LcY").withTitle("0100").withSubtitle("sp"+(position+1)).withCategory(item.getCommodityCode())
                    .withShopId(item.getSupplierCode()).withShopName(item.getSupplierCode()).withImageUrl(sourceCode).build(), false);
        } else {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder().withPrimaryKey("LcY").withTitle(channelCode+channelSuffix).withSubtitle("sp"+(position+1)).withCategory(item.getCommodityCode())
                    .withShopId(item.getSupplierCode()).withShopName(item.getSupplierCode()).withImageUrl(sourceCode).build(), false);
        }
        bindGoods(item, goodsViewHolder, position);
        if (goodsType != 2222){
            //手动设置layout参数
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) goodsViewHolder.itemView.getLayoutParams();
            // Two columns share the screen width minus 30dp: on a 1080px screen at density 3,
            // (1080 - 90) / 2 = 495px per cell, and the image area is made a 495px square.
            params.width = (Utils.getScreenWidth((SuningActivity) activity) -
                    DensityUtils.dipToPx(SuningApplication.getInstance(), 30)) / 2;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.topMargin = DensityUtils.dipToPx(SuningApplication.getInstance(), 6);
            goodsViewHolder.imageLayout.getLayoutParams().height = params.width;
            goodsViewHolder.imageLayout.getLayoutParams().width = params.width;
        } else {
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) goodsViewHolder.itemView.getLayoutParams();
            // The row is fixed at 110dp high with a 110dp square image, and the first row gets a
            // 6dp top margin instead of 9dp.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dipToPx(SuningApplication.getInstance(), 110);
            if (position == 0){
                params.topMargin = DensityUtils.dipToPx(SuningApplication.getInstance(), 6);
            } else
                params.topMargin = DensityUtils.dipToPx(SuningApplication.getInstance(), 9);
            goodsViewHolder.imageLayout.getLayoutParams().height = params.height;
            goodsViewHolder.imageLayout.getLayoutParams().width = params.height;
        }
        // The listener captures position and item from this bind, so the logged index is the one
        // the row had when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == loginDialog)
                    loginDialog = new IntentNavigator(activity);
                if (TextUtils.isEmpty(channelCode)) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("LcY")
                            .withTitle("0100")
                            .withSubtitle("sp" + (position + 1))
                            .withCategory(item.getCommodityCode())
                            .withShopId(item.getSupplierCode())
                            .withShopName(item.getSupplierCode())
                            .withImageUrl(sourceCode)
                            .build());
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("LcY")
                            .withTitle(channelCode + channelSuffix)
                            .withSubtitle("sp" + (position + 1))
                            .withCategory(item.getCommodityCode())
                            .withShopId(item.getSupplierCode())
                            .withShopName(item.getSupplierCode())
                            .withImageUrl(sourceCode)
                            .build());
                }
                // The event fires only with a channel code and only for positions 0 to 50, the
                // first 51 rows; position 4 is logged with index 5.
                if (!TextUtils.isEmpty(channelCode) && position < 51) {
                    StatisticsTools.setClickEvent(Utils.appendPaddedTwo(channelCode + "0", position + 1));
                }
                // Opens the commodity page with the item's commodity code, supplier code and Pg
                // action id, after tracking has run.
                loginDialog.goToPgCommodity(item.getCommodityCode(), item.getSupplierCode(),
                        item.getPgActionId(), "");
            }
        });
    }

    /**
     * 商品类型初始化
     */
    private void bindGoods(FloorItemGoodBean item, final GoodsViewHolder goodsViewHolder, int position) {
        // Fills the row's views in a fixed order; several views are written more than once and the
        // last write wins, so moving a block changes which price and commission the user sees.
        if (item == null || goodsViewHolder == null) {
            return;
        }
        //商品主图
        if (null != productController.getPgPriceMap() && null != productController.getPgPriceMap().get(item.getCommodityCode() + item.getSupplierCode())){
            // The Pg price entry is keyed by commodity code plus the raw supplier code, unlike the
            // rate and coupon maps below, which pad the supplier code to ten digits.
            String url = productController.getPgPriceMap().
                    get(item.getCommodityCode() + item.getSupplierCode()).getPicUrl();
            String goodsUrl = Utils.ensureHttpPrefix(url);
            // When the entry has no usable picture URL, the image falls back to the same built URL
            // used when there is no entry at all.
            if (TextUtils.isEmpty(goodsUrl)) {
                goodsUrl = ImageUrlBuilder.buildImgMoreURI(
                        item.getCommodityCode(), item.getSupplierCode(), 1, 200, item.getImgVersion());
            }
            Meteor.with(activity).loadImage(goodsUrl, goodsViewHolder.goodsImage, R.mipmap.icon_default_img);
        } else {
            Meteor.with(activity).loadImage(ImageUrlBuilder.buildImgMoreURI(
                    item.getCommodityCode(), item.getSupplierCode(), 1, 200, item.getImgVersion()), goodsViewHolder.goodsImage, R.mipmap.icon_default_img);
        }
        goodsViewHolder.titleView.setText(CommodityLabelSpans.buildCommodityLabels(activity, item, false, false, false));
        // 预估收益
        FloorItemGoodBean rateFloorItem = productController.getFloorGoodsByRateMap().get(item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
        // Records whether the share area should stay visible; updateItemVisibility applies it
        // later.
        boolean isHaveEarnedMoney = false;
        if (rateFloorItem != null && !TextUtils.isEmpty(rateFloorItem.getComissionRate())) {
            // new BigDecimal throws NumberFormatException if the rate is not numeric. A price
            // that is not numeric counts as 0.
            BigDecimal value = Utils.toBigDecimalSafe(item.getCommodityPrice()).multiply(new BigDecimal(rateFloorItem.getComissionRate())).setScale(2, RoundingMode.DOWN);
            if (TextUtils.isEmpty(value.toString()) || value.toString().equals("0.00")) {
                goodsViewHolder.earnedView.setText("");
                goodsViewHolder.shareLayout.setVisibility(View.INVISIBLE);
            } else {
                isHaveEarnedMoney = true;
                goodsViewHolder.shareLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(activity, value.toString(), R.dimen.android_public_textsize_12sp));
            }
        } else {
            goodsViewHolder.earnedView.setText("");
            goodsViewHolder.shareLayout.setVisibility(View.INVISIBLE);
        }
        // Starts as the floor item's own price and is replaced below by the Pg price map's value
        // unless that value is 0.00.
        String nowPrice = item.getCommodityPrice();
        boolean isCouponNeedShow = false;
        boolean isInventory = false;
        long saledStore = 0;
        if (null != productController.getPgPriceMap() && null != productController.getPgPriceMap().get(item.getCommodityCode() + item.getSupplierCode())) {
            PgPriceBean.PgPriceItemBean itemBean = productController.getPgPriceMap().get(item.getCommodityCode() + item.getSupplierCode());
            saledStore = itemBean.getSaledStore();
            String threePrice;
            // With isIndepent 1 the current price comes from getPrice and the reference from
            // getSnPrice; otherwise the current price is getPgPrice and the reference is getPrice.
            if (1 == item.getIsIndepent()){
                if (!TextUtils.equals("0.00", itemBean.getPrice())){
                    nowPrice = itemBean.getPrice();
                }
                threePrice = itemBean.getSnPrice();
            } else {
                if (!TextUtils.equals("0.00", itemBean.getPgPrice())){
                    nowPrice = itemBean.getPgPrice();
                }
                threePrice = itemBean.getPrice();
            }
            // A reference price containing a half-width or full-width question mark is replaced by
            // 0.
            if (!TextUtils.isEmpty(threePrice) && (threePrice.contains("？") || threePrice.contains("?"))) {
                threePrice = "0";
            }
            String invStatus = itemBean.getInvStatus();
            // The sold-out marker stays hidden only with non-zero stock, invStatus 1 and a current
            // price strictly below the reference: 9.90 against 12.00 counts as in stock, while
            // 12.00 against 12.00 shows the marker. isInventory gates the third price step at the
            // end.
            if (itemBean.getStockAmount() != 0 && TextUtils.equals(invStatus, "1")
                    && !(Utils.parseFloatSafe(nowPrice) >= Utils.parseFloatSafe(threePrice))) {
                goodsViewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
                isInventory = true;
            } else {
                goodsViewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            }
            // Both prices are read with parseFloatSafe, so a null or non-numeric current price
            // reads as 0. The strike-through shows only when the reference is above the current
            // price.
            if (!TextUtils.isEmpty(threePrice) && Utils.parseFloatSafe(threePrice) > Utils.parseFloatSafe(nowPrice)) {
                showStrikePrice(goodsViewHolder, threePrice);
            } else {
                goodsViewHolder.nowPriceView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a price entry the item counts as in stock, shows no strike-through and keeps
            // saledStore at 0.
            goodsViewHolder.nowPriceView.setVisibility(View.INVISIBLE);
            goodsViewHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            isInventory = true;
        }
        // Prefixes the formatted sales count with a resource label; with no price entry the count
        // shown is 0.
        goodsViewHolder.countView.setVisibility(View.VISIBLE);
        goodsViewHolder.countView.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou)
                + Utils.formatSalesCount(saledStore+"", activity));

        // Initial price text with style 5; the coupon steps below replace it with style 6 when
        // they apply.
        goodsViewHolder.afterPriceView.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, nowPrice, 5));
        // Built once per bind and extended with coupon and price info by the steps below, then
        // handed to the share click listener.
        final CommodityItem commodityItem = CommodityConverter.fromFloorItem(item);
        //活动信息和购物券信息初始化
        goodsViewHolder.activityView.setVisibility(View.GONE);
        // Both coupon views start hidden, so a reused row shows coupon details only when a later
        // step enables them.
        goodsViewHolder.couponLayout.setVisibility(View.GONE);

        // The coupon item map is keyed by commodity code alone.
        final HomeCouponItemInfoBean floorCoupon = productController.getCouponItems().get(item.getCommodityCode());
        if (floorCoupon != null) {
            String showType = floorCoupon.getCouponShowType();
            // Show type 1 formats the coupon text through the wx_mini_yuan string and type 2 shows
            // the text unchanged; any other type, or empty text, shows no coupon.
            if ((TextUtils.equals("1", showType) || TextUtils.equals("2", showType)) && !TextUtils.isEmpty(floorCoupon.getCouponText())) {
                commodityItem.setLegacyCoupon(floorCoupon);
                goodsViewHolder.couponLayout.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", showType)) {
                    goodsViewHolder.couponPriceView.setText(activity.getResources().getString(R.string.wx_mini_yuan, floorCoupon.getCouponText()));
                } else {
                    goodsViewHolder.couponPriceView.setText(floorCoupon.getCouponText());
                }
                isCouponNeedShow = true;
                // The coupon is subtracted only when it is positive and below the current price:
                // 50 - 10 gives 40, which becomes the after price, 50 is struck through and
                // commission is recomputed on 40.
                if (!TextUtils.isEmpty(nowPrice) && Utils.parseFloatSafe(floorCoupon.getCouponText()) > 0
                        && Utils.parseFloatSafe(nowPrice) > Utils.parseFloatSafe(floorCoupon.getCouponText())) {
                    BigDecimal afterPrice = new BigDecimal(nowPrice).subtract(new BigDecimal(floorCoupon.getCouponText()));
                    goodsViewHolder.afterPriceView.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, String.valueOf(afterPrice), 6));
                    showStrikePrice(goodsViewHolder, nowPrice);
                    if (rateFloorItem != null && !TextUtils.isEmpty(rateFloorItem.getComissionRate())) {
                        BigDecimal thirdRate = afterPrice.multiply(new BigDecimal(rateFloorItem.getComissionRate())).setScale(2, RoundingMode.DOWN);
                        if (TextUtils.isEmpty(thirdRate.toString()) || thirdRate.toString().equals("0.00")) {
                            goodsViewHolder.earnedView.setText("");
                            goodsViewHolder.shareLayout.setVisibility(View.INVISIBLE);
                            isHaveEarnedMoney = false;
                        } else {
                            goodsViewHolder.shareLayout.setVisibility(View.VISIBLE);
                            isHaveEarnedMoney = true;
                            goodsViewHolder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(activity, thirdRate.toString(), R.dimen.android_public_textsize_12sp));
                        }
                    }
                }
            }
        }

        //满减活动
        if (TextUtils.equals("1", item.getRewardFlag())){
            goodsViewHolder.activeImage.setVisibility(View.VISIBLE);
        } else {
            goodsViewHolder.activeImage.setVisibility(View.GONE);
        }
        // Summary coupon entries use the padded supplier key and, when present, override the
        // coupon text and after price set above.
        ConcurrentHashMap summaryCouponMap = productController.getSummaryCouponMap();
        if (summaryCouponMap != null && summaryCouponMap.size() != 0) {
            CommodityCoupon commCoupon = (CommodityCoupon) summaryCouponMap.get(item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
            if (commCoupon != null) {
                commodityItem.setCouponInfo(commCoupon);
                if (commCoupon.getCouponData() != null && !TextUtils.isEmpty(commCoupon.getCouponData().getCouponShowType()) && (TextUtils.equals(commCoupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals(commCoupon.getCouponData().getCouponShowType(), "2"))) {
                    if (!TextUtils.isEmpty(commCoupon.getCouponData().getPreferentialDistinct())) {
                        goodsViewHolder.couponPriceView.setText(commCoupon.getCouponData().getPreferentialDistinct());
                        goodsViewHolder.couponLayout.setVisibility(View.VISIBLE);
                        goodsViewHolder.couponPriceView.setVisibility(View.VISIBLE);
                        isCouponNeedShow = true;
                    }
                    // An after-coupon price that is empty, zero or equal to the current price
                    // leaves the earlier after price in place.
                    if (!TextUtils.isEmpty(commCoupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(commCoupon.getCouponData().getAfterCouponPrice()) > 0
                            && !Utils.isFloatEqual(nowPrice, commCoupon.getCouponData().getAfterCouponPrice())) {
                        BigDecimal afterPrice = new BigDecimal(commCoupon.getCouponData().getAfterCouponPrice());
                        goodsViewHolder.afterPriceView.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, String.valueOf(afterPrice), 6));
                        // The current price is struck through only when it is above the
                        // after-coupon price; otherwise the strike-through view is hidden.
                        if (!TextUtils.isEmpty(nowPrice) && Utils.parseFloatSafe(nowPrice) > Utils.parseFloatSafe(String.valueOf(afterPrice))) {
                            showStrikePrice(goodsViewHolder, nowPrice);
                        } else {
                            goodsViewHolder.nowPriceView.setVisibility(View.INVISIBLE);
                        }
                        // Commission is recomputed on the after-coupon price; the share area is
                        // shown first and hidden again when the result truncates to 0.00.
                        if (rateFloorItem != null && !TextUtils.isEmpty(rateFloorItem.getComissionRate())) {
                            goodsViewHolder.shareLayout.setVisibility(View.VISIBLE);
                            isHaveEarnedMoney = true;
                            BigDecimal thirdRate = afterPrice.multiply(new BigDecimal(rateFloorItem.getComissionRate())).setScale(2, RoundingMode.DOWN);
                            goodsViewHolder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(activity, "" + thirdRate, R.dimen.android_public_textsize_12sp));
                            if (thirdRate != null && TextUtils.equals(thirdRate.toString(), "0.00")) {
                                goodsViewHolder.shareLayout.setVisibility(View.INVISIBLE);
                                isHaveEarnedMoney = false;
                            }
                        }
                    }
                }
                // Any non-empty activity description shows the same full-reduction label rather
                // than the description text.
                if (commCoupon.getActivityData() != null && !TextUtils.isEmpty(commCoupon.getActivityData().getActivityDescription())) {
                    goodsViewHolder.activityView.setVisibility(View.VISIBLE);
                    goodsViewHolder.activityView.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }

        // Runs after the price and coupon steps because it reads the sold-out marker and the flags
        // they set; the third price step below writes the share area afterwards, so its visibility
        // is not reset here.
        updateItemVisibility(goodsViewHolder, isCouponNeedShow, isHaveEarnedMoney);
        // The good-rate view is only touched when this map has entries; with a null or empty map
        // it keeps its current state.
        ConcurrentHashMap groupCouponMap = productController.getGroupCouponMap();
        if (groupCouponMap != null && groupCouponMap.size() != 0) {
            GoodRateInfo goodRateInfo = (GoodRateInfo) groupCouponMap.get(item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
            if (goodRateInfo != null && !TextUtils.isEmpty(goodRateInfo.getGoodRate())) {
                goodsViewHolder.goodRateView.setVisibility(View.VISIBLE);
                goodsViewHolder.goodRateView.setText(String.format(activity.getString(R.string.set_goodrate), goodRateInfo.getGoodRate()));
            } else {
                goodsViewHolder.goodRateView.setVisibility(View.GONE);
                goodsViewHolder.goodRateView.setText("");
            }
        }
        ConcurrentHashMap thirdCouponMap = productController.getThirdCouponMap();
        // Applies only to items counted as in stock, and its price replaces whatever after price
        // the coupon steps set.
        if (null != thirdCouponMap && thirdCouponMap.size() != 0 && isInventory) {
            PriceInfoBean priceInfo = (PriceInfoBean) thirdCouponMap.get(item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
            if (null != priceInfo && !TextUtils.isEmpty(priceInfo.getPrice())) {
                commodityItem.setExtraInfo(priceInfo);
                BigDecimal afterPrice = new BigDecimal(priceInfo.getPrice());
                goodsViewHolder.afterPriceView.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, String.valueOf(afterPrice), 6));
                if (rateFloorItem != null && !TextUtils.isEmpty(rateFloorItem.getComissionRate())) {
                    goodsViewHolder.shareLayout.setVisibility(View.VISIBLE);
                    // Commission on the third price uses the same two-decimal truncation;
                    // isHaveEarnedMoney is not updated here because visibility was already
                    // applied.
                    BigDecimal thirdRate = afterPrice.multiply(new BigDecimal(rateFloorItem.getComissionRate())).setScale(2, RoundingMode.DOWN);
                    goodsViewHolder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(activity, "" + thirdRate, R.dimen.android_public_textsize_12sp));
                    if (thirdRate != null && TextUtils.equals(thirdRate.toString(), "0.00")) {
                        goodsViewHolder.shareLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Login is required only when the activity is a SuningActivity; otherwise the click goes
        // straight to tracking and sharing.
        goodsViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof SuningActivity) {
                    if (!((SuningActivity) activity).getUserService().isLogin()) {
                        new IntentNavigator(activity).goToLogin();
                        return;
                    }
                }
                // Share clicks are tracked with the fixed title 0100 and subtitle yjfx plus the
                // 1-based position, whatever the channel code.
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                                .withPrimaryKey("LcY")
                                .withTitle("0100")
                                .withSubtitle("yjfx" + (position + 1))
                                .withCategory(item.getCommodityCode())
                                .withShopId(item.getSupplierCode())
                                .withShopName(item.getSupplierCode())
                                .withImageUrl(sourceCode)
                                .build());
                ShareManager.getInstance().share(activity, commodityItem);
            }
        });
    }

    /**
     * Shows the given price as the struck-through original-price text; the paint's flags are set
     * to the strike-through flag.
     */
    private void showStrikePrice(GoodsViewHolder goodsViewHolder, String threePrice) {
        goodsViewHolder.nowPriceView.setVisibility(View.VISIBLE);
        goodsViewHolder.nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, threePrice));
        goodsViewHolder.nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    /**
     * A visible sold-out marker hides the prices, commission and share area and shows the no-price
     * text; otherwise the two flags decide the coupon and share areas, and nowPriceView is left as
     * the price steps set it.
     */
    private void updateItemVisibility(final GoodsViewHolder holder, boolean isCouponNeedShow, boolean isNeedShowshareLay) {
        if (holder.itemView.findViewById(R.id.iv_sold_out).getVisibility() == View.VISIBLE) {
            holder.earnedView.setVisibility(View.INVISIBLE);
            holder.afterPriceView.setVisibility(View.INVISIBLE);
            holder.nowPriceView.setVisibility(View.INVISIBLE);
            holder.noPriceView.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.earnedView.setVisibility(View.VISIBLE);
            holder.afterPriceView.setVisibility(View.VISIBLE);
            if (isCouponNeedShow) {
                holder.couponLayout.setVisibility(View.VISIBLE);
            } else {
                holder.couponLayout.setVisibility(View.GONE);
            }
            holder.noPriceView.setVisibility(View.INVISIBLE);
            if (isNeedShowshareLay) {
                holder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shareLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Changes both the view type this cell reports and the layout and sizing chosen for it.
     */
    public void setGoodsType(int type) {
        this.goodsType = type;
    }

    @Override
    public void release() {
    }

    /**
     * Looks up the row's views by id and applies the price typeface to the four price text views.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        private CustomRoundAngleImageView goodsImage;
        private TextView titleView;
        private TextView countView;
        private TextView nowPriceView;
        private TextView earnedView;
        private TextView couponPriceView;
        private TextView afterPriceView;
        public LinearLayout shareLayout;
        public LinearLayout couponLayout;
        public TextView activityView;
        public TextView goodRateView;
        private TextView noPriceView;
        private RelativeLayout imageLayout;
        private ImageView activeImage;

        private GoodsViewHolder(View v) {
            super(v);
            goodsImage = (CustomRoundAngleImageView) v.findViewById(R.id.shop_item_goods_img);
            titleView = (TextView) v.findViewById(R.id.shop_item_goods_title);
            countView = (TextView) v.findViewById(R.id.shop_item_goods_counts);
            nowPriceView = (TextView) v.findViewById(R.id.shop_item_goods_now_price);
            earnedView = (TextView) v.findViewById(R.id.shop_item_good_earned);
            couponPriceView = (TextView) v.findViewById(R.id.tv_tab_coupon_price);
            afterPriceView = (TextView) v.findViewById(R.id.shop_item_goods_after_price);
            shareLayout = (LinearLayout) v.findViewById(R.id.lay_share);
            goodRateView = (TextView) v.findViewById(R.id.shop_item_goods_goodrate);
            noPriceView = (TextView) v.findViewById(R.id.shop_no_price);
            imageLayout = (RelativeLayout)v.findViewById(R.id.layout_good_img);
            couponLayout = (LinearLayout)v.findViewById(R.id.new_coupon_lay);
            activityView = (TextView)v.findViewById(R.id.activity_tv);
            activeImage = (ImageView)v.findViewById(R.id.image_active);
            Utils.setPriceTypeface(v.getContext(), nowPriceView);
            Utils.setPriceTypeface(v.getContext(), earnedView);
            Utils.setPriceTypeface(v.getContext(), couponPriceView);
            Utils.setPriceTypeface(v.getContext(), afterPriceView);
        }

    }

    @Override
    public void onViewRecycled() {

    }
}
