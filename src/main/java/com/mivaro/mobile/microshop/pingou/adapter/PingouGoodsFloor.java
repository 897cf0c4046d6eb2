/*
 * A RecyclerView floor cell that draws one group-buy product card, either as a full-width vertical
 * row (style 2222) or as a half-screen-width grid tile. bindViewHolder checks the data and reports
 * an exposure event. It then hands field binding to bindGoodsItem, installs a click handler that
 * reports and navigates, and finally sizes the card. bindGoodsItem fills the price area in layers:
 * the base price and struck-through price, then legacy coupons, then summary coupons, then
 * good-rate cash-back, and each layer may overwrite views set by an earlier one. updateItemState
 * runs last and has the final say on sold-out versus on-sale visibility, and the
 * HomeProductController supplies the shared caches these steps read.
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
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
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
 * One floor cell per product; the cell keeps its bean in the inherited data field and binds it
 * into whichever layout floorStyle selects.
 */
public class PingouGoodsFloor extends BaseFloorCell<BaseBean> {
    /**
     * Created lazily on the first card click and reused for later clicks on this cell.
     */
    private IntentNavigator actionHelper;
    /**
     * A value of 2222 selects the vertical row layout and sizing; any other value selects the
     * half-width grid tile. It also drives getViewType.
     */
    private int floorStyle;
    /**
     * Appended to pageCode to form the tracking title when pageCode is non-empty.
     */
    private String pageSuffix;
    /**
     * When empty, exposure and click tracking use the fixed title "0100" and the numbered click
     * event is skipped. The share click uses pageCode + pageSuffix with no such fallback.
     */
    private String pageCode;
    /**
     * Source of the sales-count, coupon, summary-coupon and good-rate caches. The coupon steps in
     * bindGoodsItem call it without a null check, so it must be non-null by then.
     */
    private HomeProductController productController;
    /**
     * Passed into the withImageUrl slot of every tracking record built here.
     */
    private String channelCode;

    /**
     * The activity is stored in the inherited field; the horizontal style later casts it to
     * SuningActivity to read the screen width.
     */
    public PingouGoodsFloor(Activity activity, BaseBean data, int floorStyle, FloorAdapter<BaseFloorCell> adapter, HomeProductController productController,
                            String pageCode, String pageSuffix, String channelCode) {
        super(data);
        this.activity = activity;
        this.floorStyle = floorStyle;
        this.adapter = adapter;
        this.pageSuffix = pageSuffix;
        this.productController = productController;
        this.pageCode = pageCode;
        this.channelCode = channelCode;
    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }

    @Override
    public int getViewType() {
        // Gives each style its own view type, e.g. 2222 yields 2222000, so holders inflated for
        // one layout are not reused for the other. Styles above 2147483 overflow int.
        return floorStyle * 1000;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // 2222：竖排样式
        if (floorStyle == 2222) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_vertical, parent, false);
            return new FloorViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_hor, parent, false);
            return new FloorViewHolder(layoutView);
        }
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, final int position) {
        // Missing data or a bean of another type binds nothing and asks the adapter to refresh
        // this cell.
        if (data == null || (!(data instanceof FloorItemGoodBean))) {
            postRefresh(this);
            return;
        }
        // A fresh GoodsViewHolder wraps the same itemView on every bind, repeating the
        // findViewById lookups and typeface setup.
        final GoodsViewHolder goodsHolder = new GoodsViewHolder(holder.itemView);
        final FloorItemGoodBean item = (FloorItemGoodBean) data;
        if (item == null) {
            postRefresh(this);
            return;
        }
        // Exposure event with a 1-based slot subtitle; position 0 gives "sp1".
        if (TextUtils.isEmpty(pageCode)) {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                    .withPrimaryKey("LcY").withTitle("0100")
                    .withSubtitle("sp" + (position+1)).withCategory(item.getCommodityCode())
                    .withShopName(item.getSupplierCode()).withShopId(item.getSupplierCode()).withImageUrl(channelCode).build(), false);
        } else {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                    .withPrimaryKey("LcY").withTitle(pageCode + pageSuffix)
                    .withSubtitle("sp" + (position + 1)).withCategory(item.getCommodityCode())
                    .withShopName(item.getSupplierCode()).withShopId(item.getSupplierCode()).withImageUrl(channelCode).build(), false);
        }
        bindGoodsItem(item, goodsHolder, position);
        // The listener captures this bind's position and item; rebinding replaces it, so clicks
        // always use the latest bound values.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionHelper == null) {
                    actionHelper = new IntentNavigator(activity);
                }
                if (TextUtils.isEmpty(pageCode)) {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("LcY").withTitle("0100")
                            .withSubtitle("sp" + (position+1)).withCategory(item.getCommodityCode())
                            .withShopName(item.getSupplierCode()).withShopId(item.getSupplierCode()).withImageUrl(channelCode).build());
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                            .withPrimaryKey("LcY").withTitle(pageCode + pageSuffix)
                            .withSubtitle("sp" + (position + 1)).withCategory(item.getCommodityCode())
                            .withShopName(item.getSupplierCode()).withShopId(item.getSupplierCode()).withImageUrl(channelCode).build());
                }
                // The numbered click event is sent only for the first 51 slots (positions 0–50)
                // and only with a pageCode. It combines pageCode + "0" with the 1-based position
                // through Utils.appendPaddedThree.
                if (!TextUtils.isEmpty(pageCode) && position < 51) {
                    //埋点逻辑
                    StatisticsTools.setClickEvent(Utils.appendPaddedThree(pageCode + "0", position + 1));
                }
                // Opens the group-buy product page for this commodity, supplier and group-buy
                // action id, with an empty final argument.
                actionHelper.goToPgCommodity(item.getCommodityCode(),
                        item.getSupplierCode(), item.getPgActionId(), "");
            }
        });

        // Grid tile: width is half of screen width minus 30dp. For example, a 1080px screen at 3x
        // density gives (1080 − 90) / 2 = 495px; the height wraps its content.
        if (floorStyle != 2222) {
            // 每个占半屏宽度
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) goodsHolder.itemView.getLayoutParams();
            lp.width = (Utils.getScreenWidth(((SuningActivity) activity)) - DensityUtils.dip2px(SuningApplication.getInstance(), 30f)) / 2;
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            lp.topMargin = DensityUtils.dip2px(SuningApplication.getInstance(), 6f);
            // 方形：宽高一致
            goodsHolder.imageLayout.getLayoutParams().height = lp.width;
            goodsHolder.imageLayout.getLayoutParams().width = lp.width;
        } else {
            // Row layout: full width with a fixed 110dp height. The first row gets a 6dp top
            // margin and later rows 9dp, and the image is a square whose side equals the row
            // height.
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) goodsHolder.itemView.getLayoutParams();
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtils.dip2px(SuningApplication.getInstance(), 110f);
            if (position == 0) {
                lp.topMargin = DensityUtils.dip2px(SuningApplication.getInstance(), 6f);
            } else {
                lp.topMargin = DensityUtils.dip2px(SuningApplication.getInstance(), 9f);
            }
            // 方形：宽高一致
            goodsHolder.imageLayout.getLayoutParams().height = lp.height;
            goodsHolder.imageLayout.getLayoutParams().width = lp.height;
        }
    }

    /**
     * Fills every content view from the bean and the controller caches. The parameter i is the
     * adapter position and is used only for the share tracking subtitle.
     */
    private void bindGoodsItem(FloorItemGoodBean data, GoodsViewHolder holder, int i) {
        if (data == null || holder == null) {
            return;
        }
        String goodsImageUrl;
        // 如果数据中的图片地址可用，就只用数据中的，而不用自己拼凑
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            goodsImageUrl = data.getImgUrl();
        } else {
            goodsImageUrl = ImageUrlBuilder.buildImgMoreURI(data.getCommodityCode(), data.getSupplierCode(), 1, 300, data.getImgVersion());
        }
        Meteor.with(activity).loadImage(goodsImageUrl, holder.productImage, R.mipmap.icon_default_img);
        holder.titleView.setText(CommodityLabelSpans.buildCommodityLabels(activity, data, false, false, false));
        // The count line starts at a formatted "0". For group-buy goods it is replaced by the
        // cached count keyed by commodity code, or by "0" again when no entry exists.
        holder.countView.setVisibility(View.VISIBLE);
        holder.countView.setText(activity.getResources().getString(R.string.fragment_home_item_good_pingou) + Utils.formatSalesCount("0", activity));
        if (data.isPgGood()) {
            if (productController != null && productController.getPgSaleItemMap() != null && productController.getPgSaleItemMap().get(data.getCommodityCode()) != null) {
                SaleListBean.CachedCount cachedCount = productController.getPgSaleItemMap().get(data.getCommodityCode());
                holder.countView.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount(cachedCount.getCount() + "", activity)).toString());
            } else {
                holder.countView.setText(new StringBuilder(activity.getResources().getString(R.string.fragment_home_item_good_pingou)).append(Utils.formatSalesCount("0", activity)).toString());
            }
        }
        // This is an exact string test, so only empty or "0.00" hides the commission and share
        // button; "0" or "0.0" would still show them.
        if (TextUtils.isEmpty(data.getCommissionPrice()) || data.getCommissionPrice().equals("0.00")) {
            holder.earnedView.setVisibility(View.INVISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.earnedView.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.earnedView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, data.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        }
        holder.afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, data.getCommodityPrice(), R.dimen.android_public_text_size_10sp));
        // The struck-through price appears only when snPrice is set and the selling price is
        // strictly lower. For example, 89 against 99 shows 99 struck through, while equal prices
        // hide it.
        if (!TextUtils.isEmpty(data.getSnPrice()) && !(Utils.parseFloatSafe(data.getCommodityPrice()) >= Utils.parseFloatSafe(data.getSnPrice()))) {
            holder.nowPriceView.setVisibility(View.VISIBLE);
            holder.nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, data.getSnPrice()));
            holder.nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.nowPriceView.setVisibility(View.INVISIBLE);
        }
        // The converted item is mutated below with any coupon data and then captured by the share
        // listener, so shares carry the coupon that was displayed.
        CommodityItem commodityItem = CommodityConverter.fromFloorItem(data);

        // Records whether any coupon badge was shown, so updateItemState can keep or hide the
        // coupon layout.
        boolean isCoupon = false;

        /**
         * 清除所有的券显示状态
         */
        holder.activityView.setVisibility(View.GONE);
        holder.newCouponLayout.setVisibility(View.GONE);

        /**
         * 显示老券
         */
        if (productController.getCouponItems() != null && productController.getCouponItems().get(data.getCommodityCode()) != null) {
            HomeCouponItemInfoBean couponInfoBean = productController.getCouponItems().get(data.getCommodityCode());
            String couponShowType = couponInfoBean.getCouponShowType();
            if ((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType)) && !TextUtils.isEmpty(couponInfoBean.getCouponText())) {
                commodityItem.setLegacyCoupon(couponInfoBean);
                holder.newCouponLayout.setVisibility(View.VISIBLE);
                isCoupon = true;
                holder.couponPriceView.setText(TextUtils.equals("1", couponShowType) ?
                        activity.getResources().getString(R.string.wx_mini_yuan, couponInfoBean.getCouponText()) : couponInfoBean.getCouponText());
                // The price is reduced only for a positive coupon below the price. For example, a
                // price of 99.00 and a coupon of 10 give 89.00, with 99.00 struck through.
                if (!TextUtils.isEmpty(data.getCommodityPrice()) && Utils.parseFloatSafe(couponInfoBean.getCouponText()) > 0 && Utils.parseFloatSafe(data.getCommodityPrice()) > Utils.parseFloatSafe(couponInfoBean.getCouponText())) {
                    BigDecimal bigDecimal = new BigDecimal(data.getCommodityPrice()).subtract(new BigDecimal(couponInfoBean.getCouponText()));
                    holder.afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(bigDecimal), R.dimen.android_public_text_size_10sp));
                    if (!TextUtils.isEmpty(data.getCommodityPrice()) && !(Utils.parseFloatSafe(String.valueOf(bigDecimal)) >= Utils.parseFloatSafe(data.getCommodityPrice()))) {
                        holder.nowPriceView.setVisibility(View.VISIBLE);
                        holder.nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, data.getCommodityPrice()));
                        holder.nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        holder.nowPriceView.setVisibility(View.INVISIBLE);
                    }

                    if (!TextUtils.isEmpty(data.getRebateCommissionRate())) {
                        // Commission becomes post-coupon price × rebate rate, truncated to two
                        // places. For example, 89.00 × 0.013 = 1.157 becomes 1.15, and a result of
                        // 0.00 clears the text and hides sharing.
                        BigDecimal decimal = bigDecimal.multiply(new BigDecimal(data.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        if (TextUtils.isEmpty(decimal.toString()) || decimal.toString().equals("0.00")) {
                            holder.earnedView.setText("");
                            holder.shareLayout.setVisibility(View.INVISIBLE);
                        } else {
                            holder.shareLayout.setVisibility(View.VISIBLE);
                            holder.earnedView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, decimal.toString(), R.dimen.android_public_textsize_12sp));
                        }
                    }
                }
            }
        }

        /**
         * 显示新券
         */
        if (TextUtils.equals("1", data.getRewardFlag())) {
            holder.activeImage.setVisibility(View.VISIBLE);
        } else {
            holder.activeImage.setVisibility(View.GONE);
        }
        // Summary coupons are looked up by commodity code followed by the supplier code passed
        // through Utils.padTo10Digits. An empty or null map skips this whole layer.
        ConcurrentHashMap map = productController.getSummaryCouponMap();
        if (map != null && map.size() != 0) {
            CommodityCoupon coupon = (CommodityCoupon) map.get(data.getCommodityCode() + Utils.padTo10Digits(data.getSupplierCode()));
            if (coupon != null) {
                commodityItem.setCouponInfo(coupon);
                // Only show types "1" and "2" display; other types still attach the coupon to the
                // shared item.
                if (coupon.getCouponData() != null && !TextUtils.isEmpty(coupon.getCouponData().getCouponShowType())
                        && (TextUtils.equals(coupon.getCouponData().getCouponShowType(), "1") || TextUtils.equals(coupon.getCouponData().getCouponShowType(), "2"))) {
                    // 优惠金额
                    if (!TextUtils.isEmpty(coupon.getCouponData().getPreferentialDistinct())) {
                        isCoupon = true;
                        holder.couponPriceView.setText(coupon.getCouponData().getPreferentialDistinct());
                        holder.newCouponLayout.setVisibility(View.VISIBLE);
                        holder.couponPriceView.setVisibility(View.VISIBLE);
                    }
                    // sn优惠后价格
                    if (!TextUtils.isEmpty(coupon.getCouponData().getAfterCouponPrice()) && Utils.parseFloatSafe(coupon.getCouponData().getAfterCouponPrice()) > 0
                            && !Utils.isFloatEqual(data.getCommodityPrice(), coupon.getCouponData().getAfterCouponPrice())) {
                        BigDecimal bigDecimal = new BigDecimal(coupon.getCouponData().getAfterCouponPrice());
                        holder.afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(bigDecimal), R.dimen.android_public_text_size_10sp));
                        if (!TextUtils.isEmpty(data.getCommodityPrice()) && !(Utils.parseFloatSafe(String.valueOf(bigDecimal)) >= Utils.parseFloatSafe(data.getCommodityPrice()))) {
                            holder.nowPriceView.setVisibility(View.VISIBLE);
                            holder.nowPriceView.setText(CommodityLabelSpans.buildYuanText(activity, data.getCommodityPrice()));
                            holder.nowPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            holder.nowPriceView.setVisibility(View.INVISIBLE);
                        }
                        if (!TextUtils.isEmpty(data.getRebateCommissionRate())) {
                            BigDecimal decimal = bigDecimal.multiply(new BigDecimal(data.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            holder.earnedView.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, "" + decimal, R.dimen.android_public_textsize_12sp));
                        }
                    }
                }
                // Any activity id shows the full-reduction label; the reset above hides the label
                // when no such data exists.
                if (coupon.getActivityData() != null && !TextUtils.isEmpty(coupon.getActivityData().getActivityId())) {
                    holder.activityView.setVisibility(View.VISIBLE);
                    holder.activityView.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }

        /**
         * 显示好评返现
         */
        ConcurrentHashMap goodRatemap = productController.getGroupCouponMap();
        if (goodRatemap != null && goodRatemap.size() != 0) {
            GoodRateInfo rateInfo = (GoodRateInfo) goodRatemap.get(data.getCommodityCode() + Utils.padTo10Digits(data.getSupplierCode()));
            if (rateInfo != null && !TextUtils.isEmpty(rateInfo.getGoodRate())) {
                holder.goodRateView.setVisibility(View.VISIBLE);
                // The resource string is a format pattern that receives the rate text.
                String prompt = String.format(activity.getString(R.string.set_goodrate), rateInfo.getGoodRate());
                holder.goodRateView.setText(prompt);
            } else {
                holder.goodRateView.setVisibility(View.GONE);
                holder.goodRateView.setText("");
            }
        }
        // This runs after every coupon layer so that sale status overrides their visibility
        // choices.
        updateItemState(holder, isCoupon, data);

        /**
         * 分享click
         */
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof SuningActivity) {
                    if (!((SuningActivity) activity).getUserService().isLogin()) {
                        IntentNavigator navigator = new IntentNavigator(activity);
                        navigator.goToLogin();
                        return;
                    }
                }
                UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("LcY").withTitle(pageCode + pageSuffix)
                        .withSubtitle("yjfx" + (i + 1)).withCategory(data.getCommodityCode())
                        .withShopName(data.getSupplierCode()).withShopId(data.getSupplierCode()).withImageUrl(channelCode).build());
                ShareManager.getInstance().share(activity, commodityItem);
            }
        });
    }

    /**
     * A card is on sale when the price is non-zero and saleStatus is 0. In that case the
     * commission and share visibility are recomputed from the bean's commissionPrice, which can
     * re-show a share button that a legacy coupon's 0.00 result hid. Otherwise the sold-out
     * overlay and no-price view appear and every price and share view is hidden.
     */
    private void updateItemState(GoodsViewHolder holder, boolean showcoupon, FloorItemGoodBean goodBean) {
        if (!Utils.isZeroPrice(goodBean.getCommodityPrice()) && goodBean.getSaleStatus() == 0) {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.INVISIBLE);
            holder.earnedView.setVisibility(View.VISIBLE);
            holder.afterPriceView.setVisibility(View.VISIBLE);
            if (showcoupon) {
                holder.newCouponLayout.setVisibility(View.VISIBLE);
            } else {
                holder.newCouponLayout.setVisibility(View.GONE);
            }
            holder.noPriceView.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(goodBean.getCommissionPrice()) || goodBean.getCommissionPrice().equals("0.00")) {
                holder.earnedView.setVisibility(View.INVISIBLE);
                holder.shareLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.earnedView.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            holder.earnedView.setVisibility(View.INVISIBLE);
            holder.afterPriceView.setVisibility(View.INVISIBLE);
            holder.nowPriceView.setVisibility(View.INVISIBLE);
            holder.noPriceView.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The new style affects the view type, layout and sizing chosen by later createViewHolder and
     * bindViewHolder calls; views already created are not changed.
     */
    public void setFloorStyle(int style) {
        floorStyle = style;
    }

    /**
     * Looks up the card's subviews once per construction and applies the price typeface to the
     * four price views.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView productImage;
        private TextView titleView;
        private TextView countView;
        private TextView nowPriceView;
        private TextView earnedView;
        private TextView couponPriceView;
        private TextView afterPriceView;
        public LinearLayout shareLayout;
        private ImageView activeImage;
        private TextView noPriceView;
        private RelativeLayout imageLayout;
        public TextView goodRateView;
        public LinearLayout newCouponLayout;
        public TextView activityView;

        private GoodsViewHolder(View convertView) {
            super(convertView);
            productImage = (CustomRoundAngleImageView) convertView.findViewById(R.id.shop_item_goods_img);
            titleView = (TextView) convertView.findViewById(R.id.shop_item_goods_title);
            countView = (TextView) convertView.findViewById(R.id.shop_item_goods_counts);
            nowPriceView = (TextView) convertView.findViewById(R.id.shop_item_goods_now_price);
            earnedView = (TextView) convertView.findViewById(R.id.shop_item_good_earned);
            couponPriceView = (TextView) convertView.findViewById(R.id.tv_tab_coupon_price);
            afterPriceView = (TextView) convertView.findViewById(R.id.shop_item_goods_after_price);
            shareLayout = (LinearLayout) convertView.findViewById(R.id.lay_share);
            activeImage = (ImageView) convertView.findViewById(R.id.image_active);
            noPriceView = (TextView) convertView.findViewById(R.id.shop_no_price);
            imageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_good_img);
            goodRateView = (TextView) convertView.findViewById(R.id.shop_item_goods_goodrate);
            newCouponLayout = (LinearLayout) convertView.findViewById(R.id.new_coupon_lay);
            activityView = (TextView) convertView.findViewById(R.id.activity_tv);
            //style
            Utils.setPriceTypeface(convertView.getContext(), nowPriceView);
            Utils.setPriceTypeface(convertView.getContext(), earnedView);
            Utils.setPriceTypeface(convertView.getContext(), couponPriceView);
            Utils.setPriceTypeface(convertView.getContext(), afterPriceView);
        }
    }
}
