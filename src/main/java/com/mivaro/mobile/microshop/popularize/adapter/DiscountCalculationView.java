/*
 * Shows a product's price breakdown: the list price, the reward amount, an optional coupon step,
 * the predicted final price, a struck-through list price and an estimated commission. Callers hand
 * the product and coupon to setData, which posts the work to the view's message queue. The posted
 * task parses the strings into the shared float fields and then runs updatePrices before
 * updateLabels, which both read those fields. Both update methods return early unless they run on
 * the main thread, so they draw only from the posted task or other main-thread callers. Sales text
 * is set separately through setSalesCount, which also posts.
 */
package com.mivaro.mobile.microshop.popularize.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.base.util.ResourceUtils;
import com.mivaro.mobile.microshop.R;
import com.mivaro.mobile.microshop.bean.coupon.CommodityCoupon;
import com.mivaro.mobile.microshop.popularize.bean.ProductDetailBean;
import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;
import com.mivaro.mobile.microshop.utils.Utils;

import java.math.BigDecimal;

public class DiscountCalculationView extends LinearLayout {

    private View calculationView;
    private TextView commissionView;
    private TextView snPriceView;
    private TextView couponValueView;
    private TextView directDiscountView;
    private View couponLayout;
    private TextView couponOperationView;
    private TextView predicatePriceView;
    private TextView afterCouponPriceView;
    private TextView commodityPriceView;
    private TextView salesCountView;
    private View leftPadding;
    private View rightPadding;
    private View space5;
    private View space6;

    private ProductDetailBean productDetail;
    private CommodityCoupon coupon;
    private CharSequence salesText;
    /**
     * Parsed amounts shared by the posted task, updatePrices and updateLabels; they stay on the
     * instance between calls and start at 0.
     */
    float commodityPrice = 0;
    float couponAmount = 0;
    float directDiscount = 0;
    float threshold = 0;
    float predicatePrice = 0;

    public DiscountCalculationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.layout_discount_calculation, this);
        calculationView = findViewById(R.id.calculation);
        snPriceView = findViewById(R.id.sn_price);
        directDiscountView = findViewById(R.id.direct_discount_value);
        couponValueView = findViewById(R.id.coupon_value);
        couponLayout = findViewById(R.id.coupon_view);
        couponOperationView = findViewById(R.id.coupon_operation);
        predicatePriceView = findViewById(R.id.predicate_price_value);
        afterCouponPriceView = findViewById(R.id.after_coupon_price);
        commodityPriceView = findViewById(R.id.commodity_price);
        salesCountView = findViewById(R.id.sales_count);
        commissionView = findViewById(R.id.commision_value);
        leftPadding = findViewById(R.id.left_padding);
        rightPadding = findViewById(R.id.right_padding);
        space5 = findViewById(R.id.space5);
        space6 = findViewById(R.id.space6);
    }

    /**
     * The references are stored at once but read only when the posted task runs, so a second call
     * before then makes that task use the newer product and coupon; a null product makes the task
     * do nothing.
     */
    public void setData(ProductDetailBean data, CommodityCoupon couponData) {
        productDetail = data;
        coupon = couponData;
        // View.post runs the task on the main thread, and before the view is attached it holds the
        // task until attachment, which lets the main-thread checks in the update methods pass.
        post(new Runnable() {
            @Override
            public void run() {
                if (productDetail == null) {
                    return;
                }
                commodityPrice = Utils.parseFloatSafe(productDetail.getCommodityPrice());
                // Without a coupon, couponAmount, directDiscount, threshold and predicatePrice are
                // not reassigned and keep what an earlier call set.
                if (coupon != null) {
                    CommodityCoupon.ItemResult itemResult = coupon.getItemResult();
                    CommodityCoupon.CouponData couponItem = coupon.getCouponData();
                    if (itemResult != null) {
                        couponAmount = Utils.parseFloatSafe(itemResult.getRewardAmount());
                    }
                    if (couponItem != null) {
                        predicatePrice = Utils.parseFloatSafe(couponItem.getAfterCouponPrice());
                        directDiscount = Utils.parseFloatSafe(couponItem.getCouponValue());
                        threshold = Utils.parseFloatSafe(couponItem.getBounsLimit());
                    } else {
                        directDiscount = 0;
                        threshold = 0;
                        predicatePrice = 0;
                    }
                }
                // updatePrices runs first; updateLabels then reads the same fields and
                // productDetail, which is non-null here because of the early return above.
                updatePrices();
                updateLabels();
            }
        });
    }

    /**
     * The posted task shows the text passed in; salesText only records the latest value.
     */
    public void setSalesCount(CharSequence salesCount) {
        salesText = salesCount;
        post(new Runnable() {
            @Override
            public void run() {
                salesCountView.setText(salesCount);
            }
        });
    }

    private void updatePrices() {
        // Changing views from another thread would throw, so the method returns instead of
        // drawing.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        snPriceView.setText(Utils.formatDoubleTrim(commodityPrice, 2, true));
        directDiscountView.setText(Utils.formatDoubleTrim(couponAmount, 2, true));
        // The coupon is shown only when it is non-zero and the discounted price still reaches its threshold
        boolean showCoupon = false;
        // Example: commodityPrice 100, couponAmount 10, directDiscount 20, threshold 80 and
        // predicatePrice 70 give 90 >= 80 and 70 + 10 != 100, so the coupon shows; with
        // predicatePrice 90 the sum equals 100 and it is hidden.
        if (Math.abs(directDiscount) >= 0.01
                && commodityPrice - couponAmount >= threshold
                && !Utils.isEqualDouble(commodityPrice, predicatePrice + couponAmount)) {
            showCoupon = true;
        }
        if (showCoupon) {
            couponValueView.setText(Utils.formatDoubleTrim(directDiscount, 2, true));
            couponLayout.setVisibility(VISIBLE);
            couponOperationView.setVisibility(VISIBLE);
            space5.setVisibility(VISIBLE);
            space6.setVisibility(VISIBLE);
        } else {
            couponLayout.setVisibility(GONE);
            couponOperationView.setVisibility(GONE);
            space5.setVisibility(GONE);
            space6.setVisibility(GONE);
            // Only the hidden case resizes the side spacers, to 36dp on the left and 56dp on the
            // right; the showing branch leaves their widths as they are.
            ViewGroup.LayoutParams leftLayoutParams = leftPadding.getLayoutParams();
            ViewGroup.LayoutParams rightLayoutParams = rightPadding.getLayoutParams();
            if (leftLayoutParams != null) {
                leftLayoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_36dp);
                leftPadding.setLayoutParams(leftLayoutParams);
            }
            if (rightLayoutParams != null) {
                rightLayoutParams.width = ResourceUtils.getDimensionPixelSize(R.dimen.android_public_space_56dp);
                rightPadding.setLayoutParams(rightLayoutParams);
            }
        }

        // A zero predicted price falls back to list price minus reward, so 100 and 10 show 90.
        if (Utils.isEqualDouble(predicatePrice, 0.0)) {
            predicatePriceView.setText(Utils.formatDoubleTrim(commodityPrice - couponAmount, 2, true));
        } else {
            predicatePriceView.setText(Utils.formatDoubleTrim(predicatePrice, 2, true));
        }
    }

    private void updateLabels() {
        if (Looper.getMainLooper() != Looper.myLooper()) return;

        // The after-coupon label shows the list price when there is no predicted price or it
        // equals the list price, and otherwise predicted price plus reward, e.g. 70 + 10 = 80.
        if (Utils.isEqualDouble(predicatePrice, 0.0) || Utils.isEqualDouble(predicatePrice, commodityPrice)) {
            afterCouponPriceView.setText(CommodityLabelSpans.buildYuanSizedText(getContext(), Utils.formatDoubleTrim(commodityPrice, 2, false), R.dimen.android_public_text_size_16sp));
        } else {
            afterCouponPriceView.setText(CommodityLabelSpans.buildYuanSizedText(getContext(), Utils.formatDoubleTrim(predicatePrice + couponAmount, 2, false), R.dimen.android_public_text_size_16sp));
        }

        // The list price is struck through only when a predicted price exists and adding the
        // reward back does not give the list price; 70 + 10 against 100 shows the yuan-prefixed
        // 100 crossed out.
        if (!Utils.isEqualDouble(0.0, predicatePrice)
                && Utils.compareDoubles(predicatePrice + couponAmount, commodityPrice) != 0) {
            commodityPriceView.setText(ResourceUtils.getString(R.string.home_global_yuan) + Utils.formatDoubleTrim(commodityPrice, 2, false));
            // Paint.setFlags replaces the paint's whole flag set rather than adding the
            // strike-through bit.
            commodityPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        }
        // Commission needs a coupon and a non-empty rate; its base is the predicted price, or list
        // price minus reward when the predicted price is 0.
        if (coupon != null && !TextUtils.isEmpty(productDetail.getRebateCommissionRate())) {
            // String.valueOf on the float gives text such as "90.0", which is what the multiplier
            // receives.
            String commisonAmount = String.valueOf(
                    Utils.isEqualDouble(0.0, predicatePrice)
                            ? commodityPrice - couponAmount
                            : predicatePrice);
            // The product is kept to two decimals with ROUND_DOWN, so a raw 4.499 becomes 4.49.
            BigDecimal value = PriceUtils.multiplyScaled(commisonAmount, productDetail.getRebateCommissionRate(), 2, BigDecimal.ROUND_DOWN);
            commissionView.setText(CommodityLabelSpans.buildPredictedEarnSpanSized(getContext(),
                    "" + value, R.dimen.android_public_textsize_14sp, R.dimen.android_android_public_space_12dp));
            // value is checked for null before toString; a zero amount hides the commission view.
            if (value != null && Utils.isZeroAmount((CharSequence) value.toString())) {
                commissionView.setVisibility(GONE);
            }
        }
    }
}
