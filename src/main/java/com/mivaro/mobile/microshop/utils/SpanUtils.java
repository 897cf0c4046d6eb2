package com.mivaro.mobile.microshop.utils;

/**
 * The price spans under the name the gift pages call them by.
 */
public class SpanUtils extends CommodityLabelSpans {

    /** prefix + yuan + price; the yuan sign gets the size of the dimension resource sizeRes. */
    public static CharSequence buildPriceText(String prefix, String price, int sizeRes) {
        return buildYuanSpanWithSize(prefix, price, sizeRes);
    }
}
