/*
 * Binds commodity search results into a paging RecyclerView list, with optional header rows for a
 * re-search hint, a branch-goods prompt or a keyword correction, plus an empty-state view. Header
 * state lives in reSearchKeyword, searchBranchShown and correctedKeyword, and whenever any of them
 * is set the code treats the first adapter row as a header and shifts positions by one to reach
 * the data index. convert fills each product row in a fixed order, where later price and earnings
 * writes replace earlier ones, logs an exposure event and wires the share button. onItemClick logs
 * the click and opens the matching detail page, while onResult handles the outcome of an
 * add-to-selection task whose id is the data index.
 */
package com.mivaro.mobile.microshop.category.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.base.task.bean.SaleListBean;
import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.ebuy.snsdk.net.model.SuningNetResult;
import com.mivaro.mobile.ebuy.snsdk.net.task.SuningNetTask;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.CommodityConverter;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.category.adapter2.BaseViewHolder;
import com.mivaro.mobile.microshop.category.adapter2.PagingRecyclerAdapter;
import com.mivaro.mobile.microshop.category.bean.Commodity;
import com.mivaro.mobile.microshop.category.view.ViewUtils2;
import com.mivaro.mobile.microshop.custom.views.ToastHelper;
import com.mivaro.mobile.microshop.home.controller.HomeProductController;
import com.mivaro.mobile.microshop.home.holder.CcGoodsViewHolder;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.utils.CollectionUtils2;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.service.statistics.StatisticsTools;
import com.mivaro.service.ebuy.service.switchs.util.SwitchManager;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Every product row uses the item_tab_product layout. Rows the base adapter marks as special, such
 * as headers and the empty view, go through convertSpecial instead of convert.
 */
public class SearchResultAdapter extends PagingRecyclerAdapter<Commodity> implements SuningNetTask.OnResultListener {

    /**
     * True while the branch-goods header is shown. It is one of the three conditions that make
     * getAdjustedPosition and onResult offset positions by one.
     */
    private boolean searchBranchShown = false;

    private Activity activity;

    /**
     * Supplies cached group-buy sale counts keyed by commodity code. It may be null, in which case
     * each row falls back to the model's monthly sales.
     */
    private HomeProductController productController;

    /**
     * Flag icon URL drawn on every product row. When it is empty the flag view is hidden on all
     * rows.
     */
    private String flagImageUrl;

    /**
     * The search keyword. It is sent with every exposure and click event, passed into the
     * commodity page bundle, and shown as the original term in the correction header.
     */
    private String keyword;

    private boolean enabled = false;

    private IViewBindCallback viewBindCallback;
    private ISearchBranchClickListener branchClickListener;
    /**
     * Keyword behind the re-search hint header. It is set only when a non-empty keyword comes with
     * a non-empty result list, and while non-empty it shifts row positions by one.
     */
    private String reSearchKeyword;
    /**
     * True only when the remote switch isShowAddMySelectedBtn has the value "1". Its default "0"
     * gives false.
     */
    private boolean showAddSelectedBtn;
    /**
     * Suggested spelling shown by the correction header. While non-empty it also shifts row
     * positions by one, even if the correction header mode was never set.
     */
    private String correctedKeyword;


    public void setCorrectedKeyword(String correctedKeyword) {
        this.correctedKeyword = correctedKeyword;
    }

    /**
     * Registers the product layout and empty layout and reads the switch once. When a re-search
     * keyword comes with a non-empty item list, the re-search header is turned on.
     */
    public SearchResultAdapter(Activity activity, String reSearchKeyword, List<Commodity> items,
                               HomeProductController controller, String flagImageUrl) {
        super(items, R.layout.item_tab_product);
        this.activity = activity;
        this.productController = controller;
        this.flagImageUrl = flagImageUrl;
        // The switch is read through the application instance rather than the activity, so the
        // value is fixed for this adapter's lifetime.
        String show = SwitchManager.getInstance(SuningApplication.getInstance())
                .getSwitchValue("isShowAddMySelectedBtn", "0");
        showAddSelectedBtn = "1".equals(show);
        // Both checks are needed: an empty list shows the empty view, so no re-search header is
        // added on top of it.
        if (
                !TextUtils.isEmpty(reSearchKeyword) && items != null && !items.isEmpty()) {
            this.reSearchKeyword = reSearchKeyword;
            showReSearchHeader(true);
        }
        // Registered after the header decision. The empty layout is also bound by convertSpecial's
        // last branch, which picks between the plain empty view and the re-search hint.
        showEmptyViewLayout(R.layout.search_result_view_empty);
    }


    /**
     * Only resets the re-search header state. The list is read here only to test whether it is
     * empty.
     */
    public void updateResults(String reSearchKeyword, List<Commodity> items) {
        // Cleared first so that a call with an empty keyword or empty list removes a previous
        // re-search header instead of leaving it in place.
        this.reSearchKeyword = "";
        showReSearchHeader(false);
        if (
                !TextUtils.isEmpty(reSearchKeyword) && items != null && !items.isEmpty()) {
            this.reSearchKeyword = reSearchKeyword;
            showReSearchHeader(true);
        }
    }

    /**
     * Header mode 1 is the branch header. Passing false sets mode -1, which clears whatever header
     * mode was last set, not only the branch one.
     */
    public void showBranchHeader(boolean show) {
        this.searchBranchShown = show;
        setHeaderMode(show ? 1 : -1);
    }

    /**
     * Mode 2 is the correction header. This call does not change searchBranchShown, so the
     * position offset here depends only on correctedKeyword.
     */
    public void showCorrectionHeader() {
        setHeaderMode(2);
    }

    public void setBranchClickListener(ISearchBranchClickListener clickListener) {
        this.branchClickListener =clickListener;
    }

    public void setViewBindCallback(IViewBindCallback viewBindCallback) {
        this.viewBindCallback = viewBindCallback;
    }

    /**
     * Mode 0 is the re-search header and -1 means no header, as used by the constructor and
     * updateResults.
     */
    private void showReSearchHeader(boolean show) {
        setHeaderMode(show ? 0 : -1);
    }

    /**
     * Empty input is ignored, so an earlier keyword stays in use for tracking and the correction
     * text.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Binds one product row. It builds a CommodityItem for sharing, then writes price, earnings,
     * sales and tag views in order. Later steps overwrite nowPriceText and the earnings views in
     * this order: base price, coupon price, spot price, then the channel "4" price.
     */
    @Override
    protected void convert(BaseViewHolder holder, Commodity model) {
        CcGoodsViewHolder childHolder = new CcGoodsViewHolder(holder.itemView);
        //曝光埋点
        final int position = getAdjustedPosition(holder);

        // An item counts as on sale only when saleStatus is 0 and the price is not zero. The same
        // test is used in updateSoldOutState and onItemClick. The exposure event sends "0" for
        // on-sale items and "1" otherwise, and the subtitle is 1-based, so data index 0 becomes
        // "pro1".
        if (model.getSaleStatus() == 0 && !Utils.isZeroPrice(model.getCommodityPrice())) {

            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("tksearchPage")
                .withTitle("pro")
                .withSubtitle("pro" + (position + 1))
                .withPriceText("prd")
                .withCategory(model.getCommodityCode())
                .withShopName(model.getSupplierCode())
                .withShopId(model.getSupplierCode())
                .withOriginalPrice("0")
                .withSaleText(keyword)
                .build(), false);

        } else {
            UnionStatisticsUtil.track(new CommodityDetail2.Builder()
                .withPrimaryKey("tksearchPage")
                .withTitle("pro")
                .withSubtitle("pro" + (position + 1))
                .withPriceText("prd")
                .withCategory(model.getCommodityCode())
                .withShopName(model.getSupplierCode())
                .withShopId(model.getSupplierCode())
                .withOriginalPrice("1")
                .withSaleText(keyword)
                .build(), false);
        }
        // Each visibility is set in both branches because rows are recycled and would otherwise
        // keep the state left by the previous item.
        ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.image_active);
        if (TextUtils.equals(model.getRewardFlag(),"1")){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.GONE);
        }

        //标志图标
        ImageView searchFlag = holder.itemView.findViewById(R.id.iv_item_search_flag);
        // The same flag URL is loaded into every row. It is not a per-commodity value.
        if (!TextUtils.isEmpty(flagImageUrl)) {
            searchFlag.setVisibility(View.VISIBLE);
            Meteor.with(activity).loadImage(flagImageUrl, searchFlag);
        } else {
            searchFlag.setVisibility(View.GONE);
        }
        final Context context = holder.itemView.getContext();
        // Built before the coupon and activity branches, which attach extra info to it. The share
        // click listener later hands this same object to ShareManager.
        final CommodityItem commodityItem =  CommodityConverter.fromCommodity(model);

        String imgUrl;
        // When no picture URL is given, an image URL is built from the commodity code, supplier
        // code and image version.
        if (!TextUtils.isEmpty(model.getPicUrl())) {
            imgUrl = model.getPicUrl();
        } else {
            imgUrl = ImageUrlBuilder.buildImgMoreURI(model.getCommodityCode(), model
                    .getSupplierCode(), 1, 200, model.getImgVersion());
        }
        Meteor.with(activity).loadImage(imgUrl, childHolder.goodsImage);
        //渠道4商品
        if (TextUtils.equals("4", model.getCommodityChannel())) {
            // For channel "4" the title is prefixed with blank spaces ahead of the labels while
            // ccShopImage is made visible. The last argument of the label builder is true only
            // when internalC is "1".
            childHolder.ccShopImage.setVisibility(View.VISIBLE);
            childHolder.titleText.setText(TextUtils.concat("              ",
                    CommodityLabelSpans.buildCommodityLabels(context, model, false, false,
                    TextUtils.equals(model.getInternalC(), "1"))));
        } else {
            childHolder.titleText.setText(CommodityLabelSpans.buildCommodityLabels(context, model, false, false,
                    TextUtils.equals(model.getInternalC(), "1")));
            childHolder.ccShopImage.setVisibility(View.GONE);
        }
        // Commission "0.00" is treated as no commission and the share area is made INVISIBLE, not
        // GONE, so it still takes up layout space.
        if (!TextUtils.isEmpty(model.getCommissionPrice())
                && !model.getCommissionPrice().equals("0.00")) {
            childHolder.shareLayout.setVisibility(View.VISIBLE);
            childHolder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, model.getCommissionPrice(), R.dimen.android_public_textsize_12sp));
        } else {
            childHolder.earnedText.setText("");
            childHolder.shareLayout.setVisibility(View.INVISIBLE);
        }

        // Must run after the commission step. On sale, it sets the base price and re-applies the
        // share visibility; sold out, it replaces the price with a status text and hides the share
        // area.
        updateSoldOutState(childHolder, model);
        // For group-buy goods the cached count from productController wins over the model's
        // monthly sales. For example, a cached count of 37 shows 37 even if the monthly sales
        // field says 20.
        if (model.isPgGood()) {
            childHolder.goodsCountsText.setVisibility(View.VISIBLE);
            String pgcount = model.getMonthlySales();
            if (productController != null && !TextUtils.isEmpty(model.getCommodityCode())) {
                String key = model.getCommodityCode();
                // The map lookup happens only when productController exists and the code is
                // non-empty. A missing key gives null, which falls back to monthly sales.
                SaleListBean.CachedCount pgCount = productController.getPgSaleItemMap().get(key);
                pgcount = pgCount != null ? "" + pgCount.getCount() : model.getMonthlySales();
            }
            childHolder.goodsCountsText.setText(context.getResources().getString(R.string.fragment_home_item_good_pingou) + Utils.formatSalesCount(pgcount + "", context));
        } else {
            childHolder.goodsCountsText.setText(context.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(model.getMonthlySales(), context));
        }
        childHolder.newCouponLayout.setVisibility(View.GONE);
        childHolder.couponPriceText.setVisibility(View.GONE);
        childHolder.activityText.setVisibility(View.GONE);
        // All three coupon views are hidden just before this, so each branch below only needs to
        // turn on the views that apply. The switch defaults to "1", which selects the new-coupon
        // path.
        String couponSwitch = SwitchManager.getInstance(activity).getSwitchValue("new_coupon_switch", "1");
        //新券显示
        if (TextUtils.equals("1", couponSwitch)) {
            // The coupon text and the full-reduction label are independent, so either, both or
            // neither may show.
            if (!TextUtils.isEmpty(model.getDescriptionForList())) {
                childHolder.newCouponLayout.setVisibility(View.VISIBLE);
                childHolder.couponPriceText.setVisibility(View.VISIBLE);
                childHolder.couponPriceText.setText(model.getDescriptionForList());
            }
            if (!TextUtils.isEmpty(model.getBonusRulesDescText())) {
                childHolder.activityText.setVisibility(View.VISIBLE);
                childHolder.activityText.setText(activity.getString(R.string.grade_coupon_full_reduction));
            }
            if (model.getCouponInfoBean() != null) {
                commodityItem.setCouponInfo(model.getCouponInfoBean());
            }
            // The after-coupon price replaces the base price only when it parses to a positive
            // number.
            if (!TextUtils.isEmpty(model.getAfterCouponPrice()) && Utils.parseFloatSafe(model.getAfterCouponPrice()) > 0) {
                BigDecimal currentPrice = new BigDecimal(model.getAfterCouponPrice());
                childHolder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(currentPrice ), R.dimen.android_public_textsize_10sp));
                if (!TextUtils.isEmpty(model.getRebateCommissionRate())) {
                    childHolder.earnedText.setVisibility(View.VISIBLE);
                    BigDecimal rate = new BigDecimal(model.getRebateCommissionRate());
                    // Earnings are price times rate, truncated to two decimals. For example, 99.90
                    // × 0.05 = 4.995 becomes 4.99, while 0.05 × 0.1 = 0.005 becomes "0.00", which
                    // hides the share area.
                    BigDecimal earned = currentPrice.multiply(rate).setScale(2, RoundingMode.DOWN);
                    if (!TextUtils.isEmpty(earned.toString()) && !earned.toString().equals("0.00")) {
                        childHolder.shareLayout.setVisibility(View.VISIBLE);
                        childHolder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, earned.toString(), R.dimen.android_public_textsize_12sp));
                    } else {
                        childHolder.earnedText.setText("");
                        childHolder.shareLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            // Legacy coupons show only for show types "1" and "2" with non-empty text. Type "1"
            // wraps the text in the wx_mini_yuan format string, and type "2" shows it as is.
            String type = model.getCouponShowType();
            // No price change happens when the coupon text is empty or the type is anything else,
            // so the base price from updateSoldOutState stays.
            if (!TextUtils.isEmpty(model.getCouponText()) && (TextUtils.equals("1", type)
                    || TextUtils.equals("2", type))) {
                if (model.getHomeCouponItemInfoBean() != null) {
                    commodityItem.setLegacyCoupon(model.getHomeCouponItemInfoBean());
                }
                childHolder.newCouponLayout.setVisibility(View.VISIBLE);
                childHolder.couponPriceText.setVisibility(View.VISIBLE);
                childHolder.couponPriceText.setText(TextUtils.equals("1", type)
                        ? activity.getResources().getString(R.string.wx_mini_yuan, model.getCouponText()) : model.getCouponText());
                // The coupon is subtracted only when its text is numeric and the price is strictly
                // higher. For example, price 10 with a coupon of 10 keeps the base price, while
                // 59.00 minus 10 gives 49.00.
                if (!TextUtils.isEmpty(model.getCommodityPrice()) && isDecimal(model.getCouponText())
                        && Utils.parseFloatSafe(model.getCommodityPrice()) > Utils.parseFloatSafe(model.getCouponText())) {
                    //计算经过券实际价格
                    BigDecimal commodityPrice = new BigDecimal(model.getCommodityPrice());
                    // Only reached after isDecimal succeeded on this same text, so parsing here
                    // does not throw.
                    BigDecimal couponMoney = new BigDecimal(model.getCouponText());
                    // Continuing the example, 49.00 with rate 0.08 gives earnings of 3.92 after
                    // the two-decimal truncation below.
                    BigDecimal currentPrice = commodityPrice.subtract(couponMoney);
                    childHolder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(currentPrice), R.dimen.android_public_textsize_10sp));
                    //计算经过券赚客数
                    if (!TextUtils.isEmpty(model.getRebateCommissionRate())) {
                        childHolder.earnedText.setVisibility(View.VISIBLE);
                        BigDecimal rate = new BigDecimal(model.getRebateCommissionRate());
                        BigDecimal earned = currentPrice.multiply(rate).setScale(2, RoundingMode
                                .DOWN);
                        if (!TextUtils.isEmpty(earned.toString()) && !earned.toString().equals("0.00")) {
                            childHolder.shareLayout.setVisibility(View.VISIBLE);
                            childHolder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, earned.toString(), R.dimen.android_public_textsize_12sp));
                        } else {
                            childHolder.earnedText.setText("");
                            childHolder.shareLayout.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
        // When a sale count is given, it replaces the count text set above, including the
        // group-buy label, and always uses the "sold" label.
        if (!TextUtils.isEmpty(model.getSaleCount())) {
            childHolder.goodsCountsText.setText(context.getResources().getString(R.string.fragment_home_item_good_saled) + Utils.formatSalesCount(model.getSaleCount(), context));
        }
        PriceInfoBean mGoodSpotPriceBean = model.getmGoodSpotPriceBean();
        // The spot price applies only to items whose sale status is 0. It overrides any
        // coupon-derived price and earnings computed above.
        if (mGoodSpotPriceBean != null && !TextUtils.isEmpty(mGoodSpotPriceBean.getPrice()) && model.getSaleStatus() == 0) {
            String appPriceValue = mGoodSpotPriceBean.getPrice();
            childHolder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, appPriceValue, R.dimen.android_public_textsize_10sp));
            // The price string is parsed so the earnings can be computed from it. Its string form
            // is then shown in place of the raw value.
            BigDecimal currentPrice = new BigDecimal(appPriceValue);
            childHolder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, String.valueOf(currentPrice ), R.dimen.android_public_textsize_10sp));
            if (!TextUtils.isEmpty(model.getRebateCommissionRate())) {
                childHolder.earnedText.setVisibility(View.VISIBLE);
                BigDecimal rate = new BigDecimal(model.getRebateCommissionRate());
                BigDecimal earned = currentPrice.multiply(rate).setScale(2, RoundingMode.DOWN);
                if (!TextUtils.isEmpty(earned.toString()) && !earned.toString().equals("0.00")) {
                    childHolder.shareLayout.setVisibility(View.VISIBLE);
                    childHolder.earnedText.setText(CommodityLabelSpans.buildEarnSpanSized(activity, earned.toString(), R.dimen.android_public_textsize_12sp));
                } else {
                    childHolder.earnedText.setText("");
                    childHolder.shareLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

        // The activity info is attached to the share item whenever the rate bean exists, even when
        // its rate text is empty.
        if (null != model.getmGoodRateBean()) {
            final GoodRateInfo mGoodRateBean = model.getmGoodRateBean();
            commodityItem.setActivityInfo(model.getmGoodRateBean());
            if (mGoodRateBean != null && !TextUtils.isEmpty(mGoodRateBean.getGoodRate())) {
                childHolder.goodRateText.setVisibility(View.VISIBLE);
                childHolder.goodRateText.setText(String.format((this.activity).getString(R.string.set_goodrate), mGoodRateBean.getGoodRate()));
            } else {
                // INVISIBLE rather than GONE keeps the row height the same whether or not a good
                // rate is shown.
                childHolder.goodRateText.setVisibility(View.INVISIBLE);
                childHolder.goodRateText.setText("");
            }
        } else {
            childHolder.goodRateText.setVisibility(View.INVISIBLE);
            childHolder.goodRateText.setText("");
        }

        //渠道4商品
        BigDecimal marketPrice;
        // Channel "4" rows show a market price and hide the good rate and sales count. They also
        // use a different price label from the "到手价" label in the else branch.
        if (TextUtils.equals("4", model.getCommodityChannel())) {
            childHolder.ccGroupView.setVisibility(View.VISIBLE);
            childHolder.goodRateText.setVisibility(View.GONE);
            try {
                // Rounds up to two decimals, so "12.341" becomes "12.35". A null or non-numeric
                // price falls back to "0.00".
                marketPrice = new BigDecimal(model.getCommodityPrice()).setScale(2, BigDecimal.ROUND_UP);
            } catch (NumberFormatException | NullPointerException e) {
                marketPrice = new BigDecimal(0).setScale(2, BigDecimal.ROUND_UP);
            }
            childHolder.marketPriceText.setText(marketPrice.toString());

            // For this channel the on-sale test chooses between the snPrice and a not-for-sale
            // text. Not for sale also hides the group view.
            childHolder.priceNameText.setText("优选价");
            if (model.getSaleStatus() == 0 && !Utils.isZeroPrice(model.getCommodityPrice())) {
                childHolder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity, model.getSnPrice(), R.dimen.android_public_textsize_10sp));
            } else {
                childHolder.nowPriceText.setText("暂不销售");
                childHolder.ccGroupView.setVisibility(View.GONE);
            }
            childHolder.goodsCountsText.setVisibility(View.GONE);
        } else {
            childHolder.ccGroupView.setVisibility(View.GONE);
            childHolder.priceNameText.setText("到手价");
        }

        // The super-price tag shows only when the bean has a non-empty value. The bean is also
        // stored on the share item.
        if (model.getmGoodSuperPriceBean() != null && !TextUtils.isEmpty(model.getmGoodSuperPriceBean().getValue())) {
            childHolder.superText.setVisibility(View.VISIBLE);
            commodityItem.setPgInfo(model.getmGoodSuperPriceBean());
        } else {
            childHolder.superText.setVisibility(View.GONE);
        }
        // Uses the position and commodityItem captured at bind time. The click therefore reports
        // the position the row had when it was last bound.
        childHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check applies only when the context is a SuningActivity. Any other
                // context skips straight to the share flow.
                if (context instanceof SuningActivity
                        && !((SuningActivity) context).getUserService().isLogin()) {
                    new IntentNavigator(context).goToLogin();
                } else {
                    UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                        .withPrimaryKey("tksearchPage")
                        .withTitle("yjfx")
                        .withSubtitle("yjfx" + (position + 1))
                        .withPriceText("prd")
                        .withCategory(model.getCommodityCode())
                        .withShopName(model.getSupplierCode())
                        .withShopId(model.getSupplierCode())
                        .build());

                    // Channel "4" items with a non-zero commission open a separate share screen.
                    // All others use ShareManager with the item built during binding.
                    if (TextUtils.equals("4", model.getCommodityChannel()) && !TextUtils.isEmpty(model.getCommissionPrice())
                            && !model.getCommissionPrice().equals("0.00")) {
                        new IntentNavigator(context).goToCreateCarrefourShare(model.getCommodityCode(), model.getSupplierCode(),
                                "", "", "", true);
                    } else {
                        ShareManager.getInstance().share(context,  commodityItem);
                    }
                }
            }
        });
        // Called once per bound product row with the data position and the adapter's item count.
        if (viewBindCallback != null) {
            viewBindCallback.onItemBound(position, getItemCount());
        }

        //处理预售补贴布局相关
        String isPresale = model.getIsPresale();
        // Presale values "1" and "2" swap the coupon tag area for the reward area. Value "2" also
        // shows advanceText and uses a different background from "1".
        if (TextUtils.equals("1", isPresale) || TextUtils.equals("2", isPresale)) {
            childHolder.rewardLayout.setVisibility(View.VISIBLE);
            childHolder.couponTagLayout.setVisibility(View.GONE);
            String rewardType = model.getIsPresale();
            if (TextUtils.equals("2", rewardType)) {
                childHolder.advanceText.setVisibility(View.VISIBLE);
                childHolder.rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_ddjl);
            } else {
                childHolder.advanceText.setVisibility(View.GONE);
                childHolder.rewardTypeLayout.setBackgroundResource(R.drawable.bg_reward_cjdd);
            }
            childHolder.rewardAllowanceText.setText("最高补贴" + model.getAllowance());
        } else {
            childHolder.rewardLayout.setVisibility(View.GONE);
            childHolder.couponTagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the default price and sold-out marker for a row, using the same on-sale test as the
     * exposure event. Other steps of convert may overwrite the price text afterward.
     */
    private void updateSoldOutState(CcGoodsViewHolder childHolder, Commodity model) {
        // On sale, the price label and base price show, and the share area shows only when the
        // commission is present and not "0.00".
        if (model.getSaleStatus() == 0 && !Utils.isZeroPrice(model.getCommodityPrice())) {
            childHolder.priceNameText.setVisibility(View.VISIBLE);
            childHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.GONE);
            childHolder.shareLayout.setVisibility(View.VISIBLE);
            childHolder.nowPriceText.setText(CommodityLabelSpans.buildYuanSizedText(activity,
                    model.getCommodityPrice(), R.dimen.android_public_textsize_10sp));
            if (!TextUtils.isEmpty(model.getCommissionPrice())
                    && !model.getCommissionPrice().equals("0.00")) {
                childHolder.shareLayout.setVisibility(View.VISIBLE);
            } else {
                childHolder.shareLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Sold out clears the earnings text, hides the price label and makes the share area
            // INVISIBLE.
            childHolder.itemView.findViewById(R.id.iv_sold_out).setVisibility(View.VISIBLE);
            childHolder.nowPriceText.setText(CommodityLabelSpans.buildStatusPriceTextB(activity, "", 4));
            childHolder.earnedText.setText("");
            childHolder.priceNameText.setVisibility(View.GONE);
            childHolder.shareLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Accepts any text BigDecimal can parse, such as "10", "10.5" or "1E3". Only a
     * NumberFormatException counts as false, and the only caller passes text already known to be
     * non-empty.
     */
    private static boolean isDecimal(String text) {
        try {
            new BigDecimal(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Binds the header and empty-state rows. Each branch sets the visibility of all four
     * sub-views, because the same holder layout hosts every special row.
     */
    @Override
    protected void convertSpecial(BaseViewHolder holder) {
        super.convertSpecial(holder);
        View layout_search_empty = holder.findView(R.id.layout_search_empty);
        View search_empty_with_relate = holder.findView(R.id.search_empty_with_relate);
        View search_branch = holder.findView(R.id.search_branch);
        View error_collection = holder.findView(R.id.error_collection);
        // 10012: 分支商品头部；10013: 纠错头部
        if (holder.getItemViewType() == 10012) {
            // Branch header: only the branch view shows. A tap on it is handled in onItemClick.
            ViewUtils2.setVisibility(search_branch, View.VISIBLE);
            ViewUtils2.setVisibility(error_collection, View.GONE);
            ViewUtils2.setVisibility(layout_search_empty, View.GONE);
            ViewUtils2.setVisibility(search_empty_with_relate, View.GONE);
        } else if (holder.getItemViewType() == 10013) {
            ViewUtils2.setVisibility(search_branch, View.GONE);
            // Needs keyword too, because the correction text below places keyword next to
            // correctedKeyword.
            if (!TextUtils.isEmpty(keyword)&&!TextUtils.isEmpty(correctedKeyword)){
                ViewUtils2.setVisibility(error_collection, View.VISIBLE);
            } else{
                ViewUtils2.setVisibility(error_collection, View.GONE);
            }
            ViewUtils2.setVisibility(layout_search_empty, View.GONE);
            ViewUtils2.setVisibility(search_empty_with_relate, View.GONE);
            // Without a corrected keyword the whole header item is hidden.
            if (!TextUtils.isEmpty(correctedKeyword)) {
                holder.itemView.setVisibility(View.VISIBLE);
                String textResultVisual = String.format(activity.getString(R.string.search_error_correct), keyword, correctedKeyword);
                SpannableStringBuilder textBuilder = new SpannableStringBuilder(textResultVisual);
                ForegroundColorSpan correctColor = new ForegroundColorSpan(Color.parseColor("#151515"));
                // Uses the last occurrence, so if correctedKeyword also appears earlier in the
                // text, for example inside keyword, the color span goes on the final match.
                int start = textResultVisual.lastIndexOf(correctedKeyword);
                int end = correctedKeyword.length() + start;
                textBuilder.setSpan(correctColor, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                TextView textView = (TextView) holder.findView(R.id.text);
                textView.setText(textBuilder);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else {
            // Any other special row is the empty state. With a re-search keyword it shows the
            // related-search hint, and otherwise the plain empty layout.
            if (!TextUtils.isEmpty(reSearchKeyword)) {
                ViewUtils2.setVisibility(search_empty_with_relate, View.VISIBLE);
                ViewUtils2.setVisibility(layout_search_empty, View.GONE);
                TextView tv_re_serch = (TextView)holder. findView(R.id.tv_re_serch);
                String reSearchText = String.format(holder.itemView.getContext().getString(R.string.re_search_result),reSearchKeyword) ;
                SpannableStringBuilder spannableString = new SpannableStringBuilder(reSearchText);                ForegroundColorSpan redSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_ff4c42));
                // The first occurrence of the re-search keyword in the formatted text is colored
                // red.
                int redStart = reSearchText.indexOf(reSearchKeyword);
                spannableString.setSpan(redSpan, redStart, redStart + reSearchKeyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_re_serch.setText(spannableString);
            } else {
                ViewUtils2.setVisibility(layout_search_empty, View.VISIBLE);
                ViewUtils2.setVisibility(search_empty_with_relate, View.GONE);
            }
        }
    }

    /**
     * Handles taps on rows. Taps on the branch header and on product rows of type 0 are acted on,
     * and any other type or any position outside the data list returns without effect.
     */
    @Override
    protected void onItemClick(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        int position = getAdjustedPosition(holder);
        // The branch header click does nothing unless a listener is set. Otherwise it calls the
        // listener, hides the header and refreshes every row, since all positions move up by one
        // once the header is gone.
        if (type == 10012) {
            //点击查看其他分支商品
            if (branchClickListener != null) {
                branchClickListener.showPrivacyDialogIfNeeded();
                showBranchHeader(false);
                notifyDataSetChanged();
            }
            return;
        } else if (type != 0 || position < 0 || CollectionUtils2.isEmpty(getData()) || position
                >= getData().size()) {
            // Guards against header offsets and stale positions, for example a position of -1
            // while a header row is counted, or an index past the end after the data shrank.
            return;
        }
        //搜索结果点击埋点
        if (position<60){
            // Only the first 60 positions report a click event. The event id is the base plus the
            // index, so position 3 gives 600005004.
            StatisticsTools.setClickEvent(String.valueOf(600005001 + position));
        }
        IntentNavigator intentNav = new IntentNavigator(holder.itemView.getContext());
        // Same on-sale test and event fields as the exposure event in convert, so click and
        // exposure use matching values.
        if (getData().get(position).getSaleStatus() == 0 && !Utils.isZeroPrice(getData().get(position).getCommodityPrice())) {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("tksearchPage")
                .withTitle("pro")
                .withSubtitle("pro" + (position + 1))
                .withPriceText("prd")
                .withCategory(getData().get(position).getCommodityCode())
                .withShopName(getData().get(position).getSupplierCode())
                .withShopId(getData().get(position).getSupplierCode())
                .withOriginalPrice("0")
                .withSaleText(keyword)
                .build());
        } else {
            UnionStatisticsUtil.trackClick(new CommodityDetail2.Builder()
                .withPrimaryKey("tksearchPage")
                .withTitle("pro")
                .withSubtitle("pro" + (position + 1))
                .withPriceText("prd")
                .withCategory(getData().get(position).getCommodityCode())
                .withShopName(getData().get(position).getSupplierCode())
                .withShopId(getData().get(position).getSupplierCode())
                .withOriginalPrice("1")
                .withSaleText(keyword)
                .build());
        }
        // Channel "4" items open their own detail page. Other items go to the group-buy page or
        // the normal commodity page depending on isPgGood.
        if (TextUtils.equals("4", getData().get(position).getCommodityChannel())) {
            intentNav.goToCarrefourCcCommodity(getData().get(position).getCommodityCode(),
                    getData().get(position).getSupplierCode(), "");

        } else {
            if (!getData().get(position).isPgGood()) {
                Bundle bundle = new Bundle();
                bundle.putString("commodityCode", getData().get(position).getCommodityCode());
                bundle.putString("supplierCode", getData().get(position).getSupplierCode());
                // The normal commodity page gets the position, the raw keyword and the internalC,
                // area and store codes in addition to the codes used by the group-buy page.
                bundle.putInt("fromFlag", 211);
                bundle.putInt("position", position);
                bundle.putString("unencodeSearchKey", keyword);
                bundle.putString("internal_C", getData().get(position).getInternalC());
                bundle.putString("area_code",getData().get(position).getAreaCode());
                bundle.putString("store_code",getData().get(position).getStoreCode());
                intentNav.goToCommodityNew(bundle);
            } else {
                // The group-buy page gets only the source flag and position in the bundle, plus
                // the pgActionId as an argument.
                Bundle bundle = new Bundle();
                bundle.putInt("fromFlag", 211);
                bundle.putInt("position", position);
                intentNav.goToPgCommodityDetail(getData().get(position).getCommodityCode(),
                        getData().get(position).getSupplierCode(),
                        getData().get(position).getPgActionId(), "", bundle);
            }
        }
    }

    @Override
    protected void onItemChildClick(RecyclerView.ViewHolder holder, View child) {
        super.onItemChildClick(holder, child);
        getAdjustedPosition(holder);
    }

    /**
     * Turns an adapter position into a data index. If the re-search keyword is set, the branch
     * header is shown or a corrected keyword exists, it subtracts one, so adapter position 5 maps
     * to data index 4.
     */
    private int getAdjustedPosition(RecyclerView.ViewHolder holder) {
        return
                TextUtils.isEmpty(reSearchKeyword) && !searchBranchShown && TextUtils.isEmpty(correctedKeyword) ? holder
                .getAdapterPosition() : holder.getAdapterPosition() - 1;
    }

    /**
     * The task id is the data index of the commodity being added to the selection. The refresh
     * position adds one for the header row when reSearchKeyword is set or the branch header is
     * shown. Like getAdjustedPosition, this check also looks at correctedKeyword.
     */
    @Override
    public <T> void onResult(SuningNetTask<T> task, SuningNetResult result) {
        // On success the commodity at the task's data index is marked selected and its row
        // refreshed.
        if (result.isSuccess()) {
            int position = task.getId();
            getData().get(position).setSelected(true);
            notifyItemChanged((TextUtils.isEmpty(reSearchKeyword) && !searchBranchShown && TextUtils.isEmpty(correctedKeyword))?position:position+1);
        } else {
            // Failure codes arrive as a String in the result data. Any non-String data shows the
            // generic failure toast.
            if (result.getData() instanceof String) {
                String data = (String) result.getData();
                // Code "3000" is handled like success: it shows an already-added toast, marks the
                // item selected and refreshes the row.
                if ("3000".equals(data)) {
                    int position = task.getId();

                    Toast.makeText(activity, "已经加入选品!", Toast.LENGTH_SHORT).show();
                    getData().get(position).setSelected(true);
                    notifyItemChanged((TextUtils.isEmpty(reSearchKeyword) && !searchBranchShown && TextUtils.isEmpty(correctedKeyword))?position:position+1);
                } else if ("3001".equals(data)) {//选品数量超过上限
                    ToastHelper.showToast(activity, activity.getString(R.string.add_microshop_fail),
                            activity.getString(R.string.add_microshop_fail_more_100),
                            R.mipmap.icon_toast_error);
                } else if ("3002".equals(data)) {//未满足推广条件，不能加入选品
                    Toast.makeText(activity,
                            activity.getString(R.string.add_microshop_no_popularize),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "加入选品失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Notified at the end of each product-row bind.
     */
    public interface IViewBindCallback {
        void onItemBound(int position, int dataCount);
    }

    /**
     * Called when the branch header is tapped, just before the adapter hides that header.
     */
    public interface ISearchBranchClickListener {
        void showPrivacyDialogIfNeeded();
    }
}
