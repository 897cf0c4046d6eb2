/*
 * Static helpers that bind one CommodityItem's fields onto list-row views: the name, image,
 * prices, coupon text, commission, sales count and the visibility of sold-out, reward and
 * promotion markers. Most visibility decisions go through isAvailable, which treats an item as
 * sellable only when its status, price, coupon amount and local-sales flag all pass. Some helpers
 * depend on each other's output. bindOriginalPrice returns the struck-through price that
 * bindLabelWithHide compares against, and setPriceVisibility reads the text that bindPrice has
 * already written into the commission view.
 */
package com.mivaro.mobile.microshop.base.item;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.ebuy.snsdk.meteor.Meteor;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.CommodityItem;
import com.mivaro.mobile.microshop.bean.GoodRateInfo;
import com.mivaro.mobile.microshop.bean.PriceInfoBean;
import com.mivaro.mobile.microshop.home.share.CommodityKeyUtils;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;

public class CommodityViews {

    /**
     * With showLabel, the name is shown as a span built from the commodity type and name; without
     * it, as plain text.
     */
    public static void setNameText(Context context, TextView tv, CommodityItem data, boolean showLabel) {
        if (showLabel) {
            tv.setText(CommodityLabelSpans.buildPlainLabel(context, data.getCommodityType(), data.getCommodityName()));
        } else {
            tv.setText(data.getCommodityName());
        }
    }

    public static void loadImage3(final Context context, final ImageView iv, final CommodityItem data) {
        Meteor.with(context).loadImage(data.getImageUrl(), iv);
    }

    /**
     * An unavailable item gets an INVISIBLE label, which keeps its space in the layout. An
     * available one shows the extra info price when that is non-empty, else the coupon amount, as
     * yuan-sized text in the price typeface.
     */
    public static void bindLabelText(Context context, TextView label, CommodityItem data, int size) {
        if (!isAvailable(data)) {
            label.setVisibility(View.INVISIBLE);
        } else {
            if (data.getCouponAmountDecimal() == null) {
                return;
            } else {
                label.setVisibility(View.VISIBLE);
            }
            PriceInfoBean extraInfo = data.getExtraInfo();
            if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getPrice())) {
                label.setText(CommodityLabelSpans.buildYuanSizedText(context, extraInfo.getPrice(), size));
            } else {
                label.setText(CommodityLabelSpans.buildYuanSizedText(context, data.getCouponAmountDecimal().toString(), size));
            }
            Utils.setPriceTypeface(context, label);
        }
    }

    /**
     * Chooses the price the same way as bindLabelText. It also sets mPriceLabel to GONE when the
     * shown price equals originalPrice by Utils.isFloatEqual, so an identical struck-through price
     * isn't shown twice. mPriceLabel is only ever hidden here, never shown.
     */
    public static void bindLabelWithHide(Context context, TextView price, CommodityItem data, int size, TextView mPriceLabel, String originalPrice) {
        if (!isAvailable(data)) {
            price.setVisibility(View.INVISIBLE);
        } else {
            if (data.getCouponAmountDecimal() == null) {
                return;
            } else {
                price.setVisibility(View.VISIBLE);
            }
            PriceInfoBean extraInfo = data.getExtraInfo();
            String priceStr;
            CharSequence priceText;
            if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getPrice())) {
                priceStr = extraInfo.getPrice();
                priceText = CommodityLabelSpans.buildYuanSizedText(context, priceStr, size);
                if (Utils.isFloatEqual(priceStr, originalPrice)) {
                    mPriceLabel.setVisibility(View.GONE);
                }
            } else {
                priceStr = data.getCouponAmountDecimal().toString();
                priceText = CommodityLabelSpans.buildYuanSizedText(context, priceStr, size);
                if (Utils.isFloatEqual(priceStr, originalPrice)) {
                    mPriceLabel.setVisibility(View.GONE);
                }
            }
            price.setText(priceText);
            Utils.setPriceTypeface(context, price);
        }
    }

    /**
     * Coupon text in mode true drives visibility. When it is present, tv and the optional head are
     * shown. Otherwise tv goes INVISIBLE and keeps its space, while head goes GONE and collapses.
     */
    public static void bindVisibleText(Context context, TextView tv, View head, CommodityItem data) {
        if (data.hasCouponTextByMode(true)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(data.getCouponTextByMode(context, true));
            if (head != null) {
                head.setVisibility(View.VISIBLE);
            }
        } else {
            tv.setVisibility(View.INVISIBLE);
            if (head != null) {
                head.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A missing or empty rate hides the view and clears its text; otherwise the rate fills the
     * set_goodrate format string.
     */
    public static void bindGoodRate(Context context, final TextView rateView, GoodRateInfo goodRate) {
        if (goodRate != null && !TextUtils.isEmpty(goodRate.getGoodRate())) {
            rateView.setVisibility(View.VISIBLE);
            rateView.setText(String.format(context.getString(R.string.set_goodrate), goodRate.getGoodRate()));
        } else {
            rateView.setVisibility(View.GONE);
            rateView.setText("");
        }
    }

    /**
     * Applies the same rule as bindVisibleText to two optional head views.
     */
    public static void bindTextWithTwoViews(Context context, TextView tv, View head, View head2, CommodityItem data) {
        if (data.hasCouponTextByMode(true)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(data.getCouponTextByMode(context, true));
            if (head != null) {
                head.setVisibility(View.VISIBLE);
            }
            if (head2 != null) {
                head2.setVisibility(View.VISIBLE);
            }
        } else {
            tv.setVisibility(View.INVISIBLE);
            if (head != null) {
                head.setVisibility(View.GONE);
            }
            if (head2 != null) {
                head2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shown only when the item reports a coupon description and that description is non-empty.
     */
    public static void bindSubtitle(TextView tv, CommodityItem data) {
        if (data.hasCouponDescription() && !TextUtils.isEmpty(data.getCouponDescription())) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(data.getCouponDescription());
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility follows the item's coupon description, but the text shown is the caller's
     * couponText, not the description itself.
     */
    public static void bindSubtitleText(TextView tv, CommodityItem data, String couponText) {
        if (data.hasCouponDescription() && !TextUtils.isEmpty(data.getCouponDescription())) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(couponText);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Works like bindSubtitleText but also shows the optional more view. That view is only ever
     * made visible here, never hidden.
     */
    public static void bindSubtitleWithView(TextView tv, View more, CommodityItem data, String couponText) {
        if (data.hasCouponDescription() && !TextUtils.isEmpty(data.getCouponDescription())) {
            if (more != null) {
                more.setVisibility(View.VISIBLE);
            }
            tv.setVisibility(View.VISIBLE);
            tv.setText(couponText);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Strikes through markingPrice, fills it from the home_price format and returns the raw price
     * string it shows. Both isCustomPrice branches choose the same way: the commodity price when
     * hasEffectiveCoupon holds, else the getSnPrice value. setFlags replaces every paint flag with
     * strike-through alone.
     */
    public static String bindOriginalPrice(Context context, TextView markingPrice, CommodityItem data) {
        markingPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        String originalPrice = null;
        if (data.isCustomPrice()) {
            if (data.hasEffectiveCoupon()) {
                originalPrice = data.getCommodityPrice();
                markingPrice.setText(String.format(context.getString(R.string.home_price), data.getCommodityPrice()));
            } else {
                originalPrice = data.getSnPrice();
                markingPrice.setText(String.format(context.getString(R.string.home_price), data.getSnPrice()));
            }
        } else if (data.hasEffectiveCoupon()) {
            originalPrice = data.getCommodityPrice();
            markingPrice.setText(String.format(context.getString(R.string.home_price), data.getCommodityPrice()));
        } else {
            originalPrice = data.getSnPrice();
            markingPrice.setText(String.format(context.getString(R.string.home_price), data.getSnPrice()));
        }
        return originalPrice;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the view keeps its place when the item is unavailable.
     */
    public static void setAvailableVisibility(TextView view, CommodityItem data) {
        if (isAvailable(data)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Formats monthly sales through Utils.formatSalesCount. It then uses the has_ping template
     * when CommodityKeyUtils.isSpecialOffer holds, else has_saled.
     */
    public static void bindSoldText(Context context, TextView tv, CommodityItem data) {
        String soldAmount = Utils.formatSalesCount(data.getMonthlySales(), context);
        tv.setText(
                CommodityKeyUtils.isSpecialOffer(data) ?
                String.format(context.getString(R.string.has_ping), soldAmount)
                        : String.format(context.getString(R.string.has_saled), soldAmount));
    }

    /**
     * The commission is the base price times getDisplayRebateCommissionRate, scaled to 2 places
     * with ROUND_DOWN by PriceUtils.multiplyScaled. The base is the extra info price if non-empty,
     * else the coupon amount. With neither, money stays null and 0.00 is shown. setPriceVisibility
     * later hides the commission layout when that text reads ¥0.00 or is empty. typesetting
     * decides whether the price typeface is applied.
     */
    public static void bindPrice(Context context, TextView commission, CommodityItem data, int size, boolean typesetting) {
        PriceInfoBean extraInfo = data.getExtraInfo();
        String giftCard;
        if (extraInfo != null && !TextUtils.isEmpty(extraInfo.getPrice())) {
            giftCard = extraInfo.getPrice();
        } else if (data.getCouponAmountDecimal() != null) {
            giftCard = data.getCouponAmountDecimal().toString();
        } else {
            giftCard = null;
        }
        BigDecimal money = !TextUtils.isEmpty(giftCard)
                ? PriceUtils.multiplyScaled(giftCard, data.getDisplayRebateCommissionRate(), 2, BigDecimal.ROUND_DOWN)
                : null;
        commission.setText(CommodityLabelSpans.buildYuanSizedText(context, (money != null ? money : new BigDecimal("0.00")).toString(), size));
        if (typesetting) {
            Utils.setPriceTypeface(context, commission);
        }
    }

    /**
     * Shows commissionText only when the union flag is "1" or "true", the item is available, and
     * the commission view's current text is neither empty nor ¥0.00. Because it reads that text,
     * the commission view must be bound first.
     */
    public static void setPriceVisibility(View commissionText, TextView commissionPriceTv, CommodityItem data) {
        if ((TextUtils.equals(data.getIsUnionCommodity(), "1") || TextUtils.equals(data.getIsUnionCommodity(), "true"))
                && isAvailable(data) && !TextUtils.equals("\u00a50.00", commissionPriceTv.getText().toString())
                && !TextUtils.isEmpty(commissionPriceTv.getText().toString())) {
            commissionText.setVisibility(View.VISIBLE);
        } else {
            commissionText.setVisibility(View.GONE);
        }
    }

    /**
     * Visible unless the union flag is exactly "1". Unlike setPriceVisibility, "true" doesn't
     * count here, so such an item shows this view too.
     */
    public static void setNotPromoteVisibility(View view, CommodityItem data) {
        if (!TextUtils.equals(data.getIsUnionCommodity(), "1")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sold-out markers are the inverse of isAvailable: GONE for sellable items and VISIBLE
     * otherwise.
     */
    public static void setSoldOutImageVisibility(ImageView imgView, CommodityItem data) {
        if (isAvailable(data)) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
        }
    }

    public static void setSoldOutTextVisibility(TextView textView, CommodityItem data) {
        if (isAvailable(data)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The reward view shows only when the display count is the string "1".
     */
    public static void setRewardVisibility(View view, CommodityItem data) {
        if (TextUtils.equals(data.getDisplayCount(), "1")) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * True only if the sale status is "0", the commodity price is non-empty, the coupon amount
     * exists and doesn't print as 0.00, and the local-sales flag isn't "false". The zero test
     * compares text, so a BigDecimal that prints "0" or "0.0" passes it; only a scale-2 zero
     * fails.
     */
    public static boolean isAvailable(CommodityItem data) {
        if (!TextUtils.equals("0", data.getSaleStatus())) {
            return false;
        } else if (TextUtils.isEmpty(data.getCommodityPrice())) {
            return  false;
        } else if (data.getCouponAmountDecimal() == null) {
            return false;
        } else {
            if (TextUtils.equals("0.00", data.getCouponAmountDecimal().toString())) {
                return false;
            }
            return !data.getIsLocalSales().equals("false");
        }
    }
}
