package com.mivaro.mobile.microshop.utils;

/**
 * The price spans of CommodityLabelSpans, under the name the share pages use.
 */
public class PriceSpanUtils extends CommodityLabelSpans {
}
