package com.mivaro.mobile.microshop.bean;

import java.util.List;

/**
 * A list of commodities parsed from a response.
 */
public interface ICommodityList {

    List<CommodityItem> getCommodities();
}
