package com.mivaro.mobile.microshop.base.statistics;

import com.mivaro.mobile.microshop.SuningApplication;
import com.mivaro.sastatistics.StatisticsProcessor;

import java.util.HashMap;
import java.util.Map;

/**
 * 销售源上报: reports an order placed from a page together with where the sale came from.
 */
public class SalesSourceTracker {

    public static void reportSalesSource(String orderId, String oneLevelSource, String sourceDetail,
                                         String productCode, String price) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("oneLevelSource", oneLevelSource);
        extra.put("sourceDetail", sourceDetail);
        extra.put("productCode", productCode);
        extra.put("productPrice", price);
        StatisticsProcessor.setOrder(SuningApplication.getInstance().getUserService().getCustNum(), orderId, extra);
    }
}
