package com.mivaro.mobile.smallshop.util;

import android.content.Context;

import com.mivaro.mobile.microshop.utils.CommodityLabelSpans;

/**
 * Texts of a small-shop commodity.
 */
public class CommodityTextUtil {

    /**
     * The commodity's name after the label of its source (self-operated, overseas ...), as the
     * shop's goods lists show it. The promotion type (group buy, pre-sale) has its own price line
     * on the page and adds no label.
     */
    public static CharSequence buildTitle(Context context, String name, String commodityType, String commoditySource) {
        return CommodityLabelSpans.buildPlainLabel(context, commoditySource, name);
    }
}
