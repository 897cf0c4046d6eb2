/*
 * Decides how a commodity's price is labelled and shown, reading everything from the CommodityItem
 * it wraps. The kind checks for group buy, presale and rush buy choose the branch in
 * getPriceLabels. isCouponValid and getDisplayPrice decide whether a coupon-reduced price exists,
 * and hasPriceDifference combines them to choose between the 到手价 label with the reduced price and
 * the plain price. The name, price, coupon price and coupon URL fields are setter state that none
 * of these calculations read.
 */
package com.mivaro.mobile.microshop.bean;

import android.text.TextUtils;

import com.mivaro.mobile.microshop.popularize.utils.PriceUtils;
import com.mivaro.mobile.microshop.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

public class CommodityPriceInfo implements Serializable {
    private String name;
    private String subtitle;
    private String price;
    private String couponPrice;
    private String couponUrl;
    private boolean rushBuyFlag = false;

    private CommodityItem commodity;

    /**
     * The wrapped commodity is required; a null argument throws NullPointerException with the
     * given message.
     */
    CommodityPriceInfo(CommodityItem commodity) {
        Objects.requireNonNull(commodity, "UnionCommodity is null!");

        this.commodity = commodity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return this.price;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    boolean isPresale() {
        // is a presale commodity
        return TextUtils.equals(commodity.getIsBookCommodity(), "1")
                || TextUtils.equals(commodity.getIsBookCommodity(), "2")
                || TextUtils.equals(commodity.getIsBookCommodity(), "3")
                || TextUtils.equals(commodity.getIsBookCommodity(), "4");
    }

    boolean isGroupBuy() {
        // price type code 99 or 98 with a group-buy activity present
        return ("99".equals(commodity.getPriceTypeCode())
                || "98".equals(commodity.getPriceTypeCode()))
                && !TextUtils.isEmpty(commodity.getPgActionId());
    }

    /**
     * True when the private flag is set or the price type code is "6"; no other code counts as
     * rush buy.
     */
    boolean isRushBuy() {
        return rushBuyFlag || TextUtils.equals(commodity.getPriceTypeCode(), "6");
    }

    /**
     * There are two paths. With coupon data, the coupon needs show type "1" or "2", a non-empty
     * after-coupon price above zero, and the text for the viewer's role: the list description for
     * shopkeepers, the preferential text for everyone else. With only item info, the coupon is
     * valid when getDisplayPrice returns a non-empty price above zero. With neither, or with no
     * coupon holder, the result is false.
     */
    boolean isCouponValid(boolean isShopkeeper) {
        if (null == commodity.getCouponHolder()) {
            return false;
        }

        if (commodity.getCouponHolder().getCouponData() != null) {
            // 判断coupon类型
            if (!(TextUtils.equals("1", commodity.getCouponHolder().getCouponShowType())
                    || TextUtils.equals("2", commodity.getCouponHolder().getCouponShowType()))) {
                return false;
            }

            if (TextUtils.isEmpty(commodity.getCouponHolder().getAfterCouponPrice())) {
                return false;
            }

            if (Utils.parseDoubleSafe(commodity.getCouponHolder().getAfterCouponPrice()) <= 0.0) {
                return false;
            }

            if (isShopkeeper) {
                if (TextUtils.isEmpty(commodity.getCouponHolder().getDescriptionForList())) {
                    return false;
                }
            } else {
                if (TextUtils.isEmpty(commodity.getCouponHolder().getPreferentialDistinct())) {
                    return false;
                }
            }

            return true;
        } else if (commodity.getCouponHolder().getItemInfo() != null) {
            // getDisplayPrice falls back to the commodity price on this path, so a positive
            // commodity price makes the coupon valid even when the subtraction gave nothing;
            // hasPriceDifference then reports no difference.
            String displayPrice = getDisplayPrice();
            return (!TextUtils.isEmpty(displayPrice) && Utils.parseDoubleSafe(displayPrice) > 0.0);
        }

        return false;
    }

    /**
     * Chooses the shown price in priority order. Without a coupon holder it is the commodity
     * price. With coupon data it is the after-coupon price, if that is non-empty and above zero.
     * With item info it is the commodity price minus the coupon text through
     * PriceUtils.subtractScaled, if that result is above zero. Every other case falls back to the
     * commodity price.
     */
    String getDisplayPrice() {
        if (commodity.getCouponHolder() == null) {
            return commodity.getCommodityPrice();
        }

        if (commodity.getCouponHolder().getCouponData() != null) {
            if (!TextUtils.isEmpty(commodity.getCouponHolder().getAfterCouponPrice())
                    && !(Utils.parseDoubleSafe(commodity.getCouponHolder().getAfterCouponPrice()) <= 0)) {
                return commodity.getCouponHolder().getAfterCouponPrice();
            }
            return commodity.getCommodityPrice();
        }

        if (commodity.getCouponHolder().getItemInfo() != null) {
            BigDecimal price = PriceUtils.subtractScaled(commodity.getCommodityPrice(), commodity.getCouponHolder().getCouponText(), 2, 0);
            // A positive result is returned through BigDecimal.toString; a result of zero or below
            // keeps the undiscounted commodity price.
            if (price.doubleValue() > 0.0) {
                return price.toString();
            }
            return commodity.getCommodityPrice();
        }

        return commodity.getCommodityPrice();
    }

    /**
     * An invalid coupon short-circuits to false before any parsing; otherwise the parsed commodity
     * and display prices are compared with !=, so only a numeric change counts.
     */
    boolean hasPriceDifference(boolean isShopkeeper) {
        if (!isCouponValid(isShopkeeper)) {
            return false;
        }

        double basePrice = Utils.parseDoubleSafe(commodity.getCommodityPrice());
        double displayPrice = Utils.parseDoubleSafe(getDisplayPrice());

        return basePrice != displayPrice;
    }

    String[] getPriceLabels(boolean isShopkeeper) {
        // [label, price, reference price]

        String[] texts = new String[3];

        // Branch order matters: a commodity that is both group buy and presale, or both presale
        // and rush buy, gets the labels of the earlier branch.
        if (isGroupBuy()) {
            // 拼购
            if (hasPriceDifference(isShopkeeper)) {
                // 到手价
                texts[0] = "到手价";
                texts[1] = getDisplayPrice();
                texts[2] = commodity.getCommodityPrice();
            } else {
                // 拼购价
                texts[0] = "拼购价";
                texts[1] = commodity.getCommodityPrice();
                texts[2] = commodity.getSnPrice();
            }
        } else if (isPresale()) {
            // 预售
            String isBookCommodityFlag = commodity.getIsBookCommodity();
            // Book flags "2" and "4" show the book original price with no reference price; flags
            // "1" and "3" go on to the coupon and save-amount cases below.
            if ("2".equals(isBookCommodityFlag) || "4".equals(isBookCommodityFlag)) {
                texts[0] = "到手价";
                texts[1] = commodity.getBookOriginalPrice();
                texts[2] = "";
            } else {
                if (commodity.isDisplayEnabled(isShopkeeper)) {
                    texts[0] = "预计到手价";
                    texts[1] = commodity.getCouponHolder().getAfterCouponPrice();
                    texts[2] = commodity.getBookOriginalPrice();
                } else {
                    // When the coupon display is not enabled, a non-empty save amount gives the
                    // original price minus the save amount as the expected price, with the
                    // original price as the reference.
                    if (!TextUtils.isEmpty(commodity.getBookSaveAmount())) {
                        texts[0] = "预计到手价";
                        texts[1] = PriceUtils.subtractScaled(commodity.getBookOriginalPrice(), commodity.getBookSaveAmount(), 2, 0).toString();
                        texts[2] = commodity.getBookOriginalPrice();
                    } else {
                        texts[0] = "到手价";
                        texts[1] = commodity.getBookOriginalPrice();
                        texts[2] = "";
                    }
                }
            }
        } else if (isRushBuy()) {
            // 抢购
            if (hasPriceDifference(isShopkeeper)) {
                texts[0] = "到手价";
                texts[1] = getDisplayPrice();
                texts[2] = commodity.getCommodityPrice();
            } else {
                texts[0] = "抢购价";
                texts[1] = commodity.getCommodityPrice();
                texts[2] = commodity.getSnPrice();
            }
        } else {
            // 其他
            if (hasPriceDifference(isShopkeeper)) {
                texts[0] = "到手价";
                texts[1] = getDisplayPrice();
                texts[2] = commodity.getCommodityPrice();
            } else {
                texts[0] = "";
                texts[1] = commodity.getCommodityPrice();
                texts[2] = "";
            }
        }

        // Null or empty slots are skipped and reach the caller unformatted; the label in slot 0 is
        // never formatted.
        if (!TextUtils.isEmpty(texts[1])) {
            texts[1] = Utils.formatTwoDecimals(texts[1]);
        }

        if (!TextUtils.isEmpty(texts[2])) {
            texts[2] = Utils.formatTwoDecimals(texts[2]);
        }

        return texts;
    }

    /**
     * Returns the supplier code without its first two characters only when it is exactly ten
     * characters long, so "0012345678" gives "12345678". Any other length, an empty code or a null
     * code gives an empty string.
     */
    String getShortCode() {
        if (commodity == null) {
            return "";
        }

        if (TextUtils.isEmpty(commodity.getSupplierCode())) {
            return "";
        }

        if (commodity.getSupplierCode().length() != 10) {
            return "";
        }

        return commodity.getSupplierCode().substring(2);
    }
}
