/*
 * Binds one group-buy goods row in a floor list. createViewHolder inflates the row and shrinks the
 * image and nearby margins when the image is wider than a third of the screen less 10dp.
 * bindViewHolder logs an exposure, fills the row through bindGoods and opens the goods page on
 * tap. bindGoods reads lookups held by the HomeProductController (commission rates, sales counts,
 * coupons, member prices), several of them keyed by commodity code plus the supplier code padded
 * to ten digits. Each later price step may overwrite the shown price and earning. setTabInfo,
 * setTabIndex and setItemIndex should run before binding, because the title, sold-out state,
 * labels and tracking ids read them.
 */
package com.mivaro.mobile.microshop.pingou.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.utils.ListUtils;
import com.mivaro.mobile.base.utils.ResourceUtils;
import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.BaseCommodity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.bean.BaseBean;
import com.mivaro.mobile.microshop.home.bean.FloorItemGoodBean;
import com.mivaro.mobile.microshop.home.bean.HomeCouponItemInfoBean;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.floorframe.FloorAdapter;
import com.mivaro.mobile.microshop.home.floorframe.FloorViewHolder;
import com.mivaro.mobile.microshop.home.floorframe.base.BaseFloorCell;
import com.mivaro.mobile.microshop.home.holder.BaseHolder;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.pingou.bean.PgCommodityPage;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.DensityUtils;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.microshop.weex.ScreenUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class FloorGoodsAdapter extends BaseFloorCell<BaseBean> {
    /**
     * Returned as the view type, so each floor index gets its own view type and its own
     * createViewHolder call.
     */
    private final int floorIndex;
    private final HomeProductController productController;
    /**
     * Optional. While it is null, the title is built from the floor item, the row is shown as sold
     * out and no price labels appear.
     */
    private CommodityItem tabInfo;
    /**
     * Created on the first tap and reused for later taps on this cell.
     */
    private IntentNavigator dialog;
    /**
     * Zero-based position of the goods in its tab; it appears one-based in tracking ids and stays
     * 0 until setItemIndex runs.
     */
    private int itemIndex;
    private int tabIndex;
    /**
     * Appended to the tab part of tracking ids: tabIndex 0 with tabTag "a" gives "tab1a".
     */
    private String tabTag;

    public FloorGoodsAdapter(Activity activity, BaseBean data, int floorIndex, FloorAdapter<BaseFloorCell> adapter,
                             HomeProductController productController, String tabTag) {
        super(data);
        this.activity = activity;
        this.adapter = adapter;
        this.productController = productController;
        this.floorIndex = floorIndex;
        this.tabTag = tabTag;
    }

    @Override
    public int getViewType() {
        return floorIndex;
    }

    @Override
    public FloorViewHolder createViewHolder(ViewGroup parent, int viewType) {
        FloorViewHolder holder = new FloorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pg_floor_goods_new, parent, false));
        // 图片宽度超过屏幕三分之一时缩小图片，并相应收缩标题和销量的边距
        View imageParent = holder.getView(R.id.layout_good_img);
        if (imageParent != null) {
            ViewGroup.LayoutParams params = imageParent.getLayoutParams();
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Worked example: with a 1080px screen and 10dp at 30px, the limit is 1080/3 - 30 =
            // 330px. A 400px image becomes 330x330 and dw is 70. The title's top margin and the
            // count's bottom margin each drop by 35px, but neither goes below 3dp.
            if (params.width > (ScreenUtils.getScreenWidth() / 3 - DensityUtils.dpToPx(10))) {
                int width = ScreenUtils.getScreenWidth() / 3 - DensityUtils.dpToPx(10);
                int dw = params.width - width;
                params.width = width;
                params.height = width;
                if (layoutParams != null) {
                    // The row height is set to the image width too, so the row stays as tall as
                    // the square image.
                    layoutParams.height = width;
                }
                View shopItemGoodsCounts = holder.getView(R.id.shop_item_goods_counts);
                if (shopItemGoodsCounts != null && shopItemGoodsCounts.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) shopItemGoodsCounts.getLayoutParams();
                    marginParams.bottomMargin = Math.max(marginParams.bottomMargin - dw / 2, DensityUtils.dpToPx(3));
                }
                View shopItemGoodsTitle = holder.getView(R.id.shop_item_goods_title);
                if (shopItemGoodsTitle != null && shopItemGoodsTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) shopItemGoodsTitle.getLayoutParams();
                    marginParams.topMargin = Math.max(marginParams.topMargin - dw / 2, DensityUtils.dpToPx(3));
                }
            }
        }
        return holder;
    }

    @Override
    public void bindViewHolder(FloorViewHolder holder, int position) {
        // data comes from the base cell. Anything that is not a FloorItemGoodBean, including null,
        // asks for a refresh of this cell instead of binding.
        if (data != null && data instanceof FloorItemGoodBean) {
            // A new holder wraps the same itemView on every bind, so the views keep whatever the
            // previous bind left in them; bindGoods resets what it relies on.
            final GoodsViewHolder viewHolder = new GoodsViewHolder(holder.itemView);
            final FloorItemGoodBean goodsData = (FloorItemGoodBean) data;
            if (goodsData == null) {
                postRefresh(this);
                return;
            }
            // Exposure event (false) on each bind; the tap below sends the same ids with true as a
            // click.
            UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4BLxcAaaA", "tab" + (tabIndex + 1) + tabTag, "sp" + (itemIndex + 1)).build(), false);
            bindGoods(goodsData, viewHolder, position);

            // The listener is replaced on each bind, so a tap always uses the goods data of the
            // latest bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog == null) {
                        dialog = new IntentNavigator(activity);
                    }
                    UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4BLxcAaaA", "tab" + (tabIndex + 1) + tabTag,
                            "sp" + (itemIndex + 1)).build(), true);
                    dialog.goToPgCommodity(goodsData.getCommodityCode(), goodsData.getSupplierCode(), goodsData.getPgActionId(), "");
                }
            });
        } else {
            postRefresh(this);
        }
    }

    public void setTabInfo(CommodityItem tabInfo) {
        this.tabInfo = tabInfo;
    }

    @Override
    public void release() {

    }

    @Override
    public void onViewRecycled() {

    }

    /**
     * 设置标签tab的位置
     *
     * @param position:=标签tab的位置
     */
    public void setTabIndex(int position) {
        tabIndex = position;
    }

    /**
     * 设置tab商品的位置
     *
     * @param position:=tab商品的位置
     */
    public void setItemIndex(int position) {
        itemIndex = position;
    }

    /**
     * Finds every view of the row once. The constructor is private, so only this adapter creates
     * it. It also applies the price typeface to the earning, coupon and after-price views.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        private CustomRoundAngleImageView image;
        private TextView countView;
        private TextView earnedView;
        private TextView couponPriceView;
        private TextView afterPriceView;
        public LinearLayout couponLayout;
        public LinearLayout shareLayout;
        private TextView noPriceView;
        private RelativeLayout imageLayout;
        //优惠券+文字
        public TextView activityText;

        /**
         * 最低价和最高佣金标签
         */
        private final View labelLayout;
        private final TextView label1View;
        private final TextView label2View;
        private final View labelBarView;
        private TextView titleView;


        private GoodsViewHolder(View itemView) {
            super(itemView);
            image = (CustomRoundAngleImageView) itemView.findViewById(R.id.shop_item_goods_img);
            titleView = (TextView) itemView.findViewById(R.id.shop_item_goods_title);
            countView = (TextView) itemView.findViewById(R.id.shop_item_goods_counts);
            earnedView = (TextView) itemView.findViewById(R.id.shop_item_good_earned);
            couponPriceView = (TextView) itemView.findViewById(R.id.tv_tab_coupon_price);
            afterPriceView = (TextView) itemView.findViewById(R.id.shop_item_goods_after_price);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.lay_share);
            noPriceView = (TextView) itemView.findViewById(R.id.shop_no_price);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.layout_good_img);
            couponLayout = (LinearLayout) itemView.findViewById(R.id.new_coupon_lay);
            activityText = (TextView) itemView.findViewById(R.id.activity_tv);
            labelLayout = itemView.findViewById(R.id.label_layout);
            label1View = (TextView) itemView.findViewById(R.id.label1);
            label2View = (TextView) itemView.findViewById(R.id.label2);
            labelBarView = itemView.findViewById(R.id.label_bar);
            Utils.setPriceTypeface(itemView.getContext(), earnedView);
            Utils.setPriceTypeface(itemView.getContext(), couponPriceView);
            Utils.setPriceTypeface(itemView.getContext(), afterPriceView);

        }
    }

    /**
     * Fills the row in a fixed order. First come the image, the title, the earning on the list
     * price and the sales count. Then three price steps run (legacy coupon, summary coupon, member
     * price), and each can overwrite the shown price and earning. Last come the sold-out state,
     * the share tap and the labels. It returns without touching the row if item or holder is null.
     */
    private void bindGoods(FloorItemGoodBean item, GoodsViewHolder holder, int position) {
        if (item == null || holder == null) {
            return;
        }
        String imageUrl = item.getCmmdtyUrl();
        // With an empty URL nothing is loaded, and the image view keeps what it showed before.
        if(!TextUtils.isEmpty(imageUrl)){
            Meteor.with(activity).loadImage(imageUrl, holder.image);
        }
        if (tabInfo != null) {
            holder.titleView.setText(CommodityLabelSpans.buildProductLabels(activity, tabInfo, false, false));
        } else {
            holder.titleView.setText(CommodityLabelSpans.buildCommodityLabels(activity, item, false, false, false));
        }
        //赚XX元
        boolean hasShareEarn = false;
        boolean hasCoupon = false;
        // Key example: commodity code "123" with supplier code "45" gives "123" followed by the
        // ten-digit padded supplier code.
        FloorItemGoodBean goodsByRate = productController.getFloorGoodsByRateMap().get(
                item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
        // The earning is the price times the commission rate, truncated to cents. Price "99.90"
        // with rate "0.05" gives 4.9950, shown as 4.99. An unparseable price or rate counts as 0.
        if (goodsByRate != null && !TextUtils.isEmpty(goodsByRate.getComissionRate())) {
            String cmmdtyPrice = item.getCommodityPrice();
            BigDecimal price = parsePrice(cmmdtyPrice);
            BigDecimal shareRate = parsePrice(goodsByRate.getComissionRate());
            BigDecimal earm = price.multiply(shareRate);
            BigDecimal earmmoney = earm.setScale(2, RoundingMode.DOWN);
            // setScale(2) writes any zero result as "0.00". A zero earning clears the text and
            // hides the share button.
            if (TextUtils.isEmpty(earmmoney.toString()) || earmmoney.toString().equals("0.00")) {
                holder.earnedView.setText("");
                holder.shareLayout.setVisibility(View.INVISIBLE);
            } else {
                //赚
                holder.shareLayout.setVisibility(View.VISIBLE);
                hasShareEarn = true;
                holder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(
                        activity,
                        earmmoney.toString(),
                        R.dimen.android_public_textsize_12sp));
            }
        } else {
            holder.earnedView.setText("");
            holder.shareLayout.setVisibility(View.INVISIBLE);
        }
        String cmmdtyPrice = item.getCommodityPrice();
        //已售数量
        HashMap<String, SaleListBean.CachedCount> salesCounts = productController.getPgSaleMap();
        // Stays 0 when the map is null or has no entry, so the row then shows zero sold.
        long salesCount = 0;
        if (salesCounts != null) {
            SaleListBean.CachedCount count = ListUtils.get(salesCounts,
                    Utils.buildCommodityKey(item.getCommodityCode(), item.getSupplierCode()));
            if (count != null) {
                salesCount = count.getCount();
            }
        }
        holder.countView.setVisibility(View.VISIBLE);
        holder.countView.setText(ResourceUtils
                .getString(R.string.fragment_home_item_good_saled)
                + Utils.formatSalesCount("" + salesCount, activity));
        // Starts with the list price. The coupon and member-price steps below may replace it.
        holder.afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, cmmdtyPrice, R.dimen.android_public_text_size_10sp));

        //红包
        clearItemData(holder);
        // Collects the coupon and price info found below. The share tap sends this object.
        CommodityItem commodityItem = CommodityConverter.fromFloorItem(item);
        // This lookup is keyed by commodity code alone, without the supplier code.
        HomeCouponItemInfoBean coupon = productController.getCouponItems().get(item.getCommodityCode());
        if (coupon != null) {
            String couponShowType = coupon.getCouponShowType();
            // Only show types "1" and "2" with non-empty text count. Type "1" wraps the text in
            // the yuan string resource; type "2" shows it as is.
            if ((TextUtils.equals("1", couponShowType) || TextUtils.equals("2", couponShowType))
                    && !TextUtils.isEmpty(coupon.getCouponText())) {
                commodityItem.setLegacyCoupon(coupon);
                hasCoupon = true;
                holder.couponLayout.setVisibility(View.VISIBLE);
                holder.couponPriceView.setText(TextUtils.equals("1", couponShowType) ? activity.getResources().getString(R.string.wx_mini_yuan, coupon.getCouponText()) : coupon.getCouponText());
                if (!TextUtils.isEmpty(cmmdtyPrice)) {
                    // The after-coupon price is set only when the list price is above the coupon
                    // value. For example, 59 and 10 give 49, and the earning is recomputed on 49.
                    // Otherwise the list price and its earning stay.
                    if (Utils.parseFloatSafe(cmmdtyPrice) > Utils.parseFloatSafe(coupon.getCouponText())) {
                        BigDecimal after = parsePrice(cmmdtyPrice)
                                .subtract(parsePrice(coupon.getCouponText()));
                        holder.afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(after), R.dimen.android_public_text_size_10sp));
                        if (goodsByRate != null && !TextUtils.isEmpty(goodsByRate.getComissionRate())) {
                            BigDecimal shareRate = after.multiply(parsePrice(goodsByRate.getComissionRate()));
                            BigDecimal earner = shareRate.setScale(2, RoundingMode.DOWN);
                            if (TextUtils.isEmpty(earner.toString()) || earner.toString().equals("0.00")) {
                                holder.earnedView.setText("");
                                holder.shareLayout.setVisibility(View.INVISIBLE);
                                hasShareEarn = false;
                            } else {
                                holder.shareLayout.setVisibility(View.VISIBLE);
                                hasShareEarn = true;
                                holder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(
                                        activity,
                                        earner.toString(),
                                        R.dimen.android_public_textsize_12sp));
                            }
                        }
                    }
                }
            }
        }

        // 优惠券
        ConcurrentHashMap<String, CommodityCoupon> couponMap = productController.getSummaryCouponMap();
        // Runs after the legacy coupon step. Its discount text and after-coupon price replace the
        // ones above when present.
        if (couponMap != null && couponMap.size() != 0) {
            CommodityCoupon couponInfo = couponMap.get(item.getCommodityCode() + Utils.padTo10Digits(item.getSupplierCode()));
            if (couponInfo != null) {
                commodityItem.setCouponInfo(couponInfo);
                if (couponInfo.getCouponData() != null && !TextUtils.isEmpty(couponInfo.getCouponData().getCouponShowType())
                        && (TextUtils.equals(couponInfo.getCouponData().getCouponShowType(), "1") || TextUtils.equals(couponInfo.getCouponData().getCouponShowType(), "2"))) {
                    if (!TextUtils.isEmpty(couponInfo.getCouponData().getPreferentialDistinct())) {
                        holder.couponPriceView.setText(couponInfo.getCouponData().getPreferentialDistinct());
                        holder.couponLayout.setVisibility(View.VISIBLE);
                        holder.couponPriceView.setVisibility(View.VISIBLE);
                        hasCoupon = true;
                    }
                    if (!TextUtils.isEmpty(couponInfo.getCouponData().getAfterCouponPrice())) {
                        // Used only when it is above 0 and differs from the list price. The
                        // earning is recomputed on it and hidden when it comes to "0.00".
                        if (Utils.parseFloatSafe(couponInfo.getCouponData().getAfterCouponPrice()) > 0
                                && !Utils.isFloatEqual(cmmdtyPrice, couponInfo.getCouponData().getAfterCouponPrice())) {
                            BigDecimal after = parsePrice(couponInfo.getCouponData().getAfterCouponPrice());
                            holder.afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(after), R.dimen.android_public_text_size_10sp));
                            //设置分享赚
                            if (goodsByRate != null && !TextUtils.isEmpty(goodsByRate.getComissionRate())) {
                                holder.shareLayout.setVisibility(View.VISIBLE);
                                hasShareEarn = true;
                                BigDecimal shareRate = after.multiply(parsePrice(goodsByRate.getComissionRate()));
                                BigDecimal earner = shareRate.setScale(2, RoundingMode.DOWN);
                                holder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(
                                        activity,
                                        earner + "",
                                        R.dimen.android_public_textsize_12sp));
                                if (earner != null && TextUtils.equals(earner.toString(), "0.00")) {
                                    holder.shareLayout.setVisibility(View.INVISIBLE);
                                    hasShareEarn = false;
                                }
                            }
                        }
                    }
                }
                //展示满减优惠
                if (couponInfo.getActivityData() != null && !TextUtils.isEmpty(couponInfo.getActivityData().getActivityDescription())) {
                    holder.activityText.setVisibility(View.VISIBLE);
                    holder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
            }
        }

        //第三方优惠
        ConcurrentHashMap<String, PriceInfoBean> thirdCouponMap = productController.getThirdCouponMap();
        // Runs last. A non-empty member price replaces the shown price. Its earning uses the
        // item's own rebate rate rather than the commission map, and the share layout is shown
        // whenever that rate is non-empty.
        if (thirdCouponMap != null && thirdCouponMap.size() != 0) {
            PriceInfoBean priceInfoBean = thirdCouponMap.get(item.getCommodityCode()
                    + Utils.padTo10Digits(item.getSupplierCode()));
            if (priceInfoBean != null && !TextUtils.isEmpty(priceInfoBean.getMemberPrice())) {
                String cmmdtyMemberPrice = priceInfoBean.getMemberPrice();
                holder.afterPriceView.setText(CommodityLabelSpans.buildYuanSizedText(activity, cmmdtyMemberPrice, R.dimen.android_public_text_size_10sp));
                commodityItem.setExtraInfo(priceInfoBean);
                BigDecimal after = parsePrice(cmmdtyMemberPrice);
                //返利显示
                if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    hasShareEarn = true;
                    BigDecimal shareRate = after.multiply(parsePrice(item.getRebateCommissionRate()));
                    BigDecimal earmMoney = shareRate.setScale(2, RoundingMode.DOWN);
                    holder.earnedView.setText(CommodityLabelSpans.buildEarnSpanSized(activity, earmMoney + "",
                            R.dimen.android_public_textsize_12sp));
                }
            }
        }
        View soldOutView = holder.itemView.findViewById(R.id.iv_sold_out);
        // The row counts as in stock only when tabInfo is set and BaseHolder.isValidGoods accepts
        // it.
        if (tabInfo != null && BaseHolder.isValidGoods(tabInfo)) {
            soldOutView.setVisibility(View.GONE);
        } else {
            soldOutView.setVisibility(View.VISIBLE);
        }
        // Sold out hides the earning, price and share button and shows the no-price text. The
        // coupon layout keeps whatever the steps above set.
        if (holder.itemView.findViewById(R.id.iv_sold_out).getVisibility() == View.VISIBLE) {
            holder.earnedView.setVisibility(View.INVISIBLE);
            holder.afterPriceView.setVisibility(View.INVISIBLE);
            holder.noPriceView.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.earnedView.setVisibility(View.VISIBLE);
            holder.afterPriceView.setVisibility(View.VISIBLE);
            // hasCoupon is true if either coupon step showed discount text.
            if (hasCoupon) {
                holder.couponLayout.setVisibility(View.VISIBLE);
            } else {
                holder.couponLayout.setVisibility(View.GONE);
            }
            holder.noPriceView.setVisibility(View.INVISIBLE);
            // hasShareEarn follows the last earning step above (list price, coupon or member
            // price), so the share button shows only when that step showed an earning.
            if (hasShareEarn) {
                holder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                holder.shareLayout.setVisibility(View.INVISIBLE);
            }
        }
        /**分享点击事件*/
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside a SuningActivity, a logged-out user is sent to login and nothing is
                // tracked or shared. Other activities skip the login check.
                if (activity instanceof SuningActivity) {
                    if (!((SuningActivity) activity).getUserService().isLogin()) {
                        IntentNavigator dialog = new IntentNavigator(activity);
                        dialog.goToLogin();
                        return;
                    }
                }
                // Click id is "yjfx" plus the one-based item index, e.g. "yjfx3" for itemIndex 2.
                UnionStatisticsUtil.track(new CommodityDetail2.Builder("A4BLxcAaaA", "tab" + (tabIndex + 1) + tabTag,
                        "yjfx" + (itemIndex + 1)).build(), true);
                ShareManager.getInstance().share(activity, commodityItem);
            }
        });
        //获取商品的最低价和最高佣金标记
        BaseCommodity commodity = tabInfo != null ? tabInfo.getCommodity() : null;
        // Labels exist only for group-buy commodity details from tabInfo; any other type hides the
        // label area.
        if (commodity instanceof PgCommodityPage.PgCommodityDetail) {
            PgCommodityPage.PgCommodityDetail pgCommodityDetail = (PgCommodityPage.PgCommodityDetail) commodity;
            String lowestPrice = pgCommodityDetail.getIsMinPrice();
            String hotSale = pgCommodityDetail.getIsHighRate();
            // Flags match only the exact value "1". When both match, both labels show with the bar
            // between them. When one matches, only the first label shows, with the text for that
            // flag.
            if (TextUtils.equals("1", lowestPrice) || TextUtils.equals("1", hotSale)) {
                holder.labelLayout.setVisibility(View.VISIBLE);
                if (TextUtils.equals("1", lowestPrice) && TextUtils.equals("1", hotSale)) {
                    holder.label1View.setVisibility(View.VISIBLE);
                    holder.label2View.setVisibility(View.VISIBLE);
                    holder.labelBarView.setVisibility(View.VISIBLE);
                    holder.label1View.setText(R.string._30days_lowest_price);
                    holder.label2View.setText(R.string._30days_highest_commission_rate);
                } else {
                    holder.label1View.setVisibility(View.VISIBLE);
                    holder.label2View.setVisibility(View.GONE);
                    holder.labelBarView.setVisibility(View.GONE);
                    if (TextUtils.equals("1", lowestPrice)) {
                        holder.label1View.setText(R.string._30days_lowest_price);
                    } else {
                        //最高佣金
                        holder.label1View.setText(R.string._30days_highest_commission_rate);
                    }
                }
            } else {
                holder.labelLayout.setVisibility(View.GONE);
            }
        } else {
            holder.labelLayout.setVisibility(View.GONE);
        }
    }

    //把不满足条件的数据clean掉
    private void clearItemData(GoodsViewHolder holder) {
        holder.activityText.setVisibility(View.GONE);
        holder.couponLayout.setVisibility(View.GONE);
    }

    /**
     * Any parse failure, such as null, empty or non-numeric text, gives zero. The multiply and
     * subtract calls above never throw here; they just yield a zero earning.
     */
    private BigDecimal parsePrice(String price) {
        try {
            return new BigDecimal(price);
        } catch (Exception e) {
            return new BigDecimal(0);
        }
    }
}
