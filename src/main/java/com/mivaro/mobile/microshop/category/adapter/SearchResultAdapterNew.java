/*
 * Binds search-result commodities into rows of a paged list and handles the extra rows around
 * them: the re-search notice, the branch prompt, the spelling-correction notice and the empty
 * view. The header rows are chosen through setHeaderMode, called with 0 for re-search, 1 for
 * branch, 2 for correction and -1 to hide. convert runs a fixed chain of bind helpers, and later
 * helpers overwrite the price text and share-button visibility that earlier ones set, so their
 * order decides what the user sees. reSearchKeyword, branchVisible and correctedKeyword are shared
 * with getPositionInData, which shifts adapter positions by one while any of them is active.
 * isYcMode switches the name labels, the share controls and the tracking title.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.adapter2.PagingRecyclerAdapter;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SearchResultAdapterNew extends PagingRecyclerAdapter<CommodityItem> {
    /**
     * Set only through setSearchKeyword, which ignores empty input, so the last non-empty keyword
     * stays. It is sent with exposure and click tracking, passed to the detail page and used in
     * the correction text.
     */
    private String searchKeyword;
    /**
     * Whenever this is non-empty, getPositionInData subtracts one from adapter positions,
     * whichever header mode is active. convertSpecial also needs it non-empty to show the
     * correction text.
     */
    private String correctedKeyword;
    /**
     * Mirrors the last showBranchHeader argument and is cleared by setSearchResult. While true,
     * rows are offset by one in getPositionInData.
     */
    private boolean branchVisible = false;
    /**
     * Non-empty only while the re-search notice applies. It is read by convertSpecial for the
     * notice text and by getPositionInData for the row offset.
     */
    private String reSearchKeyword;
    private Activity activity;
    /**
     * May be null, in which case bindSalesText uses the item's monthly sales instead of cached
     * counts.
     */
    private HomeProductController productController;
    /**
     * One URL shared by every row. If it is empty, the promote image is hidden on all rows.
     */
    private String promoteImageUrl;
    /**
     * Chosen at construction and never changed. It decides the label style, whether the commission
     * or the notPromote button shows, and the "ycjtg"/"wcjtg" title sent in tracking events.
     */
    private boolean isYcMode;

    /**
     * Wraps one commodity row. convert builds a new instance on every bind, so each bind repeats
     * all the findViewById lookups on the row's current view instead of reusing earlier results.
     */
    private static class CommodityViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageCommodity;// 商品主图
        private ImageView imageSoldOut;
        private ImageView imagePromote;
        private TextView commodityName; // 商品名
        private TextView commodityPrice; // 商品价格
        private TextView coupon; // 商品券的面额

        private TextView commission; // 佣金
        private TextView notPromote;
        private TextView salesAmount; // 商品销量

        public TextView goodRate;

        public LinearLayout newCouponLay;// 优惠券
        public TextView activityTv;// 优惠券-满减
        public TextView superTv;
        public TextView priceName;  // 价格名
        public LinearLayout layShare;

        private View imageActive;
        public LinearLayout couponTagLay;
        public LinearLayout rewardLay;//补贴布局
        public TextView advance;//提前购
        public LinearLayout rewardType;//补贴类型
        public TextView rewardAllowance;//补贴
        public View ccGroup;
        public TextView marketPrice;
        public ImageView carrefourShopIcon;
        CommodityViewHolder(View itemView) {
            super(itemView);
            imageCommodity = itemView.findViewById(R.id.image_commodity);
            imageSoldOut = itemView.findViewById(R.id.image_sold_out);
            imagePromote = itemView.findViewById(R.id.image_promote);
            commodityName = itemView.findViewById(R.id.commodity_name);
            commodityPrice = itemView.findViewById(R.id.commodity_price);
            coupon = itemView.findViewById(R.id.coupon);
            commission = itemView.findViewById(R.id.commission);
            notPromote = itemView.findViewById(R.id.not_promote);
            salesAmount = itemView.findViewById(R.id.sales_amount);
            goodRate = itemView.findViewById(R.id.shop_item_goods_goodrate);

            newCouponLay = itemView.findViewById(R.id.new_coupon_lay);
            activityTv = itemView.findViewById(R.id.activity_tv);
            superTv = itemView.findViewById(R.id.super_tv);
            priceName = itemView.findViewById(R.id.tv_price_name);
            layShare = itemView.findViewById(R.id.lay_share);

            imageActive = itemView.findViewById(R.id.image_active);
            couponTagLay = itemView.findViewById(R.id.coupon_tag_lay);
            rewardLay = itemView.findViewById(R.id.reward_lay);
            advance = itemView.findViewById(R.id.tv_advance);
            rewardType = itemView.findViewById(R.id.ll_reward_type);
            rewardAllowance = itemView.findViewById(R.id.tv_reward_allowance);

            ccGroup = itemView.findViewById(R.id.cl_cc_group);
            marketPrice = itemView.findViewById(R.id.market_price);
            carrefourShopIcon = itemView.findViewById(R.id.iv_carrefour_cc_shop);
        }
    }

    /**
     * Called when a row of view type 10012 is clicked. After the call the adapter hides the branch
     * header itself and refreshes the whole list.
     */
    public interface ISearchBranchClickListener {
        void showPrivacyDialogIfNeeded();
    }

    /**
     * Called at the end of each convert, after all of the row's views are set. position is the
     * data index from getPositionInData, and totalCount is whatever getItemCount returns at that
     * moment.
     */
    public interface IViewBindCallback {
        void onItemBound(int position, int totalCount);
    }

    private ISearchBranchClickListener branchClickListener;
    private IViewBindCallback viewBindCallback;


    public SearchResultAdapterNew(Activity activity, String reSearchKeyword, List<CommodityItem> data,
                                  HomeProductController productController, String promoteImageUrl,
                                  boolean isYcMode) {
        // Every commodity row inflates item_search_commodity. The header and empty rows are
        // handled in convertSpecial.
        super(data, R.layout.item_search_commodity);
        this.activity = activity;
        this.productController = productController;
        this.promoteImageUrl = promoteImageUrl;
        this.isYcMode = isYcMode;
        // The re-search notice needs both a keyword and at least one item. For example, "phone"
        // with an empty list leaves reSearchKeyword null, so no header appears and positions are
        // not shifted.
        if (!TextUtils.isEmpty(reSearchKeyword) && (data != null && !data.isEmpty())) {
            this.reSearchKeyword = reSearchKeyword;
            showReSearchHeader(true);
        }
        // Registers the layout shown when the list is empty. convertSpecial then chooses between
        // its plain-empty and re-search parts.
        showEmptyViewLayout(R.layout.search_result_view_empty);
    }

    /**
     * Only stores the value and does not change the header mode. showCorrectionHeader must also be
     * called for the correction row to appear, but the one-row position offset starts as soon as
     * this is non-empty.
     */
    public void setCorrectKeyword(String correctedKeyword) {
        this.correctedKeyword = correctedKeyword;
    }

    /**
     * Clears the re-search state and the branch flag first, so a notice from the previous search
     * cannot survive. It then shows the notice again only for a non-empty keyword with non-empty
     * data. data is used only for that check: this method does not replace the adapter's list, and
     * it leaves correctedKeyword unchanged.
     */
    public void setSearchResult(String keyword, List<CommodityItem> data) {
        reSearchKeyword = "";
        showReSearchHeader(false);
        branchVisible = false;
        if (!TextUtils.isEmpty(keyword) && !CollectionUtils2.isCollectionEmpty(data)) {
            reSearchKeyword = keyword;
            showReSearchHeader(true);
        }
    }

    /**
     * branchVisible is updated together with the header mode, because getPositionInData reads the
     * flag and not the mode.
     */
    public void showBranchHeader(boolean show) {
        branchVisible = show;
        // -1 hides the header
        setHeaderMode(show ? 1 : -1);
    }

    /**
     * If correctedKeyword is empty when the row binds, convertSpecial sets the row's view to GONE
     * instead of showing text.
     */
    public void showCorrectionHeader() {
        setHeaderMode(2);
    }

    public void setBranchClickListener(ISearchBranchClickListener branchClickListener) {
        this.branchClickListener = branchClickListener;
    }

    public void setViewBindCallback(IViewBindCallback viewBindCallback) {
        this.viewBindCallback = viewBindCallback;
    }

    /**
     * Both hiding paths use -1. Hiding here also removes the branch header, and
     * showBranchHeader(false) removes this one.
     */
    private void showReSearchHeader(boolean visible) {
        setHeaderMode(visible ? 0 : -1);
    }

    /**
     * A null or empty argument is ignored, so the previous keyword stays in use for tracking and
     * for the detail-page bundle.
     */
    public void setSearchKeyword(String searchKeyword) {
        if (!TextUtils.isEmpty(searchKeyword)) {
            this.searchKeyword = searchKeyword;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, CommodityItem item) {
        CommodityViewHolder holders = new CommodityViewHolder(holder.itemView);
        // This is the index into the data list, not the adapter position. For example, with a
        // re-search header the adapter position 3 becomes data index 2, which is tracked as "pro3"
        // and passed to the bind callback.
        final int displayPosition = getPositionInData(holder);
        // 数据曝光
        reportProductClick(item, displayPosition);
        bindPromoteImage(holders);
        bindCommodityImage(holders, item);
        bindNameAndLabel(holders, item);
        // Order matters from here on. bindPriceText and bindCommission each set layShare,
        // bindCouponViews may replace the price text and layShare again, and bindShareAction then
        // fixes the commission and share visibility by mode.
        bindPriceText(holders, item);
        bindPriceVisibility(holders, item);
        bindCommission(holders, item);
        bindSalesText(holders, item);
        // Hiding the view and clearing its text covers recycled rows that showed a good rate for
        // an earlier item.
        if (item.getActivityInfo() != null && !TextUtils.isEmpty(item.getActivityInfo().getGoodRate())) {
            holders.goodRate.setVisibility(View.VISIBLE);
            holders.goodRate.setText(String.format(activity.getString(R.string.set_goodrate),
                    item.getActivityInfo().getGoodRate()));
        } else {
            holders.goodRate.setVisibility(View.GONE);
            holders.goodRate.setText("");
        }
        bindCouponViews(holders, item);
        bindShareAction(holders, item, displayPosition);
        bindActiveImage(holders, item);
        // Clicking the share area runs the same login, tracking and share path as the notPromote
        // button.
        holders.layShare.setOnClickListener(view -> handleItemClick(item, displayPosition));
        if (viewBindCallback != null) {
            viewBindCallback.onItemBound(displayPosition, getItemCount());
        }
        // A display title of "1" or "2" swaps the coupon tags for the subsidy layout. Only "2"
        // shows the advance label, and each value uses its own background. Any other value,
        // including null, shows the coupon tags again.
        if (TextUtils.equals(item.getDisplayTitle(), "1") || TextUtils.equals(item.getDisplayTitle(), "2")) {
            holders.rewardLay.setVisibility(View.VISIBLE);
            holders.couponTagLay.setVisibility(View.GONE);
            if (TextUtils.equals(item.getDisplayTitle(), "2")) {
                holders.advance.setVisibility(View.VISIBLE);
                holders.rewardType.setBackgroundResource(R.drawable.bg_reward_ddjl);
            } else {
                holders.advance.setVisibility(View.GONE);
                holders.rewardType.setBackgroundResource(R.drawable.bg_reward_cjdd);
            }
            holders.rewardAllowance.setText("最高补贴" + item.getDisplaySubtitle());
        } else {
            holders.rewardLay.setVisibility(View.GONE);
            holders.couponTagLay.setVisibility(View.VISIBLE);
        }
        //展示家乐福长筒
        if (TextUtils.equals("4", item.getCommodityChannel())) {
            holders.ccGroup.setVisibility(View.VISIBLE);
            holders.goodRate.setVisibility(View.GONE);
            BigDecimal marketPrice;
            try {
                // Rounds up to two decimals. For example "12.341" becomes "12.35". A non-numeric
                // price throws NumberFormatException and a null price throws NullPointerException,
                // and both fall back to "0.00".
                marketPrice = new BigDecimal(item.getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP);
            } catch (NumberFormatException | NullPointerException e) {
                marketPrice = new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP);
            }

            holders.marketPrice.setText(marketPrice.toString());
            holders.priceName.setText("易购价");
            // For an on-sale channel-"4" row, the main price becomes the sn price and replaces any
            // coupon or extra price that bindCouponViews wrote.
            if (TextUtils.equals(item.getSaleStatus(), "0") && !Utils.isZeroPrice(item.getCommodityPrice())) {
                holders.commodityPrice.setText(CommodityLabelSpans.buildYuanSizedText(activity, item.getSnPrice(),
                        R.dimen.android_public_textsize_10sp));
            } else {
                holders.commodityPrice.setText( "暂不销售");
                holders.ccGroup.setVisibility(View.GONE);
            }
            holders.salesAmount.setVisibility(View.GONE);
        } else {
            // The reset branch is needed because row views are recycled from channel-"4" items.
            holders.ccGroup.setVisibility(View.GONE);
            holders.priceName.setText("到手价");
        }
    }
    private void handleItemClick(CommodityItem item, int position) {
        // The login check only applies when the host activity is of that activity type. With any
        // other activity, the click goes straight on to tracking and sharing.
        if (activity instanceof SuningActivity && !((SuningActivity) activity).getUserService().isLogin()) {
            new IntentNavigator(activity).goToLogin();
            return;
        }
        String pageTitle = isYcMode ? "ycjtg" : "wcjtg";
        // The subtitle is "yjfx" plus the 1-based position, so data index 0 is sent as "yjfx1".
        UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("tksearchPage")
                .withTitle(pageTitle)
                .withSubtitle("yjfx"+(position+1))
                .withPriceText("prd")
                .withCategory(item.getCommodityCode())
                .withShopName(item.getSupplierCode())
                .withShopId(item.getSupplierCode())
                .build());
        // A channel-"4" item with a commission price that is non-empty and not exactly "0.00"
        // opens the share-creation page instead. Every other item goes through the share manager.
        if (TextUtils.equals("4", item.getCommodityChannel()) &&
                !TextUtils.isEmpty(item.getCommissionPrice()) && !item.getCommissionPrice().equals("0.00")) {
            new IntentNavigator(activity).goToCreateCarrefourShare(item.getCommodityCode(),item.getSupplierCode(),
                    "", "", "", true);
            return;
        } else {
            ShareManager.getInstance().share(activity, item);
        }
    }

    /**
     * Despite its name, this sends a track event with false rather than a click event, and it runs
     * from convert on every bind.
     */
    private void reportProductClick(CommodityItem item, int displayPosition) {
        // "0" means on sale with a non-zero price, and anything else is "1". The same rule is used
        // in onItemClick and in the price binders.
        String stockStatus = TextUtils.equals("0", item.getSaleStatus()) && !Utils.isZeroPrice(item.getCommodityPrice()) ? "0" : "1";
        String trackTitle = isYcMode ? "ycjtg" : "wcjtg";
        UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("tksearchPage")
                .withTitle(trackTitle)
                .withSubtitle("pro"+(displayPosition+1))
                .withPriceText("prd")
                .withCategory(item.getCommodityCode())
                .withShopName(item.getSupplierCode())
                .withShopId(item.getSupplierCode())
                .withOriginalPrice(stockStatus)
                .withSaleText(searchKeyword)
                .build(), false);
    }

    private void bindPromoteImage(CommodityViewHolder holders) {
        if (!TextUtils.isEmpty(promoteImageUrl)) {
            holders.imagePromote.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(promoteImageUrl, holders.imagePromote);
        } else {
            holders.imagePromote.setVisibility(View.GONE);
        }
    }

    /**
     * When the item has no image URL, one is built from the commodity code, supplier code and
     * image version, with the fixed arguments 1 and 200.
     */
    private void bindCommodityImage(CommodityViewHolder holders, CommodityItem item) {
        String imageUrl = item.getImageUrl();
        if (TextUtils.isEmpty(item.getImageUrl())) {
            imageUrl = ImageUrlBuilder.buildImgMoreURI(item.getCommodityCode(),
                    item.getSupplierCode(), 1, 200, item.getImageVersion());
        }
        Meteor.with(activity).loadImage(imageUrl, holders.imageCommodity);
    }

    /**
     * isYcMode chooses between the full product labels and only the self-support prefix. Either
     * result becomes the whole name text.
     */
    private void bindNameAndLabel(CommodityViewHolder holders, CommodityItem item) {
        CharSequence labelText;
        if (isYcMode) {
            labelText = CommodityLabelSpans.buildProductLabels(activity, item, false, false);
        } else {
            labelText = CommodityLabelSpans.buildSelfSupportPrefix(activity, item);
        }
        // Channel-"4" rows show the shop icon and prefix the name with a run of spaces. Other rows
        // hide the icon again, because it may still be visible from a recycled row.
        if (TextUtils.equals("4", item.getCommodityChannel())) {
            holders.carrefourShopIcon.setVisibility(View.VISIBLE);
            holders.commodityName.setText(TextUtils.concat("              ", labelText));
        } else {
            holders.commodityName.setText(labelText);
            holders.carrefourShopIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The on-sale test is saleStatus "0" with a non-zero commodity price. If it fails, the price
     * shows the status text built with the arguments "" and 4, and the share area is made
     * invisible.
     */
    private void bindPriceText(CommodityViewHolder holders, CommodityItem item) {
        if (TextUtils.equals(item.getSaleStatus(), "0") && !Utils.isZeroPrice(item.getCommodityPrice())) {
            Utils.setPriceTypeface(activity, holders.commodityPrice);
            holders.layShare.setVisibility(View.VISIBLE);
            holders.commodityPrice.setText(CommodityLabelSpans.buildYuanSizedText(activity, item.getCommodityPrice(),
                    R.dimen.android_public_textsize_10sp));
        } else {
            holders.commodityPrice.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, "", 4));
            holders.layShare.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses the same on-sale test as bindPriceText, so the sold-out overlay and the price name
     * always switch as a pair.
     */
    private void bindPriceVisibility(CommodityViewHolder holders, CommodityItem item) {
        if (TextUtils.equals(item.getSaleStatus(), "0") && !Utils.isZeroPrice(item.getCommodityPrice())) {
            holders.imageSoldOut.setVisibility(View.GONE);
            holders.priceName.setVisibility(View.VISIBLE);
        } else {
            holders.imageSoldOut.setVisibility(View.VISIBLE);
            holders.priceName.setVisibility(View.GONE);
        }
    }

    private void bindCommission(CommodityViewHolder holders, CommodityItem item) {
        // Only an empty value or the exact string "0.00" counts as no commission. A value such as
        // "0" would still show the share area.
        if (TextUtils.isEmpty(item.getCommission()) || TextUtils.equals(item.getCommission(), "0.00")) {
            holders.commission.setText("");
            holders.layShare.setVisibility(View.INVISIBLE);
        } else {
            Utils.setPriceTypeface(activity, holders.commission);
            holders.layShare.setVisibility(View.VISIBLE);

            holders.commission.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, item.getCommission(),
                    R.dimen.android_public_textsize_12sp));

        }
    }

    /**
     * Runs after bindCouponViews, so it has the last word on commission visibility: visible in yc
     * mode and gone otherwise.
     */
    private void bindShareAction(CommodityViewHolder holders, CommodityItem item, int displayPosition) {
        holders.commission.setVisibility(isYcMode ? View.VISIBLE : View.GONE);
        if (isYcMode) {
            holders.notPromote.setVisibility(View.INVISIBLE);
        } else {
            // Outside yc mode the share area is always invisible, whatever the earlier helpers
            // set, and notPromote becomes the share button.
            holders.layShare.setVisibility(View.INVISIBLE);
            holders.notPromote.setVisibility(View.VISIBLE);
            // The rounded background is created only when the view does not already have a
            // GradientDrawable, so recycled rows keep the one built earlier.
            if (!(holders.notPromote.getBackground() instanceof GradientDrawable)) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(ResourceUtils.getColor(R.color.color_ff4401));
                drawable.setCornerRadius(2.1311653E09F);
                holders.notPromote.setBackground(drawable);
            }
            holders.notPromote.setOnClickListener(v -> handleItemClick(item, displayPosition));
        }
    }

    /**
     * Items with a pg action id use the pingou label and prefer the controller's cached sale
     * count. Other items use the sold label with monthly sales.
     */
    private void bindSalesText(CommodityViewHolder holders, CommodityItem item) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(item.getPgActionId())) {
            sb.append(activity.getString(R.string.fragment_home_item_good_pingou));
            String displayCount;
            if (productController != null && !TextUtils.isEmpty(item.getCommodityCode())) {
                String commodityCode = item.getCommodityCode();
                // The cache is keyed by commodity code. For example, with code "A" mapped to a
                // count of 35, "35" is passed to formatSalesCount instead of the item's monthly
                // sales.
                SaleListBean.CachedCount cachedCount = productController.getPgSaleItemMap().get(commodityCode);
                if (cachedCount != null) {
                    displayCount = cachedCount.getCount() + "";
                } else {
                    displayCount = item.getMonthlySales();
                }
            } else {
                displayCount = item.getMonthlySales();
            }
            sb.append(Utils.formatSalesCount(displayCount, activity));
        } else {
            sb.append(activity.getString(R.string.fragment_home_item_good_saled));
            sb.append(Utils.formatSalesCount(item.getMonthlySales(), activity));
        }
        holders.salesAmount.setText(sb.toString());
    }

    /**
     * Sets the coupon views and may replace the price and commission that earlier helpers set.
     * Within this method the extra-info price is applied last, so when it is present it wins over
     * the coupon price.
     */
    private void bindCouponViews(CommodityViewHolder holders, CommodityItem item) {
        PriceInfoBean priceInfo;
        String commission;
        // 优惠券标签
        if (item.getPgInfo() != null && !TextUtils.isEmpty(item.getPgInfo().getLabelText())) {
            holders.superTv.setVisibility(View.VISIBLE);
        } else {
            holders.superTv.setVisibility(View.GONE);
        }
        // All three coupon views are hidden first, so recycled rows do not keep an earlier item's
        // coupon. Each branch below then shows only the views it fills.
        holders.coupon.setVisibility(View.GONE);
        holders.newCouponLay.setVisibility(View.GONE);
        holders.activityTv.setVisibility(View.GONE);
        // With no stored value the switch reads "1", so the first branch is the default.
        String couponSwitch = SwitchManager.getInstance(activity).getSwitchValue("new_coupon_switch", "1");
        if (TextUtils.equals(couponSwitch, "1")) {
            // Because && binds tighter than ||, this reads as (a non-empty type equal to "1" or
            // "2") or a non-empty coupon description.
            if (!TextUtils.isEmpty(item.getCouponType()) && (TextUtils.equals(item.getCouponType(), "1") || TextUtils.equals(item.getCouponType(), "2"))
                    || !TextUtils.isEmpty(item.getCouponDescription())) {
                if (!TextUtils.isEmpty(item.getCouponValue())) {
                    holders.newCouponLay.setVisibility(View.VISIBLE);
                    holders.coupon.setVisibility(View.VISIBLE);
                    holders.coupon.setText(item.getCouponValue());
                }
                if (!TextUtils.isEmpty(item.getCouponDescription())) {
                    holders.activityTv.setVisibility(View.VISIBLE);
                    holders.activityTv.setText(activity.getString(R.string.grade_coupon_full_reduction));
                }
                // parseFloatSafe only guards the check. The BigDecimal below parses the same
                // string again and keeps its exact decimal digits for display.
                if (!TextUtils.isEmpty(item.getCouponAmountRaw()) && Utils.parseFloatSafe(item.getCouponAmountRaw()) > 0.0f) {
                    BigDecimal convertedPrice = new BigDecimal(item.getCouponAmountRaw());
                    holders.commodityPrice.setText(CommodityLabelSpans.buildYuanSizedText(activity, convertedPrice.toString(), R.dimen.android_public_textsize_10sp));
                    if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                        holders.commission.setVisibility(View.VISIBLE);
                        // The commission is the price times the rate, cut down to two decimals.
                        // For example 99.90 × 0.05 = 4.995 gives "4.99", while a result below 0.01
                        // gives "0.00" and hides the share area.
                        BigDecimal multiply = convertedPrice.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                        commission = multiply.toString();
                        if (!TextUtils.isEmpty(commission) && !commission.equals("0.00")) {
                            holders.layShare.setVisibility(View.VISIBLE);
                            holders.commission.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, multiply.toString(),
                                    R.dimen.android_public_textsize_12sp));
                        } else {
                            holders.commission.setText("");
                            holders.layShare.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // The extra-info price is checked after the coupon block, so when it is present it
            // replaces both the coupon price and the commission computed above.
            priceInfo = item.getExtraInfo();
            if (priceInfo != null && !TextUtils.isEmpty(priceInfo.getPriceValue())) {

                String priceValue = priceInfo.getPriceValue();
                holders.commodityPrice.setText(CommodityLabelSpans.buildYuanSizedText(activity, priceValue,
                        R.dimen.android_public_textsize_10sp));
                // A priceValue or rate that is not a number throws NumberFormatException here, and
                // this method does not catch it.
                BigDecimal convertedPrice = new BigDecimal(priceValue);
                if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                    holders.commission.setVisibility(View.VISIBLE);
                    BigDecimal multiply = convertedPrice.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                    commission = multiply.toString();
                    if (!TextUtils.isEmpty(commission) && !commission.equals("0.00")) {
                        holders.layShare.setVisibility(View.VISIBLE);
                        holders.commission.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, multiply.toString(),
                                R.dimen.android_public_textsize_12sp));
                    } else {
                        holders.commission.setText("");
                        holders.layShare.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // With the switch off, the coupon text comes from the item itself, and only coupon
            // types "1" and "2" show it.
            String couponType = item.getCouponType();
            String couponText = item.getCouponText(activity);
            if (!TextUtils.isEmpty(couponText) && (TextUtils.equals("1", couponType) || TextUtils.equals("2", couponType))) {
                holders.newCouponLay.setVisibility(View.VISIBLE);
                holders.coupon.setVisibility(View.VISIBLE);
                holders.coupon.setText(couponText);
                if (!TextUtils.isEmpty(item.getCommodityPrice())) {
                    // The coupon price is used only when the item has a commodity price and
                    // getCouponAmountDecimal returns non-null. Otherwise the earlier price text
                    // stays.
                    BigDecimal couponPrice = item.getCouponAmountDecimal();
                    if (couponPrice != null) {
                        holders.commodityPrice.setText(CommodityLabelSpans.buildYuanSizedText(activity, couponPrice.toString(), R.dimen.android_public_textsize_10sp));
                        if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                            holders.commission.setVisibility(View.VISIBLE);
                            BigDecimal multiply = couponPrice.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                            commission = multiply.toString();
                            if (!TextUtils.isEmpty(commission) && !commission.equals("0.00")) {
                                holders.layShare.setVisibility(View.VISIBLE);
                                holders.commission.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, multiply.toString(),
                                        R.dimen.android_public_textsize_12sp));
                            } else {
                                holders.commission.setText("");
                                holders.layShare.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
            // Same override as in the switch-on branch: a non-empty extra-info price replaces the
            // price and recomputes the commission.
            priceInfo = item.getExtraInfo();
            if (priceInfo != null && !TextUtils.isEmpty(priceInfo.getPriceValue())) {
                String priceValue = priceInfo.getPriceValue();
                holders.commodityPrice.setText(CommodityLabelSpans.buildYuanSizedText(activity, priceValue,
                        R.dimen.android_public_textsize_10sp));
                BigDecimal convertedPrice = new BigDecimal(priceValue);
                if (!TextUtils.isEmpty(item.getRebateCommissionRate())) {
                    holders.commission.setVisibility(View.VISIBLE);
                    BigDecimal multiply = convertedPrice.multiply(new BigDecimal(item.getRebateCommissionRate())).setScale(2, RoundingMode.DOWN);
                    commission = multiply.toString();
                    if (!TextUtils.isEmpty(commission) && !commission.equals("0.00")) {
                        holders.layShare.setVisibility(View.VISIBLE);
                        holders.commission.setText(CommodityLabelSpans.buildMakeMoneySpanSized(activity, multiply.toString(),
                                R.dimen.android_public_textsize_12sp));
                    } else {
                        holders.commission.setText("");
                        holders.layShare.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    private void bindActiveImage(CommodityViewHolder holders, CommodityItem item) {
        // Only the exact string "1" shows the active image, and any other value hides it.
        if (TextUtils.equals("1", item.getDisplayCount())) {
            holders.imageActive.setVisibility(View.VISIBLE);
        } else {
            holders.imageActive.setVisibility(View.GONE);
        }
    }

    /**
     * Fills every row that is not a commodity row. Type 10012 shows the branch view, type 10013
     * shows the correction notice, and any other type shows the re-search notice when
     * reSearchKeyword is set, or otherwise the plain empty layout.
     */
    @Override
    protected void convertSpecial(BaseViewHolder holder) {
        super.convertSpecial(holder);
        View layoutEmpty = holder.findView(R.id.layout_search_empty);
        View reSearchEmpty = holder.findView(R.id.search_empty_with_relate);
        View searchError = holder.findView(R.id.error_collection);
        View searchBranch = holder.findView(R.id.search_branch);
        if (holder.getItemViewType() == 10012) {
            ViewUtils2.setVisibility(searchBranch, View.VISIBLE);
            ViewUtils2.setVisibility(layoutEmpty, View.GONE);
            ViewUtils2.setVisibility(reSearchEmpty, View.GONE);
        } else if (holder.getItemViewType() == 10013) {
            ViewUtils2.setVisibility(searchBranch, View.GONE);
            // The error block needs both keywords, but the text below needs only correctedKeyword.
            // With an empty search keyword the text is still set, but its block stays hidden.
            if (!TextUtils.isEmpty(searchKeyword) && !TextUtils.isEmpty(correctedKeyword)) {
                ViewUtils2.setVisibility(searchError, View.VISIBLE);
            } else {
                ViewUtils2.setVisibility(searchError, View.GONE);
            }
            ViewUtils2.setVisibility(layoutEmpty, View.GONE);
            ViewUtils2.setVisibility(reSearchEmpty, View.GONE);

            if (!TextUtils.isEmpty(correctedKeyword)) {
                holder.itemView.setVisibility(View.VISIBLE);
                String woStr = String.format(activity.getString(R.string.search_error_correct), searchKeyword, correctedKeyword);
                SpannableStringBuilder errorBuilder = new SpannableStringBuilder(woStr);
                ForegroundColorSpan keywordColor = new ForegroundColorSpan(Color.parseColor("#151515"));
                // The span goes on the last occurrence of the corrected keyword in the formatted
                // string. The length of the span equals the length of the corrected keyword.
                int index = woStr.lastIndexOf(correctedKeyword);
                errorBuilder.setSpan(keywordColor, index, index + correctedKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                TextView searchError_text = holder.findView(R.id.text);
                searchError_text.setText(errorBuilder);
            } else {
                // Without a corrected keyword, the whole row view is hidden instead of showing an
                // empty notice.
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(reSearchKeyword)) {
            ViewUtils2.setVisibility(reSearchEmpty, View.VISIBLE);
            ViewUtils2.setVisibility(layoutEmpty, View.GONE);
            TextView tvReSearch = holder.findView(R.id.tv_re_serch);
            String woStr = String.format(holder.itemView.getContext().getString(R.string.re_search_result), reSearchKeyword);
            SpannableStringBuilder errorBuilder = new SpannableStringBuilder(woStr);
            ForegroundColorSpan keywordColor = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_ff4c42));
            // Only the first occurrence of the re-search keyword in the formatted text is colored.
            int index = woStr.indexOf(reSearchKeyword);
            errorBuilder.setSpan(keywordColor, index, index + reSearchKeyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvReSearch.setText(errorBuilder);
        } else {
            ViewUtils2.setVisibility(layoutEmpty, View.VISIBLE);
            ViewUtils2.setVisibility(reSearchEmpty, View.GONE);
        }
    }

    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        int itemType = holder.getItemViewType();
        int innerPosition = getPositionInData(holder);
        // Clicks on the branch row do nothing unless a listener is set. With a listener, the
        // branch header is hidden and the whole list is refreshed, which also changes
        // getPositionInData's offset.
        if (itemType == 10012) {
            if (branchClickListener != null) {
                branchClickListener.showPrivacyDialogIfNeeded();
                showBranchHeader(false);
                notifyDataSetChanged();
            }
        } else if (itemType == 0) {
            // Guards against positions that do not point into the data, for example a negative
            // value from getPositionInData or a list that changed while the click was pending.
            if (innerPosition < 0 || CollectionUtils2.isCollectionEmpty(getData()) || innerPosition >= getData().size()) {
                return;
            }
            // Only the first 60 data rows send this event, with the id 600005001 plus the index.
            // For example, index 2 sends "600005003".
            if (innerPosition < 60) {
                StatisticsTools.setClickEvent(String.valueOf(600005001 + innerPosition));
            }
            String stockStatus = TextUtils.equals("0", getData().get(innerPosition).getSaleStatus()) && !Utils.isZeroPrice(getData().get(innerPosition).getCommodityPrice()) ? "0" : "1";
            String location = isYcMode ? "ycjtg" : "wcjtg";

            // Uses the same fields as reportProductClick but as a click event, so exposure and
            // click share the "pro" + 1-based position subtitle.
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                    .withPrimaryKey("tksearchPage")
                    .withTitle(location)
                    .withSubtitle("pro"+(innerPosition+1))
                    .withPriceText("prd")
                    .withCategory(getData().get(innerPosition).getCommodityCode())
                    .withShopName(getData().get(innerPosition).getSupplierCode())
                    .withShopId(getData().get(innerPosition).getSupplierCode())
                    .withOriginalPrice(stockStatus)
                    .withSaleText(searchKeyword)
                    .build());

            // There are three routes: channel "4" opens the carrefour page, an item with no pg action id
            // opens the normal detail page with search context, and any other item opens the
            // group-buy detail page.
            IntentNavigator intent = new IntentNavigator(holder.itemView.getContext());
            if (TextUtils.equals("4", getData().get(innerPosition).getCommodityChannel())) {
                intent.goToCarrefourCcCommodity(getData().get(innerPosition).getCommodityCode(),
                        getData().get(innerPosition).getSupplierCode(), "");
            } else if (TextUtils.isEmpty(getData().get(innerPosition).getPgActionId())) {
                Bundle bundle = new Bundle();
                bundle.putString("commodityCode", getData().get(innerPosition).getCommodityCode());
                bundle.putString("supplierCode", getData().get(innerPosition).getSupplierCode());
                // The normal detail page gets the search keyword and the item's store and area
                // codes, while the pg route below passes only fromFlag and position.
                bundle.putInt("fromFlag", 211);
                bundle.putInt("position", innerPosition);
                bundle.putString("unencodeSearchKey", searchKeyword);
                bundle.putString("internal_C", getData().get(innerPosition).getInternalC());
                bundle.putString("area_code", getData().get(innerPosition).getAreaCode());
                bundle.putString("store_code", getData().get(innerPosition).getStoreCode());
                intent.goToCommodityNew(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("fromFlag", 211);
                bundle.putInt("position", innerPosition);
                intent.goToPgCommodityDetail(getData().get(innerPosition).getCommodityCode(),
                        getData().get(innerPosition).getSupplierCode(),
                        getData().get(innerPosition).getPgActionId(), "", bundle);
            }
        }
    }

    @Override
    protected void onItemChildClick(RecyclerView.ViewHolder holder, View view) {
        // Only delegates to the parent, so child clicks behave exactly as in the base adapter.
        super.onItemChildClick(holder, view);
    }

    /**
     * Converts an adapter position to a data index by subtracting one while any header state is
     * active. A holder without a position gives getAdapterPosition's -1, which becomes -2 when
     * shifted, and the callers treat negative values as out of range.
     */
    private int getPositionInData(RecyclerView.ViewHolder holder) {
        if ((TextUtils.isEmpty(reSearchKeyword) && !branchVisible && TextUtils.isEmpty(correctedKeyword))) {
            return holder.getAdapterPosition();
        } else {
            return holder.getAdapterPosition() - 1;
        }
    }
}
