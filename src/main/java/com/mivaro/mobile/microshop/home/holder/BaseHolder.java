/*
 * Abstract RecyclerView holder that inflates its own row layout and gives subclasses stateless
 * helpers that write commodity titles, images, sales counts, prices and earnings into views the
 * subclass passes in, taking resources from the item view's context. The share helpers all end in
 * bindShareLayoutFull. It computes an earning from price or coupon and the commission rate, and
 * hides the row when that earning is empty or "0.00". It then sets a click path: login check,
 * tracking record, optional share count report, and finally ShareManager.share.
 */
package com.mivaro.mobile.microshop.home.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.base.widget.IntentNavigator;
import com.mivaro.mobile.microshop.base.widget.SuningActivity;
import com.mivaro.mobile.microshop.bean.BullBoardUser;
import com.mivaro.mobile.microshop.bean.CommodityCategory;
import com.mivaro.mobile.microshop.bean.CommodityDetail2;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.custom.views.shape.CustomRoundAngleImageView;
import com.mivaro.mobile.microshop.home.request.ShareCountTask2;
import com.mivaro.mobile.microshop.home.share.ShareManager;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.UnionStatisticsUtil;
import com.mivaro.mobile.microshop.utils.Utils;
import com.mivaro.service.ebuy.utils.ImageUrlBuilder;

import java.math.BigDecimal;

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    /**
     * attachToRoot is false because RecyclerView adds the item view to the list itself; the parent
     * is passed only so the layout parameters in resLayout are resolved against it.
     */
    public BaseHolder(ViewGroup viewGroup, int resLayout) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(resLayout, viewGroup, false));
    }

    public abstract void bindBeanAt(CommodityCategory item, int pos);

    public abstract void bindBean(BullBoardUser item);

    /**
     * 对组件UI进行赋值
     *
     * @param item 商品组件相关参数
     */
    public abstract void bindItem(CommodityItem item);

    /**
     * @param item 要显示的商品数据.
     * @param itemIndex 当前商品在列表中的位置.
     */
    public abstract void bindItemAt(CommodityItem item, int itemIndex);

    /**
     * Returns the view with that id inside this row, or null when it is absent; the generic type
     * is only checked by the cast at the call site, so assigning to the wrong view class throws
     * ClassCastException there.
     */
    public <T extends View> T findView(int viewId) {
        return itemView.findViewById(viewId);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * 显示商品名称
     *
     * @param titleText
     * @param item
     */
    public void bindPrice(TextView titleText, CommodityItem item) {
        // Fills the given title view, not a price: commodity type, name and display extra are
        // combined into one styled text by CommodityLabelSpans.
        titleText.setText(
                CommodityLabelSpans.buildLabelWithText(getContext(), item.getCommodityType(), item.getCommodityName(), item.getDisplayExtra()));
    }

    /**
     * 显示商品图片
     *
     * @param img
     * @param businessItem
     */
    public void bindImage(CustomRoundAngleImageView img, CommodityItem businessItem) {
        // A null item returns before loading, so the image view keeps whatever a recycled row
        // showed last.
        if (businessItem == null) {
            return;
        }
        String imgUrl;
        // The item's own URL wins when non-empty; otherwise a URL is built from commodity and
        // supplier codes with the fixed arguments 1, 300 and an empty string, and either URL is
        // loaded through Meteor for this context.
        if (!TextUtils.isEmpty(businessItem.getImageUrl()))
            imgUrl = businessItem.getImageUrl();
        else
            imgUrl = ImageUrlBuilder.buildImgMoreURI(businessItem.getCommodityCode(), businessItem.getSupplierCode(), 1, 300, "");
        Meteor.with(getContext()).loadImage(imgUrl, img);
    }

    /**
     * 月销量
     *
     * @param salsText
     * @param goods
     */
    public void bindSalesText(TextView salsText, CommodityItem goods) {
        // Price type code "99" with a non-empty pg action id selects the has_ping template,
        // anything else has_saled; monthly sales becomes text by concatenation, so a null count
        // reaches formatSalesCount as the word "null".
        if ("99".equals(goods.getPriceTypeCode()) && !TextUtils.isEmpty(goods.getPgActionId()))
            salsText.setText(String.format(getContext().getString(R.string.has_ping), Utils.formatSalesCount(goods.getMonthlySales() + "", getContext())));
        else
            salsText.setText(String.format(getContext().getString(R.string.has_saled), Utils.formatSalesCount(goods.getMonthlySales() + "", getContext())));
    }

    /**
     * 今日售卖商品 热销
     *
     * @param todayText 绑定控件
     * @param bean      详情
     */
    public void bindTodayOrHotText(String moduleId, TextView todayText, CommodityItem bean, Context context) {
        // moduleId "0" writes today's deal count with has_today; any other id, null included,
        // writes monthly sales with has_hot. An empty count in the chosen branch leaves the text
        // unchanged, so a recycled row can keep earlier text.
        if (TextUtils.equals(moduleId, "0")) {
            if (!TextUtils.isEmpty(bean.getDealCommodityCount())) {
                todayText.setText(String.format(getContext().getString(R.string.has_today), Utils.formatSalesCountShort(bean.getDealCommodityCount(), context)));
            }
        } else {
            if (!TextUtils.isEmpty(bean.getMonthlySales())) {
                todayText.setText(String.format(getContext().getString(R.string.has_hot), Utils.formatSalesCountShort(bean.getMonthlySales(), context)));
            }
        }
    }

    /**
     * 转赚人数
     *
     * @param pushCountText
     * @param goods
     * @param counts
     */
    public void bindPushCount(TextView pushCountText, CommodityItem goods, int counts) {
        // Hidden when push count is empty or parses below counts; with counts 10, "7" hides the
        // view and "12" shows it through formatCountShort. Both branches set visibility, so
        // recycled rows are reset.
        if (TextUtils.isEmpty(goods.getPushCount()) || Utils.parseIntSafe(goods.getPushCount()) < counts)
            pushCountText.setVisibility(View.GONE);
        else {
            pushCountText.setVisibility(View.VISIBLE);
            pushCountText.setText(String.format(getContext().getString(R.string.has_push_count), Utils.formatCountShort(goods.getPushCount())));
        }
    }

    /**
     * 月热销
     *
     * @param monthlySaleText
     * @param goods
     */
    public void bindHotSaleText(TextView monthlySaleText, CommodityItem goods) {
        if ("99".equals(goods.getPriceTypeCode()) && !TextUtils.isEmpty(goods.getPgActionId()))
            monthlySaleText.setText(String.format(getContext().getString(R.string.has_hot_sale), Utils.formatSalesCount(goods.getMonthlySales() + "", getContext())));
        else
            monthlySaleText.setText(String.format(getContext().getString(R.string.has_hot_sale), Utils.formatSalesCount(goods.getMonthlySales() + "", getContext())));
    }

    public void bindSoldText(TextView salsText, CommodityItem goods) {
        if ("99".equals(goods.getPriceTypeCode()) && !TextUtils.isEmpty(goods.getPgActionId()))
            salsText.setText(String.format(getContext().getString(R.string.has_ping), Utils.formatSalesCount(goods.getMonthlySales() + "", getContext())));
        else
            salsText.setText(String.format(getContext().getString(R.string.has_saled), Utils.formatSalesCount(goods.getMonthlySales() + "", getContext())));
    }

    /**
     * A null price clears the text so no stale value remains; otherwise BigDecimal.toString keeps
     * the scale, so 12.50 is rendered as "12.50" at the 10sp yuan size with the price typeface.
     */
    public void bindDecimalPrice(TextView goodsPrice, BigDecimal currentPrice) {
        if (currentPrice != null) {
            goodsPrice.setText(CommodityLabelSpans
                    .buildYuanSizedText(getContext(), currentPrice.toString(), R.dimen.android_public_textsize_10sp));
            Utils.setPriceTypeface(getContext(), goodsPrice);
        } else
            goodsPrice.setText("");
    }

    // 普通价格数字
    public void bindPriceString(TextView goodsPrice, String currentPrice) {
        goodsPrice.setText(CommodityLabelSpans
                .buildYuanSizedText(getContext(), currentPrice, R.dimen.android_public_textsize_14sp));
        Utils.setPriceTypeface(getContext(), goodsPrice);
    }

    /**
     * 赚钱
     *
     * @param earnedText
     * @param commodity
     */
    public void bindPopularizePrice(TextView earnedText, CommodityItem commodity) {
        String earnins;
        // The earning base is chosen in order: the extra info display price if non-empty, else the
        // coupon amount when hasEffectiveCoupon, else the commodity price, each multiplied with
        // the display rebate commission rate by multiplySafe. For example, no extra info, no
        // coupon, price "80" and rate "0.1" give the product 8 in whatever text form multiplySafe
        // returns, shown at 16sp.
        if (commodity.getExtraInfo() != null && !TextUtils.isEmpty(commodity.getExtraInfo().getDisplayPrice()))
            earnins = PriceUtils.multiplySafe(commodity.getExtraInfo().getDisplayPrice(), commodity.getDisplayRebateCommissionRate());
        else if (commodity.hasEffectiveCoupon())
            earnins = PriceUtils.multiplySafe(commodity.getCouponAmountDecimal().toString(), commodity.getDisplayRebateCommissionRate());
        else
            earnins = PriceUtils.multiplySafe(commodity.getDisplayRebateCommissionRate(), commodity.getCommodityPrice());
        earnedText.setText(CommodityLabelSpans
                .buildYuanSizedText(getContext(), earnins, R.dimen.android_public_text_size_16sp));
        Utils.setPriceTypeface(getContext(), earnedText);
    }

    /**
     * Shorthand with an empty tag and no share report; the empty tag makes the two tagged primary
     * keys below record "rec".
     */
    public void bindShareLayout(TextView earnedText, LinearLayout shareLayout, final Context context, final String primaryKey, final String title, final int position, final int i, final CommodityItem commodity) {
        bindShareLayoutWithTag(earnedText, shareLayout, context, primaryKey, title, position, i, commodity, "");
    }

    public void bindShareLayoutWithTag(TextView earnedText, LinearLayout shareLayout, final Context context, final String primaryKey, final String title, final int position, final int i, final CommodityItem commodity, String tag) {
        bindShareLayoutFull(earnedText, shareLayout, context, primaryKey, title, position, i, commodity, tag, false);
    }

    public void bindShareLayoutFull(TextView earnedText, LinearLayout shareLayout, final Context context, final String primaryKey, final String title, final int position, final int i, final CommodityItem commodity,
            String tag, boolean needReportShare) {
        String earnins;
        // Same three-way earning choice as bindPopularizePrice, but rendered as a make-money span
        // at 11sp.
        if (commodity.getExtraInfo() != null && !TextUtils.isEmpty(commodity.getExtraInfo().getDisplayPrice()))
            earnins = PriceUtils.multiplySafe(commodity.getExtraInfo().getDisplayPrice(), commodity.getDisplayRebateCommissionRate());
        else if (commodity.hasEffectiveCoupon())
            earnins = PriceUtils.multiplySafe(commodity.getCouponAmountDecimal().toString(), commodity.getDisplayRebateCommissionRate());
        else
            earnins = PriceUtils.multiplySafe(commodity.getDisplayRebateCommissionRate(), commodity.getCommodityPrice());
        earnedText.setText(CommodityLabelSpans
                .buildMakeMoneySpanSized(getContext(), earnins, R.dimen.android_public_textsize_11sp));

        // The test is textual: empty or exactly "0.00" makes the row INVISIBLE, which still keeps
        // its space in the layout, while "0" or "0.0" stays visible.
        if (TextUtils.isEmpty(earnins) || TextUtils.equals(earnins, "0.00"))
            shareLayout.setVisibility(View.INVISIBLE);
        else
            shareLayout.setVisibility(View.VISIBLE);
        Utils.setPriceTypeface(getContext(), earnedText);
        // Each bind replaces the previous listener, so a recycled row always acts on the commodity
        // and keys of its latest bind; the anonymous class captures the final parameters.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is checked only when the context is the activity base type tested here; a
                // logged-out user is sent to login and the click ends with no tracking and no
                // share. Any other context skips the check.
                if (context instanceof SuningActivity) {// 未登录时跳转登录
                    if (!((SuningActivity) context).getUserService().isLogin()) {
                        IntentNavigator intentNavigator = new IntentNavigator(context);
                        intentNavigator.goToLogin();
                        return;
                    }
                }
                CommodityDetail2 detail2;
                // Without a title the tracking record is built from commodity and supplier codes;
                // with a title it carries that title and no commodity codes.
                if (TextUtils.isEmpty(title)) {
                    // This one primary key formats the int argument i through formatMonthNumber
                    // instead of adding one, and also records the price type code and link value
                    // "4".
                    if ("atLkuNaaAA".equals(primaryKey)) {
                        detail2 = new CommodityDetail2.Builder()
                            .withPrimaryKey(primaryKey)
                            .withTitle("sp")
                            .withSubtitle("yjfx" + Utils.formatMonthNumber(i))
                            .withPriceText("share")
                            .withCategory(commodity.getCommodityCode())
                            .withShopName(commodity.getSupplierCode())
                            .withShopId(commodity.getSupplierCode())
                            .withLevelText(commodity.getPriceTypeCode())
                            .withLinkUrl("4")
                            .build();
                    }else {
                        detail2 = new CommodityDetail2.Builder()
                                .withPrimaryKey(primaryKey)
                                .withTitle("leimu" + position).withSubtitle("yjfx" + (i + 1))
                                .withPriceText("prd").withCategory(commodity.getCommodityCode())
                                .withShopName(commodity.getSupplierCode()).withShopId(commodity.getSupplierCode())
                                .build();
                    }
                } else {
                    detail2 = new CommodityDetail2.Builder().withPrimaryKey(primaryKey)
                            .withTitle(title).withSubtitle("ksfx" + (i + 1))
                            .withPriceText("share").withLinkUrl("4").build();
                    // For these two primary keys only, brand name carries the tag, or "rec" when
                    // the tag is empty or null.
                    if (TextUtils.equals(primaryKey, "aYLbXgaAaa") || TextUtils.equals(primaryKey, "aYLCxRaAaa")) {
                        detail2.setBrandName(!TextUtils.isEmpty(tag) ? tag : "rec");
                    }
                }
                // Only callers of bindShareLayoutFull passing true send this request, keyed by
                // commodity and supplier codes, before tracking and sharing.
                if (needReportShare) {
                    ShareCountTask2 task2 = new ShareCountTask2();
                    task2.setRequestParams(commodity.getCommodityCode(), commodity.getSupplierCode());
                    task2.execute();
                }
                UnionStatisticsUtil.trackClick(detail2);
                ShareManager.getInstance().share(context, commodity);
            }
        });
    }

    protected void showSubPrice(TextView tvDisplayPrice, CommodityItem businessItem) {
        // Shown only when isCouponUsable(true) holds, the coupon amount is non-null and
        // isFloatEqual says it differs from the commodity price; short-circuit order means
        // toString never runs on a null amount.
        if (!businessItem.isCouponUsable(true)
                || businessItem.getCouponAmountDecimal() == null
                || Utils.isFloatEqual(businessItem.getCouponAmountDecimal().toString(), businessItem.getCommodityPrice()))
            tvDisplayPrice.setVisibility(View.GONE);
        else
            tvDisplayPrice.setVisibility(View.VISIBLE);
    }

    protected void showCouponPrice(TextView couponPriceText, CommodityItem busItem) {
        // Only visibility changes here, keyed on a non-empty pg tag text; a null item or null pg
        // info hides the view, and this method does not set the text.
        if (busItem == null || busItem.getPgInfo() == null || TextUtils.isEmpty(busItem.getPgInfo().getPgTagText())) {
            couponPriceText.setVisibility(View.GONE);
        } else {
            couponPriceText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示类似补贴标签
     * @param tvDiscount UI对象
     * @param item
     */
    protected void showIfDiscounted(TextView tvDiscount, CommodityItem item) {
        // Hiding first resets a recycled row; the show condition is the exact opposite of the hide
        // test in showSubPrice, so both views toggle together for the same item.
        tvDiscount.setVisibility(View.GONE);
        if (item.isCouponUsable(true) && item.getCouponAmountDecimal() != null &&
                !Utils.isFloatEqual(item.getCouponAmountDecimal().toString(), item.getCommodityPrice())) {
            tvDiscount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so it can filter items without a holder. Returns true only when sale status is "0",
     * the original price is non-empty, a coupon amount exists and does not print as "0.00", and
     * is-local-sales is not the text "false"; the first failing check returns false.
     */
    public static boolean isValidGoods(CommodityItem item) {
        // 下架
        if (!"0".equals(item.getSaleStatus())) {
            return false;
        }

        // 原价为空
        if (TextUtils.isEmpty(item.getCommodityPrice())) {
            return false;
        }

        // Must stay before the "0.00" comparison so toString is never called on null.
        if (item.getCouponAmountDecimal() == null) {
            return false;
        }

        if ("0.00".equals(item.getCouponAmountDecimal().toString())) {
            return false;
        }

        // Only the exact text "false" rejects; "true", an empty string or any other value passes.
        if (item.getIsLocalSales().equals("false")) {
            return false;
        }
        return true;
    }
}
