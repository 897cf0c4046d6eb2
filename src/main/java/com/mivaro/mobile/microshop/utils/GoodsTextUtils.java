package com.mivaro.mobile.microshop.utils;

/**
 * The commodity text spans of CommodityLabelSpans, under the name some goods cells use.
 */
public class GoodsTextUtils extends CommodityLabelSpans {
}
